package com.fennoro.mm;

import android.content.Intent;

import com.fennoro.mm.net.NetDataCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts only on status 0. The data field is itself a JSON string, which is parsed into taskConfig
 * before NewTaskActivity opens.
 */
class TaskConfigCallback implements NetDataCallback {
	final MainActivity activity;
	
	TaskConfigCallback(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(JSONObject jsonObject) {
		JSONObject dataObject;
		try {
			if (jsonObject.getInt("status") == 0) {
				dataObject = new JSONObject(jsonObject.getString("data"));
				// The keys are stored in Dimensions fields whose names don't match them. A missing
				// key throws, leaves taskConfig partly filled and skips starting the activity.
				activity.taskConfig = new Dimensions();
				activity.taskConfig.left = dataObject.getInt("wechat_f");
				activity.taskConfig.top = dataObject.getInt("wechat_f_fwd");
				activity.taskConfig.right = dataObject.getInt("qq");
				activity.taskConfig.bottom = dataObject.getInt("qq_fwd");
				activity.taskConfig.width = dataObject.getInt("f_num");
				activity.taskConfig.height = dataObject.getInt("f_1");
				activity.taskConfig.marginLeft = dataObject.getInt("f_2");
				activity.taskConfig.marginTop = dataObject.getInt("f_3");

		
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
