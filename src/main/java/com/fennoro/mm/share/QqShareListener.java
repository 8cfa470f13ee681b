package com.fennoro.mm.share;

import android.view.Gravity;
import android.widget.Toast;

/**
 * Shared by QQ and Qzone shares. Both a() overloads only dismiss, which does nothing if the dialog
 * is already closed.
 */
class QqShareListener implements com.tencent.tauth.b {

	final ShareDialog dialog;

	QqShareListener(ShareDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void a() {
		dialog.dialog.dismiss();
	}

	@Override
	public void a(com.tencent.tauth.c uiError) {
		Toast toast = Toast.makeText(dialog.activity, "onError:code:" + uiError.a
				+ ", msg:" + uiError.b + ", detail:" + uiError.c, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
	    toast.show();
	}

	@Override
	public void a(Object response) {
		dialog.dialog.dismiss();
	}
}
