/*
 * Runs a new search in place when the IME search key is pressed, replacing the activity's keyword
 * and reloading from page 0.
 */
package com.fennoro.mm.activity;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import com.fennoro.mm.R;
import com.fennoro.mm.util.CommonUtils;
import com.tencent.open.utils.Util;

class SearchResultEditorListener implements TextView.OnEditorActionListener {
    final SearchResultActivity activity;

    SearchResultEditorListener(SearchResultActivity activity) {
        this.activity = activity;
    }

    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // The list is shown and the no-result panel hidden before the query is checked, so an
            // empty query also clears the no-result view.
            this.activity.listView.setVisibility(View.VISIBLE);
            this.activity.noResultView.setVisibility(View.GONE);
            if (Util.isEmpty(this.activity.searchInput.getText().toString())) {
                Toast.makeText(this.activity.context, this.activity.getString(R.string.search_content_null_hint), Toast.LENGTH_LONG).show();
            } else {
                CommonUtils.hideKeyboard(this.activity.context);
                this.activity.keyword = this.activity.searchInput.getText().toString();
                // Page 0 makes the callback replace the static url lists, so the old results are
                // dropped when the response arrives.
                this.activity.requestPage(0);
                handled = true;
                CommonUtils.sendSearchKeyword(this.activity.keyword);
            }
        }
        return handled;
    }
}
