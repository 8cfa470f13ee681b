/*
 * Stores the unread notification, message and new-secret counts from the unread-count response on
 * MainActivity, then signals MainActivity's handler with message 1001; failures are ignored.
 */
package com.fennoro.mm.view;

import com.fennoro.mm.MainActivity;
import com.fennoro.mm.net.NetDataCallback;

import org.json.JSONException;
import org.json.JSONObject;

class UnreadCountCallback implements NetDataCallback {
    final NotificationPage owner;

    UnreadCountCallback(NotificationPage owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(int statusCode, Throwable error) {

    }

    @Override
    public void onSuccess(JSONObject json) {
        try {
            // Without a data object the JSONException skips both the counts and the signal.
            JSONObject data = json.getJSONObject("data");
            // Each count is optional: a missing key keeps the previous value, and the handler is
            // still signalled when no key is present.
            if (data.has("nc")) {
                MainActivity.instance.unreadNotificationCount = data.getInt("nc");
            }

            if(data.has("mc")) {
                MainActivity.instance.unreadMessageCount = data.getInt("mc");
            }

            if(data.has("ns")) {
                MainActivity.instance.newSecretCount = data.getInt("ns");
            }

            MainActivity.handler.sendEmptyMessage(1001);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
