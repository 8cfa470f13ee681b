/*
 * When the enclosing animation starts, this loads the fire_1 frame animation, puts it on the
 * letter_fire image and starts it. The end and repeat callbacks do nothing.
 */
package com.fennoro.mm;

import android.graphics.drawable.AnimationDrawable;
import android.view.animation.Animation;
import android.widget.ImageView;

class LetterFireAnimationListener implements Animation.AnimationListener {

	final LetterActivity activity;
	
	LetterFireAnimationListener(LetterActivity activity){
		this.activity = activity;
	}
	
	// 动画结束后回调
	public void onAnimationEnd(Animation animation) {
		
	}
	
	// 动画开始前回调
	public void onAnimationStart(Animation animation) {
		

		// 启动火焰动画
		activity.ringAnimation = (AnimationDrawable)activity.getResources().getDrawable(R.drawable.fire_1);
		// With one-shot set, the fire plays once and stays on its last frame instead of looping.
		// The drawable is kept in ringAnimation on the activity.
		activity.ringAnimation.setOneShot(true);
		final ImageView img = (ImageView)activity.contentView.findViewById(R.id.letter_fire);
		img.setImageDrawable(activity.ringAnimation);
		activity.ringAnimation.start();
		

	}

	// 重复播放时候回调
	public void onAnimationRepeat(Animation animation) {
		
	}
	

}
