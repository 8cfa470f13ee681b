package com.fennoro.mm;

import android.view.View;
import android.view.animation.Animation;

class FadeInAnimationListener implements Animation.AnimationListener {
   final ImageFadeInListener listener;
   final View targetView;

   FadeInAnimationListener(ImageFadeInListener l, View tv) {
      this.listener = l;
      this.targetView = tv;
   }

   public void onAnimationStart(Animation animation) {
   }

   /**
    * Leaves the view visible once the fade finishes, whatever its visibility was before.
    */
   public void onAnimationEnd(Animation animation) {
      this.targetView.setVisibility(View.VISIBLE);
   }

   public void onAnimationRepeat(Animation animation) {
   }
}
