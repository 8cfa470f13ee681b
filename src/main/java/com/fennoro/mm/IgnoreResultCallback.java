/*
 * Network callback that takes no action on success or failure; the reply is discarded in both
 * cases.
 */
package com.fennoro.mm;

import com.fennoro.mm.net.NetDataCallback;

import org.json.JSONObject;

class IgnoreResultCallback implements NetDataCallback {
	final MainActivity activity;
	
	IgnoreResultCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject response) {

	}

	@Override
	public void onFailure(int code, Throwable error) {

	}		

}
