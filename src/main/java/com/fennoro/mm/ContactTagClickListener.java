/*
 * Removes a selected contact when its tag view is tapped. The SessionItem stored as the view's tag
 * is dropped from the three selection lists and its read flag is cleared, and the tag view is
 * emptied and hidden. A view with a null tag is ignored, so a second tap does nothing.
 */
package com.fennoro.mm;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

class ContactTagClickListener implements android.view.View.OnClickListener {
	final ContactSelectActivity activity;

	ContactTagClickListener(ContactSelectActivity contactselectactivity) {
		activity = contactselectactivity;
	}

	public void onClick(View view) {
		Object obj = view.getTag();

		if (obj != null) {
			SessionItem sessionitem = (SessionItem) obj;
			ContactSelectActivity.contactList.remove(sessionitem);
			ContactSelectActivity.selectedNames.remove(sessionitem.getName());
			ContactSelectActivity.selectedPhones.remove(sessionitem.id);
			view.setTag(null);
			sessionitem.read = false;
			activity.adapter.notifyDataSetChanged();
			((TextView) view).setText("");
			view.setVisibility(View.GONE);
			TextView textview = (TextView) activity.findViewById(R.id.contact_num_tv);

			Resources resources = activity.getResources();
			String s;
			if (activity.maxCount == 1) {
				s = resources.getString(R.string.contactor) + "(" + ContactSelectActivity.selectedNames.size() + "/"
						+ activity.maxCount + ")";
			} else {
				// For example, maxCount 5 with two selected left gives "@(2/5)"; with maxCount 1
				// the contactor label comes before the count.
				s = "@(" + ContactSelectActivity.selectedNames.size() + "/" + activity.maxCount + ")";
			}
			textview.setText(s);

			if (ContactSelectActivity.selectedNames.size() <= 0) {
				activity.completeMenuItem.setEnabled(false);
			}
		}
	}
}
