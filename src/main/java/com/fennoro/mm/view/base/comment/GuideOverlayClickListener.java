/*
 * Click handler with an empty body. Setting it makes the dimmed overlay consume taps, so they do
 * not reach the views beneath it.
 */
package com.fennoro.mm.view.base.comment;

import android.view.View;

class GuideOverlayClickListener implements View.OnClickListener {
    final GuideOverlayRunnable guideRunnable;

    GuideOverlayClickListener(GuideOverlayRunnable guideRunnable) {
        this.guideRunnable = guideRunnable;
    }

    @Override
    public void onClick(View v) {
    }

}
