package com.fennoro.mm;

import android.view.View;

/**
 * Does nothing on click, but attaching it still makes the view clickable.
 */
class FeedHelpOverlayClickListener implements View.OnClickListener {
   final FeedAdapter adapter;

   FeedHelpOverlayClickListener(FeedAdapter adapter) {
      this.adapter = adapter;
   }

   public void onClick(View v) {
   }
}
