/*
 * On a successful reply, sets the installed flag to true in the app preferences, which are reached
 * through the current activity. A failure leaves the flag as it was.
 */
package com.fennoro.mm;

import com.fennoro.mm.net.NetDataCallback;

import org.json.JSONObject;

class NotifyCallback implements NetDataCallback {
	
	final MainActivity activity;
	
	NotifyCallback(MainActivity activity) {
		this.activity = activity;
	}
	

	@Override
	public void onSuccess(JSONObject response) {
		AppPreferences.getInstance(BaseActivity.current).setInstalled(true);		
	}

	@Override
	public void onFailure(int code, Throwable error) {
		
	}		

}
