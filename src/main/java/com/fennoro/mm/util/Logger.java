/*
 * Thin wrappers over android.util.Log that print only when debugEnabled is true. The flag starts
 * false and nothing in this class changes it.
 */
package com.fennoro.mm.util;

import android.util.Log;

public class Logger {
	public static int getLineNumber() {
		// Index 1 of a new Throwable's stack is the method that called getLineNumber, so callers
		// get their own line.
		StackTraceElement caller = new Throwable().getStackTrace()[1];
		return caller.getLineNumber();
	}

	private static boolean debugEnabled = false;

	public static void debug(String szMsg) {
		if (debugEnabled) {
			// The tag carries the thread id, for example "TT:1".
			Log.d("TT:" + Thread.currentThread().getId(), szMsg);
		}
	}

	public static void verbose(String tag, String message, int line) {
		if (debugEnabled) {
			String info = "[" + message + "] " + ("  [line]=" + line);

			Log.v(tag, info);
		}
	}

	public static void info(String tag, String className, String msg, int line) {
		if (debugEnabled) {
			String param = "[" + className + "] " + msg + ("  [line]=" + line);

			Log.i(tag, param);
		}
	}

	public static void error(String szMsg) {
		if (debugEnabled) {
			// Null messages are skipped here, unlike debug.
			if (szMsg != null) {
				Log.e("TT:" + Thread.currentThread().getId(), szMsg);
			}
		}
	}
}
