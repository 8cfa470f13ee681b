/*
 * Removes the contact at the clicked view's Integer tag from both the phone and name lists, so
 * they stay index-aligned, then refreshes the selection.
 */
package com.fennoro.mm;

import android.view.View;

class ContactRemoveListener implements View.OnClickListener {

    final SelectedContactActivity activity;

    ContactRemoveListener(SelectedContactActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View view) {
        activity.phoneList.remove(((Integer)view.getTag()).intValue());
        activity.nameList.remove(((Integer)view.getTag()).intValue());
        activity.refreshSelected();
    }
}
