/*
 * Closes the comment help overlay when its acknowledge button is tapped.
 */
package com.fennoro.mm;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import com.fennoro.mm.view.base.comment.BaseCommentFragment;

final class HelpDismissListener implements OnClickListener
{
  private final ShowHelpTask task;
  /**
   * The overlay that ShowHelpTask adds to BaseCommentFragment.rootLayout; removing it also removes
   * the avatar copy, pointer and help box it holds.
   */
  private final RelativeLayout layout;
  
  HelpDismissListener(ShowHelpTask task, RelativeLayout layout)
  {
    this.task = task;
    this.layout = layout;
  }
  
  public void onClick(View v)
  {
    // Marks the comment help as shown, then detaches the overlay from rootLayout.
    AppPreferences.getInstance(task.activity).markCommentHelpShown();
    BaseCommentFragment.rootLayout.removeView(layout);
  }
}
