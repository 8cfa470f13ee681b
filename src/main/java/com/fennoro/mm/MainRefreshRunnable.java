/*
 * Refreshes the main activity's feed when run, for posting to a handler.
 */
package com.fennoro.mm;

class MainRefreshRunnable implements Runnable {

	final MainActivity activity;
	
	 MainRefreshRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshFeed();
	}
}
