/*
 * Delayed task from CommentPostCallback that smooth-scrolls the shared comment list to the
 * position equal to the activity's current comment count.
 */
package com.fennoro.mm.view.base.comment;

class ScrollToBottomRunnable implements Runnable {

    final CommentPostCallback postCallback;

    ScrollToBottomRunnable(CommentPostCallback postCallback) {
        this.postCallback = postCallback;
    }

    @Override
    public void run() {
        BaseCommentFragment.listView.smoothScrollToPosition(postCallback.activity.comments.size());
    }
}
