package com.fennoro.mm;

import com.fennoro.mm.util.LocationHelper;

class AdCacheSyncTask implements Runnable {
   final MainActivity activity;

   AdCacheSyncTask(MainActivity activity) {
      this.activity = activity;
   }

   public void run() {
      // A client that exists but is not started is started first, so requestLocation finds it
      // running.
      if(LocationHelper.getInstance().locationClient != null && !LocationHelper.getInstance().locationClient.isStarted()) {
         LocationHelper.getInstance().startLocating();
      }

      LocationHelper.getInstance().requestLocation();
      // Repeats every 5 minutes (300000 ms).
      MainActivity.handler.postDelayed(this.activity.adCacheTask, 300000L);
   }
}
