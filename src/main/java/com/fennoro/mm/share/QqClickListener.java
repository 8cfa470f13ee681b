/*
 * Click handler for the QQ button: it calls shareToQq, which dismisses the dialog before sharing,
 * then sends invite stat 1004 whatever the dialog type.
 */
package com.fennoro.mm.share;

import android.view.View;

import com.fennoro.mm.util.CommonUtils;

class QqClickListener implements View.OnClickListener {

	final ShareDialog dialog;

	QqClickListener(ShareDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.shareToQq();
		
		if ( dialog.type == 0 ) {
			CommonUtils.sendInviteStat(null, null, "1004");
		} else {
			CommonUtils.sendInviteStat(null, null, "1004");
		}
		
	}
}
