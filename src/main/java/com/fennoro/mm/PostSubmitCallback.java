/*
 * Closes PostActivity once a post is accepted, clearing every RateLimiter entry first. On failure
 * nothing happens and the screen stays open.
 */
package com.fennoro.mm;

import android.content.Intent;
import android.graphics.Color;

import com.fennoro.mm.net.NetDataCallback;
import com.fennoro.mm.util.RateLimiter;

import org.json.JSONObject;

class PostSubmitCallback implements NetDataCallback {
	final PostActivity activity;

	PostSubmitCallback(final PostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(final int statusCode, final Throwable t) {
	}

	@Override
	public void onSuccess(final JSONObject jsonObject) {
		RateLimiter.clearAll();
		// For postType other than 100000 the editor is also reset to an empty text on background
		// 0, and the server reply goes back as a string under "data".
		if (this.activity.postType != 100000) {
			this.activity.contentEdit.setText("");
			this.activity.bgImage.setBackgroundColor(Color.WHITE);
			this.activity.bgImage.setImageResource(R.drawable.m00);
			this.activity.bgIndex = 0;
			this.activity.bgColor = "#ffffffff";
			final Intent intent = new Intent();
			intent.putExtra("data", jsonObject.toString());
			// Both paths set result code 0, so the caller can tell them apart only by whether the
			// data extra is present.
			this.activity.setResult(0, intent);
			this.activity.finish();
		}
		else {
			this.activity.setResult(0, new Intent());
			this.activity.finish();
		}
	}
}
