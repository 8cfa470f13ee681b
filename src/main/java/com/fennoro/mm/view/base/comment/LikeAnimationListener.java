/*
 * Runs when the like fly animation ends. It hides the shared like image, toggles the comment's
 * liked flag, changes praiseCount by one in the same direction, redraws the item through bindItem
 * and sends the new like state.
 */
package com.fennoro.mm.view.base.comment;

import android.view.View;
import android.view.animation.Animation;

 class LikeAnimationListener implements Animation.AnimationListener{

    final CommentLikeTouchListener owner;

     LikeAnimationListener(CommentLikeTouchListener commentLikeTouchListener) {
        this.owner=commentLikeTouchListener;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        BaseCommentFragment.backgroundImage.setVisibility(View.GONE);
        // Liked becomes unliked with the count decreased by one; otherwise the count increases by
        // one.
        if (CommentNewActivity.secretInfo.liked) {
            CommentNewActivity.secretInfo.liked = false;
            CommentNewActivity.secretInfo.praiseCount--;
        } else {
            CommentNewActivity.secretInfo.liked = true;
            CommentNewActivity.secretInfo.praiseCount++;
        }
        BaseCommentFragment.bindItem(CommentNewActivity.secretInfo);
        BaseCommentFragment.sendLike(CommentNewActivity.secretInfo.name, CommentNewActivity.secretInfo.liked);


    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
