package com.fennoro.mm;

import com.fennoro.mm.net.NetDataCallback;

import org.json.JSONObject;

/**
 * Both outcomes are ignored, so the response never touches the adapter.
 */
class CommentNoopCallback implements NetDataCallback {
   final FeedAdapter adapter;

   CommentNoopCallback(FeedAdapter adapter) {
      this.adapter = adapter;
   }

   public void onSuccess(JSONObject response) {
   }

   public void onFailure(int status, Throwable error) {
   }
}
