// Stand-in for the QQ Open SDK's QzoneShare: records the request and answers the listener with onComplete; no network.
package com.tencent.connect.c;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.connect.b.s;

public class d {
	public static Bundle lastParams;

	public d(Context context, s.Token token) {
	}

	public void a(Activity activity, Bundle params, com.tencent.tauth.b listener) {
		lastParams = params;
		listener.a((Object) params);
	}
}
