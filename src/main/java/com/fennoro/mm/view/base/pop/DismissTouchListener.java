/*
 * Closes the owner's window on ACTION_OUTSIDE and consumes that touch; every other event passes
 * through unconsumed.
 */
package com.fennoro.mm.view.base.pop;

import android.view.MotionEvent;
import android.view.View;

 class DismissTouchListener implements View.OnTouchListener {
    final BasePopup owner;

    DismissTouchListener(BasePopup basePopup) {
        this.owner = basePopup;
    }

    @Override
    public boolean onTouch(View v, MotionEvent me) {
        if (me.getAction() == MotionEvent.ACTION_OUTSIDE) {
            owner.window.dismiss();
            return true;
        }

        return false;
    }

}
