/*
 * Reacts to the header slide-in animation by setting the fragment's spacer height to itemSize and,
 * when the slide ends, showing the reply container and the activity's close button.
 */
package com.fennoro.mm.view.base.comment;

import android.view.View;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.fennoro.mm.MainActivity;

class HeaderAnimationListener implements Animation.AnimationListener {

    final BaseCommentFragment fragment;
    final RelativeLayout layout;

    HeaderAnimationListener(BaseCommentFragment fragment, RelativeLayout layout) {
        super();
        this.fragment = fragment;
        this.layout = layout;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Pauses 100 ms on the calling thread, then sets the spacer height to itemSize; any
        // exception is only printed.
        try {
            // 延迟0.1s
            Thread.sleep(100);
            fragment.headerSpacer.setLayoutParams(
                    new AbsListView.LayoutParams(0,
                            MainActivity.itemSize));
        } catch (Exception e) {
                e.printStackTrace();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

        // The spacer height is set again at the end, then the reply bar becomes visible; the close
        // button is shown and raised only if the activity has one, though
        // CommentNewActivity.instance itself must exist.
        fragment.headerSpacer.setLayoutParams(
                new AbsListView.LayoutParams(0,
                        MainActivity.itemSize));
        layout.setVisibility(View.VISIBLE);

        if (CommentNewActivity.instance.closeButton != null) {
            CommentNewActivity.instance.closeButton.setVisibility(View.VISIBLE);
            CommentNewActivity.instance.closeButton.bringToFront();
        }

    }

}
