/*
 * Handler that, on any message, clears LocationHelper's static coordinates to 0.0 and cancels the
 * owner's timer when the owner is not locating. While isLocating is true, messages change nothing.
 */
package com.fennoro.mm.util;

import android.os.Handler;
import android.os.Message;

class LocationHandler extends Handler {

	final LocationHelper owner;

	LocationHandler(LocationHelper locationHelper) {
		super();
		this.owner = locationHelper;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (!owner.isLocating) {
			LocationHelper.longitude = 0.0;
			LocationHelper.latitude = 0.0;
			if (owner.timer != null) {
				owner.timer.cancel();
				owner.timerTask = null;
			}
		}

	}
}
