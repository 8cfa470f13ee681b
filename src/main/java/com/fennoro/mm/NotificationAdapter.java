/*
 * Shows notifications two to a list row: item 2k fills the left half of row k and item 2k+1 the
 * right. getCount rounds up, so an odd last item gets a row of its own. getView fills each half
 * from a ChatItem, picking the background, text colour and grey or plain icons from its imageUrl
 * and bgIndex. Both halves' holders are stored on the row view and reused when the list recycles
 * it. notifyDataSetChanged also toggles MainActivity's no-unread view.
 */
package com.fennoro.mm;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class NotificationAdapter extends BaseAdapter {
    private Context context;
    /**
     * Flat list of ChatItem objects; each row shows two of them, so list positions are row
     * indexes, not item indexes.
     */
    private ArrayList items;

    public NotificationAdapter(final Context context, final ArrayList data) {
        this.items = data;
        this.context = context;
    }

    public ChatItem getNotification(final int n) {
        // Casts element n of the flat list; an element that is not a ChatItem throws
        // ClassCastException.
        return (ChatItem)items.get(n);
    }

    public void setItems(final ArrayList items) {
        // Replaces the list wholesale, and the refresh also updates the no-unread view.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Rows are size / 2 rounded up: e.g. 5 items give 2 + 1 = 3 rows, the last with only a
        // left half; 0 items give 0 rows.
        int n = this.items.size() / 2;
        if (this.items.size() % 2 != 0) {
            ++n;
        }
        return n;
    }

    @Override
    public Object getItem(final int n) {
        return this.getNotification(n);
    }

    @Override
    public long getItemId(final int n) {
        return n;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup viewGroup) {
        // tag holds the left half's views and tag2 the right; both halves use the same child ids
        // inside their own layout.
        final NotificationViewHolder tag;
        final NotificationViewHolder tag2;
        if (convertView == null) {
            tag = new NotificationViewHolder(this);
            tag2 = new NotificationViewHolder(this);
            convertView = LayoutInflater.from(this.context).inflate(R.layout.notification_list_item, null);
            // Every row's height is half the screen width.
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, MainActivity.screenWidth / 2));
            tag.leftLayout = (RelativeLayout)convertView.findViewById(R.id.left_notification);
            tag2.rightLayout = (RelativeLayout)convertView.findViewById(R.id.right_notification);
            tag2.contentText = (TextView)tag2.rightLayout.findViewById(R.id.secret_content_text);
            tag2.image = (ImageView)tag2.rightLayout.findViewById(R.id.image);
            tag2.commentIcon = (ImageView)tag2.rightLayout.findViewById(R.id.comment);
            tag2.likeIcon = (ImageView)tag2.rightLayout.findViewById(R.id.like);
            tag2.atIcon = (ImageView)tag2.rightLayout.findViewById(R.id.at);
            tag2.cover = tag2.rightLayout.findViewById(R.id.cover);
            tag.contentText = (TextView)tag.leftLayout.findViewById(R.id.secret_content_text);
            tag.image = (ImageView)tag.leftLayout.findViewById(R.id.image);
            tag.commentIcon = (ImageView)tag.leftLayout.findViewById(R.id.comment);
            tag.likeIcon = (ImageView)tag.leftLayout.findViewById(R.id.like);
            tag.atIcon = (ImageView)tag.leftLayout.findViewById(R.id.at);
            tag.cover = tag.leftLayout.findViewById(R.id.cover);
            // Both holders are stored under their layout ids, so a recycled row gets them back
            // without new lookups.
            convertView.setTag(R.id.left_notification, tag);
            convertView.setTag(R.id.right_notification, tag2);
        }
        else {
            tag = (NotificationViewHolder)convertView.getTag(R.id.left_notification);
            tag2 = (NotificationViewHolder)convertView.getTag(R.id.right_notification);
            // A recycled row hides its right half until a second item is found for it below.
            tag2.rightLayout.setVisibility(View.INVISIBLE);
        }
        // Row k starts at item 2k, e.g. row 2 shows items 4 and 5.
        final int leftIndex = 2 * position;
        final ChatItem listItemData = (ChatItem)this.items.get(leftIndex);
        // The ChatItem is kept on the half's layout tag so code holding that layout can get back
        // to its item.
        tag.leftLayout.setTag(listItemData);
        // Clears the old bitmap so a recycled view does not show the previous item's picture while
        // the new one loads.
        tag.image.setImageBitmap(null);
        tag.contentText.setText(listItemData.content);
        // The cover stays visible only when the item is not commented, not liked and not
        // mentioned.
        tag.cover.setVisibility(View.VISIBLE);
        if (listItemData.commented || listItemData.liked || listItemData.mentioned) {
            tag.cover.setVisibility(View.INVISIBLE);
        }
        // With no image URL, a bundled drawable is shown over bgColor; its resource id is m00's id
        // plus bgIndex, e.g. bgIndex 3 gives R.drawable.m00 + 3.
        if (listItemData.imageUrl == null || listItemData.imageUrl.equals("")) {
            tag.image.setBackgroundColor(listItemData.bgColor);
            ImageLoader.getInstance().displayImage("drawable://" + (R.drawable.m00 + listItemData.bgIndex), tag.image);
            // bgIndex 0 gets black text and the grey icon variants; any other index gets white
            // text and the plain icons.
            if (listItemData.bgIndex == 0) {
                tag.contentText.setTextColor(Color.BLACK);
                // Each icon is shown only when its flag is set; otherwise it is made INVISIBLE,
                // which keeps its space in the layout.
                if (listItemData.commented) {
                    tag.commentIcon.setVisibility(View.VISIBLE);
                    tag.commentIcon.setImageResource(R.drawable.ic_publish_reply_grey);
                }
                else {
                    tag.commentIcon.setVisibility(View.INVISIBLE);
                }
                if (listItemData.liked) {
                    tag.likeIcon.setVisibility(View.VISIBLE);
                    tag.likeIcon.setImageResource(R.drawable.ic_card_like_grey);
                }
                else {
                    tag.likeIcon.setVisibility(View.INVISIBLE);
                }
                if (listItemData.mentioned) {
                    tag.atIcon.setVisibility(View.VISIBLE);
                    tag.atIcon.setImageResource(R.drawable.ic_publish_at_grey);
                }
                else {
                    tag.atIcon.setVisibility(View.INVISIBLE);
                }
            }
            else {
                tag.contentText.setTextColor(Color.WHITE);
                if (listItemData.commented) {
                    tag.commentIcon.setVisibility(View.VISIBLE);
                    tag.commentIcon.setImageResource(R.drawable.ic_publish_reply);
                }
                else {
                    tag.commentIcon.setVisibility(View.INVISIBLE);
                }
                if (listItemData.liked) {
                    tag.likeIcon.setVisibility(View.VISIBLE);
                    tag.likeIcon.setImageResource(R.drawable.ic_card_like);
                }
                else {
                    tag.likeIcon.setVisibility(View.INVISIBLE);
                }
                if (listItemData.mentioned) {
                    tag.atIcon.setVisibility(View.VISIBLE);
                    tag.atIcon.setImageResource(R.drawable.ic_publish_at);
                }
                else {
                    tag.atIcon.setVisibility(View.INVISIBLE);
                }
            }
        }
        else {
            // A remote image always gets white text and the plain icons, whatever bgIndex is.
            tag.contentText.setTextColor(Color.WHITE);
            ImageLoader.getInstance().displayImage(listItemData.imageUrl, tag.image);
            if (listItemData.commented) {
                tag.commentIcon.setVisibility(View.VISIBLE);
                tag.commentIcon.setImageResource(R.drawable.ic_publish_reply);
            }
            else {
                tag.commentIcon.setVisibility(View.INVISIBLE);
            }
            if (listItemData.liked) {
                tag.likeIcon.setVisibility(View.VISIBLE);
                tag.likeIcon.setImageResource(R.drawable.ic_card_like);
            }
            else {
                tag.likeIcon.setVisibility(View.INVISIBLE);
            }
            if (listItemData.mentioned) {
                tag.atIcon.setVisibility(View.VISIBLE);
                tag.atIcon.setImageResource(R.drawable.ic_publish_at);
            }
            else {
                tag.atIcon.setVisibility(View.INVISIBLE);
            }
        }
        // The right half exists only if item 2k+1 is in range, e.g. with 5 items, row 2 checks
        // index 5, which is not below 5.
        if (leftIndex + 1 < this.items.size()) {
            // The right item follows the same cover, background, colour and icon rules as the
            // left, applied to tag2.
            final ChatItem listItemData2 = (ChatItem)this.items.get(leftIndex + 1);
            tag2.rightLayout.setTag(listItemData2);
            tag2.rightLayout.setVisibility(View.VISIBLE);
            tag2.image.setImageBitmap(null);
            tag2.contentText.setText(listItemData2.content);
            tag2.cover.setVisibility(View.VISIBLE);
            if (listItemData2.commented || listItemData2.liked || listItemData2.mentioned) {
                tag2.cover.setVisibility(View.INVISIBLE);
            }
            if (listItemData2.imageUrl == null || listItemData2.imageUrl.equals("")) {
                tag2.image.setBackgroundColor(listItemData2.bgColor);
                ImageLoader.getInstance().displayImage("drawable://" + (R.drawable.m00 + listItemData2.bgIndex), tag2.image);
                if (listItemData2.bgIndex == 0) {
                    tag2.contentText.setTextColor(Color.BLACK);
                    if (listItemData2.commented) {
                        tag2.commentIcon.setVisibility(View.VISIBLE);
                        tag2.commentIcon.setImageResource(R.drawable.ic_publish_reply_grey);
                    }
                    else {
                        tag2.commentIcon.setVisibility(View.INVISIBLE);
                    }
                    if (listItemData2.liked) {
                        tag2.likeIcon.setVisibility(View.VISIBLE);
                        tag2.likeIcon.setImageResource(R.drawable.ic_card_like_grey);
                    }
                    else {
                        tag2.likeIcon.setVisibility(View.INVISIBLE);
                    }
                    if (listItemData2.mentioned) {
                        tag2.atIcon.setVisibility(View.VISIBLE);
                        tag2.atIcon.setImageResource(R.drawable.ic_publish_at_grey);
                    }
                    else {
                        tag2.atIcon.setVisibility(View.INVISIBLE);
                    }
                }
                else {
                    tag2.contentText.setTextColor(Color.WHITE);
                    if (listItemData2.commented) {
                        tag2.commentIcon.setVisibility(View.VISIBLE);
                        tag2.commentIcon.setImageResource(R.drawable.ic_publish_reply);
                    }
                    else {
                        tag2.commentIcon.setVisibility(View.INVISIBLE);
                    }
                    if (listItemData2.liked) {
                        tag2.likeIcon.setVisibility(View.VISIBLE);
                        tag2.likeIcon.setImageResource(R.drawable.ic_card_like);
                    }
                    else {
                        tag2.likeIcon.setVisibility(View.INVISIBLE);
                    }
                    if (listItemData2.mentioned) {
                        tag2.atIcon.setVisibility(View.VISIBLE);
                        tag2.atIcon.setImageResource(R.drawable.ic_publish_at);
                    }
                    else {
                        tag2.atIcon.setVisibility(View.INVISIBLE);
                    }
                }
            }
            else {
                tag2.contentText.setTextColor(Color.WHITE);
                ImageLoader.getInstance().displayImage(listItemData2.imageUrl, tag2.image);
                if (listItemData2.commented) {
                    tag2.commentIcon.setVisibility(View.VISIBLE);
                    tag2.commentIcon.setImageResource(R.drawable.ic_publish_reply);
                }
                else {
                    tag2.commentIcon.setVisibility(View.INVISIBLE);
                }
                if (listItemData2.liked) {
                    tag2.likeIcon.setVisibility(View.VISIBLE);
                    tag2.likeIcon.setImageResource(R.drawable.ic_card_like);
                }
                else {
                    tag2.likeIcon.setVisibility(View.INVISIBLE);
                }
                if (listItemData2.mentioned) {
                    tag2.atIcon.setVisibility(View.VISIBLE);
                    tag2.atIcon.setImageResource(R.drawable.ic_publish_at);
                }
                else {
                    tag2.atIcon.setVisibility(View.INVISIBLE);
                }
            }
        }
        else {
            // With no right item only its cover is hidden; a recycled row's right half was already
            // made INVISIBLE above.
            tag2.cover.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // MainActivity.instance must be set before any refresh. The empty-state view is hidden
        // when unreadNotificationCount is above 0 and shown otherwise.
        if (MainActivity.instance.findViewById(R.id.no_unread_notifications) != null) {
            if (MainActivity.instance.unreadNotificationCount > 0) {
                MainActivity.instance.findViewById(R.id.no_unread_notifications).setVisibility(View.INVISIBLE);
            }
            else {
                MainActivity.instance.findViewById(R.id.no_unread_notifications).setVisibility(View.VISIBLE);
            }
        }
    }
}
