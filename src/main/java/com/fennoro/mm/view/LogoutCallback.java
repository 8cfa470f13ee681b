/*
 * After a successful logout reply, wipes the signed-in state kept across the app: user data, saved
 * cookies, the feed, notification and message lists, unread counts and MainActivity's user fields.
 * A failed request changes nothing.
 */
package com.fennoro.mm.view;

import android.content.Context;

import com.fennoro.mm.MainActivity;
import com.fennoro.mm.AppPreferences;
import com.fennoro.mm.net.NetDataCallback;

import org.json.JSONObject;

class LogoutCallback
    implements NetDataCallback
{

    final SettingPage owner;
    
    LogoutCallback(SettingPage owner)
    {
        this.owner = owner;
    }

    @Override
    public void onFailure(int statusCode, Throwable error)
    {
    }

    // Clears the stored cookies and all cached user state.
    @Override
    public void onSuccess(JSONObject response)
    {
        MainActivity.clearUserData();
        // commit writes the cleared cookie store synchronously before the method goes on.
        owner.activity.getSharedPreferences("CookiePrefsFile", Context.MODE_PRIVATE).edit().clear().commit();
        MainActivity.instance.feedItems.clear();
        NotificationPage.notifications.clear();
        MessagePage.messageUsers.clear();
        // Each adapter is notified only if it exists, so lists that were never shown are just
        // emptied.
        if(MainActivity.instance.feedAdapter != null)
        {
            MainActivity.instance.feedAdapter.notifyDataSetChanged();
        }
        if(MessagePage.adapter != null)
        {
            MessagePage.adapter.notifyDataSetChanged();
        }
        if(com.fennoro.mm.view.NotificationPage.adapter != null)
        {
            com.fennoro.mm.view.NotificationPage.adapter.notifyDataSetChanged();
        }
        // The stored notice is reset to an empty string along with the unread counts below.
        AppPreferences.getInstance(MainActivity.instance).setNotice("");
        MainActivity.instance.unreadMessageCount = 0;
        MainActivity.instance.unreadNotificationCount = 0;
        MainActivity.handler.sendEmptyMessage(1001);
        MainActivity.instance.loggedOut = true;
        MainActivity.instance.userInfo = null;
        MainActivity.instance.userName = null;
        // The user id is reset to -1, not 0.
        MainActivity.instance.userId = -1;
    }
}
