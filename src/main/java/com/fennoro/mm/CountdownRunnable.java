package com.fennoro.mm;

import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

class CountdownRunnable implements Runnable {

	final LetterActivity activity;
	
	CountdownRunnable(LetterActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		
		long curr = System.currentTimeMillis();
		// Real elapsed time is subtracted, so late ticks stay accurate, e.g. 20000 minus a 520 ms
		// gap leaves 19480, shown as 19.
		long diff = curr - activity.lastTick;
		
		activity.lastTick = System.currentTimeMillis();
		activity.remainingTime -= diff;
		
		TextView tv = (TextView)activity.rootView.findViewById(R.id.countdown);
		
		// TextView有可能已经不再布局中了
		if(tv != null){
			tv.setText(String.valueOf(activity.remainingTime/1000));
			// The ring fades in once, when under 17 s remain and it is still invisible.
			if(activity.remainingTime < 17000L && activity.rootView.findViewById(R.id.letter_ring_layout).getVisibility() == View.INVISIBLE){
				AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
				
				activity.rootView.findViewById(R.id.letter_ring_layout).setVisibility(View.VISIBLE);
				anim.setDuration(1000);// 设置动画显示时间
				activity.rootView.findViewById(R.id.letter_ring_layout).startAnimation(anim);
				
			}
			// At zero or below, the fire starts and the chain of 500 ms ticks ends.
			if(activity.remainingTime <= 0){
				tv.setText("0");

				activity.startFire();
				new Handler().postDelayed(activity.fadeRunnable, 1250L);
				
			}else{
				new Handler().postDelayed(activity.countdownRunnable, 500);
			}
			
		}
		
	}
	

}
