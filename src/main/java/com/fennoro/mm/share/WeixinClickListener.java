/*
 * Click handler for the Weixin button: it shares with scene 0 regardless of the dialog's busy
 * flag, then sends invite stat 1001 for either dialog type.
 */
package com.fennoro.mm.share;

import android.view.View;

import com.fennoro.mm.util.CommonUtils;

class WeixinClickListener implements View.OnClickListener {

	final ShareDialog dialog;

	WeixinClickListener(ShareDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.shareToWeixin(0);
		
		if ( dialog.type == 0 ) {
			CommonUtils.sendInviteStat(null, null, "1001");
		} else {
			CommonUtils.sendInviteStat(null, null, "1001");
		}
		
	}
}
