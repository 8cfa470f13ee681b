/*
 * Handles the server reply to a stealth-mode change. An accepted reply records the mode in
 * RateLimiter.invisibleMode and makes only that mode's mark visible. A rejected reply shows the
 * server's message as a toast on the current activity. Malformed JSON is only logged, and a
 * network failure is ignored.
 */
package com.fennoro.mm;

import android.view.View;
import android.widget.Toast;

import com.fennoro.mm.net.NetDataCallback;
import com.fennoro.mm.util.RateLimiter;

import org.json.JSONException;
import org.json.JSONObject;

class InvisibleStatusCallback implements NetDataCallback {

	final InvisibleActivity activity;
	final int mode;
	
	InvisibleStatusCallback(InvisibleActivity activity, int mode){
		this.activity = activity;
		this.mode = mode;
	}
	
	@Override
	public void onSuccess(JSONObject json) {
		// A missing "status" or "msg" key throws JSONException, which the catch below handles, so
		// no state changes.
		try {
			// Status "0" means accepted: the mode goes into RateLimiter.invisibleMode, and only
			// that mode's mark stays visible.
			if("0".equals(json.getString("status"))){
				if(mode == 0){
					RateLimiter.invisibleMode = 0;
					// If imgCommon is null, only the state is stored and no mark is touched.
					if(InvisibleActivity.imgCommon != null){
						activity.hideAllModeIcons();
						InvisibleActivity.imgCommon.setVisibility(View.VISIBLE);
					}
				}else if(mode == 1){
					RateLimiter.invisibleMode = 1;
					// imgCommon serves as the guard for every mode; the mode's own mark is then
					// used directly.
					if(InvisibleActivity.imgCommon != null){
						activity.hideAllModeIcons();
						InvisibleActivity.imgInvisibleMode.setVisibility(View.VISIBLE);
					}
				}else if(mode == 2){
					RateLimiter.invisibleMode = 2;
					if(InvisibleActivity.imgCommon != null){
						activity.hideAllModeIcons();
						InvisibleActivity.imgNearby.setVisibility(View.VISIBLE);
					}
				}
			}else{
				// A rejected request leaves invisibleMode and the marks as they were. With no
				// "msg" key, nothing at all is shown.
				if(json.has("msg")) Toast.makeText(BaseActivity.current, json.getString("msg"), 2).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
			
	}
	
	@Override
	public void onFailure(int statusCode, Throwable throwable) {
		
	}
	

}
