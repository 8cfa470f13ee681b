package com.fennoro.mm.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.fennoro.mm.R;
import com.fennoro.mm.util.Logger;
import com.fennoro.mm.util.ToastUtil;

/**
 * Same success path as SearchResultImageListener, but a failure ends the attempt. The loading
 * dialog closes and a toast reports it, with no fallback load.
 */
class SearchResultImageDialogListener extends com.b.a.b.f.c {

	final SearchResultActivity activity;

	SearchResultImageDialogListener(SearchResultActivity activity) {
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
		Logger.verbose(activity.TAG, "onLoadingCancelled()", Logger.getLineNumber());

		if ( activity.loadingDialog != null ) {
			// dismiss() does not fire the dialog's cancel listener, unlike the cancel() used by
			// the other listener.
			activity.loadingDialog.dismiss();
		}
	}

	@Override
	public void a(String imageUri, View view, com.b.a.b.a.b failReason) {
		super.a(imageUri, view, failReason);
		Logger.verbose(activity.TAG, "onLoadingFailed()", Logger.getLineNumber());

		activity.loadingDialog.dismiss();

		ToastUtil.showToast(activity.context, activity.getString(R.string.image_loading_fail));
	}
}
