/*
 * Handles taps on the no-result sample grid. It opens a new SearchResultActivity with that
 * sample's keyword and image url, then finishes the current one so the two do not stack.
 */
package com.fennoro.mm.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fennoro.mm.R;
import com.fennoro.mm.util.Logger;

import java.util.Map;

class SearchResultItemClickListener implements AdapterView.OnItemClickListener {
    final SearchResultActivity activity;

    SearchResultItemClickListener(SearchResultActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Logger.verbose(this.activity.TAG, "点击的第几项：" + position, Logger.getLineNumber());
        Intent intent = new Intent(this.activity, SearchResultActivity.class);
        // position indexes SearchPicActivity.searchResults, the list that the grid in showNoResult
        // is built on.
        intent.putExtra("keyword", (String) ((Map) SearchPicActivity.searchResults.get(position)).get("keyword"));
        intent.putExtra("imgurl", (String) ((Map) SearchPicActivity.searchResults.get(position)).get("img"));
        this.activity.startActivity(intent);
        ((Activity) this.activity.context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        this.activity.finish();
    }
}
