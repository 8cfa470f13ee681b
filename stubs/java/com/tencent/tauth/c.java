// Stand-in for the QQ Open SDK's UiError (obfuscated name): code, message, detail.
package com.tencent.tauth;

public class c {
	public int a;
	public String b;
	public String c;

	public c(int code, String message, String detail) {
		this.a = code;
		this.b = message;
		this.c = detail;
	}
}
