/*
 * Forwards a click on whatever view it is attached to into PostActivity.clickOnActionbar3, passing
 * that view along unchanged.
 */
package com.fennoro.mm;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final PostActivity activity;

	CloseClickListener(final PostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View view) {
		this.activity.clickOnActionbar3(view);
	}
}
