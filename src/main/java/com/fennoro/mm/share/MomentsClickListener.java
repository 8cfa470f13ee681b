/*
 * Click handler for the share dialog's Moments button: unless the dialog's busy flag is set, it
 * shares to Weixin with scene 1 and sends invite stat 1002.
 */
package com.fennoro.mm.share;

import android.view.View;

import com.fennoro.mm.util.CommonUtils;

class MomentsClickListener implements View.OnClickListener {

	final ShareDialog dialog;

	MomentsClickListener(ShareDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View ve) {
		if (!dialog.busy) {
			dialog.shareToWeixin(1);
		
			CommonUtils.sendInviteStat(null, null, "1002");
		}
	}
}
