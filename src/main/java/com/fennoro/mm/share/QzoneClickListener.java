/*
 * Click handler for the Qzone button: it runs shareToQzone with no busy check, then sends invite
 * stat 1005.
 */
package com.fennoro.mm.share;

import android.view.View;

import com.fennoro.mm.util.CommonUtils;

class QzoneClickListener implements View.OnClickListener {

	final ShareDialog dialog;

	QzoneClickListener(ShareDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.shareToQzone();
		
		CommonUtils.sendInviteStat(null, null, "1005");
	}
}
