/*
 * Callback for loading a secret and its comments. On success the activity parses the response, the
 * shared header is re-bound from CommentNewActivity.secretInfo, and the comment list is refreshed.
 * Failures are ignored.
 */
package com.fennoro.mm.view.base.comment;

import com.fennoro.mm.net.NetDataCallback;

import org.json.JSONObject;

class SecretLoadCallback implements NetDataCallback {
    final CommentNewActivity activity;

    SecretLoadCallback(CommentNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int errorCode, Throwable error) {
    }

    @Override
    public void onSuccess(JSONObject data) {
        activity.parseSecret(data);
        // Must run after parseSecret so that bindItem reads the newly parsed secretInfo.
        BaseCommentFragment.bindItem(CommentNewActivity.secretInfo);
        activity.refreshComments();
    }
}
