/*
 * Dialog button listener that closes the dialog whichever button index it receives, so every
 * button on that dialog acts as a plain dismiss.
 */
package com.fennoro.mm;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
	final PostActivity activity;

	DialogDismissListener(final PostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final DialogInterface dialogInterface, final int n) {
		dialogInterface.dismiss();
	}
}
