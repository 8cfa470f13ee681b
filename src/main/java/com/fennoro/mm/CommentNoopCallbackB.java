/*
 * Network callback with empty success and failure handlers, so the request's reply has no effect
 * on the comment screen either way.
 */
package com.fennoro.mm;

import com.fennoro.mm.net.NetDataCallback;
import com.fennoro.mm.view.base.comment.CommentNewActivity;

import org.json.JSONObject;

final class CommentNoopCallbackB implements NetDataCallback
{
  private final CommentNewActivity activity;
  
  CommentNoopCallbackB(CommentNewActivity activity)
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
