package com.fennoro.mm;

import android.content.Context;
import android.view.View;

import com.fennoro.mm.net.GKHttpWrapper;
import com.fennoro.mm.share.ShareDialog;
import com.fennoro.mm.util.CommonUtils;

class ShareInviteClickListener implements View.OnClickListener {
   final FeedAdapter adapter;
   final Context context;

   ShareInviteClickListener(FeedAdapter adapter, Context c) {
      this.adapter = adapter;
      this.context = c;
   }

   public void onClick(View v) {
      ShareDialog shareDialog = new ShareDialog(this.adapter.activity, 0);
      // The invite link is SERVER_URL_HTTP plus "invite". It is also embedded in the
      // share_app_with_a_link text.
      String myurl = GKHttpWrapper.SERVER_URL_HTTP + "invite";
      String inviteTag = this.context.getString(R.string.share_app);
      shareDialog.setShareDataAndShow(R.string.share_to, (String)null, myurl, this.context.getString(R.string.share_a_secret), inviteTag, inviteTag, this.context.getString(R.string.share_app_with_a_link, new Object[]{myurl}), false);
      // The stat is sent when the dialog is shown, whether or not anything is shared.
      CommonUtils.sendInviteStat("2", "friend", "1000");
   }
}
