/*
 * Handles the task configuration reply. Only status 0 is used; its "data" field is itself a JSON
 * string and is parsed a second time. Eight integers are then copied into a new taskConfig on the
 * activity before the task screen opens with a slide-in animation. Any JSON error is printed and
 * the screen is not opened.
 */
package com.fennoro.mm;

import android.content.Intent;

import com.fennoro.mm.net.NetDataCallback;

import org.json.JSONException;
import org.json.JSONObject;

class TaskConfigCallback implements NetDataCallback {
	final MainActivity activity;
	
	TaskConfigCallback(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(JSONObject jsonObject) {
		JSONObject dataObject;
		try {
			// A missing "status" throws and lands in the catch, and any nonzero status does
			// nothing at all.
			if (jsonObject.getInt("status") == 0) {
				// "data" is read as a string and parsed again. A reply like
				// {"status":0,"data":"{\"qq\":1,...}"} works, but a nested object or a malformed
				// string throws.
				dataObject = new JSONObject(jsonObject.getString("data"));
				// A missing key throws, leaves taskConfig partly filled and skips starting the activity.
				activity.taskConfig = new Dimensions();
				activity.taskConfig.wechatShareStatus = dataObject.getInt("wechat_f");
				activity.taskConfig.wechatHint = dataObject.getInt("wechat_f_fwd");
				activity.taskConfig.qqShareStatus = dataObject.getInt("qq");
				activity.taskConfig.qqHint = dataObject.getInt("qq_fwd");
				activity.taskConfig.invitedCount = dataObject.getInt("f_num");
				activity.taskConfig.hintF1 = dataObject.getInt("f_1");
				activity.taskConfig.hintF2 = dataObject.getInt("f_2");
				activity.taskConfig.hintF3 = dataObject.getInt("f_3");

		
				// Starts only after all eight fields are set; the transition override must follow
				// startActivity to apply to this change.
				Intent t = new Intent(activity, NewTaskActivity.class);
				activity.startActivity(t);
		        activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}		
	}

	@Override
	public void onFailure(int code, Throwable error) {
		
	}		

}
