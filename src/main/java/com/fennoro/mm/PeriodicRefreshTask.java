package com.fennoro.mm;

/**
 * Reschedules itself on every run, so a single post keeps the refresh loop going.
 */
class PeriodicRefreshTask implements Runnable {
   final MainActivity activity;

   PeriodicRefreshTask(MainActivity activity) {
      this.activity = activity;
   }

   public void run() {
      // A set skipNextRefresh uses up one cycle without fetching, then clears so the next cycle
      // fetches.
      if(this.activity.skipNextRefresh) {
         this.activity.skipNextRefresh = false;
      } else {
         this.activity.notificationPage.fetchUnreadCount();
      }

      // With items pending it waits 5 minutes (300000 ms), otherwise 2 minutes (120000 ms).
      if(this.activity.pendingCount > 0) {
         MainActivity.handler.postDelayed(this.activity.refreshTask, 300000L);
      } else {
         MainActivity.handler.postDelayed(this.activity.refreshTask, 120000L);
      }

   }
}
