package com.fennoro.mm;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

class LetterTouchListener implements View.OnTouchListener {

	final LetterAnimationListener parent;
	
	LetterTouchListener(LetterAnimationListener parent){
		this.parent = parent;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		
		boolean remain = true;
		if(parent.activity.displayDuration > 15000L){
			// more than 15 seconds left: the touch is not consumed
			return false;
		}
		
		int eventaction = event.getAction();

		switch (eventaction) {

		case MotionEvent.ACTION_DOWN:
		break;

		// Lifting a finger with 15 s or less left burns the letter early, unless matchShown is
		// already set.
		case MotionEvent.ACTION_UP:
			
			if(!parent.activity.matchShown){
				parent.activity.showMatch();
				// The fade starts 1250 ms after the fire, the same delay CountdownRunnable uses.
				new Handler().postDelayed(parent.activity.tickTask, 1250L);
			
			}
		break;

		default:
		break;
		}

		return remain;
		
	}

}
