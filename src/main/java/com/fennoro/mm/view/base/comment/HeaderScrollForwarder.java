package com.fennoro.mm.view.base.comment;

import android.widget.ScrollView;

class HeaderScrollForwarder implements ScrollChangedListener {
    final BaseCommentFragment fragment;

    HeaderScrollForwarder(BaseCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollChanged(ScrollView scrollView, int scrollX, int scrollY, int oldX, int oldY) {
        // Scrolling down becomes a negative header offset: scrollY 120 gives -120, which
        // scrollHeaderTo then clamps.
        fragment.onScrollOffset(-scrollY);
    }
}
