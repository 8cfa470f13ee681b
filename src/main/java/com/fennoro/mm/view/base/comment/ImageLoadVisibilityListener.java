/*
 * Image-loading listener that makes a given text view visible once its image has loaded; start,
 * failure and cancel leave the text as it was.
 */
package com.fennoro.mm.view.base.comment;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

final class ImageLoadVisibilityListener implements ImageLoadingListener {
    final TextView textView;

    ImageLoadVisibilityListener(TextView textView) {
        super();
        this.textView = textView;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {

        // A null text view is allowed and skipped; the loaded bitmap itself is not used here.
        if (textView != null) textView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
