package com.fennoro.mm;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one comment row's views for CommentListAdapter.
 */
final class ViewHolder {
	final CommentListAdapter owner;
	ImageView avatarView;
	ImageView likeIconView;
	TextView contentView;
	TextView nameView;
	TextView replyCountView;
	View rootView;


	ViewHolder(CommentListAdapter i) {
		owner = i;
	}
}
