/*
 * Receives avatar load events from the image loader. On success it puts a circular copy of the
 * bitmap, made by the adapter's toCircleBitmap, into the target ImageView. Start, failure and
 * cancel do nothing here.
 */
package com.fennoro.mm;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ImageLoadListener implements ImageLoadingListener {
    final CommentAdapter adapter;

    ImageLoadListener(CommentAdapter commentAdapter) {
        adapter = commentAdapter;
    }

    public void onLoadingStarted(String imageUri, View view) {
    }

    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        Bitmap bm = adapter.toCircleBitmap(bitmap, 100);
        ((ImageView)view).setImageBitmap(bm);
    }

    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    public void onLoadingCancelled(String imageUri, View view) {
    }
}
