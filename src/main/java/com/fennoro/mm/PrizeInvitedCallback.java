package com.fennoro.mm;

import com.fennoro.mm.net.NetDataCallback;

import org.json.JSONException;
import org.json.JSONObject;

class PrizeInvitedCallback implements NetDataCallback {
   final MainActivity activity;

   PrizeInvitedCallback(MainActivity activity) {
      this.activity = activity;
   }

   /**
    * The invite code (the pengyou2 link's) is kept from every response that has one. Responses
    * without "prize_invited" change nothing else. Content is stored on every response that has it.
    */
   public void onSuccess(JSONObject response) {
      this.activity.inviteCode = response.optString("invite_code", this.activity.inviteCode);
      if(response.has("prize_invited")) {
         try {
            JSONObject prize = response.getJSONObject("prize_invited");
            AppPreferences.getInstance(MainActivity.instance).setInviteContent(prize.getString("content"));
            int status = prize.getInt("open_status");
            // Only a changed open_status stores the url and calls refreshPrizeState. An absent url
            // keeps the stored one.
            if(status != AppPreferences.getInstance(MainActivity.instance).getInviteStatus()) {
               AppPreferences.getInstance(MainActivity.instance).setInviteStatus(status);
               if(prize.has("url")) {
                  AppPreferences.getInstance(MainActivity.instance).setInviteUrl(prize.getString("url"));
               }

               this.activity.refreshPrizeState();
            }
         } catch (JSONException e) {
            e.printStackTrace();
         }
      }

   }

   public void onFailure(int status, Throwable error) {
   }
}
