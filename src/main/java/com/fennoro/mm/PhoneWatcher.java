package com.fennoro.mm;

import android.text.Editable;
import android.text.TextWatcher;

final class PhoneWatcher implements TextWatcher
{
  private final LoginPageController owner;
  
  PhoneWatcher(LoginPageController owner)
  {
    this.owner = owner;
  }
  
  /**
   * The request button is enabled only while a phone number is typed. While the resend countdown
   * runs (timeout below 120000) the button is left to CountdownTick.
   */
  public void afterTextChanged(Editable text)
  {
    if (owner.timeout == 120000)
      owner.submitButton.setEnabled(text.length() > 0);
  }

  public void beforeTextChanged(CharSequence text, int start, int count, int after)
  {
  }

  public void onTextChanged(CharSequence text, int start, int before, int count)
  {
  }
}
