/*
 * Click handler for the guide's acknowledge button. It records in AppPreferences that the comment
 * help has been shown, then takes the overlay off BaseCommentFragment's shared root layout.
 */
package com.fennoro.mm.view.base.comment;

import android.view.View;
import android.widget.RelativeLayout;

import com.fennoro.mm.AppPreferences;

class GuideDismissListener implements View.OnClickListener {
    final GuideOverlayRunnable guideRunnable;
    final RelativeLayout overlayLayout;

    GuideDismissListener(GuideOverlayRunnable guideRunnable, RelativeLayout overlayLayout) {
        this.guideRunnable = guideRunnable;
        this.overlayLayout = overlayLayout;
    }

    @Override
    public void onClick(View v) {
        AppPreferences prefs = AppPreferences.getInstance(guideRunnable.activity);
        // The flag is written before the overlay is removed, using the guide's activity as the
        // context.
        prefs.markCommentHelpShown();
        BaseCommentFragment.rootLayout.removeView(overlayLayout);
    }

}
