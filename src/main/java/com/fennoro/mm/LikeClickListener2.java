package com.fennoro.mm;

import android.view.View;

class LikeClickListener2 implements View.OnClickListener {
   final FeedAdapter adapter;

   LikeClickListener2(FeedAdapter adapter) {
      this.adapter = adapter;
   }

   public void onClick(View v) {
      // The view's tag must be the row's ListItemData. The count moves by one with the flag, and
      // setSecretLiked gets the toggled state.
      ListItemData item = (ListItemData)v.getTag();
      if(item.liked) {
         item.liked = false;
         --item.likeCount;
      } else {
         item.liked = true;
         ++item.likeCount;
      }

      this.adapter.notifyDataSetChanged();
      this.adapter.setSecretLiked(item.secretId, item.liked);
   }
}
