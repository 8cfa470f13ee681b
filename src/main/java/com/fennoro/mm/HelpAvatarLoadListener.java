/*
 * Receives the image loader's result for the help overlay's avatar copy and sets a circular
 * version of the loaded bitmap on it; start, failure and cancel leave the view as it is.
 */
package com.fennoro.mm;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

final class HelpAvatarLoadListener implements ImageLoadingListener
{
  private final ShowHelpTask task;
  
  HelpAvatarLoadListener(ShowHelpTask task)
  {
    this.task = task;
  }
  
  public void onLoadingStarted(String imageUri, View view)
  {
  }

  /**
   * The view is cast to ImageView, which matches the avatarCopy that ShowHelpTask passes to
   * displayImage, and 100 goes to toCircle along with the bitmap.
   */
  public void onLoadingComplete(String imageUri, View view, Bitmap bitmap)
  {
    ((ImageView)view).setImageBitmap(task.activity.toCircle(bitmap, 100));
  }

  public void onLoadingFailed(String imageUri, View view, FailReason reason)
  {
  }

  public void onLoadingCancelled(String imageUri, View view)
  {
  }
}
