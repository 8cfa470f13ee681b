package com.fennoro.mm;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Finishes its activity on the close broadcast it is registered for ("closed_1" on comment
 * screens, "closed_2" on the search screens).
 */
public class CloseReceiver extends BroadcastReceiver {
	final Activity activity;

	public CloseReceiver(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.finish();
	}
}
