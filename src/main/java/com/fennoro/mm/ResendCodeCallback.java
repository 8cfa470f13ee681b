/*
 * On a successful code request, shows 120 seconds on the submit button, disables it and schedules
 * hideTask after pollInterval to start the countdown; a failure changes nothing.
 */
package com.fennoro.mm;

import com.fennoro.mm.net.NetDataCallback;

import org.json.JSONObject;

final class ResendCodeCallback implements NetDataCallback
{
  private final LoginPageController owner;
  
  ResendCodeCallback(LoginPageController owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void onFailure(int statusCode, Throwable error)
  {
  }

  @Override
  public void onSuccess(JSONObject response)
  {
    // The literal 120 matches the 120000 ms that CountdownTick puts back into timeout.
    owner.submitButton.setText("120" + owner.activity.getResources().getString(R.string.user_rerequest));
    owner.submitButton.setEnabled(false);
    MainActivity.uiHandler.postDelayed(owner.hideTask, owner.pollInterval);
  }
}
