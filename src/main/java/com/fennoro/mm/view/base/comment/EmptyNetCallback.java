/*
 * Network callback whose success and failure handlers do nothing, used where a request's outcome
 * is ignored.
 */
package com.fennoro.mm.view.base.comment;

import com.fennoro.mm.net.NetDataCallback;

import org.json.JSONObject;

final class EmptyNetCallback implements NetDataCallback {

    EmptyNetCallback() {
        super();
    }

    @Override
    public void onFailure(int statusCode, Throwable error) {

    }

    @Override
    public void onSuccess(JSONObject response) {

    }
}
