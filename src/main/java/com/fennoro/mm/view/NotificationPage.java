/*
 * Shows the notifications page, filling it first from a JSON copy kept in AppPreferences and then
 * from app/notifications through NotificationListCallback. parseNotifications is the shared step.
 * It turns a response or the cached copy into ChatItem objects in the static notifications list,
 * then writes the merged JSON back as the new cache with the about-flags cleared. fetchUnreadCount
 * separately asks the server for unread counts, which UnreadCountCallback stores on MainActivity.
 */
package com.fennoro.mm.view;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennoro.mm.AppPreferences;
import com.fennoro.mm.ChatItem;
import com.fennoro.mm.DragListView;
import com.fennoro.mm.MainActivity;
import com.fennoro.mm.NotificationAdapter;
import com.fennoro.mm.PullListener;
import com.fennoro.mm.R;
import com.fennoro.mm.net.GKHttpWrapper;
import com.loopj.android.http.RequestParams;
import com.fennoro.mm.util.LocationHelper;
import com.fennoro.mm.util.RateLimiter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationPage {
    public static NotificationPage instance = null;
    public final String tag = NotificationPage.class.getSimpleName();
    Activity activity; DragListView listView; private ViewGroup pageView;
    public static ArrayList notifications = new ArrayList();
    public static NotificationAdapter adapter;
    PullListener refreshListener = new NotificationPageListener(this);

    void parseNotifications(JSONObject result, boolean fromCache) {
        try {
            // This local JSON array shadows the static field; inside this method the static list
            // is reached as NotificationPage.notifications.
            JSONArray notifications = result.getJSONArray("notifications");
            JSONArray noticesResult = new JSONArray();
            if(!fromCache) {
                // The unread count is the number of items the server returned, taken before the
                // cached items are appended.
                MainActivity.instance.unreadNotificationCount = notifications.length();

                // Append cached items that the server did not return again, with their flags cleared
                String tmp = AppPreferences.getInstance(activity).getNotice();
                if(!TextUtils.isEmpty(tmp)) {
                    JSONObject json = new JSONObject(tmp);
                    JSONArray itemsInCache = json.getJSONArray("notifications");
                    for(int i = 0; i < itemsInCache.length(); ++i) {
                        JSONObject item = itemsInCache.getJSONObject(i);
                        boolean found = false;
                        for(int j = 0; j < notifications.length(); ++j) {
                            JSONObject item2 = notifications.getJSONObject(j);
                            // Items are matched by secretId; for example, cache [A, B] and server
                            // [B, C] give [B, C, A] with A's flags cleared. A missing secretId on
                            // either side throws JSONException and stops the whole parse.
                            if(item.getString("secretId").equals(item2.getString("secretId"))) {
                                found = true; break;
                            }
                        }
                        if(!found) {
                            item.put("aboutComment", false);
                            item.put("aboutLike", false);
                            item.put("aboutAt", false);

                            notifications.put(item);
                        }
                    }
                }
            } else {
                for (int i = 0; i < notifications.length(); ++i) {
                    JSONObject item = notifications.getJSONObject(i);
                    item.put("aboutComment", false);
                    item.put("aboutLike", false);
                    item.put("aboutAt", false);
                }
            }

            // The static list is replaced only once parsing gets here. A JSONException earlier
            // keeps the previous list, and one inside the loop leaves a partly filled list with
            // the cache not written.
            NotificationPage.notifications = new ArrayList();
            for (int i = 0; i < notifications.length(); ++i) {
                JSONObject item = notifications.getJSONObject(i);
                ChatItem ci = new ChatItem();
                ci.name = item.getString("secretId");
                ci.content = item.getString("content");
                ci.imageUrl = item.getString("imageUrl");
                if (item.has("bid")) {
                    ci.bid = item.getString("bid");
                    if (ci.bid != null && !ci.bid.trim().equals("")) {
                        // bid holds an index and a color separated by a comma. For example,
                        // "3,#12345678" gives bgIndex 3, and its color goes "#12345678" ->
                        // "#123456" -> "#ff123456", losing its last two characters and gaining an
                        // ff alpha. A bid with no comma throws ArrayIndexOutOfBoundsException, and
                        // a non-numeric index throws NumberFormatException; neither is caught
                        // here.
                        ci.bgIndex = Integer.parseInt(ci.bid.split(",")[0]);
                        ci.bgColor = Color.parseColor(ci.bid.split(",")[1].substring(0, ci.bid.split(",")[1].length() - 2).replace("#", "#ff"));
                    }
                }

                // Items read from the cache are never shown as commented, liked or mentioned,
                // whatever flags they carry.
                if (fromCache) {
                    ci.commented = false; ci.liked = false; ci.mentioned = false;
                } else {
                    ci.commented = item.getBoolean("aboutComment");
                    ci.liked = item.getBoolean("aboutLike");
                    // aboutAt is optional in server items, and when it is absent mentioned keeps
                    // ChatItem's default.
                    if (item.has("aboutAt")) {
                        ci.mentioned = item.getBoolean("aboutAt");
                    }
                }

                // The flags are cleared in the JSON after being copied to the ChatItem, so the
                // cache saved below marks nothing as new when it is read again.
                item.put("aboutComment", false);
                item.put("aboutLike", false);
                item.put("aboutAt", false);
                NotificationPage.notifications.add(ci);
            }
            result.remove("notifications");
            // The merged array replaces the result's notifications entry before the whole object
            // is saved, so later cache reads include the appended cached items.
            String tmp = result.put("notifications", notifications).toString();
            AppPreferences.getInstance(activity).setNotice(tmp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    final void reloadNotifications() {
        RequestParams params = new RequestParams();

        GKHttpWrapper.getFromBackground("app/notifications", params, new NotificationListCallback(this));
    }

    public ViewGroup getPage(Activity activity, View view) {
        this.activity = activity;
        if(view == null) {
            view = activity.findViewById(R.id.main_notice_page);
        }
        MainActivity.instance.setFocusButton(view);
        // The cached copy is parsed only on the first call, when the page is inflated; later calls
        // go straight to the network reload.
        if(pageView == null) {
            pageView = (ViewGroup)LayoutInflater.from(activity).inflate(R.layout.activity_notification, null);
            listView = (DragListView) pageView.findViewById(R.id.list_view);
            listView.setOnRefreshListener(refreshListener);

            String result = AppPreferences.getInstance(activity).getNotice(); // 读取本地数据优先加载
            JSONObject json;
            try {
                if (TextUtils.isEmpty(result)) {
                    pageView.findViewById(R.id.no_unread_notifications).setVisibility(View.VISIBLE);
                } else {
                    json = new JSONObject(result);
                    parseNotifications(json, true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // This check decides the notice's final visibility and overrides the one set above for
            // an empty cache; the count is then reset to 0.
            if (MainActivity.instance.unreadNotificationCount > 0) {
                pageView.findViewById(R.id.no_unread_notifications).setVisibility(View.INVISIBLE);
                MainActivity.instance.unreadNotificationCount = 0;
            } else {
                pageView.findViewById(R.id.no_unread_notifications).setVisibility(View.VISIBLE);
            }
            adapter = new NotificationAdapter(activity, notifications);
            listView.setAdapter(adapter); adapter.notifyDataSetChanged();
            // No more data is set because reloadNotifications sends no paging parameters and
            // fetches the whole list each time.
            listView.refreshComplete(); listView.setNoMoreData(true);
        }

        reloadNotifications();
        return pageView;
    }

    public void fetchUnreadCount() {
        RequestParams params = new RequestParams();
        params.put("ver", "2");
        // The first feed item's name is sent as lsid only when the new-secret count is 0 and the
        // feed is not empty.
        if(MainActivity.instance.newSecretCount == 0 && MainActivity.instance.feedItems.size() > 0) {
            params.put("lsid", ((ChatItem) MainActivity.instance.feedItems.get(0)).name);
        }
        // Coordinates are sent only when both are non-zero and invisibleMode is not 2, so a
        // location exactly on the equator or the prime meridian is not sent.
        if(LocationHelper.latitude != 0 && LocationHelper.longitude != 0 && RateLimiter.invisibleMode != 2) {
            params.put("coord_x", String.valueOf(LocationHelper.longitude));
            params.put("coord_y", String.valueOf(LocationHelper.latitude));
        }
        GKHttpWrapper.getFromBackground("app/notification/unread/count", params, new UnreadCountCallback(this));
    }
}
