package com.fennoro.mm;

import android.view.View;

class LikeToggleClickListener implements View.OnClickListener {
   final FeedAdapter adapter;

   LikeToggleClickListener(FeedAdapter adapter) {
      this.adapter = adapter;
   }

   public void onClick(View v) {
      // The view's tag must be the row's ChatItem. The count moves by one with the flag, and
      // setSecretLiked gets the toggled state.
      ChatItem item = (ChatItem)v.getTag();
      if(item.liked) {
         item.liked = false;
         --item.praiseCount;
      } else {
         item.liked = true;
         ++item.praiseCount;
      }

      this.adapter.notifyDataSetChanged();
      this.adapter.setSecretLiked(item.name, item.liked);
   }
}
