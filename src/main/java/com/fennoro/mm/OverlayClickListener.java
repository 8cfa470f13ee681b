/*
 * Does nothing on click; set on the help overlay, it makes taps stop there instead of reaching
 * views underneath.
 */
package com.fennoro.mm;

import android.view.View;

class OverlayClickListener implements View.OnClickListener {
	final ShowHelpOverlayTask task;

	OverlayClickListener(final ShowHelpOverlayTask showHelpOverlayTask) {
		this.task = showHelpOverlayTask;
	}

	@Override
	public void onClick(final View view) {
	}
}
