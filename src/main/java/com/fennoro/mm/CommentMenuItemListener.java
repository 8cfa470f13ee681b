/*
 * Handles the comment screen's popup menu, acting on the static CommentNewActivity.secretInfo:
 * remove and report go through MainActivity.instance, "at" opens the contact picker and share
 * hands off to the activity.
 */
package com.fennoro.mm;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import com.fennoro.mm.util.RateLimiter;
import com.fennoro.mm.view.base.comment.CommentNewActivity;

final class CommentMenuItemListener implements PopupMenu.OnMenuItemClickListener
{
  private final CommentNewActivity activity;
  
  CommentMenuItemListener(CommentNewActivity activity)
  {
    this.activity = activity;
  }
  
  public boolean onMenuItemClick(MenuItem item)
  {
    // Returning false for an unknown item id lets other handlers process the click.
    boolean result = true;
    switch (item.getItemId())
    {
    case R.id.remove:
      // Remove and report both close the screen after handing the secret to MainActivity.
      MainActivity.instance.removeSecret(CommentNewActivity.secretInfo);
      activity.finish();
      break;
    // The contact picker gets the current mention phones and names from RateLimiter's static lists
    // plus an "at" marker, and its result returns to the activity under request code 1002.
    case R.id.at:
      Bundle bundle = new Bundle();
      bundle.putStringArrayList("phones", RateLimiter.mentionPhones);
      bundle.putStringArrayList("names", RateLimiter.mentionNames);
      bundle.putString("at", "at");
      Intent intent = new Intent(activity, SelectedContactActivity.class);
      intent.putExtras(bundle);
      activity.startActivityForResult(intent, 1002);
      break;
    case R.id.share:
      activity.shareSecret();
      break;
    case R.id.report:
      MainActivity.instance.reportSecret(CommentNewActivity.secretInfo);
      activity.finish();
      break;
    default:
      result = false;
    }
    return result;
  }
}
