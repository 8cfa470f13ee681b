// Stand-in for the WeChat SDK's IWXAPI: reports WeChat installed (unless a test says otherwise) and timeline supported, records the last request; no network.
package com.tencent.mm.sdk.openapi;

public class b {
	public static d lastReq;
	public static boolean installed = true;

	public final String appId;

	b(String appId) {
		this.appId = appId;
	}

	public boolean a(String appId) {
		return true;
	}

	public boolean a() {
		return installed;
	}

	public boolean b() {
		return true;
	}

	public boolean a(d req) {
		lastReq = req;
		return true;
	}
}
