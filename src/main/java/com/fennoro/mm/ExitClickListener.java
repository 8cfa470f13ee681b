/*
 * Click handler for the new-task screen that finishes NewTaskActivity only when the clicked view's
 * id is imgbtn_invisible_exit; any other id is ignored.
 */
package com.fennoro.mm;

import android.view.View;

class ExitClickListener implements View.OnClickListener {
	final NewTaskActivity activity;

	ExitClickListener(final NewTaskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View view) {
		switch (view.getId()) {
			case R.id.imgbtn_invisible_exit: {
				this.activity.finish();
				return;
			}
		}
	}
}
