/*
 * Image-load callback bound to one SearchResultActivity, whose TAG and loadingDialog fields it
 * reads; it keeps no state of its own, and on failure it retries through the activity rather than
 * showing anything.
 */
package com.fennoro.mm.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.fennoro.mm.util.Logger;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Listener for SearchResultActivity image loads. onLoadingComplete hands the image to
 * saveAndShareBitmap, and onLoadingFailed falls back to loadFullImage instead of reporting
 * an error.
 */
class SearchResultImageListener extends SimpleImageLoadingListener {

	final SearchResultActivity activity;

	SearchResultImageListener(SearchResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		super.onLoadingComplete(imageUri, view, loadedImage);

		activity.saveAndShareBitmap(loadedImage);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		super.onLoadingCancelled(imageUri, view);

		if ( activity.loadingDialog != null ) {
			// cancel() rather than dismiss(), so any cancel listener set on the dialog also runs
			// before it closes; a null loadingDialog is skipped.
			activity.loadingDialog.cancel();
		}
		Logger.verbose(activity.TAG, "onLoadingCancelled()", Logger.getLineNumber());
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		super.onLoadingFailed(imageUri, view, failReason);
		Logger.verbose(activity.TAG, "onLoadingFailed()", Logger.getLineNumber());

		// This listener leaves loadingDialog untouched on failure; what happens next is up to
		// loadFullImage.
		activity.loadFullImage();
	}
}
