/*
 * Copies the "cid" string from a successful reply into the main activity. A reply without that
 * key, or a parse error, leaves the old value, and failures do nothing.
 */
package com.fennoro.mm;

import com.fennoro.mm.net.NetDataCallback;

import org.json.JSONException;
import org.json.JSONObject;

class CidCallback implements NetDataCallback {
	final MainActivity activity;
	
	CidCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject response) {
		if (response.has("cid")) {
			try {
				activity.cid = response.getString("cid");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onFailure(int code, Throwable error) {

	}		

}
