// Stand-in for the WeChat SDK's SendMessageToWX.Req: transaction, message, scene (0 session, 1 timeline).
package com.tencent.mm.sdk.openapi;

public class d {
	public String a;
	public WXMediaMessage b;
	public int c;
}
