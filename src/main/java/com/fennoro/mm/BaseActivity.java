/*
 * Base class for the app's activities. Each one applies a light theme with a dark action bar,
 * hides the logo, title and home icon in favour of a custom action-bar view, and records itself in
 * the static current field when it is created or resumed. When an activity stops and the app is no
 * longer in the foreground, current is cleared and MessageService is started.
 */
package com.fennoro.mm;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;

import com.fennoro.mm.util.CommonUtils;

public class BaseActivity extends ActionBarActivity {
	
	
	/**
	 * Holds the activity most recently created or resumed. Other code reads it as a context, for
	 * example for toasts. It is null once an activity has stopped with the app out of the
	 * foreground.
	 */
	public static ActionBarActivity current = null;
	
    // Called when the activity is first created. 
    @Override    
    protected void onCreate(Bundle savedInstanceState) {   
    	
    	// The theme is set before super.onCreate so that it applies when the window is built.
    	this.setTheme(R.style.Theme_AppCompat_Light_DarkActionBar);
        super.onCreate(savedInstanceState);
        
        
        current = this;
        
        ActionBar actionBar = this.getSupportActionBar();
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
    }   
    
    @Override    
    protected void onPause() {    
        super.onPause();    
    }    
 
    @Override    
    protected void onResume() {    
        super.onResume();    
    	
        current = this;
    }    
    
    @Override
    protected void onStop() {    
    	super.onStop();
    	boolean appForeground = CommonUtils.isAppInForeground(getApplicationContext(), this.getPackageName());
    	if(!appForeground){
            current = null;
            startService(new Intent(this, MessageService.class));
    	}
    }

}
