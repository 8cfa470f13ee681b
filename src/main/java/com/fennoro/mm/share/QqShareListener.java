package com.fennoro.mm.share;

import android.view.Gravity;
import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * Shared by QQ and Qzone shares. onCancel and onComplete only dismiss, which does nothing if the dialog
 * is already closed.
 */
class QqShareListener implements IUiListener {

	final ShareDialog dialog;

	QqShareListener(ShareDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onCancel() {
		dialog.dialog.dismiss();
	}

	@Override
	public void onError(UiError uiError) {
		Toast toast = Toast.makeText(dialog.activity, "onError:code:" + uiError.errorCode
				+ ", msg:" + uiError.errorMessage + ", detail:" + uiError.errorDetail, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
	    toast.show();
	}

	@Override
	public void onComplete(Object response) {
		dialog.dialog.dismiss();
	}
}
