/*
 * Turns a dialog choice into an action on the comment screen: index 1 removes the current comment
 * and index 0 reports it.
 */
package com.fennoro.mm;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import com.fennoro.mm.view.base.comment.CommentNewActivity;

final class CommentDialogClickListener implements OnClickListener
{
  private final CommentNewActivity activity;
  
  CommentDialogClickListener(CommentNewActivity activity)
  {
    this.activity = activity;
  }
  
  public void onClick(DialogInterface dialog, int which)
  {
    // Any index other than 0 or 1 does nothing.
    if (which == 1)
    {
      activity.removeCurrentComment();
    }
    else if (which == 0)
    {
      activity.reportCurrentComment();
    }
  }
}
