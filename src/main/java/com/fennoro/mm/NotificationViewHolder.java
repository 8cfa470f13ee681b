/*
 * Holds the views of one half of a NotificationAdapter row; the left holder gets leftLayout and
 * the right gets rightLayout, the other field staying null.
 */
package com.fennoro.mm;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class NotificationViewHolder {
    final NotificationAdapter adapter;
    RelativeLayout leftLayout;
    RelativeLayout rightLayout;
    TextView contentText;
    ImageView image;
    ImageView commentIcon;
    ImageView likeIcon;
    ImageView atIcon;
    View cover;

    NotificationViewHolder(final NotificationAdapter notificationAdapter) {
        this.adapter = notificationAdapter;
    }
}
