/*
 * Closes the post-screen help overlay. It first records in AppPreferences that the post help has
 * been shown, then removes the given overlay layout from the activity's root view.
 */
package com.fennoro.mm;

import android.view.View;
import android.widget.RelativeLayout;

class DismissHelpClickListener implements View.OnClickListener {
	final ShowHelpOverlayTask task;
	final RelativeLayout overlay;

	DismissHelpClickListener(final ShowHelpOverlayTask task, final RelativeLayout overlay) {
		this.task = task;
		this.overlay = overlay;
	}

	@Override
	public void onClick(final View view) {
		AppPreferences.getInstance(this.task.activity).markPostHelpShown();
		this.task.activity.rootView.removeView(this.overlay);
	}
}
