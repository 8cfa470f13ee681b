// Stand-in for the QQ Open SDK's QQShare: records the request and answers the listener with onComplete; no network.
package com.tencent.connect.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

public class QQShare {
	public static Bundle lastParams;

	public QQShare(Context context, QQToken token) {
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		lastParams = params;
		listener.onComplete(params);
	}
}
