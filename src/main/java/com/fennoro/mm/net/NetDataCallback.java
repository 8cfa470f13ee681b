/*
 * Receives the outcome of a GKHttpWrapper request: the JSON reply, or a status code with an error
 * that may be null.
 */
package com.fennoro.mm.net;

import org.json.JSONObject;

public interface NetDataCallback {
	void onSuccess(JSONObject response);
	void onFailure(int statusCode, Throwable e);
}
