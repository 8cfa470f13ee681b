/*
 * Handles the app/notifications response for NotificationPage: it stops the pull indicator, has
 * the page parse and cache the data, and pushes the resulting list to the static adapter.
 */
package com.fennoro.mm.view;

import com.fennoro.mm.NotificationAdapter;
import com.fennoro.mm.net.NetDataCallback;

import org.json.JSONException;
import org.json.JSONObject;

class NotificationListCallback implements NetDataCallback {
    final NotificationPage owner;

    NotificationListCallback(NotificationPage owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(int statusCode, Throwable error) {
        owner.listView.refreshComplete();
    }

    @Override
    public void onSuccess(JSONObject json) {
        owner.listView.refreshComplete();
        try {
            JSONObject notice = json.getJSONObject("data");
            owner.parseNotifications(notice, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // An empty result leaves the adapter untouched, so it keeps the items it last received; a
        // non-empty one creates the adapter on first use or hands it the new list.
        if(NotificationPage.notifications.size() > 0) {
            if(NotificationPage.adapter == null) {
                NotificationPage.adapter = new NotificationAdapter(owner.activity, NotificationPage.notifications);
                owner.listView.setAdapter(NotificationPage.adapter);
            } else {
                NotificationPage.adapter.setItems(NotificationPage.notifications);
                NotificationPage.adapter.notifyDataSetChanged();
            }
        }
    }
}
