/*
 * On a successful reply, empties the main activity's pending code, so the next background load
 * sees it empty and skips submitting it.
 */
package com.fennoro.mm;

import com.fennoro.mm.net.NetDataCallback;

import org.json.JSONObject;

class ClearAtCallback implements NetDataCallback {
	final MainActivity activity;	
	
	ClearAtCallback(MainActivity activity) {
		this.activity = activity;
	}		

	@Override
	public void onSuccess(JSONObject response) {
		activity.pendingCode = "";
	}

	@Override
	public void onFailure(int code, Throwable error) {

	}		

}
