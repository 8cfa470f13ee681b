/*
 * Drives the letter's countdown by rescheduling itself. Each run subtracts the wall-clock time
 * elapsed since lastTime from displayDuration. It shows the remaining whole seconds, fades the
 * ring in below 17 s, and at zero shows the match and posts tickTask.
 */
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
		// The real elapsed time is used rather than a fixed 500 ms step, so handler delays do not
		// slow the clock. For example, with 17300 ms left and 520 ms elapsed, 16780 remains, the
		// label shows "16", and the ring fades in.
		long diff = curr - activity.lastTime;
		
		activity.lastTime = System.currentTimeMillis();
		activity.displayDuration -= diff;
		
		TextView tv = (TextView)activity.contentView.findViewById(R.id.countdown);
		
		// TextView有可能已经不再布局中了
		if(tv != null){
			tv.setText(String.valueOf(activity.displayDuration/1000));
			if(activity.displayDuration < 17000L && activity.contentView.findViewById(R.id.letter_ring_layout).getVisibility() == View.INVISIBLE){
				AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
				
				activity.contentView.findViewById(R.id.letter_ring_layout).setVisibility(View.VISIBLE);
				anim.setDuration(1000);// 设置动画显示时间
				activity.contentView.findViewById(R.id.letter_ring_layout).startAnimation(anim);
				
			}
			if(activity.displayDuration <= 0){
				tv.setText("0");

				activity.showMatch();
				new Handler().postDelayed(activity.tickTask, 1250L);
				
			}else{
				// The countdown continues only while the countdown view is still present; if tv is
				// null, nothing is reposted.
				new Handler().postDelayed(activity.timeoutTask, 500);
			}
			
		}
		
	}
	

}
