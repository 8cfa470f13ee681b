/*
 * Listener for Tencent SDK UI results. Only errors are acted on: a long toast at the screen center
 * shows the error code, message and detail. Completion and cancel do nothing.
 */
package com.fennoro.mm;

import android.view.Gravity;
import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class QqAuthListener implements IUiListener {
	final MainActivity activity;
	
	QqAuthListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onComplete(Object response) {

	}

	@Override
	public void onError(UiError e) {

		Toast toast = Toast.makeText(activity, "onError:" + "code:" + e.errorCode
				+ ", msg:" + e.errorMessage + ", detail:" + e.errorDetail, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	@Override
	public void onCancel() {
	}		

}
