/*
 * Image-load callback for SearchResultActivity that tells the user when a load fails. A finished
 * load passes the bitmap to the activity's saveAndShareBitmap. A cancelled load dismisses the
 * activity's loadingDialog if it exists. A failed load dismisses that dialog and shows the
 * image_loading_fail toast. The listener keeps no state besides the activity, whose TAG,
 * loadingDialog and context it reads.
 */
package com.fennoro.mm.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.fennoro.mm.R;
import com.fennoro.mm.util.Logger;
import com.fennoro.mm.util.ToastUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class SearchResultImageDialogListener extends SimpleImageLoadingListener {

	final SearchResultActivity activity;

	SearchResultImageDialogListener(SearchResultActivity activity) {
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
		Logger.verbose(activity.TAG, "onLoadingCancelled()", Logger.getLineNumber());

		if ( activity.loadingDialog != null ) {
			activity.loadingDialog.dismiss();
		}
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		super.onLoadingFailed(imageUri, view, failReason);
		Logger.verbose(activity.TAG, "onLoadingFailed()", Logger.getLineNumber());

		// Unlike the cancel path, this has no null check, so a failed load needs loadingDialog to
		// have been created before the load started.
		activity.loadingDialog.dismiss();

		ToastUtil.showToast(activity.context, activity.getString(R.string.image_loading_fail));
	}
}
