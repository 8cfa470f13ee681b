/*
 * On a successful reply, clears the main activity's reportPending flag; a failure leaves the flag
 * as it was.
 */
package com.fennoro.mm;

import com.fennoro.mm.net.NetDataCallback;

import org.json.JSONObject;

class ResetAvFlagCallback implements NetDataCallback {
	final MainActivity activity;
	
	ResetAvFlagCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject response) {
		activity.reportPending = false;
	}

	@Override
	public void onFailure(int code, Throwable error) {
		
	}		

}
