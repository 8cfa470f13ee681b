/*
 * Watches horizontal drags on the post view. Once a drag passes 20 px from the touch-down x, it
 * calls setRandomBackground(null) once per gesture. On release it consumes the touch only if that
 * happened, so a plain tap is not consumed.
 */
package com.fennoro.mm;

import android.view.MotionEvent;
import android.view.View;

class SwipeTouchListener implements View.OnTouchListener {

    final PostActivity activity;

    SwipeTouchListener(PostActivity act) {
        activity = act;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean consumed = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                moved = false;
                break;
            case MotionEvent.ACTION_UP:
                consumed = moved;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = event.getX() - downX;
                // For example, down at 100 and a move to 125 gives 25 and triggers; further moves
                // do nothing until the next down resets moved.
                if (Math.abs(deltaX) > 20 && !moved) {
                    activity.setRandomBackground(null);
                    moved = true;
                }
                break;
        }
        return consumed;
    }

    private float downX;

    private boolean moved;

}
