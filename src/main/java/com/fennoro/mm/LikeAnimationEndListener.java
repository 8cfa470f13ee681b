package com.fennoro.mm;

import android.view.View;
import android.view.animation.Animation;

class LikeAnimationEndListener implements Animation.AnimationListener {
   final LikeTouchListener touchListener;
   final ListItemData item;

   LikeAnimationEndListener(LikeTouchListener touchListener, ListItemData item) {
      this.touchListener = touchListener;
      this.item = item;
   }

   public void onAnimationStart(Animation animation) {
   }

   /**
    * Toggles the like and moves the count by one toward the new state. setSecretLiked gets the
    * toggled state.
    */
   public void onAnimationEnd(Animation animation) {
      if(this.item.liked) {
         this.item.liked = false;
         --this.item.likeCount;
      } else {
         this.item.liked = true;
         ++this.item.likeCount;
      }

      this.touchListener.adapter.notifyDataSetChanged();
      this.touchListener.adapter.setSecretLiked(this.item.secretId, this.item.liked);
      FeedAdapter.hintImage.setVisibility(View.GONE);
      // Releases the list interception that was requested when the drag began.
      MainActivity.instance.contentList.requestDisallowInterceptTouchEvent(false);
   }

   public void onAnimationRepeat(Animation animation) {
   }
}
