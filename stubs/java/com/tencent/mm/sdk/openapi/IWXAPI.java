// Stand-in for the WeChat SDK's IWXAPI: reports WeChat installed (unless a test says otherwise) and its API supported, records the last request; no network.
package com.tencent.mm.sdk.openapi;

public class IWXAPI {
	public static SendMessageToWX.Req lastReq;
	public static boolean installed = true;

	public final String appId;

	IWXAPI(String appId) {
		this.appId = appId;
	}

	public boolean registerApp(String appId) {
		return true;
	}

	public boolean isWXAppInstalled() {
		return installed;
	}

	public boolean isWXAppSupportAPI() {
		return true;
	}

	public boolean sendReq(SendMessageToWX.Req req) {
		lastReq = req;
		return true;
	}
}
