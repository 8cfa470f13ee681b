/*
 * Network callback for CommentAdapter whose success and failure handlers both do nothing, so the
 * result is dropped.
 */
package com.fennoro.mm;

import com.fennoro.mm.net.NetDataCallback;

import org.json.JSONObject;

class EmptyNetCallback implements NetDataCallback {
	final CommentAdapter owner;

	EmptyNetCallback(CommentAdapter i) {
		owner = i;
	}

	public void onFailure(int statusCode, Throwable throwable) {
	}

	public void onSuccess(JSONObject object) {
	}
}
