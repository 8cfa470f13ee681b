/*
 * Closes the letter screen when the server accepts the request. On failure, the screen stays open
 * and nothing is shown.
 */
package com.fennoro.mm;

import com.fennoro.mm.net.NetDataCallback;

import org.json.JSONObject;

class LetterCloseCallback implements NetDataCallback {
	
	final LetterActivity activity;
	
	LetterCloseCallback(LetterActivity activity){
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
