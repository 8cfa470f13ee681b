package com.fennoro.mm;

import com.fennoro.mm.net.NetDataCallback;

import org.json.JSONObject;

/**
 * On success, parses first, then binds the header and shows comments. Failures change nothing.
 */
class CommentCallback implements NetDataCallback {
	final CommentActivity activity;

	CommentCallback(CommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int code, Throwable error) {

	}

	@Override
	public void onSuccess(JSONObject json) {
		activity.parseSecret(json);
		activity.bindHeader();
		activity.showComments();

	}

}
