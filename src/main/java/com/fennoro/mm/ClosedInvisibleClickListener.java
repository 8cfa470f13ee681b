package com.fennoro.mm;

import android.view.View;

class ClosedInvisibleClickListener implements View.OnClickListener {
   final FeedAdapter adapter;

   ClosedInvisibleClickListener(FeedAdapter adapter) {
      this.adapter = adapter;
   }

   /**
    * Reports action "closedInvisibleMode" with 0. The clicked view is not used.
    */
   public void onClick(View v) {
      this.adapter.reportStealth(0, "closedInvisibleMode");
   }
}
