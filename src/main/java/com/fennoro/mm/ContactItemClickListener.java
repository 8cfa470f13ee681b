/*
 * Handles a tap on a contact row by reading the SessionItem tagged on the row view. It updates
 * that item's read flag together with ContactSelectActivity's three static selection lists, then
 * redraws the adapter and calls refreshSelectionUi.
 */
package com.fennoro.mm;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

/**
 * Toggles a contact. contactList, selectedNames and selectedPhones are always changed together,
 * so they stay the same size and order.
 */
class ContactItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final ContactSelectActivity activity;

	ContactItemClickListener(ContactSelectActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		SessionItem sessionitem = (SessionItem) view.getTag();

		if (sessionitem.read) {
			sessionitem.read = false;
			ContactSelectActivity.contactList.remove(sessionitem);
			ContactSelectActivity.selectedNames.remove(sessionitem.getName());
			ContactSelectActivity.selectedPhones.remove(sessionitem.id);
		} else if (activity.maxCount == 1) {
			if (ContactSelectActivity.contactList.size() > 0) {
				((SessionItem) ContactSelectActivity.contactList.get(0)).read = false;
				ContactSelectActivity.contactList.clear();
				ContactSelectActivity.selectedNames.clear();
				ContactSelectActivity.selectedPhones.clear();
			}
			sessionitem.read = true;
			ContactSelectActivity.contactList.add(sessionitem);
			ContactSelectActivity.selectedNames.add(sessionitem.getName());
			ContactSelectActivity.selectedPhones.add(sessionitem.id);
		} else {
			// At the limit nothing changes and the list is not redrawn. For example, with maxCount
			// 3 and three names selected, a fourth pick only posts the contactor_max text to
			// MainActivity.handler as message 0.
			if (ContactSelectActivity.selectedNames.size() >= activity.maxCount) {
				Message message = new Message();
				message.what = 0;
				message.obj = activity.getResources().getString(R.string.contactor_max, String.valueOf(activity.maxCount));
				MainActivity.handler.sendMessage(message);
				return;
			}
			sessionitem.read = true;
			ContactSelectActivity.contactList.add(sessionitem);
			ContactSelectActivity.selectedNames.add(sessionitem.getName());
			ContactSelectActivity.selectedPhones.add(sessionitem.id);
		}
		activity.adapter.notifyDataSetChanged();
		activity.refreshSelectionUi();
	}
}
