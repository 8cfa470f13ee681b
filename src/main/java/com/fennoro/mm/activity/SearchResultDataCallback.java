package com.fennoro.mm.activity;

import com.fennoro.mm.net.NetDataCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the offset the request was made with.
 */
class SearchResultDataCallback implements NetDataCallback {
    final SearchResultActivity activity;
    final int offset;

    SearchResultDataCallback(SearchResultActivity activity, int offset) {
        this.activity = activity;
        this.offset = offset;
    }

    public void onSuccess(JSONObject object) {
        // Offset 0 starts new lists before parsing. A refresh therefore drops earlier pages even
        // if the response then fails to parse.
        if (this.offset == 0) {
            SearchResultActivity.imageUrls = new ArrayList();
            SearchResultActivity.objUrls = new ArrayList();
        }
        try {
            JSONArray results = object.getJSONArray("data");
            // A single entry or none is no result on the first page; on a later page it ends the
            // list, so the pages already shown stay and no further page is asked for.
            if (results.length() > 1) {
                this.activity.loadResults(results);
            } else if (this.offset == 0) {
                this.activity.showNoResult();
            } else {
                this.activity.listView.setNoMoreData(true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // refreshComplete runs after success and after a parse error alike; onFailure calls it
        // too.
        this.activity.listView.refreshComplete();
    }

    public void onFailure(int errorCode, Throwable error) {
        this.activity.listView.refreshComplete();
    }
}
