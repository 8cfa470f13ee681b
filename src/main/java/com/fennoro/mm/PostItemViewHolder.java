/*
 * Caches the views of one FeedAdapter post row so they are looked up once. The fields start null
 * and are set outside this class; EllipsizeLinesListener reads contentText from it.
 */
package com.fennoro.mm;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

final class PostItemViewHolder {
	final FeedAdapter owner;
	View cover;
	ImageView commentImage;
	TextView authorText;
	TextView contentText;
	ImageView followImage;
	ImageView moreImage;
	ImageView atImage;
	ImageView backgroundImage;
	ImageView hotImage;
	ProgressBar progressBar;
	View divider;
	View bgCover;
	TextView timeText;
	TextView countText;
	TextView nameText;

	PostItemViewHolder(final FeedAdapter feedadapter) {
		this.owner = feedadapter;
	}
}
