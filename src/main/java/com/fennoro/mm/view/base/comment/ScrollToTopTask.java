/*
 * Runnable that forces the fragment's header offset to 0, applying all header translations even
 * when the stored offset is already 0.
 */
package com.fennoro.mm.view.base.comment;

class ScrollToTopTask implements Runnable {
    final BaseCommentFragment fragment;

    ScrollToTopTask(BaseCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        BaseCommentFragment.scrollHeader(this.fragment, 0, true);
    }
}
