/*
 * Holds one half of a letter row: its layout plus its name, content, time, count and status views.
 */
package com.fennoro.mm;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class LetterViewHolder {
	RelativeLayout leftLayout;
	RelativeLayout rightLayout;
	
	
	TextView content;
	TextView name;
	TextView time;
	TextView count;
	ImageView readIcon;

}
