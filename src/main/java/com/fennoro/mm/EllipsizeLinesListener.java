/*
 * Pre-draw hook that trims a post's content text to three lines once its layout is known, so the
 * real line breaks can be read.
 */
package com.fennoro.mm;

import android.view.ViewTreeObserver;

class EllipsizeLinesListener implements ViewTreeObserver.OnPreDrawListener {
	final FeedAdapter owner;
	final PostItemViewHolder holder;

	EllipsizeLinesListener(final FeedAdapter feedadapter, final PostItemViewHolder holder) {
		this.owner = feedadapter;
		this.holder = holder;
	}

	@Override
	public boolean onPreDraw() {
		boolean b = false;
		final ViewTreeObserver viewTreeObserver = holder.contentText.getViewTreeObserver();
		if (viewTreeObserver != null) {
			// Removed first so the hook runs only once; the setText below causes a new layout and
			// draw, which would otherwise call it again.
			viewTreeObserver.removeOnPreDrawListener(this);
		}
		// Cut the text after the third line and end it with "..."
		if (holder.contentText.getLineCount() > 3) {
			final int lineEnd = holder.contentText.getLayout().getLineEnd(2);
			// getLineEnd(2) is the end offset of the third line; keeping three fewer characters
			// leaves room for the dots, e.g. an end of 60 keeps characters 0 to 56.
			final CharSequence subSequence = holder.contentText.getText().subSequence(0, lineEnd - 3);
			holder.contentText.setText(subSequence + "...");
		}
		else {
			b = true;
		}
		// False cancels this frame when the text was cut, so it is drawn next frame with the new
		// text; true draws it as is.
		return b;
	}
}
