package com.fennoro.mm.view.base.comment;

import android.view.ViewTreeObserver;
import android.widget.TextView;

 /**
  * Cuts a text view down to three lines ending in "...".
  */
 final class EllipsizeOnPreDrawListener implements
        ViewTreeObserver.OnPreDrawListener {
    final TextView textView;

     EllipsizeOnPreDrawListener(TextView textView) {
        this.textView = textView;
    }

    @Override
    public boolean onPreDraw() {
        ViewTreeObserver obs = textView.getViewTreeObserver();
        if (obs != null) {
            // Removed first so this runs only once; the setText below causes another pre-draw that
            // must not trim again.
            obs.removeOnPreDrawListener(this);
        }

        // Render the view
        boolean result = true;
        if (textView.getLineCount() > 3) {
            // End of the third line
            int index = textView.getLayout().getLineEnd(2);
            // getLineEnd(2) is the end of the third line. Three characters are dropped there to
            // make room for "...".
            CharSequence trimmed = textView.getText()
                    .subSequence(0, index - 3) + "...";

            // Set the new text
            textView.setText(trimmed);

            // Do not render, an new OnPreDraw event will be fired
            result = false;
        }

        return result;
    }

}
