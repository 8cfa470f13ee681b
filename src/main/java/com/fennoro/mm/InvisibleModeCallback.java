/*
 * Handles the reply to a region-switch request for the given mode. On success, RateLimiter.verbose
 * becomes false for mode 0 and true for any other mode. On failure, the checkbox is returned to
 * the opposite of the requested state.
 */
package com.fennoro.mm;

import com.fennoro.mm.net.NetDataCallback;
import com.fennoro.mm.util.RateLimiter;

import org.json.JSONObject;

class InvisibleModeCallback implements NetDataCallback {

	final InvisibleActivity activity;
	final int mode;
	
	InvisibleModeCallback(InvisibleActivity activity, int mode){
		this.activity = activity;
		this.mode = mode;
	}
	
	@Override
	public void onSuccess(JSONObject json) {
		if(mode == 0){
			RateLimiter.verbose = false;
		}else{
			RateLimiter.verbose = true;
		}
	}
	
	@Override
	public void onFailure(int statusCode, Throwable throwable) {

		// revert the switch without sending a new request
		activity.ignoreCheckChange = true;
		if(mode == 0){
			// A failed request for mode 0 re-checks the box; a failed request for any other mode
			// unchecks it.
			activity.regionCheckBox.setChecked(true);
		}else{
			activity.regionCheckBox.setChecked(false);
		}
	}

}
