package com.fennoro.mm;

import android.view.View;
import android.view.animation.Animation;

class GuidanceAnimationEndListener implements Animation.AnimationListener {
   final GuidanceTouchListener touchListener;
   final ChatItem item;

   GuidanceAnimationEndListener(GuidanceTouchListener touchListener, ChatItem item) {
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
         --this.item.praiseCount;
      } else {
         this.item.liked = true;
         ++this.item.praiseCount;
      }

      this.touchListener.adapter.notifyDataSetChanged();
      this.touchListener.adapter.setSecretLiked(this.item.name, this.item.liked);
      FeedAdapter.hintImage.setVisibility(View.GONE);
      // Releases the list interception that was requested when the drag began.
      MainActivity.instance.contentList.requestDisallowInterceptTouchEvent(false);
   }

   public void onAnimationRepeat(Animation animation) {
   }
}
