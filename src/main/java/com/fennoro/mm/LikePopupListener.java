/*
 * Acts on the entry picked in the comment popup, working on the CommentAdapter reached through
 * owner.owner and its lastItem. Id 1 toggles the like, id 2 starts a reply, and id 3 passes the
 * row view to CommentNewActivity.instance.clickOnAvatar.
 */
package com.fennoro.mm;

import android.view.View;

import com.fennoro.mm.view.base.comment.BaseCommentFragment;
import com.fennoro.mm.view.base.comment.CommentNewActivity;
import com.fennoro.mm.view.base.pop.ActionItem;
import com.fennoro.mm.view.base.pop.OnActionItemClickListener;
import com.fennoro.mm.view.base.pop.QuickActionPopup;

class LikePopupListener implements OnActionItemClickListener {
	final LikeClickListener owner;
	final android.view.View view;


	LikePopupListener(LikeClickListener i, View view) {
		owner = i;
		this.view = view;
	}

	public void onActionItemClick(QuickActionPopup source, int pos, int actionId) {
		// The picked entry; only its icon is changed, not its text.
		ActionItem ret = source.getActionItem(pos);

		// Flips likedByCurUser and moves likedCount by one, swaps the icon, and redraws the list. It then
		// reports the new state to likeComment.
		if (actionId == 1) {
			if (owner.owner.lastItem != null) {
				if (owner.owner.lastItem.likedByCurUser) {
					owner.owner.lastItem.likedByCurUser = false;
					owner.owner.lastItem.likedCount--;

					ret.setIcon(owner.owner.context.getResources().getDrawable(R.drawable.secret_icon_heart));
				} else {
					owner.owner.lastItem.likedByCurUser = true;
					owner.owner.lastItem.likedCount++;

					ret.setIcon(owner.owner.context.getResources().getDrawable(R.drawable.secret_icon_heart_red));
				}

				owner.owner.notifyDataSetChanged();
				owner.owner.likeComment(owner.owner.lastItem.id, owner.owner.lastItem.likedByCurUser);
			}
		} else if (actionId == 2) {
			// Fills the shared reply box with a prefix naming the comment's floor, so floor 5
			// gives "回复5楼:", and puts the cursor after it.
			String text = "回复" + owner.owner.lastItem.floor + "楼" + ":";
			BaseCommentFragment.replyEdit.setText(text);
			BaseCommentFragment.replyEdit.setSelection(text.length());
		} else if (actionId == 3)
			CommentNewActivity.instance.clickOnAvatar(view);
	}
}
