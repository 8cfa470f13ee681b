/*
 * Maps pull gestures to loads: a pull at the start reloads the first page, and a pull at the end
 * fetches the next one with the stored cursor.
 */
package com.fennoro.mm.view;

import com.fennoro.mm.PullListener;

class MessagePageListener implements PullListener {
    final MessagePage owner;

    MessagePageListener(MessagePage owner) {
        this.owner = owner;
    }

    @Override
    public void onPullStart() {
        owner.loadMessageUsers(null);
    }

    @Override
    public void onPullEnd() { owner.reload(); }
}
