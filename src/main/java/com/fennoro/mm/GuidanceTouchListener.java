package com.fennoro.mm;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fennoro.mm.util.RateLimiter;
import com.fennoro.mm.view.base.comment.CommentNewActivity;

/**
 * Row gesture handler. A left drag opens the guidance panel. A right drag pulls a like icon that,
 * if dragged far enough, flies to the follow icon and toggles the like. A tap opens comments.
 */
class GuidanceTouchListener implements View.OnTouchListener {
   final FeedAdapter adapter;
   final View itemView;
   ImageView followView;
   private float downX;
   private float swipeDistance;
   private boolean swipeRevealed;
   private boolean swipeEnded;
   private int startHeight;
   private int startWidth;
   private boolean dragging;

   GuidanceTouchListener(FeedAdapter adapter, View itemView) {
      this.adapter = adapter;
      this.itemView = itemView;
      this.startHeight = 0;
      this.startWidth = 0;
      this.followView = (ImageView)this.itemView.findViewById(R.id.main_item_follow);
   }

   public boolean onTouch(View v, MotionEvent event) {
      // The static hintImage is repointed to this row on every event, so the end listener hides
      // this row's icon.
      FeedAdapter.hintImage = (ImageView)this.itemView.findViewById(R.id.ani_liked_guidance);
      ChatItem item = (ChatItem)v.getTag(R.id.ani_liked_guidance);
      switch(event.getAction()) {
         // ACTION_DOWN. Returning true keeps the rest of the gesture coming here.
         case MotionEvent.ACTION_DOWN:
            this.downX = event.getX();
            return true;
         // ACTION_CANCEL: the gesture was taken away, so undo what a left drag set.
         case MotionEvent.ACTION_CANCEL:
            this.adapter.enabled = true;
            this.dragging = false;
            MainActivity.instance.contentList.requestDisallowInterceptTouchEvent(false);
            break;
         case MotionEvent.ACTION_UP:
            // Reset on every release, which re-arms the left drag.
            this.adapter.enabled = true;
            if(this.dragging && this.swipeEnded) {
               MainActivity.instance.contentList.requestDisallowInterceptTouchEvent(false);
               this.dragging = false;
               return true;
            } else if(this.dragging && !this.swipeEnded && this.swipeRevealed) {
               // Releasing at a third of the screen or more (360 px of 1080) triggers the like.
               // Shorter drags just hide the icon.
               if(this.swipeDistance >= (float)(MainActivity.screenWidth / 3)) {
                  // fly the like icon to the follow icon, then toggle the like
                  int[] animEnd = new int[]{0, 0};
                  FeedAdapter.hintImage.getLocationOnScreen(animEnd);
                  int endX = animEnd[0];
                  int endY = animEnd[1];
                  int[] targetLoc = new int[]{0, 0};
                  this.followView.getLocationOnScreen(targetLoc);
                  int targetX = targetLoc[0];
                  int targetY = targetLoc[1];
                  AnimationSet animationSet = new AnimationSet(false);
                  animationSet.setDuration(500L);
                  animationSet.setAnimationListener(new GuidanceAnimationEndListener(this, item));
                  // Type 1 is relative to self and 0 is absolute, so the icon ends on the follow
                  // icon, 6 px to its right.
                  TranslateAnimation translateAnim = new TranslateAnimation(1, 0.0F, 0, (float)(targetX - endX + 6), 1, 0.0F, 0, (float)(targetY - endY));
                  // Shrinks from the size recorded on the last move back to icon size plus 10%.
                  ScaleAnimation scaleAnim = new ScaleAnimation(1.0F, (float)FeedAdapter.iconWidth / (float)this.startWidth + 0.1F, 1.0F, (float)FeedAdapter.iconHeight / (float)this.startHeight + 0.1F);
                  scaleAnim.setFillAfter(true);
                  animationSet.addAnimation(scaleAnim);
                  animationSet.setFillAfter(false);
                  animationSet.addAnimation(translateAnim);
                  FeedAdapter.hintImage.startAnimation(animationSet);
               } else {
                  FeedAdapter.hintImage.setVisibility(View.GONE);
               }

               this.swipeRevealed = false;
               this.dragging = false;
               return true;
            } else if(this.dragging && !this.swipeEnded && !this.swipeRevealed) {
               if(MainActivity.instance.openedTarget != null && this.itemView.getId() == MainActivity.instance.guidanceTarget.getId()) {
                  MainActivity.instance.closeOpenedItem();
               }

               this.dragging = false;
               return true;
            } else if(MainActivity.instance.guidanceTarget != null && this.itemView.getId() == MainActivity.instance.guidanceTarget.getId()) {
               MainActivity.instance.closeOpenedItem();
            } else {
               // A debounced tap breaks out and returns false.
               if(RateLimiter.debounceA()) {
                  break;
               }

               MainActivity.selectedItem = item;
               if(MainActivity.selectedItem == null) {
                  return true;
               }

               int[] loc = new int[]{0, 0};
               v.getLocationOnScreen(loc);
               int itemX = loc[0];
               int itemY = loc[1];
               Intent i = new Intent(MainActivity.instance, CommentNewActivity.class);
               i.putExtra("data", MainActivity.selectedItem);
               i.putExtra("itemview_x", itemX);
               i.putExtra("itemview_y", itemY);
               MainActivity.instance.startActivityForResult(i, 100);
            }
            break;
         case MotionEvent.ACTION_MOVE:
            // ACTION_MOVE. Both directions need more than screenWidth/20 (54 px of 1080). enabled
            // stays false until release, so one drag opens the panel only once.
            if(this.downX - event.getX() > (float)(MainActivity.screenWidth / 20) && FeedAdapter.hintImage.getVisibility() == View.GONE && this.adapter.enabled) {
               MainActivity.instance.contentList.requestDisallowInterceptTouchEvent(true);
               if(MainActivity.instance.guidanceTarget == null) {
                  MainActivity.instance.clickOnGuidanceMore(this.itemView);
               } else {
                  MainActivity.instance.closeOpenedItem();
                  MainActivity.instance.clickOnGuidanceMore(this.itemView);
               }

               this.adapter.enabled = false;
               this.dragging = true;
               this.swipeEnded = true;
               return true;
            }

            // Only a non-null, unliked item shows the like icon, and only while no guidance panel
            // is open.
            if(event.getX() - this.downX > (float)(MainActivity.screenWidth / 20) && MainActivity.instance.guidanceTarget == null && item != null && !item.liked) {
               MainActivity.instance.contentList.requestDisallowInterceptTouchEvent(true);
               FeedAdapter.hintImage.setVisibility(View.VISIBLE);
               FeedAdapter.hintImage.bringToFront();
               this.swipeDistance = event.getX() - this.downX;
               float offset = this.swipeDistance / (float)MainActivity.screenWidth;

               // grow the like icon with the swipe distance
               for(int i = 1; i < 9; ++i) {
                  if((int)(10.0F * offset) > i) {
                     this.adapter.scrollOffset += 8.0F;
                  }
               }

               RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)((float)FeedAdapter.iconWidth + this.adapter.scrollOffset), (int)((float)FeedAdapter.iconHeight + this.adapter.scrollOffset));
               params.addRule(RelativeLayout.CENTER_VERTICAL);
               // The icon trails the finger by a tenth of the screen, capped at half the screen.
               // Under 10 px it hangs half off the left edge. A 540 px drag on 1080 gives 432.
               float margin = event.getX() - this.downX - (float)(MainActivity.screenWidth / 10);
               if(margin > (float)(MainActivity.screenWidth / 2)) {
                  margin = (float)(MainActivity.screenWidth / 2);
               }

               if((int)margin < 10) {
                  params.setMargins(-FeedAdapter.iconWidth / 2, 0, 0, 0);
               } else {
                  params.setMargins((int)margin, 0, 0, 0);
               }

               FeedAdapter.hintImage.setLayoutParams(params);
               this.startHeight = (int)((float)FeedAdapter.iconHeight + this.adapter.scrollOffset);
               this.startWidth = (int)((float)FeedAdapter.iconWidth + this.adapter.scrollOffset);
               // Reset so the next move regrows from the base size. The grown size is kept above
               // for the release animation.
               this.adapter.scrollOffset = 0.0F;
               this.swipeRevealed = true;
               this.dragging = true;
               this.swipeEnded = false;
               return true;
            }

            if(event.getX() - this.downX > (float)(MainActivity.screenWidth / 20) && MainActivity.instance.openedTarget != null) {
               this.dragging = true;
               this.swipeEnded = false;
               return true;
            }
         // Move events that match no case fall through to here and return false.
         default:
            break;
      }

      return false;
   }
}
