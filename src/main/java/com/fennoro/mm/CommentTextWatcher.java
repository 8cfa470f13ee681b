/*
 * Keeps the comment counter and send button in step with the comment text: after each edit it
 * recolours the length counter, rewrites it through the comment_number string and allows sending
 * only when text is present.
 */
package com.fennoro.mm;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import com.fennoro.mm.view.base.comment.CommentNewActivity;
import com.fennoro.mm.view.base.comment.BaseCommentFragment;

final class CommentTextWatcher implements TextWatcher
{
  private final CommentNewActivity activity;
  private int startPosition;
  
  CommentTextWatcher(CommentNewActivity activity)
  {
    this.activity = activity;
  }
  
  public void afterTextChanged(Editable text)
  {
    // Up to 78 characters the counter is light gray, and from 79 on it takes the fixed colour
    // value instead; for example, 80 characters switches it away from gray.
    if (text.length() > 78)
      BaseCommentFragment.countText.setTextColor(-114137);
    else
      BaseCommentFragment.countText.setTextColor(Color.LTGRAY);
    BaseCommentFragment.countText.setText(activity.getString(R.string.comment_number, new Object[] { String.valueOf(text.length()) }));
    // An empty field leaves the send button unclickable with the disabled image, so an empty
    // comment cannot be sent by tapping it.
    if (text.length() > 0)
    {
      BaseCommentFragment.sendButton.setClickable(true);
      BaseCommentFragment.sendButton.setImageResource(R.drawable.ic_send_btn_enabled);
    }
    else
    {
      BaseCommentFragment.sendButton.setClickable(false);
      BaseCommentFragment.sendButton.setImageResource(R.drawable.ic_send_btn_disabled);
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
