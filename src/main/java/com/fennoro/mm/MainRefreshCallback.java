/*
 * Handles an extra page of feed data: it parses into the current list, with false where a full
 * reload passes true, and without creating a new list, then redraws through the existing adapter.
 * The adapter must already exist, which a full reload ensures. On failure, it calls
 * setNoMoreData(false) on the list.
 */
package com.fennoro.mm;

import com.fennoro.mm.net.NetDataCallback;

import org.json.JSONObject;

class MainRefreshCallback implements NetDataCallback {
	final MainActivity activity;
	
	MainRefreshCallback(MainActivity activity) {
		this.activity = activity;
	}		

	@Override
	public void onSuccess(JSONObject response) {
		activity.parseFeed(response, false);

		activity.feedAdapter.notifyDataSetChanged();

	}

	@Override
	public void onFailure(int code, Throwable error) {
		activity.listView.setNoMoreData(false);
	}		

}
