package com.fennoro.mm.view.base.comment;

import com.fennoro.mm.net.NetDataCallback;

import org.json.JSONObject;

/**
 * Both outcomes are ignored; the response has no effect on the screen.
 */
class SilentCommentCallback implements NetDataCallback {
    final CommentNewActivity activity;

    SilentCommentCallback(CommentNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int errorCode, Throwable right) {
    }

    @Override
    public void onSuccess(JSONObject node) {
    }
}
