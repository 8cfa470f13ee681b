/*
 * Main-thread handler for the post countdown ticks. With arg1 1001, the post button stays disabled
 * while pendingSave is set; on the tick that clears it, the button is enabled and the timer
 * cancelled. With arg1 1002, pendingDiscard is set to the opposite of pendingPost.
 */
package com.fennoro.mm;

import android.os.Handler;
import android.os.Message;

class PostHandler extends Handler {

    final PostActivity activity;

    PostHandler(PostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.arg1 == 1001) {
            if (activity.pendingSave) {
                if (activity.rootView != null) {
                    activity.rootView.findViewById(R.id.post_post).setEnabled(false);
                }
            } else {
                activity.rootView.findViewById(R.id.post_post).setEnabled(true);
                if (activity.countdownTimer != null) {
                    activity.countdownTimer.cancel();
                    activity.countdownTask = null;
                }
            }
        } else if (msg.arg1 == 1002) {
            if (activity.pendingPost) {
                activity.pendingDiscard = false;
            } else {
                activity.pendingDiscard = true;
            }
        }
    }

}
