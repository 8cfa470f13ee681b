package com.fennoro.mm;

import android.os.Message;

import java.util.TimerTask;

class PostCountdownTask extends TimerTask {
    final PostActivity activity;

    PostCountdownTask(PostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.pendingSave = true;
        Message msg = new Message();
        int remaining = msg.what = activity.phase--;
        msg.arg1 = 1001;
        // Cleared before sending, so the main thread never handles the last tick with the flag set.
        if (remaining == 0) {
            activity.pendingSave = false;
        }
        activity.messageHandler.sendMessage(msg);
    }
}
