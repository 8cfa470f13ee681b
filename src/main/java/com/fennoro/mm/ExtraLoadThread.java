/*
 * Background thread that loads user info, then coin info, and then submits the pending code only
 * when it is non-empty.
 */
package com.fennoro.mm;

import android.text.TextUtils;

class ExtraLoadThread extends Thread {
	final MainListCallback owner;

	ExtraLoadThread(MainListCallback owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.activity.loadUserInfo();

		owner.activity.loadCoinInfo();

		if (!TextUtils.isEmpty(owner.activity.pendingCode)) {
			owner.activity.submitPendingCode();
		}
	}
}
