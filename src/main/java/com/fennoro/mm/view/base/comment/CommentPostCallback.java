/*
 * Network callback for posting a comment. On success it appends the returned comment and clears
 * the shared reply field. It then raises the secret's comment count, marks the secret as
 * commented, shows the header's main_item_at view and re-binds the header. Failures are ignored.
 */
package com.fennoro.mm.view.base.comment;

import android.os.Handler;
import android.view.View;

import com.fennoro.mm.R;
import com.fennoro.mm.net.NetDataCallback;

import org.json.JSONObject;

class CommentPostCallback implements NetDataCallback {
    final CommentNewActivity activity;

    CommentPostCallback(CommentNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int code, Throwable error) {
    }

    @Override
    public void onSuccess(JSONObject comment) {
        activity.addComment(comment);
        BaseCommentFragment.replyEdit.setText("");
        CommentNewActivity.secretInfo.commentCount++;
        CommentNewActivity.secretInfo.commented = true;
        BaseCommentFragment.headerView.findViewById(R.id.main_item_at).setVisibility(View.VISIBLE);
        BaseCommentFragment.bindItem(CommentNewActivity.secretInfo);
        // Deferred by 500 ms on a Handler bound to the current thread's looper, after which
        // ScrollToBottomRunnable scrolls to the end of the list.
        new Handler().postDelayed(new ScrollToBottomRunnable(this), 500);
    }
}
