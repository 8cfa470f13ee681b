/*
 * Opens SearchResultActivity for a tapped cell of the sample grid, passing that cell's keyword and
 * image url and then reporting the keyword.
 */
package com.fennoro.mm.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fennoro.mm.R;
import com.fennoro.mm.util.CommonUtils;
import com.fennoro.mm.util.Logger;

import java.util.Map;

class SearchPicItemClickListener implements AdapterView.OnItemClickListener {
    final SearchPicActivity activity;

    SearchPicItemClickListener(SearchPicActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Logger.verbose(SearchPicActivity.TAG, "点击的第几项：" + position, Logger.getLineNumber());
        // position indexes the shared searchResults directly, which holds because the grid's
        // adapter is built over that same list in the same order.
        String key = (String) ((Map) SearchPicActivity.searchResults.get(position)).get("keyword");
        Intent intent = new Intent(activity, SearchResultActivity.class);
        intent.putExtra("keyword", key);
        intent.putExtra("imgurl", (String) ((Map) SearchPicActivity.searchResults.get(position)).get("img"));
        activity.startActivity(intent);
        ((Activity) activity.context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        CommonUtils.sendSearchKeyword(key);
    }
}
