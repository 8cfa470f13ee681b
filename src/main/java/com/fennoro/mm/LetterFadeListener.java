package com.fennoro.mm;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

class LetterFadeListener implements Animation.AnimationListener {

	final LetterFadeRunnable parent;
	
	LetterFadeListener(LetterFadeRunnable parent){
		this.parent = parent;
	}
	
	// 动画结束后回调
	public void onAnimationEnd(Animation animation) {
		// 尚有未读信件
		if(parent.activity.letter.messages.size() > 0){
			parent.activity.showLookList();
		}else{
			// With no unread letters left, read is set, the empty view shown, and the root
			// faded back in over one second.
			parent.activity.letter.read = true;
			parent.activity.showAfterBurn();
			AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
			anim.setDuration(1000);// 设置动画显示时间
			parent.activity.contentView.startAnimation(anim);
		}
		
	}
	
	// 动画开始前回调
	public void onAnimationStart(Animation animation) {
		
	}

	// 重复播放时候回调
	public void onAnimationRepeat(Animation animation) {
		
	}
	

}
