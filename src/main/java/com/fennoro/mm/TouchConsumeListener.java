/*
 * Consumes every touch event; LoginPageController sets it on the start page cover so the list
 * beneath receives none.
 */
package com.fennoro.mm;

import android.view.MotionEvent;
import android.view.View;

class TouchConsumeListener implements View.OnTouchListener {

    final private LoginPageController page;

    TouchConsumeListener(LoginPageController _p) {
        page = _p;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
