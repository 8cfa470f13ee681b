package com.fennoro.mm;

import android.os.Handler;
import android.view.View;

import com.fennoro.mm.net.NetDataCallback;

import org.json.JSONObject;

class CommentSubmitCallback implements NetDataCallback {
   final CommentActivity activity;

   CommentSubmitCallback(CommentActivity activity) {
      this.activity = activity;
   }

   /**
    * Adds the comment and clears the input. The static secret's count and forwarded flag are
    * updated before bindHeader redraws the header, then the scroll is posted 500 ms later.
    */
   public void onSuccess(JSONObject response) {
      this.activity.addComment(response);
      this.activity.commentEdit.setText("");
      CommentActivity.secret.commentCount++;
      CommentActivity.secret.forwarded = 1;
      this.activity.headerLayout.findViewById(R.id.main_item_at).setVisibility(View.VISIBLE);
      this.activity.bindHeader();
      (new Handler()).postDelayed(new ScrollToLastTask(this), 500L);
   }

   public void onFailure(int status, Throwable error) {
   }
}
