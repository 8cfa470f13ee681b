/*
 * Timer task that sets the static MainActivity.forceBlock flag to false when it fires.
 */
package com.fennoro.mm;

import java.util.TimerTask;

class ResetFlagTask extends TimerTask {
	
	final MainActivity activity;
	
	ResetFlagTask(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		
		MainActivity.forceBlock = false;
		}
	}
