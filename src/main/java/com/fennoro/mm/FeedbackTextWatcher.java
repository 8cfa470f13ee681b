package com.fennoro.mm;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Attached to the feedback box. Nothing on the screen follows the typed text, so every callback is empty.
 */
final class FeedbackTextWatcher implements TextWatcher
{
  private final FeedbackActivity activity;
  
  FeedbackTextWatcher(FeedbackActivity activity)
  {
    this.activity = activity;
  }
  
  public void afterTextChanged(Editable text)
  {
  }

  public void beforeTextChanged(CharSequence text, int start, int count, int after)
  {
  }

  public void onTextChanged(CharSequence text, int start, int before, int count)
  {
  }
}
