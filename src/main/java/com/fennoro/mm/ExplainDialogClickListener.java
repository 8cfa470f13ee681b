/*
 * Button handler for the letter-explanation dialog; it only dismisses the dialog.
 */
package com.fennoro.mm;

import android.content.DialogInterface;

class ExplainDialogClickListener implements DialogInterface.OnClickListener {
	
	final LetterExplainClickListener parent;
	
	ExplainDialogClickListener(LetterExplainClickListener parent){
		this.parent = parent;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

	}

}
