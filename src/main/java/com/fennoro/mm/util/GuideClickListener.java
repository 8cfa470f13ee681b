/*
 * OK-button listener for LocationHelper's guide dialog. It dismisses the dialog and sets the
 * first-nearby flag to true in AppPreferences.
 */
package com.fennoro.mm.util;

import android.content.Context;
import android.content.DialogInterface;

import com.fennoro.mm.AppPreferences;

class GuideClickListener implements DialogInterface.OnClickListener {

	final LocationHelper owner;
	/**
	 * Context that AppPreferences.getInstance receives on click.
	 */
	final Context context;

	GuideClickListener(LocationHelper locationHelper, Context chatActivity) {
		super();

		this.owner = locationHelper;
		this.context = chatActivity;

	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		AppPreferences.getInstance(context).setFirstNearby(true);
	}

}
