/*
 * Consumes every touch on the letter view. On the first finger lift it marks messageId read and
 * removes itself, so later lifts send no further request.
 */
package com.fennoro.mm;

import android.view.MotionEvent;
import android.view.View;

class LetterTouchResumeListener implements View.OnTouchListener {
	
	final LetterActivity activity;
	
	LetterTouchResumeListener(LetterActivity activity){
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		if(event.getAction() == MotionEvent.ACTION_UP){
			activity.markRead(activity.messageId);
			activity.contentView.setOnTouchListener(null);
		}
		
		return true;
		
	}

}
