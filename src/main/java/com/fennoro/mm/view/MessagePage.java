/*
 * Shows the page listing message conversations and fetches it page by page from
 * app/message2v/get_message_users through MessageUsersCallback. The list view, adapter, page view
 * and user list are static, so every MessagePage shares one inflated page and one data set. The
 * callback writes results into these and stores the next-page cursor back in pmCursor, and
 * MessagePageListener starts loads from the pull gestures.
 */
package com.fennoro.mm.view;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennoro.mm.DragListView;
import com.fennoro.mm.LetterAdapter;
import com.fennoro.mm.MainActivity;
import com.fennoro.mm.PullListener;
import com.fennoro.mm.R;
import com.fennoro.mm.net.GKHttpWrapper;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class MessagePage {
    public static MessagePage instance = null;
    /**
     * pmCursor holds the paging cursor from the last response and is what reload() sends to get
     * the next page.
     */
    String pmCursor; Activity activity;
    public static DragListView listView;
    public static LetterAdapter adapter;
    public static ViewGroup pageView;
    public static ArrayList messageUsers = new ArrayList();
    PullListener refreshListener = new MessagePageListener(this);

    final void reload() {
        loadMessageUsers(pmCursor);
    }

    public ViewGroup getPage(Activity activity, View view) {
        this.activity = activity;
        if(view == null) {
            view = activity.findViewById(R.id.main_letter_page);
        }
        MainActivity.instance.setFocusButton(view);
        // Because pageView is static, the page is inflated and wired only once; later calls reuse
        // it but still reload the first page below.
        if(pageView == null) {
            pageView = (ViewGroup)LayoutInflater.from(activity).inflate(R.layout.letter_list_view, null);

            listView = (DragListView) pageView.findViewById(R.id.letter_list);
            listView.setOnRefreshListener(this.refreshListener);
            String notice = activity.getResources().getString(R.string.no_unread_notifications2);
            ((TextView) pageView.findViewById(R.id.no_unread_notifications2)).setText(Html.fromHtml(notice));
            pageView.findViewById(R.id.no_unread_notifications2).setVisibility(View.VISIBLE);

        }

        loadMessageUsers(null);
        return pageView;
    }

    public void loadMessageUsers(String pm) {
        RequestParams params = new RequestParams();
        // A null or empty cursor leaves out the pm parameter, and MessageUsersCallback treats that
        // as a first-page request that clears the list.
        if(!TextUtils.isEmpty(pm)) {
            params.put("pm", pm);
        }

        GKHttpWrapper.getFromBackground("app/message2v/get_message_users", params, new MessageUsersCallback(this, pm));
    }
}
