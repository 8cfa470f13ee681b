/*
 * Runs one tick of the resend countdown: it subtracts pollInterval from owner.timeout, shows the
 * whole seconds left on submitButton and reposts hideTask until no seconds remain.
 */
package com.fennoro.mm;

final class CountdownTick implements Runnable
{
  private final LoginPageController owner;
  
  CountdownTick(LoginPageController owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void run()
  {
    owner.timeout -= owner.pollInterval;
    int left = owner.timeout / 1000;
    owner.submitButton.setText(String.valueOf(left) + owner.activity.getResources().getString(R.string.user_rerequest));
    // At zero the label and enabled state come back, and timeout returns to 120000 ms, which is
    // 120 seconds for the next round.
    if (left <= 0)
    {
      owner.submitButton.setText(R.string.user_request);
      owner.submitButton.setEnabled(true);
      owner.timeout = 120000;
    }
    else
    {
      MainActivity.uiHandler.postDelayed(owner.hideTask, owner.pollInterval);
    }
  }
}
