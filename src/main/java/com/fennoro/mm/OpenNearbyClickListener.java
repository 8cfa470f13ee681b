package com.fennoro.mm;

import android.view.View;

class OpenNearbyClickListener implements View.OnClickListener {
   final FeedAdapter adapter;

   OpenNearbyClickListener(FeedAdapter adapter) {
      this.adapter = adapter;
   }

   /**
    * Reports action "openNearby" with 0. The clicked view is not used.
    */
   public void onClick(View v) {
      this.adapter.reportStealth(0, "openNearby");
   }
}
