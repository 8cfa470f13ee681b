/*
 * OK-button listener for LocationHelper's GPS dialog. It dismisses the dialog, then asks the owner
 * to open location settings with the stored context.
 */
package com.fennoro.mm.util;

import android.content.Context;
import android.content.DialogInterface;

class OpenSettingsClickListener implements DialogInterface.OnClickListener {

	final LocationHelper owner;
	final Context context;

	OpenSettingsClickListener(LocationHelper locationHelper, Context context) {
		super();
		this.owner = locationHelper;
		this.context = context;	
		}

	public void onClick(DialogInterface dialog, int which) {

		dialog.dismiss();
		owner.openLocationSettings(context);
	}

}
