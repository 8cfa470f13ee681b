/*
 * Shows the given text in a short Toast; like any Toast, it must be called on a thread with a
 * Looper, normally the main thread.
 */
package com.fennoro.mm.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 吐司显示
 */
public class ToastUtil {

	/**
	 * 吐司显示
	 */
	static public void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	
}
