/*
 * Handles the reply to a feedback submission. On success it clears the message and contact boxes
 * and sends MainActivity.handler a message with what 0 carrying the "feedback submitted" text. A
 * failure changes nothing on screen.
 */
package com.fennoro.mm;

import android.os.Message;
import android.widget.EditText;

import com.fennoro.mm.net.NetDataCallback;

import org.json.JSONObject;

class FeedbackCallback implements NetDataCallback {

	final FeedbackActivity activity;
	
	FeedbackCallback(FeedbackActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(JSONObject json) {
		
		EditText text = (EditText)activity.findViewById(R.id.edit_box);
		text.setText("");

		EditText eb = (EditText)activity.findViewById(R.id.edit_box_contact);
		eb.setText("");
		
		Message msg = new Message();
		msg.what = 0;
		msg.obj = activity.getResources().getString(R.string.toast_feedback_submitted);
		MainActivity.handler.sendMessage(msg);
		
	}
	
	@Override
	public void onFailure(int statusCode, Throwable throwable) {
		
	}

}
