package com.fennoro.mm;

import android.app.AlertDialog;
import android.view.View;

class LetterExplainClickListener implements View.OnClickListener {
	
	final LetterActivity activity;
	
	LetterExplainClickListener(LetterActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext()).setTitle(R.string.letter_explain);

		// Primal letters get instruction 1 and all others instruction 2; the only button just
		// dismisses the dialog.
		if(activity.letter.unread){
			builder.setMessage(R.string.letter_instruction1);
		}else{
			builder.setMessage(R.string.letter_instruction2);
		}

		builder.setPositiveButton(R.string.i_see,new ExplainDialogClickListener(this));
		
		builder.show();
		
	}

}
