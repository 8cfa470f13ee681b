/*
 * Enforces post text limits as the user types. Text past 120 chars is cut back, and an edit that
 * makes more than 10 lines is undone. Each change updates the action bar and saves the text in
 * pendingText.
 */
package com.fennoro.mm;

import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;

class PostTextWatcher implements TextWatcher {

    final PostActivity activity;

    PostTextWatcher(PostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
        // Remembers where the edit began so afterTextChanged can remove it.
        changeStart = start;
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (editable.length() > 120) {
            editable.delete(120, editable.length());
            // The over-length toast appears only while pendingDiscard is set; startFadeTimer runs
            // either way.
            if (activity.pendingDiscard) {
                Message msg = new Message();
                msg.what = 0;
                msg.obj = activity.getResources().getString(R.string.toast_post_text_over_max);
                MainActivity.handler.sendMessage(msg);
            }
            activity.startFadeTimer();
        }
        if (activity.contentEdit.getLineCount() > 10) {
            // Deletes from the edit start to the cursor; for example, a newline typed at 50 with
            // the cursor now at 51 removes that one char.
            editable.delete(changeStart, activity.contentEdit.getSelectionEnd());
        }
        activity.updateActionBarButtons();
        activity.pendingText = editable.toString();
    }

    private int changeStart;

}
