package com.fennoro.mm;

/**
 * Pull-to-refresh states, from idle through pulling and release-ready to loading data.
 */
enum RefreshState {

	// ----------------------------------------------------------------------------------------------------------------------------------
	// NORMAL: normal state
	// PULL: Pull to refresh
	// RELEASE: Release to refresh
	// LOADING: Loading data
	// ----------------------------------------------------------------------------------------------------------------------------------
	LV_NORMAL, LV_PULL_REFRESH, LV_RELEASE_REFRESH, LV_LOADING
}
