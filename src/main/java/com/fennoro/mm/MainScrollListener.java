/*
 * Forwards every scroll event and scroll-state change to the activity's list view, so its own
 * scroll handling keeps working while this listener is installed.
 */
package com.fennoro.mm;

import android.widget.AbsListView;

class MainScrollListener implements AbsListView.OnScrollListener {

	final MainActivity activity;
	
	MainScrollListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
		activity.listView.onScroll(view,firstVisibleItem,visibleItemCount,totalItemCount);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
		activity.listView.onScrollStateChanged(view, scrollState);
		// When scrolling stops, the activity's idle hook runs after the list view has handled the
		// state change.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			activity.onScrollIdle();
		}
	}
}
