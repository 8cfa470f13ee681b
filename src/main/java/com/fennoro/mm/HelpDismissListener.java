package com.fennoro.mm;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;

final class HelpDismissListener implements OnClickListener
{
  private final ShowHelpTask task;
  private final RelativeLayout layout;
  
  HelpDismissListener(ShowHelpTask task, RelativeLayout layout)
  {
    this.task = task;
    this.layout = layout;
  }
  
  public void onClick(View v)
  {
    // Marks the comment help as shown, then detaches the overlay from commentLayout.
    HelpGuide.getInstance(task.activity).markCommentHelpShown();
    CommentActivity.commentLayout.removeView(layout);
  }
}
