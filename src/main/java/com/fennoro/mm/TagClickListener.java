package com.fennoro.mm;

import android.view.View;

class TagClickListener implements View.OnClickListener {
   final FeedAdapter adapter;

   TagClickListener(FeedAdapter adapter) {
      this.adapter = adapter;
   }

   public void onClick(View v) {
      // The tag must be a non-null String. Any value that matches no known label is recorded as
      // "地域".
      String category = (String)v.getTag();
      if(category.equals(this.adapter.friendsLabel)) {
         AppPreferences.getInstance(this.adapter.context).markFlagSet(this.adapter.friendsLabel);
      } else if(category.equals(this.adapter.friendsCircleLabel)) {
         AppPreferences.getInstance(this.adapter.context).markFlagSet(this.adapter.friendsCircleLabel);
      } else if(category.equals(this.adapter.friendsFriendsLabel)) {
         AppPreferences.getInstance(this.adapter.context).markFlagSet(this.adapter.friendsFriendsLabel);
      } else if(category.equals("like")) {
         AppPreferences.getInstance(this.adapter.context).markFlagSet("like");
      } else if(category.equals(this.adapter.hotTag)) {
         AppPreferences.getInstance(this.adapter.context).markFlagSet(this.adapter.hotTag);
      } else {
         // Reassigned so the categoryOwners lookup below uses the same key that was marked.
         category = "地域";
         AppPreferences.getInstance(this.adapter.context).markFlagSet("地域");
      }

      // Only a category still in categoryOwners gets removed and its help close view hidden. Later
      // clicks skip this.
      if(this.adapter.categoryOwners.containsKey(category)) {
         this.adapter.categoryOwners.remove(category);
         // The clicked view must carry the help view under R.id.help_info_content, and the help
         // view's own tag must be the close view.
         View helpView = (View)v.getTag(R.id.help_info_content);
         View helpClose = (View)helpView.getTag();
         helpClose.setVisibility(View.INVISIBLE);
      }

   }
}
