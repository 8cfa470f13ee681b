package com.fennoro.mm;

import android.widget.Toast;

import com.fennoro.mm.net.NetDataCallback;
import com.fennoro.mm.util.CommonUtils;
import com.fennoro.mm.util.LocationHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * action decides the follow-up. Only "openNearby" can prompt for GPS or show the guide dialog.
 */
class OpenNearbyCallback implements NetDataCallback {
   final FeedAdapter adapter;
   final String action;

   OpenNearbyCallback(FeedAdapter adapter, String action) {
      this.adapter = adapter;
      this.action = action;
   }

   public void onSuccess(JSONObject response) {
      try {
         // Only status "0" counts as success. Any other status shows the server's msg if present,
         // otherwise nothing.
         String status = response.getString("status");
         if("0".equals(status)) {
            // Both cards report stealth_t 0, so the card goes with the refreshed feed.
            com.fennoro.mm.util.RateLimiter.invisibleMode = 0;
            MainActivity.instance.refreshFeed();
            // The GPS prompt appears only when there is no network and GPS is off.
            if(!CommonUtils.isNetworkAvailable(this.adapter.context) && "openNearby".equals(this.action)) {
               LocationHelper helper = LocationHelper.getInstance();
               if(!helper.isGpsEnabled(this.adapter.context)) {
                  helper.showGpsDialog(this.adapter.context);
               }
            }

            // The guide dialog shows whenever isFirstNearby returns false.
            if(!AppPreferences.getInstance(this.adapter.context).isFirstNearby() && "openNearby".equals(this.action)) {
               LocationHelper.getInstance().showGuideDialog(this.adapter.context);
            }
         } else if(response.has("msg")) {
            Toast.makeText(this.adapter.context, response.getString("msg"), Toast.LENGTH_LONG).show();
         }
      } catch (JSONException e) {
         // A missing "status" lands here, and nothing is refreshed or shown.
         e.printStackTrace();
      }

   }

   public void onFailure(int status, Throwable error) {
   }
}
