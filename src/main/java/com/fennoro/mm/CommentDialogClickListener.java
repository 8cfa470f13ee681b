package com.fennoro.mm;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class CommentDialogClickListener implements OnClickListener
{
  private final CommentActivity activity;
  
  CommentDialogClickListener(CommentActivity activity)
  {
    this.activity = activity;
  }
  
  public void onClick(DialogInterface dialog, int which)
  {
    // Index 1 deletes the selected comment and index 0 reports it. Any other index does nothing.
    if (which == 1)
    {
      activity.deleteSelectedComment();
    }
    else if (which == 0)
    {
      activity.reportSelectedComment();
    }
  }
}
