/*
 * Sends the feed list's pull events to MainActivity: a pull start flags and runs a refresh, a pull
 * end loads more unless a load is running.
 */
package com.fennoro.mm.view;

import com.fennoro.mm.MainActivity;
import com.fennoro.mm.PullListener;

class PullRefreshHandler implements PullListener
{

    final MainListController controller;
    
    PullRefreshHandler(MainListController controller)
    {
        this.controller = controller;
    }

    @Override
    public void onPullEnd()
    {
        if (!MainActivity.instance.isLoading)
            MainActivity.instance.loadMore();
    }

    @Override
    public void onPullStart()
    {
        // Set before refresh() so that call already sees it.
        MainActivity.instance.isRefreshing = true;
        MainActivity.instance.refresh();
    }
}
