/*
 * Handles a successful comment-page reply in a fixed order: the activity parses the reply, the
 * static secret info is bound through the comment fragment, then the comments are refreshed.
 * Failures do nothing.
 */
package com.fennoro.mm;

import com.fennoro.mm.net.NetDataCallback;
import com.fennoro.mm.view.base.comment.CommentNewActivity;
import com.fennoro.mm.view.base.comment.BaseCommentFragment;

import org.json.JSONObject;

class CommentCallback implements NetDataCallback {
	final CommentNewActivity activity;

	CommentCallback(CommentNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int code, Throwable error) {

	}

	@Override
	public void onSuccess(JSONObject json) {
		activity.parseSecret(json);
		BaseCommentFragment.bindItem(CommentNewActivity.secretInfo);
		activity.refreshComments();

	}

}
