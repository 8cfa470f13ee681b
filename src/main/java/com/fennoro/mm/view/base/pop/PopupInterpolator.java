package com.fennoro.mm.view.base.pop;

import android.view.animation.Interpolator;

/**
 * Show-animation curve of QuickActionPopup: overshoots a little past the end, then settles.
 */
class PopupInterpolator implements Interpolator {
    final QuickActionPopup owner;

    PopupInterpolator(QuickActionPopup quickActionPopup) {
        this.owner = quickActionPopup;
    }

    @Override
    public float getInterpolation(float t) {
        // 0 at the start and 1 at the end, peaking about 13% past 1 on the way.
        t -= 1.0f;
        return t * t * (3.0f * t + 2.0f) + 1.0f;
    }
}
