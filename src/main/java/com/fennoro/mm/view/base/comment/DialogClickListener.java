/*
 * Maps the choice in the comment dialog to an action: which 1 removes the current comment, 0
 * reports it, and any other value does nothing.
 */
package com.fennoro.mm.view.base.comment;

import android.content.DialogInterface;

 class DialogClickListener implements
        DialogInterface.OnClickListener {
    final BaseCommentFragment owner;

    DialogClickListener(BaseCommentFragment baseCommentFragment) {
        this.owner = baseCommentFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if(which==1)
        {
            CommentNewActivity.instance.removeCurrentComment();
        }
        else if(which==0)
        {
            CommentNewActivity.instance.reportCurrentComment();
        }
    }
}
