/*
 * Network callback that ignores both outcomes; sendInviteStat uses it because the result is not
 * needed.
 */
package com.fennoro.mm.util;

import com.fennoro.mm.net.NetDataCallback;

import org.json.JSONObject;

final class EmptyCallback implements NetDataCallback {
	@Override
	public void onFailure(int statusCode, Throwable error) {
	}

	@Override
	public void onSuccess(JSONObject response) {
	}
}
