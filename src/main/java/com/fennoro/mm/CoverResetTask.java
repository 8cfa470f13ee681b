/*
 * Runs after the cover tap delay: it clears page.pageContainer and then calls onCoverDismissed on
 * the page's activity.
 */
package com.fennoro.mm;

final class CoverResetTask implements Runnable
{
  final CoverClickListener owner;
  
  CoverResetTask(CoverClickListener owner)
  {
    this.owner = owner;
  }
  
  public void run()
  {
    owner.owner.page.pageContainer = null;
    owner.owner.page.activity.onCoverDismissed();
  }
}
