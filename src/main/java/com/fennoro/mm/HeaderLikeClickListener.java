/*
 * Toggles the like on the secret in the comment screen header, working on the static
 * CommentNewActivity.secretInfo that the other comment listeners share.
 */
package com.fennoro.mm;

import android.view.View;
import android.view.View.OnClickListener;
import com.fennoro.mm.view.base.comment.CommentNewActivity;
import com.fennoro.mm.view.base.comment.BaseCommentFragment;

final class HeaderLikeClickListener implements OnClickListener
{
  private final CommentNewActivity activity;
  
  HeaderLikeClickListener(CommentNewActivity activity)
  {
    this.activity = activity;
  }
  
  public void onClick(View v)
  {
    // The like state and count flip locally and the header is redrawn before sendLike sends the
    // new state.
    if (CommentNewActivity.secretInfo.liked)
    {
      CommentNewActivity.secretInfo.liked = false;
      // Like and unlike move praiseCount by one in opposite directions, so a count of 5 becomes 6
      // on like and returns to 5 on a second tap.
      CommentNewActivity.secretInfo.praiseCount--;
    }
    else
    {
      CommentNewActivity.secretInfo.liked = true;
      CommentNewActivity.secretInfo.praiseCount++;
    }
    BaseCommentFragment.bindItem(CommentNewActivity.secretInfo);
    // sendLike gets the secret's name and the flag that has already been flipped.
    BaseCommentFragment.sendLike(CommentNewActivity.secretInfo.name, CommentNewActivity.secretInfo.liked);
  }
}
