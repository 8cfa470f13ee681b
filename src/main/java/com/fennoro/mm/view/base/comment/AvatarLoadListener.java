/*
 * Image-loader listener for the guide overlay's avatar copy. When the bitmap arrives, the owning
 * activity's toCircle turns it into a circle, with 100 as its second argument, and the result is
 * set on the target ImageView. Start, failure and cancel events do nothing, so the view keeps
 * whatever it already showed.
 */
package com.fennoro.mm.view.base.comment;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class AvatarLoadListener implements ImageLoadingListener {
    final GuideOverlayRunnable guideRunnable;

    AvatarLoadListener(GuideOverlayRunnable guideRunnable) {
        this.guideRunnable = guideRunnable;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        ((ImageView) view).setImageBitmap(guideRunnable.activity.toCircle(loadedImage, 100));
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
