/*
 * Toggles the like on CommentNewActivity.secretInfo, moving praiseCount by one, rebinds the header
 * so icon and count update, then sends the new state.
 */
package com.fennoro.mm.view.base.comment;

import android.view.View;

// 点击赞的监听
final class LikeClickListener implements View.OnClickListener {

    LikeClickListener() {
        super();
    }

    @Override
    public void onClick(View view) {
        if (CommentNewActivity.secretInfo.liked) {
            CommentNewActivity.secretInfo.liked = false;
            CommentNewActivity.secretInfo.praiseCount -= 1;
        } else {

            CommentNewActivity.secretInfo.liked = true;
            CommentNewActivity.secretInfo.praiseCount += 1;
        }
        // Rebinding comes before the request and uses the already flipped state, so the display
        // changes without waiting for a reply; the item's name is sent as the sid.
        BaseCommentFragment.bindItem(CommentNewActivity.secretInfo);
        // 请求http
        BaseCommentFragment.sendLike(CommentNewActivity.secretInfo.name, CommentNewActivity.secretInfo.liked);
    }
}
