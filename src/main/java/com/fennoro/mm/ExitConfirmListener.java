/*
 * Dialog button handler that clears all RateLimiter state and then finishes the PostActivity it
 * was given.
 */
package com.fennoro.mm;

import android.content.DialogInterface;

import com.fennoro.mm.util.RateLimiter;

class ExitConfirmListener implements DialogInterface.OnClickListener {

    final PostActivity activity;

    ExitConfirmListener(PostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) { RateLimiter.clearAll(); activity.finish(); }

}
