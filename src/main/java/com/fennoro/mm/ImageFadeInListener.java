package com.fennoro.mm;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.b.a.b.a.b;
import com.fennoro.mm.util.Logger;

/**
 * Image-load listener. Only the completion callback acts; start, failure and the other callback do
 * nothing.
 */
class ImageFadeInListener implements com.b.a.b.f.a_2 {
   final FeedAdapter adapter;
   final TextView infoView;
   final ProgressBar progressBar;

   ImageFadeInListener(FeedAdapter adapter, TextView tv, ProgressBar pb) {
      this.adapter = adapter;
      this.infoView = tv;
      this.progressBar = pb;
   }

   public void a(String imageUri, View view) {
   }

   public void a(String imageUri, View view, b failReason) {
   }

   public void a(String imageUri, View view, Bitmap loadedImage, boolean isLoadFromCache) {
      // Cached images appear at once. Network loads fade in over 500 ms and are set visible when
      // the fade ends.
      if(isLoadFromCache) {
         view.setVisibility(View.VISIBLE);
      } else {
         AlphaAnimation animation = new AlphaAnimation(0.0F, 1.0F);
         animation.setDuration(500L);
         animation.setAnimationListener(new FadeInAnimationListener(this, view));
         view.startAnimation(animation);
      }

      // infoView and progressBar may be null. Each one is updated only when present.
      if(this.infoView != null) {
         this.infoView.setVisibility(View.VISIBLE);
      }

      if(this.progressBar != null) {
         Logger.verbose(FeedAdapter.TAG, "进度条-隐藏内容", Logger.getLineNumber());
         this.progressBar.setVisibility(View.GONE);
      }

   }

   public void b(String imageUri, View view) {
   }
}
