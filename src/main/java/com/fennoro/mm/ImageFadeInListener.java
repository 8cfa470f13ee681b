package com.fennoro.mm;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fennoro.mm.util.Logger;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Image-load listener. Only the completion callback acts; start, failure and the other callback do
 * nothing.
 */
class ImageFadeInListener implements ImageLoadingListener, BitmapDisplayer {
   final FeedAdapter adapter;
   final TextView infoView;
   final ProgressBar progressBar;
   private boolean isLoadFromCache;

   ImageFadeInListener(FeedAdapter adapter, TextView tv, ProgressBar pb) {
      this.adapter = adapter;
      this.infoView = tv;
      this.progressBar = pb;
   }

   public void onLoadingStarted(String imageUri, View view) {
   }

   public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
   }

   public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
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

   public void onLoadingCancelled(String imageUri, View view) {
   }

   /** Sets the bitmap as the default displayer does, noting first whether it came from a cache. */
   @Override
   public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
      isLoadFromCache = loadedFrom != LoadedFrom.NETWORK;
      imageAware.setImageBitmap(bitmap);
   }
}
