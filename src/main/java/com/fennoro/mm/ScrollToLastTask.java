package com.fennoro.mm;

/**
 * Scrolls to the position equal to the comment count: with 5 comments, position 5.
 */
class ScrollToLastTask implements Runnable {
	final CommentSubmitCallback owner;

	ScrollToLastTask(final CommentSubmitCallback commentSubmitCallback) {
		this.owner = commentSubmitCallback;
	}

	@Override
	public void run() {
		this.owner.activity.listView.smoothScrollToPosition(this.owner.activity.commentList.size());
	}
}
