/*
 * Dismisses the popup that owns the click listener; it is posted so the dismiss runs after click
 * handling.
 */
package com.fennoro.mm.view.base.pop;

 class DismissRunnable implements Runnable {
    final ActionItemClickListener listener;

    DismissRunnable(ActionItemClickListener actionItemClickListener) {
        this.listener=actionItemClickListener;
    }

    @Override
    public void run() {
        listener.owner.dismiss();
    }
}
