/*
 * Click handler that removes the activity's crop view from the container and clears the reference,
 * without applying the crop.
 */
package com.fennoro.mm;

import android.view.View;
import android.view.ViewGroup;

class RemoveOverlayListener implements View.OnClickListener {
    final PostActivity activity;
    final ViewGroup container;

    RemoveOverlayListener(PostActivity _act, ViewGroup _vg) {
        activity = _act;
        container = _vg;
    }

    @Override
    public void onClick(View view) {
        container.removeView(activity.cropView);
        activity.cropView = null;
    }
}
