/*
 * Dialog button listener that dismisses its dialog; LocationHelper uses it for the GPS dialog's
 * cancel button.
 */
package com.fennoro.mm.util;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

	final LocationHelper owner;

	DismissClickListener(LocationHelper locationHelper) {

		super();

		this.owner = locationHelper;

	}

	public void onClick(DialogInterface dialog, int which) {

		dialog.dismiss();

	}

}
