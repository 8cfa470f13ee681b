/*
 * Handles a full feed reload. It builds a fresh item list, parses the reply into it, creates or
 * refills the adapter, and finishes the pull-to-refresh. It then either restores a kept position
 * or scrolls to the top, starts a background load of user and coin data, and may schedule a
 * version check three seconds later. Finally it resets the title and new-item count, schedules the
 * invite styling, and marks loading as finished.
 */
package com.fennoro.mm;

import com.fennoro.mm.net.NetDataCallback;
import com.fennoro.mm.util.Logger;

import java.util.ArrayList;

import org.json.JSONObject;

class MainListCallback implements NetDataCallback {
	final MainActivity activity;
	
	MainListCallback(MainActivity activity) {
		this.activity = activity;
	}		

	@Override
	public void onSuccess(JSONObject response) {
		// A new list is created before parsing, so the reload replaces the old items instead of
		// adding to them.
		activity.feedItems = new ArrayList();
		activity.parseFeed(response, true);

		// The adapter is created on the first load only; later loads hand it the new list.
		if (activity.feedAdapter == null) {
			activity.feedAdapter = new FeedAdapter(activity, activity.feedItems);
			activity.listView.setAdapter(activity.feedAdapter);

		} else {
			activity.feedAdapter.setItems(activity.feedItems);
		}

		
		activity.listView.refreshComplete();
		
		// A kept position selects index 3 when a pinned post exists, else index 9. The flag is
		// then cleared, so the next reload goes to the top.
		if(activity.keepPosition)
		{
		if(activity.pinnedPost != null) {
			
			activity.listView.setSelection(3);
		}
		else
		{
			activity.listView.setSelection(9);
		}
		
		activity.keepPosition = false;
		}

		else
		{		
		Logger.verbose(activity.tag, "ListView置顶显示", Logger.getLineNumber());
		activity.listView.setSelectionAfterHeaderView();
		activity.listView.setSelection(0);
		}
		
		new ExtraLoadThread(this).start();

		// The flag is cleared before posting, so only the first load after setting it schedules a
		// check.
		if(activity.pendingUpdateCheck) {
			activity.pendingUpdateCheck = false;
		MainActivity.handler.postDelayed(new DelayedCheckRunnable(this), 3000L);
		}
		activity.closeOpenedItem();
		// 清空圆点
		activity.newSecretCount = 0;
		MainActivity.titleBar.hideTitleIconAndBackground();
		MainActivity.titleBar.setTitle(activity.getString(R.string.app_name), 20);

		// Runs the invite styler after 500 ms; the styler keeps retrying on its own until the
		// action bar item appears.
		MainActivity.handler.postDelayed(activity.inviteStyleRunnable, 500L);

		// These flags are set last, after every step above has run.
		activity.feedLoaded = true;
		activity.isLoading = false;
	}

	@Override
	public void onFailure(int code, Throwable error) {
		activity.listView.refreshComplete();
	}
}
