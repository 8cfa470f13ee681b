/*
 * Starts the reading phase once the letter's opening animation ends. It hides the mask, starts the
 * 20-second countdown by posting timeoutTask, and only then installs the touch handling that
 * allows early burning.
 */
package com.fennoro.mm;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;

class LetterAnimationListener implements Animation.AnimationListener {

	final LetterActivity activity;
	
	LetterAnimationListener(LetterActivity activity){
		this.activity = activity;
	}
	
	// 动画结束后回调
	public void onAnimationEnd(Animation animation) {
		
		activity.contentView.findViewById(R.id.letter_mask_layout).setVisibility(View.GONE);
		
		// Resets the countdown to 20 seconds, and lastTime anchors the first elapsed-time step.
		activity.lastTime = System.currentTimeMillis();
		activity.displayDuration = 20000L;
		// The flag is cleared so that LetterTouchListener can show the match for this letter.
		activity.matchShown = false;
		
		new Handler().postDelayed(activity.timeoutTask, 500);
		
		
		// LetterTouchListener reaches the activity through this listener's activity field.
		activity.contentView.setOnTouchListener(new LetterTouchListener(this));
	
	}
	
	// 动画开始前回调
	public void onAnimationStart(Animation animation) {
		
	}

	// 重复播放时候回调
	public void onAnimationRepeat(Animation animation) {
		
	}
	
}
