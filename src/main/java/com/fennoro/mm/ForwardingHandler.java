package com.fennoro.mm;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class ForwardingHandler extends Handler 
{
  @Override
  public void handleMessage(Message msg)
  {
    super.handleMessage(msg);
    // A what of 0 shows the forwarding row. Any other value hides it.
    if (msg.what == 0)
    {
      CommentActivity.commentLayout.findViewById(R.id.comment_forwarding).setVisibility(View.VISIBLE);
      // When forwarding is not optional, it is forced on and locked. This handler never unlocks
      // it.
      if (!CommentActivity.secret.forwardOptional)
      {
        CommentActivity.forwardingCheckBox.setChecked(true);
        CommentActivity.forwardingCheckBox.setEnabled(false);
      }
    }
    else
    {
      CommentActivity.commentLayout.findViewById(R.id.comment_forwarding).setVisibility(View.GONE);
    }
  }
}
