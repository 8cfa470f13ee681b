/*
 * Scroll-offset callback for CommentFragment. It divides the first visible item's height by the
 * total height to get a progress value, caps it at 1, then eases it along a half-cosine curve.
 */
package com.fennoro.mm.view.base.comment;

class ProgressScrollListener implements ProgressListener {

	final  CommentFragment owner;
	ProgressScrollListener(CommentFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onOffsetChanged(float offset, int totalHeight, int firstVisibleItemHeight) {
		float progress = (float) firstVisibleItemHeight / (float) totalHeight;
		if (progress > 1.0f) {
			progress = 1.0f;
		}
		// Maps 0 to 0, 0.5 to 0.5 and 1 to 1, and is flat at both ends. For example, a progress of
		// 0.25 gives about 0.146.
		float signal = (1 - (float) Math.cos((float) progress * Math.PI)) * 0.5f;
	}
}
