/*
 * Animation listener that sets its TextView to GONE when the animation ends. The view stays
 * visible while it animates and takes no layout space afterwards; start and repeat do nothing.
 */
package com.fennoro.mm;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

class HideViewAnimationListener implements Animation.AnimationListener
{
    final PostActivity activity;
    final TextView view;

    HideViewAnimationListener(PostActivity _ac, TextView _v) {
        activity = _ac;
        view = _v;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
