package com.fennoro.mm;

import com.fennoro.mm.net.NetDataCallback;

import org.json.JSONObject;

/**
 * Discards both the response and any failure, so the request's outcome has no effect.
 */
class AtContactsCallback implements NetDataCallback {
   final MainActivity activity;

   AtContactsCallback(MainActivity activity) {
      this.activity = activity;
   }

   public void onSuccess(JSONObject response) {
   }

   public void onFailure(int status, Throwable error) {
   }
}
