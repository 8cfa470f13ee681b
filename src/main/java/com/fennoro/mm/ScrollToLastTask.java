/*
 * Runnable that scrolls the static BaseCommentFragment.listView to index comments.size(), taken
 * from the activity that owns the CommentSubmitCallback.
 */
package com.fennoro.mm;

import com.fennoro.mm.view.base.comment.BaseCommentFragment;

class ScrollToLastTask implements Runnable {
	final CommentSubmitCallback owner;

	ScrollToLastTask(final CommentSubmitCallback commentSubmitCallback) {
		this.owner = commentSubmitCallback;
	}

	@Override
	public void run() {
		BaseCommentFragment.listView.smoothScrollToPosition(this.owner.activity.comments.size());
	}
}
