package com.fennoro.mm;

import android.os.Message;

import java.util.TimerTask;

class PostFlagResetTask extends TimerTask {
    final PostActivity activity;

    PostFlagResetTask(PostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.pendingPost = true;
        Message msg = new Message();
        int remaining = msg.what = activity.phase--;
        msg.arg1 = 1002;
        // Cleared before sending, so the main thread never handles the last tick with the flag set.
        if (remaining == 0) {
            activity.pendingPost = false;
        }
        activity.messageHandler.sendMessage(msg);
    }
}
