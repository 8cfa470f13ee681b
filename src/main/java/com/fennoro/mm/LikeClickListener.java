/*
 * Opens the action popup for a comment. Each click builds a new QuickActionPopup, records the
 * tapped CommentItem in owner.lastItem and adds a like entry with id 1, whose heart icon is red
 * when the current user already liked the comment. The owner's cover and letter entries follow it,
 * and LikePopupListener then handles the pick using lastItem.
 */
package com.fennoro.mm;

import android.view.View;

import com.fennoro.mm.view.base.pop.ActionItem;
import com.fennoro.mm.view.base.pop.QuickActionPopup;

class LikeClickListener implements View.OnClickListener {
	final CommentAdapter owner;

	LikeClickListener(CommentAdapter owner) {
		this.owner = owner;
	}

	public void onClick(View view) {
		owner.popMenu = new QuickActionPopup(owner.context);
		owner.lastItem = (CommentItem) view.getTag();
		if (owner.lastItem.likedByCurUser) {
			owner.likeMenuItem = new ActionItem(1, owner.context.getString(R.string.pop_liked), owner.context
					.getResources().getDrawable(R.drawable.secret_icon_heart_red));
		} else {
			owner.likeMenuItem = new ActionItem(1, owner.context.getString(R.string.pop_liked), owner.context
					.getResources().getDrawable(R.drawable.secret_icon_heart));
		}
		owner.popMenu.addActionItem(owner.likeMenuItem);
		owner.popMenu.addActionItem(owner.coverMenuItem);
		owner.popMenu.addActionItem(owner.letterMenuItem);
		owner.popMenu.setOnActionItemClickListener(new LikePopupListener(this, view));
		owner.popMenu.showAt(view);
	}
}
