/*
 * Receives each scroll change from FadingEdgeScrollView with the view and its new and old offsets.
 */
package com.fennoro.mm.view.base.comment;

import android.widget.ScrollView;

public interface ScrollChangedListener {
	void onScrollChanged(ScrollView scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
}
