/*
 * Maps pull gestures to page requests: a pull at the start reloads page 0, and a pull at the end
 * asks for the page after pageOffset.
 */
package com.fennoro.mm.activity;

import com.fennoro.mm.PullListener;
import com.fennoro.mm.util.Logger;

class SearchResultRefreshListener implements PullListener {
    final SearchResultActivity activity;

    SearchResultRefreshListener(SearchResultActivity activity) {
        this.activity = activity;
    }

    public void onPullStart() {
        Logger.verbose(this.activity.TAG, "onRefresh()", Logger.getLineNumber());
        this.activity.requestPage(0);
    }

    public void onPullEnd() {
        Logger.verbose(this.activity.TAG, "onLoadMore()", Logger.getLineNumber());
        // With pageOffset at 10, the next request starts at offset 20.
        this.activity.requestPage(this.activity.pageOffset + 10);
    }
}
