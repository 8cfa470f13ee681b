package com.fennoro.mm;

import android.view.View;
import android.view.View.OnClickListener;

final class LikeClickListener3 implements OnClickListener
{
  private final CommentActivity activity;
  
  LikeClickListener3(CommentActivity activity)
  {
    this.activity = activity;
  }
  
  public void onClick(View v)
  {
    // The like state and count flip locally and the header is redrawn before likeSecret sends the
    // new state.
    if (CommentActivity.secret.liked)
    {
      CommentActivity.secret.liked = false;
      CommentActivity.secret.likeCount--;
    }
    else
    {
      CommentActivity.secret.liked = true;
      CommentActivity.secret.likeCount++;
    }
    activity.bindHeader();
    activity.likeSecret(CommentActivity.secret.id, CommentActivity.secret.liked);
  }
}
