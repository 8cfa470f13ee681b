/*
 * Handles taps on btn3, the only action bar button that MainActionBarView wires to this listener,
 * by closing whatever MainActivity has open or else finishing the hosting activity.
 */
package com.fennoro.mm.view;

import android.app.Activity;
import android.view.View;

import com.fennoro.mm.MainActivity;
import com.fennoro.mm.R;

class ActionBarClickListener implements View.OnClickListener {
    final MainActionBarView actionBar;

    ActionBarClickListener(MainActionBarView actionBar) {
        this.actionBar = actionBar;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn3:
                if(actionBar.context instanceof MainActivity
                        && MainActivity.instance != null) {
                    // A false result from dismissIfShowing means nothing was dismissed, so the tap
                    // finishes the activity instead.
                    if(!MainActivity.instance.dismissIfShowing()) {
                        ((Activity)actionBar.context).finish();
                    }
                }else {
                    ((Activity)actionBar.context).finish();
                }
                break;
        }
    }
}
