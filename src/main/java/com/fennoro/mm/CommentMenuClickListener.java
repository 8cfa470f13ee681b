/*
 * Handles a tap on a row's action button: reports CommentNewActivity.currentComment when it is
 * null or cannot be deleted, otherwise removes it, then closes the adapter's open row.
 */
package com.fennoro.mm;

import android.view.View;

import com.fennoro.mm.view.base.comment.CommentNewActivity;

class CommentMenuClickListener implements View.OnClickListener {
    final CommentAdapter adapter;

    CommentMenuClickListener(CommentAdapter commentAdapter) {
        adapter = commentAdapter;
    }

    public void onClick(View view) {
        if (CommentNewActivity.currentComment == null || !CommentNewActivity.currentComment.canDelete)
            CommentNewActivity.instance.reportCurrentComment();
        else
            CommentNewActivity.instance.removeCurrentComment();
        adapter.resetSwipe(adapter.currentItemView, adapter.currentReplyView);
    }
}
