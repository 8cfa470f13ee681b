package com.fennoro.mm;

import android.widget.CompoundButton;

class InvisibleCheckListener implements CompoundButton.OnCheckedChangeListener {
	
	final InvisibleActivity activity;
	
	InvisibleCheckListener(InvisibleActivity activity){
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// skip the change caused by reverting the switch after a failed request
		if(activity.ignoreCheckChange){
			activity.ignoreCheckChange = false;
		}else{
			// Switch on requests mode 1 and off requests mode 0; the ignore flag is consumed by
			// one change.
			if(isChecked){
				activity.updateDivingSwitch(1);
			}else{
				activity.updateDivingSwitch(0);
			}
		}
		
	}

}
