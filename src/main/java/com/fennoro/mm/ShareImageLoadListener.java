/*
 * Once the share image has loaded, renders the share card container into a bitmap and shows that
 * snapshot in imageView; start, failure and cancel do nothing.
 */
package com.fennoro.mm;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.fennoro.mm.view.base.comment.CommentNewActivity;

final class ShareImageLoadListener implements ImageLoadingListener
{
  private final CommentNewActivity owner;
  private final ViewGroup container;
  private final TextView textView;
  private final ImageView imageView;
  
  ShareImageLoadListener(CommentNewActivity owner, ViewGroup container, TextView textView, ImageView imageView)
  {
    this.owner = owner;
    this.container = container;
    this.textView = textView;
    this.imageView = imageView;
  }
  
  public void onLoadingStarted(String imageUri, View view)
  {
  }

  @SuppressWarnings("deprecation")
  public void onLoadingComplete(String imageUri, View view, Bitmap bitmap)
  {
    // Measuring with at most the screen width in both directions and laying out at the origin
    // gives the container a size before it is drawn; a view with no size gives an empty drawing
    // cache.
    container.measure(MeasureSpec.makeMeasureSpec(MainActivity.screenWidth, MeasureSpec.AT_MOST),
        MeasureSpec.makeMeasureSpec(MainActivity.screenWidth, MeasureSpec.AT_MOST));
    container.layout(0, 0, container.getMeasuredWidth(), container.getMeasuredHeight());
    // The text turns white before the cache is built, so the snapshot shows it in white.
    textView.setTextColor(Color.WHITE);
    container.setDrawingCacheEnabled(true);
    container.buildDrawingCache();
    // The snapshot is the container's own drawing cache bitmap and goes straight to imageView.
    Bitmap shareSnapshot = container.getDrawingCache();
    imageView.setImageBitmap(shareSnapshot);
  }

  public void onLoadingFailed(String imageUri, View view, FailReason reason)
  {
  }

  public void onLoadingCancelled(String imageUri, View view)
  {
  }
}
