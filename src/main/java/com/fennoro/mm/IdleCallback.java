/*
 * Network callback whose success and failure handlers both do nothing, so a request can be sent
 * without acting on its reply.
 */
package com.fennoro.mm;

import com.fennoro.mm.net.NetDataCallback;

import org.json.JSONObject;

class IdleCallback implements NetDataCallback {
	final MainActivity activity;
	
	IdleCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject response) {

	}

	@Override
	public void onFailure(int code, Throwable error) {
		
	}		

}
