/*
 * Finishes closing a row: when the button's slide-out ends, the button becomes GONE and
 * unclickable and the row focusable. Being GONE is what lets CommentSwipeListener accept the next
 * left swipe.
 */
package com.fennoro.mm;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

class SwipeAnimationListener implements Animation.AnimationListener {
    final CommentAdapter adapter;
    final TextView textView;
    final View itemView;

    SwipeAnimationListener(CommentAdapter commentAdapter, TextView tv, View item) {
        adapter = commentAdapter;
        textView = tv;
        itemView = item;
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        textView.setVisibility(View.GONE);
        textView.setClickable(false);
        itemView.setFocusable(true);
    }
}
