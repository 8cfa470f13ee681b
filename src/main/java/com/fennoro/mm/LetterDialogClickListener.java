/*
 * Handles the letter options dialog. After dismissing it, index 0 reports the message and index 1
 * removes it; any other index only dismisses.
 */
package com.fennoro.mm;

import android.content.DialogInterface;

class LetterDialogClickListener implements DialogInterface.OnClickListener {
	
	final LetterActivity activity;
	
	LetterDialogClickListener(LetterActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		
		if(which == 1){
			activity.removeMessage();
		}else if(which == 0){
			activity.reportMessage();
		}

	}

}
