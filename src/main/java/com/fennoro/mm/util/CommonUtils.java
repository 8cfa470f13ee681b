/*
 * Static helpers for normalizing phone numbers, reporting invite and search events through
 * GKHttpWrapper's background GET, checking network and foreground state, reading the status bar
 * height, hiding the keyboard, and posting text to MainActivity's handler.
 */
package com.fennoro.mm.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;

import com.fennoro.mm.MainActivity;
import com.fennoro.mm.net.GKHttpWrapper;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Field;
import java.util.List;

public class CommonUtils {
	public static final String TAG = CommonUtils.class.getSimpleName();

	/**
	 * Last from and to values sent by sendInviteStat, reused when a later call passes null.
	 */
	static String inviteFrom;
	static String inviteTo;

	public static String normalizePhone(String originalPhone){
		// Example: "+86 (139) 0000-0000" becomes "+8613900000000" after stripping, then
		// "13900000000" once the prefix is cut, and is returned because it starts with 1. A null
		// argument throws NullPointerException at the first replace.
		String phoneTemp = originalPhone;
		phoneTemp = phoneTemp.replace(" ", "");
		phoneTemp = phoneTemp.replace("(", "");
		phoneTemp = phoneTemp.replace(")", "");
		phoneTemp = phoneTemp.replace("-", "");
		// strip only the leading country code
		if(phoneTemp.startsWith("+86"))
			phoneTemp = phoneTemp.substring(3);
		else if(phoneTemp.startsWith("86"))
			phoneTemp = phoneTemp.substring(2);
		// An empty string, or any result not starting with 1, gives null.
		if(!isMobileNumber(phoneTemp))
			return null;
		return phoneTemp;
	}
	public static void sendInviteStat(String from, String to, String desc) {
		RequestParams params = new RequestParams();
		if (from == null) {
			from = inviteFrom;
		}
		if (to == null) {
			to = inviteTo;
		}
		params.put("v1", from);
		params.put("v2", to);
		params.put("v3", desc);
		// Stored after the fallback, so a null argument keeps the earlier value instead of
		// clearing it.
		inviteFrom = from;
		inviteTo = to;
		GKHttpWrapper.getFromBackground("app/invite/tj", params,
				new EmptyCallback());
	}

	/**
	 * check if network avalable
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isNetworkAvailable(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo ni = cm.getActiveNetworkInfo();
			// Returns false both when there is no active network and when the lookup throws.
			return ni != null && ni.isConnected();
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean isAppInForeground(Context context, String packageName) {
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		// A null process list counts as not in the foreground.
		if (appProcesses == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	public static int getStatusBarHeight(Context context) {
		Class<?> c = null;
		Object obj = null;
		Field field = null;
		int x = 0, statusBarHeight = 0;
		try {
			// Reads the internal status_bar_height resource id by reflection and converts it to
			// pixels; any failure in this chain returns 0.
			c = Class.forName("com.android.internal.R$dimen");
			obj = c.newInstance();
			field = c.getField("status_bar_height");
			x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = context.getResources().getDimensionPixelSize(x);
		} catch (Exception e1) {
			e1.printStackTrace();
			return 0;
		}
		return statusBarHeight;
	}

	public static boolean isMobileNumber(String phone) {
		return phone.startsWith("1");
	}
	public static void hideKeyboard(Context context){
	try {
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Needs an Activity context with a focused view; otherwise the cast or the null focus
        // throws, and the exception is only printed.
        inputManager.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
	} catch (Exception e) {
		e.printStackTrace();
	}
    }
	public static void sendSearchKeyword(String keyword){
		RequestParams params = new RequestParams();
		params.put("content", keyword);
		GKHttpWrapper.getFromBackground("app/searchcontent", params,
				new LoggingCallback());
	}
	public static void postToMain(String msg){
		// Sent with what 0 and the text as obj; if mainHandler is null this throws
		// NullPointerException.
		Message msgText = new Message();
		msgText.what = 0;
		msgText.obj = msg;
		MainActivity.mainHandler.sendMessage(msgText);
	}
}
