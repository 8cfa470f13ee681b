package com.fennoro.mm;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Consumes clicks on the help overlay so they do not reach the views below.
 */
final class HelpOverlayClickListener implements OnClickListener
{
  private final ShowHelpTask task;
  
  HelpOverlayClickListener(ShowHelpTask task)
  {
    this.task = task;
  }
  
  /**
   * The body stays empty. Setting any listener makes the overlay clickable, so taps stop here.
   */
  public void onClick(View v)
  {
  }
}
