// Stand-in for the Tencent SDK's Util.isEmpty.
package com.tencent.d;

public class q {
	public static boolean e(String s) {
		return s == null || s.length() == 0;
	}
}
