// Stand-in for the WeChat SDK's SendMessageToWX.
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {
	/** The request: transaction, message, scene (0 session, 1 timeline). */
	public static class Req {
		public String transaction;
		public WXMediaMessage message;
		public int scene;
	}
}
