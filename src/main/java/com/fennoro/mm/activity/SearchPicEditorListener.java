/*
 * Starts a search from the IME search key by checking the query, opening SearchResultActivity with
 * the keyword and the first sample image url, and reporting the keyword through
 * CommonUtils.sendSearchKeyword.
 */
package com.fennoro.mm.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import com.fennoro.mm.R;
import com.fennoro.mm.util.CommonUtils;
import com.tencent.open.utils.Util;

import java.util.Map;

class SearchPicEditorListener implements TextView.OnEditorActionListener {
    final SearchPicActivity activity;

    SearchPicEditorListener(SearchPicActivity activity) {
        this.activity = activity;
    }

    /**
     * Handles only the IME search action. A non-empty query is consumed with true; an empty one,
     * per Util.isEmpty, shows a toast and returns false.
     */
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (Util.isEmpty(this.activity.searchInput.getText().toString())) {
                Toast.makeText(this.activity.context, this.activity.getString(R.string.search_content_null_hint), Toast.LENGTH_LONG).show();
            } else {
                // The keyboard is hidden before the next activity starts.
                CommonUtils.hideKeyboard(this.activity.context);
                String key = this.activity.searchInput.getText().toString();
                Intent intent = new Intent(this.activity, SearchResultActivity.class);
                intent.putExtra("keyword", key);
                // the sample list may not be loaded yet
                intent.putExtra("imgurl", SearchPicActivity.searchResults.isEmpty() ? null
                        : (String) ((Map) SearchPicActivity.searchResults.get(0)).get("img"));
                // The slide animation is applied right after startActivity. The cast of context to
                // Activity holds because the activity sets context to itself.
                this.activity.startActivity(intent);
                ((Activity) this.activity.context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                handled = true;
                // Reached only for a non-empty query, and only after the navigation has started.
                CommonUtils.sendSearchKeyword(key);
            }
        }
        return handled;
    }
}
