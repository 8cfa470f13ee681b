package com.fennoro.mm;

import android.content.Intent;
import android.os.Bundle;

import com.fennoro.mm.util.CommonUtils;

public class BaseActivity extends android.support.v7.a.f {
	
	
	/**
	 * Holds the activity most recently created or resumed, and is cleared when the app leaves the
	 * foreground.
	 */
	public static android.support.v7.a.f current = null;
	
    // Called when the activity is first created. 
    @Override    
    protected void onCreate(Bundle savedInstanceState) {   
    	
    	// The theme is set before super.onCreate so it applies when the views are built.
    	this.setTheme(R.style.Theme_AppCompat_Light_DarkActionBar);
        super.onCreate(savedInstanceState);
        
        
        current = this;
        
        android.support.v7.a.a_2 actionBar = this.e();
        actionBar.a(false);
        actionBar.e(true);
        actionBar.d(false);
        actionBar.b(false);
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
    	// Only when the whole app is in the background is current cleared and MessageService
    	// started.
    	if(!appForeground){
            current = null;
            startService(new Intent(this, MessageService.class));
    	}
    }

}
