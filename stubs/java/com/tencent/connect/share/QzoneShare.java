// Stand-in for the QQ Open SDK's QzoneShare: records the request and answers the listener with onComplete; no network.
package com.tencent.connect.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

public class QzoneShare {
	public static Bundle lastParams;

	public QzoneShare(Context context, QQToken token) {
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		lastParams = params;
		listener.onComplete(params);
	}
}
