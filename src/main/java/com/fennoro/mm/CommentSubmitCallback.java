package com.fennoro.mm;

import android.os.Handler;
import android.view.View;

import com.fennoro.mm.net.NetDataCallback;
import com.fennoro.mm.view.base.comment.CommentNewActivity;
import com.fennoro.mm.view.base.comment.BaseCommentFragment;

import org.json.JSONObject;

class CommentSubmitCallback implements NetDataCallback {
   final CommentNewActivity activity;

   CommentSubmitCallback(CommentNewActivity activity) {
      this.activity = activity;
   }

   /**
    * Adds the comment and clears the input. The static secret's count and commented flag are
    * updated before bindItem redraws the header, then the scroll is posted 500 ms later.
    */
   public void onSuccess(JSONObject response) {
      this.activity.addComment(response);
      BaseCommentFragment.replyEdit.setText("");
      CommentNewActivity.secretInfo.commentCount++;
      CommentNewActivity.secretInfo.commented = true;
      BaseCommentFragment.headerView.findViewById(R.id.main_item_at).setVisibility(View.VISIBLE);
      BaseCommentFragment.bindItem(CommentNewActivity.secretInfo);
      (new Handler()).postDelayed(new ScrollToLastTask(this), 500L);
   }

   public void onFailure(int status, Throwable error) {
   }
}
