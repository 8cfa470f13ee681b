/*
 * Turns a message-users response into Letter objects in MessagePage's static list, then refreshes
 * the shared adapter, the empty-state notice and the list's paging state. The cursor it was
 * created with separates a first page (null or empty) from a next page. That decides whether the
 * list and MainActivity's unread count are cleared or added to. Both callbacks end with
 * refreshComplete to stop the pull indicator.
 */
package com.fennoro.mm.view;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.fennoro.mm.Letter;
import com.fennoro.mm.LetterAdapter;
import com.fennoro.mm.MainActivity;
import com.fennoro.mm.R;
import com.fennoro.mm.net.NetDataCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MessageUsersCallback implements NetDataCallback {
    final MessagePage page;
    final String cursor;

    MessageUsersCallback(MessagePage page, String cursor) {
        this.page = page;
        this.cursor = cursor;
    }

    @Override
    public void onFailure(int statusCode, Throwable error) {
        MessagePage.listView.refreshComplete();
    }

    @Override
    public void onSuccess(JSONObject json) {
        // A next page adds to the list, so only a first page starts the unread count again.
        if(TextUtils.isEmpty(cursor)) {
            MainActivity.instance.unreadMessageCount = 0;
            MessagePage.messageUsers = new ArrayList();
        }

        try {
            JSONObject data = json.getJSONObject("data");
            if(data.has("pm")) {
                // The new cursor replaces the page's own, and an empty value means there is no
                // further page, so loading more is turned off.
                page.pmCursor = data.getString("pm");
                if(TextUtils.isEmpty(page.pmCursor)) {
                    MessagePage.listView.setNoMoreData(true);
                } else {
                    MessagePage.listView.setNoMoreData(false);
                }
            }

            // A missing users array or a missing required field throws JSONException, which skips
            // the rest of the parsing, including the adapter update; letters added before that
            // stay in the list.
            JSONArray users = data.getJSONArray("users");
            for(int i = 0; i < users.length(); i++) {
                JSONObject dataObject = users.getJSONObject(i);
                Letter letter = new Letter();
                letter.content = dataObject.getString("title");
                letter.fromUid = dataObject.getString("fuid");
                letter.time = dataObject.getString("time");
                letter.messageCount = dataObject.getInt("msgnum");
                letter.status = dataObject.getInt("msgstatus");
                letter.type = dataObject.getInt("message_type");
                if(dataObject.has("sid")) {
                    letter.secretId = dataObject.getString("sid");
                }
                JSONArray messages = dataObject.getJSONArray("messagelist");
                for(int j = 0; j < messages.length(); j++) {
                    JSONObject message = messages.getJSONObject(j);
                    // Each message is kept as a two-element array, with the mid at index 0 and the
                    // time at index 1.
                    String[] subItem = new String[2];
                    subItem[0] = message.getString("mid");
                    subItem[1] = message.getString("time");
                    letter.messages.add(subItem);
                }

                MessagePage.messageUsers.add(letter);
                // On a next page the unread count keeps growing from the earlier total; for
                // example, 3 unread letters on page one plus 2 on page two give 5.
                if(letter.status == 2) {
                    letter.read = false;
                    ++MainActivity.instance.unreadMessageCount;
                }
            }

            // The static adapter is created only on the first successful load and is handed the
            // list after that, which matters because a first-page load replaces messageUsers with
            // a new ArrayList.
            if(MessagePage.adapter == null) {
                MessagePage.adapter = new LetterAdapter(page.activity, MessagePage.messageUsers);
                MessagePage.listView.setAdapter(MessagePage.adapter);
            } else {
                MessagePage.adapter.setLetters(MessagePage.messageUsers);
                MessagePage.adapter.notifyDataSetChanged();
            }

            // The notice is looked up through the activity, and when it is not found neither the
            // notice nor the list background is changed.
            View v = page.activity.findViewById(R.id.no_unread_notifications2);
            if(MessagePage.messageUsers.size() > 0 && v != null) {
                v.setVisibility(View.INVISIBLE);
                MessagePage.listView.setBackgroundColor(Color.WHITE);
            } else if(v != null) {
                v.setVisibility(View.VISIBLE);
                MessagePage.listView.setBackgroundColor(0xffeeeeee);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MessagePage.listView.refreshComplete();
    }
}
