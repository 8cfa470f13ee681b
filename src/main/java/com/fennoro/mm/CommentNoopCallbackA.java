package com.fennoro.mm;

import com.fennoro.mm.net.NetDataCallback;

import org.json.JSONObject;

/**
 * Both success and failure are ignored, so the request's result changes nothing here.
 */
final class CommentNoopCallbackA implements NetDataCallback
{
  private final CommentActivity activity;
  
  CommentNoopCallbackA(CommentActivity activity)
  {
    this.activity = activity;
  }
  
  public void onFailure(int statusCode, Throwable error)
  {
  }

  public void onSuccess(JSONObject response)
  {
  }
}
