/*
 * Cuts a TextView to three lines ending in "..." once its layout is known, just before it is
 * drawn.
 */
package com.fennoro.mm;

import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.widget.TextView;
import com.fennoro.mm.view.base.comment.CommentNewActivity;

final class EllipsizeOnPreDraw implements OnPreDrawListener
{
  private final CommentNewActivity owner;
  private final TextView textView;
  
  EllipsizeOnPreDraw(CommentNewActivity owner, TextView textView)
  {
    this.owner = owner;
    this.textView = textView;
  }
  
  @Override
  public boolean onPreDraw()
  {
    // The listener removes itself first so it runs only once, even though setText causes another
    // layout pass.
    ViewTreeObserver obs = textView.getViewTreeObserver();
    if (obs != null)
      obs.removeOnPreDrawListener(this);
    if (textView.getLineCount() > 3)
    {
      // The cut falls three characters before the end of the third line to make room for the dots;
      // a third line ending at 120 keeps 117 characters. Returning false skips this draw so the
      // shortened text is drawn instead.
      int endPos = textView.getLayout().getLineEnd(2);
      CharSequence text = textView.getText().subSequence(0, endPos - 3) + "...";
      textView.setText(text);
      return false;
    }
    else
    {
      return true;
    }
  }
}
