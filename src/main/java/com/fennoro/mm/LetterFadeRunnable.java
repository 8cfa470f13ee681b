/*
 * Ends the burn sequence. It hides the fire and match views and fades the whole letter view out
 * over one second. LetterFadeListener then shows either the remaining unread list or the burnt
 * state.
 */
package com.fennoro.mm;

import android.view.View;
import android.view.animation.AlphaAnimation;

class LetterFadeRunnable implements Runnable {

	final LetterActivity activity;
	
	LetterFadeRunnable(LetterActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		
		
		activity.contentView.findViewById(R.id.letter_fire).setVisibility(View.GONE);
		activity.contentView.findViewById(R.id.letter_match).setVisibility(View.GONE);
		
		AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
		anim.setDuration(1000);// 设置动画显示时间
		activity.contentView.startAnimation(anim);
		anim.setAnimationListener(new LetterFadeListener(this));
		
	}
	

}
