/*
 * Shows or hides the comment screen's forwarding row from messages: what 0 shows it and, when the
 * post can't take replies, locks the forward box on, adding the remaining count unless it is -1.
 * Any other what hides it, and nothing happens while rootLayout is null.
 */
package com.fennoro.mm.view.base.comment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.fennoro.mm.R;

final class CommentHandler extends Handler{
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);		
		if (BaseCommentFragment.rootLayout!=null){
			if (msg.what==0){
				BaseCommentFragment.rootLayout.findViewById(R.id.comment_forwarding).setVisibility(View.VISIBLE);
				if (!CommentNewActivity.secretInfo.canReply){
					BaseCommentFragment.forwardCheckBox.setChecked(true);
					BaseCommentFragment.forwardCheckBox.setEnabled(false);
					if (CommentNewActivity.secretInfo.remainForwardCount!=-1){
						BaseCommentFragment.forwardCheckBox.setText(CommentNewActivity.instance.getString(R.string.forwarding_title)+CommentNewActivity.secretInfo.remainForwardCount+CommentNewActivity.instance.getString(R.string.forwarding_number));
					}
				} 
			}else{
				BaseCommentFragment.rootLayout.findViewById(R.id.comment_forwarding).setVisibility(View.GONE);
			}
		}
	}
}
