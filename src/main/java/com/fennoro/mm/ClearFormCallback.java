/*
 * Clears the password-reset form when a network request succeeds, then runs the controller's back
 * handling; a failure leaves the form untouched.
 */
package com.fennoro.mm;

import com.fennoro.mm.net.NetDataCallback;

import org.json.JSONObject;

final class ClearFormCallback implements NetDataCallback
{
  private final LoginPageController owner;
  
  ClearFormCallback(LoginPageController owner)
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
    // All four inputs are emptied through their Editable before handleBackPressed runs, so no
    // phone number, password or code stays in the fields.
    owner.resetPhoneInput.getEditableText().clear();
    owner.newPasswordInput.getEditableText().clear();
    owner.repeatPasswordInput.getEditableText().clear();
    owner.verificationCodeInput.getEditableText().clear();
    owner.handleBackPressed();
  }
}
