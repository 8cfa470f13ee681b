/*
 * Passes a click on a popup item to the popup's listener, with the item's position and action id.
 * If the item is not selected, it marks an action as done and posts the dismiss.
 */
package com.fennoro.mm.view.base.pop;

import android.view.View;

 class ActionItemClickListener implements View.OnClickListener {
    final QuickActionPopup owner;
    final int position;
    final int actionId;

    ActionItemClickListener(QuickActionPopup quickActionPopup, int position, int actionId) {
        this.owner = quickActionPopup;
        this.position = position;
        this.actionId = actionId;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.onActionItemClick(owner, position, actionId);
        }



        if (!owner.getActionItem(position).isSelected()) {
            // Set before the dismiss, so onDismiss skips the dismiss callback; posting lets the
            // dismiss run after this click returns.
            owner.actionPerformed = true;
            v.post(new DismissRunnable(this));
        }
    }
}
