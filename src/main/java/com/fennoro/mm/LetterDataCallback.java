/*
 * Parses the "data" object of a letter reply into a Letter. It maps hasRead to read, isPrimal to
 * unread and imageUrl to avatar, then displays the letter. A missing key stops the parse before
 * anything is shown.
 */
package com.fennoro.mm;

import android.graphics.Color;

import com.fennoro.mm.net.NetDataCallback;

import org.json.JSONException;
import org.json.JSONObject;

class LetterDataCallback implements NetDataCallback {

	final LetterActivity activity;
	
	LetterDataCallback(LetterActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(JSONObject json) {
		try {
			JSONObject data = json.getJSONObject("data");
			
			Letter letter = new Letter();
			letter.content = data.getString("content");
			letter.read = data.getBoolean("hasRead");
			letter.id = data.getString("id");
			letter.avatar = data.getString("imageUrl");
			letter.unread = data.getBoolean("isPrimal");
			
			if(data.has("bid")){
				letter.bid = data.getString("bid");
				// "bid" holds "<background id>,<color>"
				if(letter.bid != null && !letter.bid.trim().equals("")){
					letter.bgIndex = Integer.parseInt(letter.bid.split(",")[0]);
					// The colour drops its last two characters and turns "#" into "#ff" to make it
					// opaque. For example, "3,#12345678" gives bgIndex 3 and colour "#ff123456".
					letter.bgColor = Color.parseColor(letter.bid.split(",")[1].substring(0, letter.bid.split(",")[1].length() - 2).replace("#", "#ff"));
				}

			}
			
			// A reply answers the letter read last (PostActivity sends its id as mid).
			MainActivity.currentMessage = letter;
			activity.showContent(letter);

			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onFailure(int statusCode, Throwable throwable) {
		// After a failed load, the view gets back the activity's own touchListener.
		activity.contentView.setOnTouchListener(activity.touchListener);
	}
	

}
