package com.fennoro.mm;

import android.view.View;

/**
 * Does nothing on click, but attaching it still makes the view clickable.
 */
class NoopClickListenerB implements View.OnClickListener {
   final FeedAdapter adapter;

   NoopClickListenerB(FeedAdapter adapter) {
      this.adapter = adapter;
   }

   public void onClick(View v) {
   }
}
