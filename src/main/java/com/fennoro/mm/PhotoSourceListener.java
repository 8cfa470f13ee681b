/*
 * Two-choice dialog handler for PostActivity: index 0 calls takePhoto and 1 calls pickPhoto;
 * unlike PhotoOptionListener it has no reset option.
 */
package com.fennoro.mm;

import android.content.DialogInterface;

class PhotoSourceListener implements DialogInterface.OnClickListener {
	final PostActivity activity;

	PhotoSourceListener(final PostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final DialogInterface dialogInterface, final int n) {
		if (n == 0) {
			this.activity.takePhoto();
		}
		else if (n == 1) {
			this.activity.pickPhoto();
		}
	}
}
