/*
 * Caches a row's time view so recycled rows skip the lookup.
 */
package com.fennoro.mm;

import android.widget.TextView;

class BeforeLookViewHolder {	
	TextView timeView;
}
