/*
 * Extends ScrollView to report to a KeyboardListener how its bottom edge moves between layout
 * passes in which its bounds changed: onConfirm when the edge stays or moves down, onCancel when
 * it moves up. The listener is optional and set through setKeyBoardListener. Nothing happens while
 * it is unset.
 */
package com.fennoro.mm;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ResizeLayout extends ScrollView {
	/**
	 * maxHeight is the largest bottom edge seen so far, and lastHeight the bottom edge from the
	 * previous changed layout while a listener was attached.
	 */
	int maxHeight, lastHeight;
	KeyboardListener keyBoardListener;

	public ResizeLayout(Context context) {
		super(context);
	}

	public ResizeLayout(Context context, AttributeSet atts) {
		super(context, atts);
	}

	public ResizeLayout(Context context, AttributeSet atts,
			int defaultStyleResId) {
		super(context, atts, defaultStyleResId);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (changed) {
			// The bottom coordinate b is used as the height, which matches the real height only
			// when the view's top is at 0.
			int h = b;
			if (maxHeight < h) {
				maxHeight = h;
			}
			if (keyBoardListener != null) {
				// a shrinking layout means the soft keyboard came up
				if (h == 0 || h >= lastHeight) {
					keyBoardListener.onConfirm();
				} else if (h < lastHeight) {
					keyBoardListener.onCancel();
				}
				// lastHeight is only updated while a listener is attached, so layouts before one
				// is set don't count as the previous size.
				lastHeight = h;
			}
		}
	}

	public void setKeyBoardListener(KeyboardListener keyboardListener) {
		this.keyBoardListener = keyboardListener;
	}

}
