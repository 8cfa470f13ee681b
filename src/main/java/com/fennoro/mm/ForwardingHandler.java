/*
 * Shows or hides the comment forwarding section on messages: what 0 shows it and any other value
 * hides it.
 */
package com.fennoro.mm;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import com.fennoro.mm.view.base.comment.CommentNewActivity;
import com.fennoro.mm.view.base.comment.BaseCommentFragment;

final class ForwardingHandler extends Handler 
{
  @Override
  public void handleMessage(Message msg)
  {
    super.handleMessage(msg);
    if (msg.what == 0)
    {
      BaseCommentFragment.rootLayout.findViewById(R.id.comment_forwarding).setVisibility(View.VISIBLE);
      // When the shown secret does not allow replies, the box is checked and disabled so
      // forwarding cannot be turned off; otherwise the box is left as it is.
      if (!CommentNewActivity.secretInfo.canReply)
      {
        BaseCommentFragment.forwardCheckBox.setChecked(true);
        BaseCommentFragment.forwardCheckBox.setEnabled(false);
      }
    }
    else
    {
      BaseCommentFragment.rootLayout.findViewById(R.id.comment_forwarding).setVisibility(View.GONE);
    }
  }
}
