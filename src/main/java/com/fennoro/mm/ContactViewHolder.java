/*
 * Holds one contact row's views: ContactAdapter sets indexView for header rows, or the other three
 * for contact rows.
 */
package com.fennoro.mm;

import android.widget.ImageView;
import android.widget.TextView;

class ContactViewHolder {
	final ContactAdapter owner;
	TextView indexView;
	TextView nameView;
    TextView contentView;
	ImageView selectedView;
	ContactViewHolder(ContactAdapter contactadapter) {
		owner = contactadapter;
	}
}
