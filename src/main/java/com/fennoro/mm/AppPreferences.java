/*
 * Keeps app settings in the private SharedPreferences file "data_center" behind one shared
 * instance, built on the first getInstance call. Each setter opens an editor, writes one key and
 * commits it synchronously, and each getter returns a fixed default while its key is absent. The
 * invite link, invite content and uid feed the share links built in WebViewActivity. The category
 * labels are read from string resources once, at construction, and serve as keys when
 * getMissingCategoryDefaults checks which counts are not stored yet.
 */
package com.fennoro.mm;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.fennoro.mm.net.GKHttpWrapper;

import java.util.HashMap;

public class AppPreferences {
	private SharedPreferences prefs;

	/**
	 * Created by the first getInstance call; the Context passed on later calls is not used.
	 */
	private static AppPreferences instance;
	
	/**
	 * Read once from resources in the constructor and used as preference keys in
	 * getMissingCategoryDefaults.
	 */
	String friendsLabel,friendsFriendsLabel,friendsCycleLabel ;

	private AppPreferences(Context context) {
		prefs = context.getSharedPreferences("data_center",
				Context.MODE_PRIVATE);
		friendsLabel =  context.getResources().getString(R.string.friends);
		friendsFriendsLabel =   context.getResources().getString(R.string.friends_friends);
		friendsCycleLabel =   context.getResources().getString(R.string.friends_cycle);
		
	}

	public static AppPreferences getInstance(Context context) {
		if (instance == null) {
			instance = new AppPreferences(context);
		}
		return instance;
	}

	public String getNotice() {
		return prefs.getString("notice", null);
	}

	public boolean isPostHelpShown() {
		// Checks only that the key exists, so any stored value, even false, counts as shown;
		// markPostHelpShown and markFlagSet("posthelp") both set it.
		return prefs.contains("posthelp");
	}

	public boolean isCommentHelpShown() {
		return prefs.contains("commenthelp");
	}

	public void markCommentHelpShown() {
		Editor editor = prefs.edit();
		editor.putBoolean("commenthelp", true);
		editor.commit();

	}

	public void markPostHelpShown() {
		Editor editor = prefs.edit();
		editor.putBoolean("posthelp", true);
		editor.commit();

	}

	/**
	 * Falls back to GKHttpWrapper.SERVER_URL until setCustomUrl has stored a value.
	 */
	public String getCustomUrl() {
		return prefs.contains("customurl") ? prefs.getString("customurl",
				GKHttpWrapper.SERVER_URL) : GKHttpWrapper.SERVER_URL;
	}

	public boolean isFirstNearby() {
		return prefs.contains("isFirstNearby") ? prefs.getBoolean(
				"isFirstNearby", false) : false;
	}

	public void setCustomUrl(String _url) {
		Editor editor = prefs.edit();
		editor.putString("customurl", _url);
		editor.commit();
	}

	public void setFirstNearby(boolean isFirstNearby) {
		Editor editor = prefs.edit();
		editor.putBoolean("isFirstNearby", isFirstNearby);
		editor.commit();
	}

	public boolean isInstalled() {
		return prefs.contains("isInstalled") ? prefs.getBoolean("isInstalled",
				false) : false;
	}

	public void setInstalled(boolean isInstalled) {
		Editor editor = prefs.edit();
		editor.putBoolean("isInstalled", isInstalled);
		editor.commit();
	}

	public void setUid(String _uid) {
		Editor editor = prefs.edit();
		editor.putString("uid", _uid);
		editor.commit();
	}

	public void setNotice(String notice) {
		putString("notice", notice);
	}

	/**
	 * Returns the default until setUid stores a uid; the invite links append this value after
	 * "?f=".
	 */
	public String getUid() {
		return prefs.contains("uid") ? prefs.getString("uid", "") : "";
	}

	public String getInviteUrl() {
		return prefs.contains("invite_url") ? prefs.getString("invite_url",
				"pengyou") : "pengyou";
	}

	public String getInviteContent() {
		return prefs.contains("invite_content") ? prefs.getString(
				"invite_content", "abcdefg") : "abcdefg";
	}

	public void setInviteStatus(int status) {
		Editor editor = prefs.edit();
		editor.putInt("invite_status", status);
		editor.commit();
	}

	public int getInviteStatus() {
		return prefs.contains("invite_status") ? prefs.getInt(
				"invite_status", 0) : 0;
	}

	public void setInviteUrl(String _s) {
		Editor editor = prefs.edit();
		editor.putString("invite_url", _s);
		editor.commit();
	}

	public void setInviteContent(String _s) {
		Editor editor = prefs.edit();
		editor.putString("invite_content", _s);
		editor.commit();
	}
	
	
	/**
	 * Returns a zero count for each category that has no stored value yet.
	 */
	public HashMap getMissingCategoryDefaults() {
		// Raw map from key to Integer 0 that holds only those of the six keys (the three labels,
		// "地域", "like", "hot") not yet stored; for example, with just "hot" and the friends label
		// stored, it has four entries.
		HashMap defaults = new HashMap();
		
		if (!prefs.contains(friendsLabel)) {
			defaults.put(friendsLabel, 0);
		}

		if (!prefs.contains(friendsCycleLabel)) {
			defaults.put(friendsCycleLabel, 0);
		}
		if (!prefs.contains(friendsFriendsLabel)) {
			defaults.put(friendsFriendsLabel, 0);
		}
		
		if (!prefs.contains("地域")) {
			defaults.put("地域", 0);
		}

		if (!prefs.contains("like")) {
			defaults.put("like", 0);
		}
		
		if (!prefs.contains("hot")) {
			defaults.put("hot", 0);
		}
		return defaults;
	}

	private void putString(String key, String value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	/**
	 * Stores true under any key, so it can also set the help keys read by isPostHelpShown and
	 * isCommentHelpShown.
	 */
	public void markFlagSet(String flag){
		 Editor editor = prefs.edit();
		 editor.putBoolean(flag, true);
		 editor.commit();
	}
}
