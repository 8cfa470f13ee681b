/*
 * Callback passed to a comment-removal request. Both its success and failure handlers are empty,
 * so the outcome changes nothing here.
 */
package com.fennoro.mm.view.base.comment;

import com.fennoro.mm.net.NetDataCallback;

import org.json.JSONObject;

class CommentRemoveCallback implements NetDataCallback {
    final CommentNewActivity activity;

    CommentRemoveCallback(CommentNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int errorCode, Throwable error) {
    }

    @Override
    public void onSuccess(JSONObject response) {
    }
}
