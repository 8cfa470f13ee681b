/*
 * FeedAdapter's loader callback for forwarded items. When the image arrives, it paints the
 * background with the item's forwardBgColor, sets the title colour and copies the container's
 * drawing cache into imageView. Start, failure and cancel leave imageView as it was.
 */
package com.fennoro.mm;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ThemedImageListener implements ImageLoadingListener {
    final FeedAdapter owner;
    final ImageView background;
    final ChatItem item;
    final TextView title;
    final ViewGroup container;
    final ImageView imageView;

    /**
     * The first ImageView argument becomes background and the second the snapshot target, so
     * argument order matters.
     */
    ThemedImageListener(final FeedAdapter feedadapter, final ImageView imageView, final ChatItem listitemdata, final TextView textView, final ViewGroup viewGroup, final ImageView imageView2) {
        this.owner = feedadapter;
        this.background = imageView;
        this.item = listitemdata;
        this.title = textView;
        this.container = viewGroup;
        this.imageView = imageView2;
    }

    @Override
    public void onLoadingStarted(final String imageUri, final View view) {

    }

    @Override
    public void onLoadingComplete(final String imageUri, final View view, final Bitmap bitmap) {
        // Colours are set before the cache is built so the snapshot includes them.
        background.setBackgroundColor(item.forwardBgColor);
        // forwardBgIndex 0 gets black text; any other index gets white.
        if (item.forwardBgIndex == 0) {
            title.setTextColor(Color.BLACK);
        } else {
            title.setTextColor(Color.WHITE);
        }
        // Unlike FeedImageCaptureListener, the container is not measured here, so the snapshot
        // takes whatever size an earlier layout gave it.
        container.setDrawingCacheEnabled(true);
        container.buildDrawingCache();
        final Bitmap drawingCache = container.getDrawingCache();
        imageView.setImageBitmap(drawingCache);
    }

    @Override
    public void onLoadingFailed(final String imageUri, final View view, final FailReason failReason) {

    }

    @Override
    public void onLoadingCancelled(final String imageUri, final View view) {

    }
}
