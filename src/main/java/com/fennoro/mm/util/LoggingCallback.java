/*
 * Callback for sendSearchKeyword that logs success or failure through Logger.verbose, which prints
 * only when Logger's debug flag is on.
 */
package com.fennoro.mm.util;

import com.fennoro.mm.net.NetDataCallback;

import org.json.JSONObject;

final class LoggingCallback implements NetDataCallback {
	@Override
	public void onFailure(int statusCode, Throwable error) {
		Logger.verbose(CommonUtils.TAG, "关键字发到后端 ：失败",Logger.getLineNumber());
	}

	@Override
	public void onSuccess(JSONObject response) {
		Logger.verbose(CommonUtils.TAG, "关键字发到后端"+response.toString(),Logger.getLineNumber());
	}
}
