/*
 * Opens an unread letter from the list. The row's tag is a String array whose first element is the
 * message id; that id becomes messageId, the entry is dropped from letter.messages, and the id is
 * marked read.
 */
package com.fennoro.mm;

import android.view.View;
import android.widget.AdapterView;

class LetterItemClickListener implements AdapterView.OnItemClickListener {
	
	final LetterActivity activity;
	
	LetterItemClickListener(LetterActivity activity){
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	
		String[] obj = (String[])view.getTag(R.layout.letter_before_look_list_item);
		activity.messageId = obj[0];
		
		// Removed before opening, so position must index messages.
		activity.letter.messages.remove(position);
		
		activity.markRead(activity.messageId);
		
		
	}

	

}
