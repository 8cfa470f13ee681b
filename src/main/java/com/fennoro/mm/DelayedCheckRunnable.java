/*
 * When run, calls the settings page's version check with true through the owner's activity. A
 * NameNotFoundException only has its stack trace printed.
 */
package com.fennoro.mm;

import android.content.pm.PackageManager;

class DelayedCheckRunnable implements Runnable {
	final MainListCallback owner;

	DelayedCheckRunnable(MainListCallback owner) {
		this.owner = owner;
	}

	@Override
	public void run() {

		try {
			owner.activity.settingPage.checkVersion(true);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
