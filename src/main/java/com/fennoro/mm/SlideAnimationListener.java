package com.fennoro.mm;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

class SlideAnimationListener implements Animation.AnimationListener {
    final CommentAdapter adapter;
    final TextView textView;

    SlideAnimationListener(CommentAdapter commentAdapter, TextView tv) {
        adapter = commentAdapter;
        textView = tv;
    }

    /**
     * The opposite of SwipeAnimationListener: the action view is shown and clickable as soon as it
     * starts sliding in, and VISIBLE is what CommentSwipeListener checks before a right swipe.
     */
    public void onAnimationStart(Animation animation) {
        textView.setVisibility(View.VISIBLE);
        textView.setClickable(true);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
    }
}
