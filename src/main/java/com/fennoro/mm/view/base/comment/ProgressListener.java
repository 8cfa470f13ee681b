/*
 * Reports a vertical offset as a percent, with the start and current y.
 */
package com.fennoro.mm.view.base.comment;

public interface ProgressListener {
        public void onOffsetChanged(float percent, int initialYPos, int currentYPos);
    }
