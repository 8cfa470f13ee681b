/*
 * Each debounce method returns true if it is called within a second of the last call that returned
 * false. Only a false result moves that method's timestamp. A burst of taps therefore gives one
 * false, then true until a full second has passed since the accepted tap.
 */
package com.fennoro.mm.util;

import java.util.ArrayList;

/**
 * Shared static state: the invisible mode, text sizes, four contact lists, and six one-second
 * debounce gates that do not affect each other.
 */
public class RateLimiter {
	public static int invisibleMode = 0;
	public static float maxTextSize = 24;
	public static float mediumTextSize = 23;
	public static float smallTextSize = 14;

	public static float captionTextSize = 14;

	public static float lineSpacing = 1;
	public static ArrayList shieldPhones = new ArrayList();;
	public static ArrayList shieldNames = new ArrayList();;
	public static ArrayList mentionPhones = new ArrayList();;
	public static ArrayList mentionNames = new ArrayList();;
	public static int typeFirst = 1;
	public static int typeSecond = 2;
	/**
	 * Empties only the four lists. Sizes, invisibleMode and the debounce timestamps are left as
	 * they are.
	 */
	public static void clearAll() {
		shieldPhones.clear();
		shieldNames.clear();
		mentionPhones.clear();
		mentionNames.clear();
	}

	/**
	 * Start at zero, so the first call sees a very large delta and returns false.
	 */
	private static long lastDebounceA = 0;
	private static long lastDebounceB = 0;
	private static long lastDebounceC = 0;
	private static long lastDebounceD = 0;
	private static long lastDebounceE = 0;
	private static long lastDebounceF = 0;


	public static boolean debounceA() {
		// Wall-clock time, so changing the system clock shifts the window.
		final long now = System.currentTimeMillis();

		final long delta = now - lastDebounceA;
		// Example: a call accepted at 5000 ms, then calls at 5400 and 5900, return true and leave
		// 5000 stored. A call at 6000 has delta 1000, returns false and stores 6000. A delta of
		// zero or less, as from two calls in the same millisecond, is also accepted.
		if (0 < delta && delta < 1000) {
			return true;
		}
		lastDebounceA = now;
		return false;
	}

	public static boolean debounceB() {
		final long now = System.currentTimeMillis();

		final long delta = now - lastDebounceB;
		if (0 < delta && delta < 1000) {
			return true;
		}
		lastDebounceB = now;
		return false;
	}

	public static boolean debounceC() {
		final long now = System.currentTimeMillis();

		final long delta = now - lastDebounceC;
		if (0 < delta && delta < 1000) {
			return true;
		}
		lastDebounceC = now;
		return false;
	}
	public static boolean debounceD() {
		final long now = System.currentTimeMillis();

		final long delta = now - lastDebounceD;
		if (0 < delta && delta < 1000) {
			return true;
		}
		lastDebounceD = now;
		return false;
	}

	public static boolean debounceE() {
		final long now = System.currentTimeMillis();

		final long delta = now - lastDebounceE;
		if (0 < delta && delta < 1000) {
			return true;
		}
		lastDebounceE = now;
		return false;
	}

	public static boolean debounceF() {
		final long now = System.currentTimeMillis();

		final long delta = now - lastDebounceF;
		if (0 < delta && delta < 1000) {
			return true;
		}
		lastDebounceF = now;
		return false;
	}
	
	public static boolean verbose = true;
}
