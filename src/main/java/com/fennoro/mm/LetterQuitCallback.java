/*
 * Finishes the letter activity when the quit request succeeds. A failed request leaves the
 * activity open.
 */
package com.fennoro.mm;

import com.fennoro.mm.net.NetDataCallback;

import org.json.JSONObject;

class LetterQuitCallback implements NetDataCallback {

	final LetterActivity activity;
	
	LetterQuitCallback(LetterActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(JSONObject json) {
		
		activity.finish();

	}
	
	@Override
	public void onFailure(int statusCode, Throwable throwable) {
		
	}

}
