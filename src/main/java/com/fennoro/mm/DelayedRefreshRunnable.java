/*
 * Refreshes the main activity's feed when run, so it can be posted to a handler.
 */
package com.fennoro.mm;

class DelayedRefreshRunnable implements Runnable {
	final MainActivity activity;

	DelayedRefreshRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshFeed();
	}
}
