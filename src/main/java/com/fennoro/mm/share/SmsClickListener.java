/*
 * Opens the default SMS app with no recipient, prefilled with the dialog's smsBody, then sends
 * invite stat 1006.
 */
package com.fennoro.mm.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.fennoro.mm.util.CommonUtils;

/**
 * 使用系统默认短信程序
 */
class SmsClickListener implements View.OnClickListener {

	final ShareDialog dialog;
	final Activity activity;

	SmsClickListener(ShareDialog dialog, Activity activity) {
		this.dialog = dialog;
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// The dialog is closed before the activity starts; if startActivity throws, for instance
		// when no app handles SENDTO, the stat call is skipped.
		dialog.dialog.dismiss();

		String uri = "smsto:";
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(uri)); 
		intent.putExtra("sms_body", dialog.smsBody); 
		activity.startActivity(intent); 

		dialog.dialog.dismiss();
		
		CommonUtils.sendInviteStat(null, null, "1006");
	}
}
