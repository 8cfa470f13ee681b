/*
 * Maps taps on the three mode rows to updateStealthMode with codes 0, 1 and 2, and closes the
 * screen on the exit button. Other views are ignored.
 */
package com.fennoro.mm;

import android.view.View;

class InvisibleClickListener implements View.OnClickListener {

	final InvisibleActivity activity;
	
	InvisibleClickListener(InvisibleActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
		case R.id.text_common:
			activity.updateStealthMode(0);
			break;
		case R.id.text_invisible_mode:
			activity.updateStealthMode(1);
			break;
		case R.id.text_closed_neaby:
			activity.updateStealthMode(2);
			break;
		case R.id.imgbtn_invisible_exit:
			activity.finish();
			break;
		}

	}

}
