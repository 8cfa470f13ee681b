/*
 * Maps a pull at the list start to a full notifications reload; a pull at the end does nothing,
 * since the list has no further pages.
 */
package com.fennoro.mm.view;

import com.fennoro.mm.PullListener;

class NotificationPageListener implements PullListener {
    final NotificationPage owner;

    NotificationPageListener(NotificationPage owner) {
        this.owner = owner;
    }

    @Override
    public void onPullStart() {
        owner.reloadNotifications();
    }

    @Override
    public void onPullEnd() {

    }
}
