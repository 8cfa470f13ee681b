/*
 * Restyles the action bar's invite item once its view exists and shows the invite-reward text.
 * Until then it posts the activity's inviteStyleRunnable again every 50 ms. The retry counter is
 * kept on the activity, so all runs share it.
 */
package com.fennoro.mm;

import android.content.res.Resources;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

class InviteRewardStyler implements Runnable {
	final MainActivity activity;
	
	InviteRewardStyler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {

		View view = activity.findViewById(R.id.action_invite_pride);
		if (view == null) {
			// The retry limit is 20 tries at 50 ms, about one second in all. The counter is reset
			// on giving up, so a later trigger starts a fresh round.
			if (activity.inviteStyleRetries < 20) {
				activity.inviteStyleRetries++;
				new Handler().postDelayed(activity.inviteStyleRunnable, 50);
			} else {
				activity.inviteStyleRetries = 0;
			}
		} else if (view instanceof TextView) {					
			TextView title = (TextView) view;							
			// Styling applies only when the item's text matches the reward string. Any other text
			// is retried like a missing view. A view that is not a TextView ends the run without
			// resetting the counter.
			if(String.valueOf(title.getText()).equals(activity.getResources().getString(R.string.invite_reward))) {
				activity.inviteStyleRetries = 0;//reset
				title.setTextColor(0xffef7c0b);
				title.setBackgroundResource(R.drawable.invite_reward_bg);
				
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) title.getLayoutParams();
				// Looks up the platform's action_bar_container id by name, because it is not part
				// of the app's R class.
				int barId = Resources.getSystem().getIdentifier("action_bar_container",
						"id", "android");
				ViewGroup bar = (ViewGroup) activity.findViewById(barId);
	
				// A sixth of the bar height goes above and below the item; for a 96 px bar, that
				// is 16 px each.
				lp.topMargin = bar.getHeight() / 6;
				lp.bottomMargin = bar.getHeight() / 6;// 用于居中
				title.setLayoutParams(lp);
				
				
			} else if (activity.inviteStyleRetries < 20) {
				activity.inviteStyleRetries++;
				new Handler().postDelayed(activity.inviteStyleRunnable, 50);
			} else {
				activity.inviteStyleRetries = 0;
			}
		}
		
	}						
}
