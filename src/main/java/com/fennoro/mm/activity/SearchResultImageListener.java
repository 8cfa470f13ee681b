package com.fennoro.mm.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.fennoro.mm.util.Logger;

/**
 * Listener for SearchResultActivity image loads. The bitmap overload hands the image to
 * saveAndShareBitmap, and the failReason overload falls back to loadFullImage instead of reporting
 * an error.
 */
class SearchResultImageListener extends com.b.a.b.f.c {

	final SearchResultActivity activity;

	SearchResultImageListener(SearchResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(String imageUri, View view, Bitmap loadedImage,
			boolean isFromLocal) {
		super.a(imageUri, view, loadedImage, isFromLocal);

		activity.saveAndShareBitmap(loadedImage);
	}

	@Override
	public void b(String imageUri, View view) {
		super.b(imageUri, view);

		// cancel(), unlike dismiss(), also fires the dialog's cancel listener.
		if ( activity.loadingDialog != null ) {
			activity.loadingDialog.cancel();
		}
		Logger.verbose(activity.TAG, "onLoadingCancelled()", Logger.getLineNumber());
	}

	@Override
	public void a(String imageUri, View view, com.b.a.b.a.b failReason) {
		super.a(imageUri, view, failReason);
		Logger.verbose(activity.TAG, "onLoadingFailed()", Logger.getLineNumber());

		activity.loadFullImage();
	}
}
