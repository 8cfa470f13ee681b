package com.fennoro.mm;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

/**
 * Toggles a contact. selectedContacts, selectedNames and selectedIds are always changed together,
 * so they stay the same size and order.
 */
class ContactItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final ContactSelectActivity activity;

	ContactItemClickListener(ContactSelectActivity contactselectactivity) {
		activity = contactselectactivity;
	}

	public void onItemClick(AdapterView adapterview, View view, int i, long l) {
		SessionItem sessionitem = (SessionItem) view.getTag();

		if (sessionitem.selected) {
			sessionitem.selected = false;
			ContactSelectActivity.selectedContacts.remove(sessionitem);
			ContactSelectActivity.selectedNames.remove(sessionitem.getName());
			ContactSelectActivity.selectedIds.remove(sessionitem.id);
		} else if (activity.maxCount == 1) {
			if (ContactSelectActivity.selectedContacts.size() > 0) {
				((SessionItem) ContactSelectActivity.selectedContacts.get(0)).selected = false;
				ContactSelectActivity.selectedContacts.clear();
				ContactSelectActivity.selectedNames.clear();
				ContactSelectActivity.selectedIds.clear();
			}
			sessionitem.selected = true;
			ContactSelectActivity.selectedContacts.add(sessionitem);
			ContactSelectActivity.selectedNames.add(sessionitem.getName());
			ContactSelectActivity.selectedIds.add(sessionitem.id);
		} else {
			// At the cap, posts message what=0 with the limit text to MainActivity.handler and
			// leaves the list unchanged.
			if (ContactSelectActivity.selectedNames.size() >= activity.maxCount) {
				Message message = new Message();
				message.what = 0;
				message.obj = activity.getResources().getString(R.string.contactor_max, String.valueOf(activity.maxCount));
				MainActivity.handler.sendMessage(message);
				return;
			}
			sessionitem.selected = true;
			ContactSelectActivity.selectedContacts.add(sessionitem);
			ContactSelectActivity.selectedNames.add(sessionitem.getName());
			ContactSelectActivity.selectedIds.add(sessionitem.id);
		}
		activity.adapter.notifyDataSetChanged();
		activity.refreshSelection();
	}
}
