package com.fennoro.mm.activity;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.fennoro.mm.R;

/**
 * Serves both search screens. The clear button is looked up on each change, because the watcher
 * is built before initViews finds it.
 */
class SearchTextWatcher implements TextWatcher {
    final Activity activity;

    SearchTextWatcher(Activity activity) {
        this.activity = activity;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * The clear button shows only while the search box holds text.
     */
    public void afterTextChanged(Editable s) {
        activity.findViewById(R.id.ivDeleteText).setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
