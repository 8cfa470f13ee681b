/*
 * Loads the hello-jni native library when the class initializes and declares two methods
 * implemented in it.
 */
package com.fennoro.mm.util;

import android.content.Context;

public class NativeBridge {
	static{
		System.loadLibrary("hello-jni");
	}
	public native String ab(Context context,long timestamp);
	public native String ad(Context context,String timestamp);
}
