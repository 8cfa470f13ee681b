// Stand-in for the QQ Open SDK's QQToken: the app id only.
package com.tencent.connect.auth;

public class QQToken {
	public final String appId;

	QQToken(String appId) {
		this.appId = appId;
	}
}
