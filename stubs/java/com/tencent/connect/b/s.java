// Stand-in for the QQ Open SDK's QQAuth: holds the app id and hands out a token; no network.
package com.tencent.connect.b;

import android.content.Context;

public class s {
	private final Token token;

	private s(String appId) {
		token = new Token(appId);
	}

	public static s a(String appId, Context context) {
		return new s(appId);
	}

	public Token a() {
		return token;
	}

	public static class Token {
		public final String appId;

		Token(String appId) {
			this.appId = appId;
		}
	}
}
