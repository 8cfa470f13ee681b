package com.fennoro.mm;

import android.text.Editable;
import android.text.TextWatcher;

final class CommentTextWatcher implements TextWatcher
{
  private final CommentActivity activity;
  private int startPosition;
  
  CommentTextWatcher(CommentActivity activity)
  {
    this.activity = activity;
  }
  
  public void afterTextChanged(Editable text)
  {
    // The counter changes colour once the text exceeds 78 characters. It always shows the current
    // length.
    if (text.length() > 78)
      activity.commentNumber.setTextColor(-114137);
    else
      activity.commentNumber.setTextColor(-3355444);
    activity.commentNumber.setText(activity.getString(R.string.comment_number, new Object[] { String.valueOf(text.length()) }));
    // The send button is clickable only while the text is non-empty. Clearing the field disables
    // it again.
    if (text.length() > 0)
    {
      activity.sendButton.setClickable(true);
      activity.sendButton.setImageResource(R.drawable.ic_send_btn_enabled);
    }
    else
    {
      activity.sendButton.setClickable(false);
      activity.sendButton.setImageResource(R.drawable.ic_send_btn_disabled);
    }
  }

  public void beforeTextChanged(CharSequence text, int start, int count, int after)
  {
    startPosition = start;
  }

  public void onTextChanged(CharSequence text, int start, int before, int count)
  {
  }
}
