/*
 * When the image loads, lays out the container at most screen width by screen width and snapshots
 * it through the drawing cache. The snapshot bitmap becomes the image view's content, and the
 * badge, if one was given, is then shown. The start, cancel and fail callbacks do nothing.
 */
package com.fennoro.mm.view.base.comment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennoro.mm.MainActivity;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

 final class DrawingCacheImageListener implements ImageLoadingListener {
    final ViewGroup container;
    final TextView titleView;
    final ImageView imageView;
    final TextView badgeView;

     DrawingCacheImageListener(ViewGroup container, TextView titleView,
                                      ImageView imageView, TextView badgeView) {
        this.container = container;
        this.titleView = titleView;
        this.imageView = imageView;
        this.badgeView = badgeView;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {}
    @Override
    public void onLoadingCancelled(String imageUri, View view) {}
    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}
    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        // Measured and laid out at the origin here, so the drawing cache has a size even when the
        // container has not been laid out by a parent.
        container.measure(View.MeasureSpec.makeMeasureSpec(
                MainActivity.screenWidth, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(
                        MainActivity.screenWidth,
                        View.MeasureSpec.AT_MOST));
        container.layout(0, 0, container.getMeasuredWidth(),
                container.getMeasuredHeight());
        // Recolours the title before the cache is built, so the snapshot shows it in white.
        titleView.setTextColor(Color.WHITE);

        container.setDrawingCacheEnabled(true);
        container.buildDrawingCache();

        Bitmap imageCache = container.getDrawingCache();
        imageView.setImageBitmap(imageCache);
        if (badgeView != null)
            badgeView.setVisibility(View.VISIBLE);

    }

}
