/*
 * Used by FeedAdapter to turn a laid-out container into a single bitmap shown in imageView, after
 * the image loader has finished filling it.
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

/**
 * Loader callback that snapshots the whole container into imageView once the image has loaded;
 * only onLoadingComplete does any work.
 */
class FeedImageCaptureListener implements ImageLoadingListener {
	final FeedAdapter owner;
	final ViewGroup container;
	final TextView label;
	final ImageView imageView;

	FeedImageCaptureListener(final FeedAdapter feedadapter, final ViewGroup container, final TextView label, final ImageView imageView) {
		this.owner = feedadapter;
		this.container = container;
		this.label = label;
		this.imageView = imageView;
	}

	@Override
	public void onLoadingStarted(final String imageUri, final View view) {

	}

	@Override
	public void onLoadingComplete(final String imageUri, final View view, final Bitmap bitmap) {

		// Measuring and laying out by hand gives the container a size for the drawing cache,
		// capped at MainActivity.screenWidth both ways, e.g. at most 1080 by 1080 on a 1080-wide
		// screen.
		container.measure(View.MeasureSpec.makeMeasureSpec(MainActivity.screenWidth,
				View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(MainActivity.screenWidth,
				View.MeasureSpec.AT_MOST));
		container.layout(0, 0,
				container.getMeasuredWidth(),
				container.getMeasuredHeight());
		// The label colour is set before the cache is built so the snapshot shows white text.
		label.setTextColor(Color.WHITE);
		container.setDrawingCacheEnabled(true);
		container.buildDrawingCache();
		final Bitmap drawingCache = container.getDrawingCache();
		// The cached bitmap is handed to imageView as is; no copy is made here.
		imageView.setImageBitmap(drawingCache);
	}

	@Override
	public void onLoadingFailed(final String imageUri, final View view, final FailReason failReason) {

	}

	@Override
	public void onLoadingCancelled(final String imageUri, final View view) {

	}
}
