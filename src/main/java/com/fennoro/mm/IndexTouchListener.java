/*
 * Turns touches on the side letter bar into list jumps. The touch y divided by letterHeight picks
 * an entry of letters; for example, letterHeight 40 and y 130 give entry 3. If letterIndex maps
 * that letter to a position, the list scrolls there and hintView shows the letter.
 */
package com.fennoro.mm;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

class IndexTouchListener implements android.view.View.OnTouchListener {
	final ContactSelectActivity activity;

	IndexTouchListener(ContactSelectActivity contactselectactivity) {
		activity = contactselectactivity;
	}

	public boolean onTouch(View view, MotionEvent motionevent) {
		int i = (int) (motionevent.getY() / activity.letterHeight);
		if (i > -1 && i < activity.letters.length) {
			String s = activity.letters[i];
			if (activity.letterIndex.containsKey(s)) {
				int j = ((Integer) activity.letterIndex.get(s)).intValue();
				// letterIndex positions do not count list headers, so the header count is added.
				if (activity.listView.getHeaderViewsCount() > 0)
					activity.listView.setSelectionFromTop(j + activity.listView.getHeaderViewsCount(), 0);
				else
					activity.listView.setSelectionFromTop(j, 0);
				activity.hintView.setVisibility(View.VISIBLE);
				activity.hintView.setText(activity.letters[i]);
			}
		}
		// Down and up only change the side bar background, and up also hides the hint; true is
		// returned for every action, so the listener keeps receiving the gesture.
		switch (motionevent.getAction()) {
		case 0:
			activity.sideBar.setBackgroundColor(Color.parseColor("#00606060"));
			break;
		case 1:
			activity.sideBar.setBackgroundColor(Color.parseColor("#00ffffff"));
			activity.hintView.setVisibility(View.GONE);
			break;
		case 2:
		default:
			return true;
		}

		return true;
	}
}
