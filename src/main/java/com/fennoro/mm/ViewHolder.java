/*
 * Plain holder with no logic: the adapter sets the five widgets and the row's root view itself,
 * and only owner is fixed at construction.
 */
package com.fennoro.mm;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one comment row's views for CommentAdapter.
 */
final class ViewHolder {
	final CommentAdapter owner;
	ImageView avatarView;
	ImageView likeIconView;
	TextView contentView;
	TextView nameView;
	TextView replyCountView;
	View rootView;


	ViewHolder(CommentAdapter i) {
		owner = i;
	}
}
