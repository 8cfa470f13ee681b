package com.fennoro.mm;

/**
 * States of loading more items; LV_OVER means the maximum number has been loaded.
 */
enum LoadState {

	// ----------------------------------------------------------------------------------------------------------------------------------
	// NORMAL: normal state
	// OVER: load max items
	// LOADING: loading more items
	// ----------------------------------------------------------------------------------------------------------------------------------
	LV_NORMAL, LV_LOADING, LV_OVER
}
