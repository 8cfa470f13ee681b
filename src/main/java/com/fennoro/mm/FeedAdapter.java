/*
 * Feeds a ListView with post rows built from ChatItem entries, mixed with single cached card views
 * placed at fixed list positions. initCards builds the cards from MainActivity and RateLimiter
 * state and counts them in extraCardCount. updateFlags records which cards exist, and getView
 * either serves a card at its slot or maps the position back to an item index by subtracting the
 * cards before it. bindItemView fills a row's holder with text, counts, icon set and background,
 * and loadImage fetches images through Universal Image Loader. addInsertedCard lays a dark help
 * overlay over chosen rows, and tryClaimCategory lets each tip category belong to one row at a
 * time through categoryOwners. setItems rebuilds cards and flags together, while
 * notifyDataSetChanged only adds a hot card switched on later.
 */
package com.fennoro.mm;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fennoro.mm.net.GKHttpWrapper;
import com.loopj.android.http.RequestParams;
import com.fennoro.mm.util.Logger;
import com.fennoro.mm.util.LocationHelper;
import com.fennoro.mm.util.RateLimiter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class FeedAdapter extends BaseAdapter {
    static final String TAG = FeedAdapter.class.getSimpleName();
    /**
     * Raw list whose elements getView and getFeedItem cast to ChatItem, so any other element type
     * fails when its row is bound.
     */
    private ArrayList items;

    /**
     * Button of the most recently built card that has one: initCards assigns it for the nearby
     * card and then again for the invite card, so it ends on the last of these built.
     */
    Button actionButton;

    Context context;
    /**
     * Same object as context, cast in the constructor, so the adapter must be created with an
     * Activity or construction throws.
     */
    Activity activity;

    /**
     * Number of card views built by the last initCards call, plus a hot card notifyDataSetChanged
     * builds after it. getCount adds it to items.size().
     */
    int extraCardCount;

    /**
     * Set by updateFlags, except that notifyDataSetChanged also sets hasHotCard; getView's
     * position mapping reads them. hasSmallCircleCard and hasInviteCard are always opposite, since
     * both follow whether MainActivity.instance.smallCircle is null.
     */
    boolean hasSmallCircleCard, hasNearbyCard, hasGuidanceCard, hasHotCard, hasInviteCard;

    /**
     * Key for the hot help tip in categoryOwners and the value showHelpTip matches to choose the
     * hot text.
     */
    String hotTag = "hot";
    /**
     * Each card view is inflated once per initCards and returned as is from getView, never
     * recycled as an item row.
     */
    private View smallCircleView;
    /**
     * Holders for the card views live as long as the adapter and are refilled by initCards each
     * time the cards are rebuilt.
     */
    PostItemViewHolder smallCircleHolder = new PostItemViewHolder(this);

    private View nearbyView;
    PostItemViewHolder nearbyHolder = new PostItemViewHolder(this);

    private View guidanceView;
    PostItemViewHolder guidanceHolder = new PostItemViewHolder(this);

    private View hotView;

    private View inviteView;
    PostItemViewHolder inviteHolder = new PostItemViewHolder(this);
    /**
     * Starts at 2 and moves to 8 the first time getView serves the small circle card at 2, so with
     * a small circle the guidance card sits at 8; setItems puts it back to 2.
     */
    int guidancePosition = 2; // 引导卡片位置。

    public static ImageView hintImage;
    /**
     * Natural size of the follow icon, measured whenever a row is inflated; static, so every
     * adapter instance shares and overwrites it.
     */
    public static int iconHeight;
    public static int iconWidth;

    float scrollOffset = 0;

    public boolean enabled = true;

    /**
     * Maps a help-tip category to the list position that owns its overlay: a missing key means the
     * tip is not offered, and 0 means unclaimed. The constructor replaces this empty map with the
     * one AppPreferences returns.
     */
    HashMap categoryOwners = new HashMap();

    /**
     * Localized friend labels loaded in the constructor; showHelpTip compares a category against
     * them to choose the help text.
     */
    String friendsLabel;
    String friendsFriendsLabel;
    String friendsCircleLabel;

    /**
     * Shared by every row's follow icon; the row's ChatItem reaches the listener through the
     * icon's tag.
     */
    private View.OnClickListener likeClickListener = new LikeToggleClickListener(this);

    private View.OnClickListener secondaryClickListener = new LikeToggleClickListener(this);
    /**
     * Set on every help tip's dismiss button, whose plain tag carries the category and whose
     * help_info_content tag carries the tip's content view.
     */
    private View.OnClickListener helpKnowListener = new TagClickListener(this);

    /**
     * List positions that received a help overlay, queried through isInserted; nothing in this
     * class removes entries.
     */
    private HashSet insertedPositions = new HashSet();


    // Overlays a help tip on the item at the given position, once per category.
    private void addInsertedCard(int position, ViewGroup view, ChatItem chatItem) {
        // Position 7 gets the like tip. Every branch builds the same kind of overlay: a copy of
        // the row layout with all children hidden, a mostly opaque black background (alpha 0xdd),
        // a pointer image by the target icon and the help content next to it. The else-if chain
        // gives a row at most one of the like, first-row and hot tips.
        if (position == 7 && tryClaimCategory("like", position)) {
            ViewGroup insert = (ViewGroup) LayoutInflater.from(context)
                    .inflate(R.layout.main_listview_item, null);
            for (int i = 0; i < insert.getChildCount(); i++) {
                insert.getChildAt(i).setVisibility(View.INVISIBLE);
            }
            insert.setBackgroundColor(0xdd000000);
            // Fixed id, so getView can find and remove this overlay from a recycled row before
            // rebinding it.
            insert.setId(100001);
            // The pointer is 80 px tall, and the ALIGN_LEFT and ALIGN_RIGHT rules below stretch it
            // to the follow icon's width, with the pointer just above the icon.
            RelativeLayout.LayoutParams pointerLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT, 80);
            pointerLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.main_item_follow);
            pointerLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.main_item_follow);
            pointerLayoutParams.addRule(RelativeLayout.ABOVE, R.id.main_item_follow);
            ImageView pointer = new ImageView(context);
            // The content view is laid out relative to this id, so the pointer must stay a sibling
            // of it inside the same overlay.
            pointer.setId(10007);
            pointer.setImageResource(R.drawable.help_pointer);
            pointer.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            insert.addView(pointer, pointerLayoutParams);

            ViewGroup contentView = (ViewGroup) LayoutInflater.from(context)
                    .inflate(R.layout.help_content_layout, null);
            RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            contentLayoutParams.leftMargin = 10;
            contentLayoutParams.rightMargin = 10;
            // The negative bottom margin pulls the tip 20 px down so it overlaps the top of the
            // pointer.
            contentLayoutParams.bottomMargin = -20;
            contentLayoutParams.addRule(RelativeLayout.ABOVE, pointer.getId());
            contentView.setBackgroundResource(R.drawable.tip_guidance_bg);

            // The overlay is reachable from the content view; showHelpTip in turn stores the
            // content view on the dismiss button.
            contentView.setTag(insert);

            showHelpTip(contentView, "like");

            insert.addView(contentView, contentLayoutParams);

            // Only the follow icon is shown, in its liked state, so the tip points at a visible
            // icon over the hidden row copy.
            ImageView iv1 = (ImageView) insert.findViewById(R.id.main_item_follow);
            iv1.setImageResource(R.drawable.ic_card_liked);
            iv1.setVisibility(View.VISIBLE);

            TextView countText = (TextView) insert.findViewById(R.id.main_item_praise_num);
            // Pattern 0.0K keeps K as a literal suffix: 0 shows a single space, counts below 1000
            // print plainly, and 12345 becomes 12.345 and prints as 12.3K.
            DecimalFormat df = new DecimalFormat();
            df.applyPattern("0.0K");
            if (chatItem.praiseCount == 0) {
                countText.setText(" ");
            } else if (chatItem.praiseCount < 1000) {
                countText.setText(String.valueOf(chatItem.praiseCount));
            } else {
                float f = (float) chatItem.praiseCount / 1000;
                countText.setText(df.format(f));
            }

            // The comment count uses the same rule, written into the row's comment-count field.
            TextView timeText = (TextView) insert.findViewById(R.id.main_item_comment_num);
            DecimalFormat dff = new DecimalFormat();
            dff.applyPattern("0.0K");
            if (chatItem.commentCount == 0) {
                timeText.setText(" ");
            } else if (chatItem.commentCount < 1000) {
                timeText.setText(String.valueOf(chatItem.commentCount));
            } else {
                float f = (float) chatItem.commentCount / 1000;
                timeText.setText(dff.format(f));
            }

            // Added last at full width and row height, so it draws over the row's own content.
            view.addView(insert, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, MainActivity.itemHeight));

            // This branch records the position after attaching the overlay; the hot and past-7
            // branches record it before building.
            insertedPositions.add(position);
            // The like overlay is left hidden; nothing in this method makes it visible.
            insert.setVisibility(View.INVISIBLE);

            insert.setOnClickListener(new FeedHelpOverlayClickListener(this));


        } else if (position == 0 && tryClaimCategory(chatItem.source, position)) {
            ViewGroup insert = (ViewGroup) LayoutInflater.from(context)
                    .inflate(R.layout.main_listview_item, null);
            for (int i = 0; i < insert.getChildCount(); i++) {
                insert.getChildAt(i).setVisibility(View.INVISIBLE);
            }
            insert.setBackgroundColor(0xdd000000);
            insert.setId(100001);
            RelativeLayout.LayoutParams pointerLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT, 80);
            pointerLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.main_item_from);
            pointerLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.main_item_from);
            pointerLayoutParams.addRule(RelativeLayout.ABOVE, R.id.main_item_from);

            ImageView pointer = new ImageView(context);
            pointer.setId(10007);
            pointer.setImageResource(R.drawable.help_pointer);
            pointer.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            insert.addView(pointer, pointerLayoutParams);

            ViewGroup contentView = (ViewGroup) LayoutInflater.from(context)
                    .inflate(R.layout.help_content_layout, null);

            RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            contentLayoutParams.leftMargin = 10;
            contentLayoutParams.rightMargin = 10;
            contentLayoutParams.bottomMargin = -20;

            contentView.setTag(insert);
            contentLayoutParams.addRule(RelativeLayout.ABOVE, pointer.getId());
            contentView.setBackgroundResource(R.drawable.tip_guidance_bg);


            showHelpTip(contentView, chatItem.source);

            insert.addView(contentView, contentLayoutParams);


            // Only the source label is shown, in white, so the tip points at the text it explains.
            TextView topTitleText = (TextView) insert.findViewById(R.id.main_item_from);
            topTitleText.setVisibility(View.VISIBLE);
            topTitleText.setText(chatItem.source);
            topTitleText.setTextColor(0xffffffff);


            view.addView(insert, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, MainActivity.itemHeight));
            insertedPositions.add(position);
            insert.setOnClickListener(new FeedHelpOverlayClickListener(this));

        } else if (chatItem.hot && tryClaimCategory(hotTag, position)) {
            insertedPositions.add(position);
            ViewGroup insert = (ViewGroup) LayoutInflater.from(context)
                    .inflate(R.layout.main_listview_item, null);
            for (int i = 0; i < insert.getChildCount(); i++) {
                insert.getChildAt(i).setVisibility(View.INVISIBLE);
            }

            insert.setBackgroundColor(0xdd000000);
            insert.setId(100001);

            RelativeLayout.LayoutParams pointerLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT, 80);
            pointerLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.main_item_hot);
            pointerLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.main_item_hot);
            pointerLayoutParams.addRule(RelativeLayout.BELOW, R.id.main_item_hot);

            ImageView pointer = new ImageView(context);
            pointer.setId(10007);
            pointer.setImageResource(R.drawable.help_pointer);
            pointer.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            insert.addView(pointer, pointerLayoutParams);

            ViewGroup contentView = (ViewGroup) LayoutInflater.from(context)
                    .inflate(R.layout.help_content_layout, null);
            RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            contentLayoutParams.leftMargin = 10;
            contentLayoutParams.rightMargin = 10;
            contentLayoutParams.bottomMargin = -20;

            contentView.setTag(insert);
            contentLayoutParams.addRule(RelativeLayout.BELOW, pointer.getId());
            contentView.setBackgroundResource(R.drawable.tip_guidance_bg);
            showHelpTip(contentView, hotTag);
            insert.addView(contentView, contentLayoutParams);
            // Only the hot badge is shown on this overlay.
            ImageView iv1 = (ImageView) insert.findViewById(R.id.main_item_hot);
            iv1.setVisibility(View.VISIBLE);
            iv1.setImageResource(R.drawable.icon_hotpost);


            view.addView(insert, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, MainActivity.itemHeight));
            insert.setVisibility(View.INVISIBLE);
            insert.setOnClickListener(new FeedHelpOverlayClickListener(this));
        }
        // Rows after 7 can carry their source-category tip as well, and because this check is
        // separate from the chain above it can run on the same row as the hot branch.
        if (position > 7 && tryClaimCategory(chatItem.source, position)) {
            insertedPositions.add(position);
            ViewGroup insert = (ViewGroup) LayoutInflater.from(context)
                    .inflate(R.layout.main_listview_item, null);
            for (int i = 0; i < insert.getChildCount(); i++) {
                insert.getChildAt(i).setVisibility(View.INVISIBLE);
            }
            insert.setBackgroundColor(0xdd000000);
            insert.setId(100001);
            RelativeLayout.LayoutParams pointerLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT, 80);
            pointerLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.main_item_from);
            pointerLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.main_item_from);
            pointerLayoutParams.addRule(RelativeLayout.ABOVE, R.id.main_item_from);
            ImageView pointer = new ImageView(context);
            pointer.setId(10007);
            pointer.setImageResource(R.drawable.help_pointer);
            pointer.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            insert.addView(pointer, pointerLayoutParams);
            ViewGroup contentView = (ViewGroup) LayoutInflater.from(context)
                    .inflate(R.layout.help_content_layout, null);
            RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            contentLayoutParams.leftMargin = 10;
            contentLayoutParams.rightMargin = 10;
            contentLayoutParams.bottomMargin = -20;
            contentView.setTag(insert);
            contentLayoutParams.addRule(RelativeLayout.ABOVE, pointer.getId());
            contentView.setBackgroundResource(R.drawable.tip_guidance_bg);

            showHelpTip(contentView, chatItem.source);

            insert.addView(contentView, contentLayoutParams);

            TextView topTitleText = (TextView) insert.findViewById(R.id.main_item_from);
            topTitleText.setVisibility(View.VISIBLE);
            topTitleText.setText(chatItem.source);
            topTitleText.setTextColor(0xffffffff);

            view.addView(insert, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, MainActivity.itemHeight));

            insert.setVisibility(View.INVISIBLE);

            insert.setOnClickListener(new FeedHelpOverlayClickListener(this));
        }


    }

    /**
     * Sends iType as stealth_t on a GET to app/stealth, and OpenNearbyCallback receives the
     * response along with message. An exception thrown while starting the request is printed and
     * dropped, so the caller gets no signal of it.
     */
    void reportStealth(int iType, String message) {
        RequestParams params = new RequestParams();

        params.put("stealth_t", iType + "");
        try {
            GKHttpWrapper.get("app/stealth", params, new OpenNearbyCallback(this, message));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds every card view from current MainActivity and RateLimiter state, dropping the
     * previous ones, and recounts extraCardCount from zero. Each card gets list layout params at
     * row height and a "true" tag under R.layout.main_listview, which getView uses to keep cards
     * out of item-row recycling. Exactly one of the small circle and invite cards is built, so the
     * count runs from 1 to 4.
     */
    private void initCards(Context context) {
        extraCardCount = 0;

        /////小圈子
        smallCircleView = null;
        if (MainActivity.instance.smallCircle != null) {

            smallCircleView = LayoutInflater.from(context).inflate(R.layout.card_small_circle, null);
            // The "common" tag under card_small_circle marks both the small circle card and the
            // nearby card.
            smallCircleView.setTag(R.layout.card_small_circle, "common");
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, MainActivity.itemHeight);
            smallCircleView.setLayoutParams(layoutParams);

            smallCircleHolder.nameText = (TextView) smallCircleView.findViewById(R.id.content);
            smallCircleHolder.nameText.getPaint().setTextSize(RateLimiter.maxTextSize);
            smallCircleHolder.timeText = (TextView) smallCircleView.findViewById(R.id.num);

            smallCircleView.setTag(R.layout.main_listview, "true");

            extraCardCount++;
        }


        nearbyView = null;
        // Mode 1 builds the invisible-mode card with its close button, mode 2 the nearby card with
        // its open button, and any other value builds no nearby card.
        switch (RateLimiter.invisibleMode) {
            case 1:
                //已关闭隐身状态
                nearbyView = LayoutInflater.from(context).inflate(R.layout.card_small_circle_invisible, null);
                nearbyView.setTag(R.layout.card_small_circle, "common");
                actionButton = (Button) nearbyView.findViewById(R.id.invisible_btn_closed);
                actionButton.setOnClickListener(new ClosedInvisibleClickListener(this));
                break;
            case 2:
                //已开启隐身状态
                nearbyView = LayoutInflater.from(context).inflate(R.layout.card_small_circle_nearby, null);
                nearbyView.setTag(R.layout.card_small_circle, "common");
                actionButton = (Button) nearbyView.findViewById(R.id.nearby_btn_open);
                actionButton.setOnClickListener(new OpenNearbyClickListener(this));
                break;
            default:
                break;
        }


        // Shared setup for whichever nearby layout was inflated; both layouts must contain the
        // content and num views.
        if (nearbyView != null) {
            AbsListView.LayoutParams nearbyCardViewlayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, MainActivity.itemHeight);
            nearbyView.setLayoutParams(nearbyCardViewlayoutParams);

            nearbyHolder.nameText = (TextView) nearbyView.findViewById(R.id.content);
            nearbyHolder.nameText.getPaint().setTextSize(RateLimiter.maxTextSize);
            nearbyHolder.timeText = (TextView) nearbyView.findViewById(R.id.num);

            nearbyView.setTag(R.layout.main_listview, "true");

            extraCardCount++;
        }


        guidanceView = null;
        if (MainActivity.instance.guidance != null) {
            guidanceView = (View) LayoutInflater.from(context).inflate(R.layout.card_guidance_v2, null);
            AbsListView.LayoutParams layoutParamsGuid = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, MainActivity.itemHeight);
            guidanceView.setLayoutParams(layoutParamsGuid);

            guidanceHolder.nameText = (TextView) guidanceView.findViewById(R.id.content);
            guidanceHolder.backgroundImage = (ImageView) guidanceView.findViewById(R.id.image);

            guidanceHolder.commentImage = (ImageView) guidanceView.findViewById(R.id.main_item_comment);
            guidanceHolder.countText = (TextView) guidanceView.findViewById(R.id.main_item_praise_num);
            guidanceHolder.timeText = (TextView) guidanceView.findViewById(R.id.main_item_comment_num);
            guidanceHolder.authorText = (TextView) guidanceView.findViewById(R.id.main_item_from);
            guidanceHolder.followImage = (ImageView) guidanceView.findViewById(R.id.main_item_follow);
            guidanceHolder.moreImage = (ImageView) guidanceView.findViewById(R.id.main_item_more);
            guidanceHolder.atImage = (ImageView) guidanceView.findViewById(R.id.main_item_at);
            guidanceHolder.divider = guidanceView.findViewById(R.id.main_item_divider);
            guidanceHolder.bgCover = guidanceView.findViewById(R.id.secret_bg_cover);

            // Both buttons carry the guidance card as their tag, so a click handler can reach the
            // card from the button.
            guidanceView.findViewById(R.id.AnswerByFriend).setTag(guidanceView);
            guidanceView.findViewById(R.id.refresh).setTag(guidanceView);
            // Invite status 1 switches the first button to the invite-reward text; any other
            // status shows the share text.
            if (AppPreferences.getInstance(context).getInviteStatus() == 1)
                ((TextView) guidanceView.findViewById(R.id.AnswerByFriend)).setText(R.string.invite_reward);
            else
                ((TextView) guidanceView.findViewById(R.id.AnswerByFriend)).setText(R.string.share_to_friends);

            extraCardCount++;
            guidanceView.setTag(R.layout.main_listview, "true");
        }


        hotView = null;
        // The hot image is requested once here, and getView returns this view without reloading
        // it.
        if (MainActivity.instance.showHotCard) {
            hotView = (View) LayoutInflater.from(context).inflate(R.layout.card_hot, null);
            AbsListView.LayoutParams layoutParamsHot = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, MainActivity.itemHeight);
            hotView.setLayoutParams(layoutParamsHot);

            ImageView mPostImage = (ImageView) hotView.findViewById(R.id.image);
            ImageLoader.getInstance().displayImage(MainActivity.instance.hotImageUrl, mPostImage);
            extraCardCount++;
            hotView.setTag(R.layout.main_listview, "true");
        }


        inviteView = null;
        // The invite card takes the small circle's place and is built exactly when no small circle
        // exists.
        if (MainActivity.instance.smallCircle == null) {
            inviteView = (View) LayoutInflater.from(context).inflate(R.layout.card_small_circle_invitenum, null);
            AbsListView.LayoutParams layoutParamsInvite = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, MainActivity.itemHeight);
            inviteView.setLayoutParams(layoutParamsInvite);

            inviteHolder.nameText = (TextView) inviteView.findViewById(R.id.content);
            // The invite title is drawn 4 px smaller than the other cards' maximum text size.
            inviteHolder.nameText.getPaint().setTextSize(RateLimiter.maxTextSize - 4);
            inviteHolder.timeText = (TextView) inviteView.findViewById(R.id.num);
            Logger.verbose(TAG, "刷新好友数---正常好友数：" + MainActivity.instance.friendCount, Logger.getLineNumber());
            // The friend count is read only here, so a changed count shows after the next
            // initCards.
            inviteHolder.timeText.setText(String.valueOf(MainActivity.instance.friendCount));

            actionButton = (Button) inviteView.findViewById(R.id.nearby_btn_invite_friend);
            actionButton.setOnClickListener(new ShareInviteClickListener(this, context));

            extraCardCount++;
            inviteView.setTag(R.layout.main_listview, "true");
        }
    }

    /**
     * Requires MainActivity.instance to be set, because initCards and updateFlags read it at once.
     * categoryOwners is replaced after the cards are built. The labels are loaded here for
     * showHelpTip, which runs later from getView.
     */
    public FeedAdapter(Context context, ArrayList items) {
        this.items = items;
        this.context = context;
        activity = (Activity) context;


        initCards(context);

        updateFlags();

        categoryOwners = AppPreferences.getInstance(context).getMissingCategoryDefaults();

        friendsLabel = context.getResources().getString(R.string.friends);
        friendsFriendsLabel = context.getResources().getString(R.string.friends_friends);
        friendsCircleLabel = context.getResources().getString(R.string.friends_cycle);

    }

    /**
     * Wires the tip's dismiss button and picks its text from the category. Friend labels must
     * match the resource strings exactly, "like" and hotTag have their own texts, and any other
     * value falls to the region text, in line with how tryClaimCategory folds other sources into
     * one key.
     */
    private void showHelpTip(final ViewGroup contentView, final String tag) {
        TextView textView = (TextView) contentView.findViewById(R.id.help_info_content);
        // The keyed tag keeps the content view on the button, and the plain setTag below stores
        // the category without disturbing it.
        contentView.findViewById(R.id.help_info_know).setTag(R.id.help_info_content, contentView);
        contentView.findViewById(R.id.help_info_know).setOnClickListener(helpKnowListener);
        contentView.findViewById(R.id.help_info_know).setTag(tag);

        if (tag.equals(friendsLabel)) {
            textView.setText(R.string.help_friend);
        } else if (tag.equals(friendsCircleLabel)) {
            textView.setText(R.string.help_friend_circle);
        } else if (tag.equals(friendsFriendsLabel)) {
            textView.setText(R.string.help_friends_friend);
        } else if (tag.equals("like")) {
            textView.setText(R.string.help_like);
        } else if (tag.equals(hotTag)) {
            textView.setText(R.string.help_hot);
        } else textView.setText(R.string.help_region);
    }


    /**
     * Returns whether the row at position may show the tip for category, claiming it if it is
     * free. A category that neither contains 朋友 nor equals "like" or hotTag is folded into the key
     * 地域, so all such sources share one tip. A key absent from categoryOwners never claims. With
     * {like: 0}, position 7 claims and stores 7, then 7 claims again on rebind, and 9 is refused.
     */
    private boolean tryClaimCategory(String category, int position) {
        if (category.indexOf("朋友") == -1 && !category.equals("like") && !category.equals(hotTag))
            category = "地域";
        if (categoryOwners.containsKey(category) == false) {
            return false;
        }
        // Stored values must be Integers; the cast and unboxing throw on anything else, including
        // a null value under a present key.
        int claimedBy = (Integer) categoryOwners.get(category);
        // A claim by position 0 writes back 0, so a category claimed by the first row still reads
        // as unclaimed to later rows.
        if (claimedBy == 0 || claimedBy == position) {
            categoryOwners.put(category, position);
            return true;
        }
        return false;
    }

    /**
     * Indexes items directly; the argument must be an item index, not a list position that counts
     * cards.
     */
    public ChatItem getFeedItem(int position) {
        return (ChatItem) items.get(position);
    }

    /**
     * Replaces the list and rebuilds flags and cards so the count and card slots match current
     * MainActivity state. guidancePosition returns to 2 until the small circle card is served
     * again. The fresh card views replace the old ones at the next layout.
     */
    public void setItems(ArrayList posts) {
        this.items = posts;
        updateFlags();

        initCards(context);

        guidancePosition = 2;
        notifyDataSetChanged();
    }

    /**
     * Recomputes every card flag from current state; hasNearbyCard follows any nonzero
     * invisibleMode.
     */
    private void updateFlags() {
        hasSmallCircleCard = false;
        hasNearbyCard = false;
        hasGuidanceCard = false;
        hasHotCard = false;
        hasInviteCard = false;
        if (MainActivity.instance.smallCircle != null) {
            hasSmallCircleCard = true;
        }
        if (MainActivity.instance.guidance != null) {
            hasGuidanceCard = true;
        }
        if (RateLimiter.invisibleMode != 0) {
            hasNearbyCard = true;
        }
        if (MainActivity.instance.showHotCard) {
            hasHotCard = true;
        }
        if (MainActivity.instance.smallCircle == null) {
            hasInviteCard = true;
        }
    }

    /**
     * True once addInsertedCard has recorded a help overlay at this list position.
     */
    public boolean isInserted(int position) {
        return insertedPositions.contains(position);
    }


    @Override
    public int getCount() {

        // Each built card adds one row: with 10 items, a small circle and the guidance card, this
        // returns 12.
        return items.size() + extraCardCount;
    }


    @Override
    public Object getItem(int position) {
        return getFeedItem(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Serves each list position. Cards are checked in order at 2 (small circle), 4 (nearby),
     * guidancePosition, 5 (hot) and 8 (invite), each only when its view and its MainActivity
     * condition both hold. Any other position is an item row. It reuses convertView only when that
     * view is not a card, binds through bindItemView and may then get a help overlay.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Removes every help overlay left on a recycled view before it is rebound (a hot row past 7
        // can carry two).
        while (convertView != null && convertView.findViewById(100001) != null) {
            ((ViewGroup) convertView).removeView(convertView.findViewById(100001));
        }

        // Serving the small circle moves the guidance card to 8, so guidance shows at 8 only after
        // position 2 has been bound. This branch is checked first, so the two never share slot 2.
        if (position == 2 && (smallCircleView != null) && MainActivity.instance.smallCircle != null) {
            guidancePosition = 8;
            smallCircleHolder.nameText.setText(MainActivity.instance.smallCircle.title);
            smallCircleHolder.nameText.getPaint().setTextSize(RateLimiter.maxTextSize);
            smallCircleHolder.timeText.setText(String.valueOf(MainActivity.instance.smallCircle.num));

            return smallCircleView;
        } else if (position == 4 && (nearbyView != null) && (RateLimiter.invisibleMode != 0)) {
            nearbyHolder.nameText.setText(context.getString(R.string.nearby_hint));
            nearbyHolder.nameText.getPaint().setTextSize(RateLimiter.maxTextSize - 4);
            if (MainActivity.instance.nearby != null)
                nearbyHolder.timeText.setText(String.valueOf(MainActivity.instance.nearby.num));
            return nearbyView;

        } else if (position == guidancePosition && guidanceView != null && MainActivity.instance.guidance != null) {
            TextView tv = (TextView) guidanceView.findViewById(R.id.guidance_title);
            tv.setText(((ChatItem) MainActivity.instance.guidance.items.get(MainActivity.instance.guidance.num)).sender);

            ChatItem me = (ChatItem) MainActivity.instance.guidance.items.get(MainActivity.instance.guidance.num);
            // The title is white over an image or a colored background, and grey only on the plain
            // background with index 0.
            if (me.imageUrl != null && me.imageUrl.equals("") != true) {
                tv.setTextColor(0xFFFFFFFF);
            } else {
                if (me.bgIndex == 0) {
                    tv.setTextColor(0xFF888888);
                } else {
                    tv.setTextColor(0xFFFFFFFF);
                }
            }

            // buttonFlag 0 hides the button row, and any other value shows it.
            if (me.buttonFlag == 0) {
                guidanceView.findViewById(R.id.guidance_buttons).setVisibility(View.GONE);
            } else {
                guidanceView.findViewById(R.id.guidance_buttons).setVisibility(View.VISIBLE);
            }
            bindItemView(guidanceView, me, guidanceHolder);


            // These tags are set after bindItemView, which stores the item under
            // main_listview_item; the next lines overwrite that tag with the card view itself.
            guidanceView.setTag(me);
            guidanceView.setTag(R.id.ani_liked_guidance, me);
            guidanceView.setTag(R.layout.main_listview_item, guidanceView);
            View v = guidanceView;
            // A View holds one touch listener, so each bind replaces the previous one with a new
            // listener.
            guidanceView.setOnTouchListener(new GuidanceTouchListener(this, v));
            return guidanceView;
        } else if (position == 5 && MainActivity.instance.showHotCard && hotView != null) {
            return hotView;
        } else if (position == 8 && inviteView != null && MainActivity.instance.smallCircle == null) {
            return inviteView;
        } else {
            // map the list position to an item index, skipping the cards placed before it
            int valuePosition = position;
            // With a small circle the card slots are 2, 4 (nearby), 5 (hot) and 8 (guidance). If
            // all four cards are present, position 3 shows item 2 and position 9 skips four cards
            // to show item 5.
            if (hasSmallCircleCard == true) {
                if (position > 2) {
                    valuePosition--;
                }
                if (hasNearbyCard && position > 4)
                    valuePosition--;
                if (hasHotCard && position > 5)
                    valuePosition--;
                if (hasGuidanceCard && position > 8)
                    valuePosition--;
            } else {
                // Without a small circle the slots are 2 (guidance), 4, 5 and 8 (invite). With
                // only guidance and invite, position 3 shows item 2 and position 9 shows item 7.
                if (hasGuidanceCard && position > 2)
                    valuePosition--;
                if (hasNearbyCard && position > 4)
                    valuePosition--;
                if (hasHotCard && position > 5)
                    valuePosition--;
                if (hasInviteCard && position > 8)
                    valuePosition--;
            }


            // A card counted past the last item of a short feed leaves an empty row.
            if (valuePosition >= items.size()) {
                View empty = new View(context);
                // Tagged like a card, so it is never reused as an item row.
                empty.setTag(R.layout.main_listview, "true");
                return empty;
            }
            if (valuePosition < items.size()) {
                ChatItem item = (ChatItem) items.get(valuePosition);

                // Card and blank views carry the "true" tag; dropping them here forces a fresh
                // row, so a card is never rebound as a post.
                if (convertView != null && convertView.getTag(R.layout.main_listview) != null && convertView.getTag(R.layout.main_listview).equals("true")) {
                    convertView = null;
                }

                // A fresh holder is built on every call; when a row is reused, the one stored in
                // the view replaces it.
                PostItemViewHolder holder = new PostItemViewHolder(this);
                if (convertView == null) {

                    convertView = LayoutInflater.from(context).inflate(R.layout.main_listview_item, null);
                    // Inflating with a null parent keeps no layout params from the layout root, so
                    // the row gets AbsListView params at the fixed item height here.
                    convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, MainActivity.itemHeight));


                    holder.nameText = (TextView) convertView.findViewById(R.id.main_item_content);
                    holder.nameText.getPaint().setTextSize(RateLimiter.maxTextSize);
                    holder.commentImage = (ImageView) convertView.findViewById(R.id.main_item_comment);
                    holder.backgroundImage = (ImageView) convertView.findViewById(R.id.main_item_bg);
                    holder.countText = (TextView) convertView.findViewById(R.id.main_item_praise_num);
                    holder.timeText = (TextView) convertView.findViewById(R.id.main_item_comment_num);
                    holder.authorText = (TextView) convertView.findViewById(R.id.main_item_from);
                    holder.followImage = (ImageView) convertView.findViewById(R.id.main_item_follow);
                    holder.moreImage = (ImageView) convertView.findViewById(R.id.main_item_more);

                    holder.atImage = (ImageView) convertView.findViewById(R.id.main_item_at);

                    holder.divider = convertView.findViewById(R.id.main_item_divider);
                    holder.bgCover = convertView.findViewById(R.id.secret_bg_cover);

                    holder.hotImage = (ImageView) convertView.findViewById(R.id.main_item_hot);

                    holder.contentText = (TextView) convertView.findViewById(R.id.main_item_forwarding_content);
                    holder.contentText.getPaint().setTextSize(RateLimiter.smallTextSize);
                    holder.cover = convertView.findViewById(R.id.main_item_forwarding_container);
                    holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressbar);
                    convertView.setTag(holder);

                    // Unspecified specs let the follow icon report its natural size, which becomes
                    // the shared static icon size.
                    int w = View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED);
                    int h = View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED);
                    holder.followImage.measure(w, h);
                    iconHeight = holder.followImage.getMeasuredHeight();
                    iconWidth = holder.followImage.getMeasuredWidth();
                    // The touch listener is attached only at inflation and holds this row view;
                    // later binds of the row keep it.
                    convertView.setOnTouchListener(new LikeTouchListener(this, convertView));

                } else {
                    holder = (PostItemViewHolder) convertView.getTag();
                }

                // The keyed tag gives touch handling the row's current item, and the view id
                // becomes the list position.
                convertView.setTag(R.id.ani_liked, item);
                convertView.setId(position);
                bindItemView(convertView, item, holder);

                // Runs after binding, so the overlay is the last child and draws over the freshly
                // bound content.
                addInsertedCard(position, (ViewGroup) convertView, item);
            }
        }
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        // Builds the hot card if it was switched on after initCards, and counts it as initCards
        // and updateFlags would, before the list reads the count.
        if (hotView == null && MainActivity.instance.showHotCard) {
            hotView = (View) LayoutInflater.from(context).inflate(R.layout.card_hot, null);
            AbsListView.LayoutParams layoutParamsHot = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, MainActivity.itemHeight);
            hotView.setLayoutParams(layoutParamsHot);

            ImageView mPostImage = (ImageView) hotView.findViewById(R.id.image);
            ImageLoader.getInstance().displayImage(MainActivity.instance.hotImageUrl, mPostImage);
            extraCardCount++;
            hotView.setTag(R.layout.main_listview, "true");
            hasHotCard = true;
        }
        super.notifyDataSetChanged();
    }

    /**
     * Fills an item row or the guidance card from item through holder's views, resetting what a
     * recycled row may carry. Forwarded content gets a thumbnail rendered into an offscreen view.
     * The background follows imageUrl first and then bgIndex, and each path picks matching text
     * colours and icons.
     */
    private void bindItemView(View view, ChatItem item, PostItemViewHolder holder) {

        // Handlers that hold only the view read its item from this tag.
        view.setTag(R.layout.main_listview_item, item);

        // Only item-row holders have contentText, so the guidance card skips the forwarded-content
        // block.
        if (holder.contentText != null) {
            if (TextUtils.isEmpty(item.forwardContent)) {
                holder.cover.setVisibility(View.GONE);
            } else {
                // An offscreen square thumbnail one row height on each side, never attached to the
                // list; its image and text go to the image listener together with the forwarding
                // thumbnail view.
                ViewGroup bmp = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.main_listview_item_thumbnail, null);
                bmp.setLayoutParams(new ViewGroup.LayoutParams(MainActivity.itemHeight, MainActivity.itemHeight));

                TextView text = (TextView) bmp.findViewById(R.id.main_item_content);
                text.setText(item.forwardContent);
                text.setSingleLine(false);
                ImageView img = (ImageView) bmp.findViewById(R.id.main_item_bg);
                img.getLayoutParams().width = MainActivity.itemHeight;
                img.getLayoutParams().height = MainActivity.itemHeight;


                ImageView theImage = (ImageView) holder.cover.findViewById(R.id.main_item_forwarding_thumbnails);
                // A forwarded image gets white text; without one, the thumbnail uses an indexed
                // background drawable.
                if (!TextUtils.isEmpty(item.forwardImageUrl)) {
                    text.setTextColor(0xffffffff);


                    ImageLoader.getInstance().displayImage(item.forwardImageUrl, img, new FeedImageCaptureListener(this, bmp, text, theImage));
                } else {
                    // The thumbnail has no parent, so it is measured and laid out by hand, capped
                    // at one row height each way, before anything draws it.
                    bmp.measure(
                            View.MeasureSpec.makeMeasureSpec(MainActivity.itemHeight, View.MeasureSpec.AT_MOST),
                            View.MeasureSpec.makeMeasureSpec(MainActivity.itemHeight, View.MeasureSpec.AT_MOST));
                    bmp.layout(0, 0, bmp.getMeasuredWidth(), bmp.getMeasuredHeight());
                    img.setImageResource(R.drawable.forwarding_default);
                    ImageLoader.getInstance().displayImage("drawable://" + (R.drawable.m00 + item.forwardBgIndex), img,
                            new ThemedImageListener(this, img, item, text, bmp, theImage));
                }

                holder.cover.setVisibility(View.VISIBLE);
                holder.contentText.setText(item.forwardContent);
                holder.contentText.setTag(item);
                // Each bind registers another pre-draw listener on the content text.
                holder.contentText.getViewTreeObserver().addOnPreDrawListener(new EllipsizeLinesListener(this, holder));
                holder.cover.setTag(item);
                holder.cover.setBackgroundResource(R.drawable.forwarding_bg_normal_white);
            }
        }

        holder.nameText.setText(item.content);
        holder.nameText.setTextColor(0xffffffff);

        // Clears a recycled row's image and shows grey until the new background arrives.
        holder.backgroundImage.setImageBitmap(null);
        holder.backgroundImage.setBackgroundColor(0xffcdcdcd);
        if (holder.bgCover != null) {
            holder.bgCover.setVisibility(View.INVISIBLE);
        }

        if (item.toId == 0 && item.kind == 0 || item.fromId == 0 && item.kind == 0) {
            holder.atImage.setVisibility(View.INVISIBLE);
        } else {
            holder.atImage.setVisibility(View.VISIBLE);
        }

        holder.followImage.setTag(item);
        holder.followImage.setOnClickListener(likeClickListener);
        holder.atImage.setTag(item);
        holder.moreImage.setTag(item);
        // The more icon also keeps its row view under a keyed tag, alongside the item as its plain
        // tag.
        holder.moreImage.setTag(R.layout.main_listview_item, view);

        // Runs on every row bind while circle info exists.
        if (MainActivity.instance.circleInfo != null) {
            MainActivity.instance.refreshCircleInfo();
        }

        DecimalFormat df = new DecimalFormat();//格式化小数据数字
        df.applyPattern("0.0K");
        // Same rule as the help overlay: 0 shows a space, and 1000 prints as 1.0K.
        if (item.praiseCount == 0) {
            holder.countText.setText(" ");
        } else if (item.praiseCount < 1000) {
            holder.countText.setText(String.valueOf(item.praiseCount));
        } else {
            float f = (float) item.praiseCount / 1000;
            holder.countText.setText(df.format(f));
        }

        if (item.commentCount == 0) {
            holder.timeText.setText(" ");
        } else if (item.commentCount < 1000) {
            holder.timeText.setText(String.valueOf(item.commentCount));
        } else {
            float f = (float) item.commentCount / 1000;
            holder.timeText.setText(df.format(f));
        }
        // A non-empty imageUrl marks an image post. The text is hidden, icons and counts turn
        // white, and the image loads with the progress bar visible.
        if (item.imageUrl != null && item.imageUrl.equals("") == false) {
            if (holder.progressBar != null)
                holder.progressBar.setVisibility(View.VISIBLE);
            if (holder.bgCover != null)
                holder.bgCover.setVisibility(View.VISIBLE);
            if (holder.hotImage != null)
                holder.hotImage.setImageResource(R.drawable.icon_hotpost);
            holder.nameText.setTextColor(0xFFFFFFFF);
            holder.nameText.setVisibility(View.GONE);
            holder.authorText.setTextColor(0xFFFFFFFF);
            holder.countText.setTextColor(0xFFFFFFFF);
            holder.timeText.setTextColor(0xFFFFFFFF);
            if (item.liked) {
                holder.followImage.setImageResource(R.drawable.ic_card_liked);
            } else {
                holder.followImage.setImageResource(R.drawable.ic_card_like);
            }
            if (item.commentCount > 0) {
                holder.commentImage.setImageResource(R.drawable.ic_publish_reply);
            } else if (item.canReply) {
                holder.commentImage.setImageResource(R.drawable.ic_publish_canreply);
            } else {
                holder.commentImage.setImageResource(R.drawable.ic_publish_noreply);
            }
            holder.moreImage.setImageResource(R.drawable.ic_card_more);
            holder.atImage.setImageResource(R.drawable.ic_publish_letter);
            holder.divider.setBackgroundColor(0x40FFFFFF);
            // Passes the text and progress bar to the image listener along with the target.
            loadImage(item.imageUrl, holder.backgroundImage, holder.nameText, holder.progressBar);
        } else {
            // A recycled image row left its text hidden and its progress bar shown.
            holder.nameText.setVisibility(View.VISIBLE);
            if (holder.progressBar != null)
                holder.progressBar.setVisibility(View.GONE);
            // Index 0 is the plain light background: dark text, grey icons and a black divider at
            // about 25% opacity (alpha 0x40).
            if (item.bgIndex == 0) {

                holder.backgroundImage.setBackgroundResource(R.drawable.m00 + item.bgIndex);
                holder.cover.setBackgroundResource(R.drawable.forwarding_bg_normal);
                if (holder.hotImage != null) {
                    holder.hotImage.setImageResource(R.drawable.icon_hotpost_gray);
                }
                holder.nameText.setTextColor(0xFF444444);
                holder.authorText.setTextColor(0xFF888888);
                holder.countText.setTextColor(0xFF888888);
                holder.timeText.setTextColor(0xFF888888);
                if (item.liked) {
                    holder.followImage.setImageResource(R.drawable.ic_card_liked);
                } else {
                    holder.followImage.setImageResource(R.drawable.ic_card_like_grey);
                }
                if (item.commentCount > 0) {
                    holder.commentImage.setImageResource(R.drawable.ic_publish_reply_grey);
                } else if (item.canReply) {
                    holder.commentImage.setImageResource(R.drawable.ic_publish_canreply_grey);
                } else {
                    holder.commentImage.setImageResource(R.drawable.ic_publish_noreply_grey);
                }
                holder.moreImage.setImageResource(R.drawable.ic_card_more_grey);
                holder.atImage.setImageResource(R.drawable.ic_publish_letter_grey);
                holder.divider.setBackgroundColor(0x40000000);
            } else {
                // Other indices paint bgColor under the indexed drawable, with white text and
                // icons as on an image post.
                holder.backgroundImage.setBackgroundColor(item.bgColor);
                loadImage("drawable://" + (R.drawable.m00 + item.bgIndex), holder.backgroundImage, null, null);
                if (holder.hotImage != null)
                    holder.hotImage.setImageResource(R.drawable.icon_hotpost);
                holder.nameText.setTextColor(0xFFFFFFFF);
                holder.authorText.setTextColor(0xFFFFFFFF);
                holder.countText.setTextColor(0xFFFFFFFF);
                holder.timeText.setTextColor(0xFFFFFFFF);
                if (item.liked) {
                    holder.followImage.setImageResource(R.drawable.ic_card_liked);
                } else {
                    holder.followImage.setImageResource(R.drawable.ic_card_like);
                }
                if (item.commentCount > 0) {
                    holder.commentImage.setImageResource(R.drawable.ic_publish_reply);
                } else if (item.canReply) {
                    holder.commentImage.setImageResource(R.drawable.ic_publish_canreply);
                } else {
                    holder.commentImage.setImageResource(R.drawable.ic_publish_noreply);
                }
                holder.moreImage.setImageResource(R.drawable.ic_card_more);

                holder.atImage.setImageResource(R.drawable.ic_publish_letter);
                holder.divider.setBackgroundColor(0x40FFFFFF);

                holder.cover.setBackgroundResource(R.drawable.forwarding_bg_normal_white);
            }

        }

        // The hot badge is set on every bind, so a recycled hot row does not keep it for a non-hot
        // item.
        if (holder.hotImage != null) {
            if (item.hot) {
                holder.hotImage.setVisibility(View.VISIBLE);
            } else {
                holder.hotImage.setVisibility(View.GONE);
            }
        }

        // This decides atImage's final visibility and overrides the earlier check. It is shown
        // only when both ids are nonzero, kind is not 1 and forwardContent is null.
        if ((item.toId != 0) && (item.fromId != 0)) {
            if ((item.kind != 1) && (item.forwardContent == null)) {
                holder.atImage.setVisibility(View.VISIBLE);
            } else {
                holder.atImage.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.atImage.setVisibility(View.INVISIBLE);
        }

        // A positive distance shows the formatted distance; zero or a negative value shows the
        // source name.
        if (item.distance > 0) {
            holder.authorText.setText(LocationHelper.getInstance().formatDistance(item.distance));
        } else
            holder.authorText.setText(item.source);

        // The comment icon carries its row view as a tag.
        holder.commentImage.setTag(view);

        Rect r = new Rect();
        holder.moreImage.getLocalVisibleRect(r);
        Rect r2 = new Rect();
        holder.moreImage.getLocalVisibleRect(r2);
    }

    /**
     * Loads url into target with memory and disk caching and 16-bit RGB_565 bitmaps, which use
     * half the memory of ARGB_8888 and carry no alpha. One ImageFadeInListener acts as both
     * displayer and loading listener. No loading image is set, and empty URIs and failures show
     * the default search image.
     */
    private void loadImage(String url, ImageView target, final TextView textView, final ProgressBar progressBar) {
        ImageFadeInListener listener = new ImageFadeInListener(this, textView, progressBar);
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(null)
                .showImageForEmptyUri(R.drawable.searchimage_defaultimage)
                .showImageOnFail(R.drawable.searchimage_defaultimage)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(listener)
                .build();
        ImageLoader.getInstance().displayImage(url, target, options, listener);
    }

    /**
     * Sends a like or unlike request for the specified secret.
     *
     * @param secretID the id of the secret
     * @param liked    {@code true} to like and {@code false} to unlike
     */
    void setSecretLiked(String secretID, boolean liked) {
        // Picks the like or unlike endpoint; the request carries only sid.
        String url = liked ? "app/secret/like" : "app/secret/unlike";

        RequestParams params = new RequestParams();
        params.put("sid", secretID);

        // The request runs from the background, and its response goes to CommentNoopCallback; this
        // method changes no row state itself.
        GKHttpWrapper.getFromBackground(url, params, new CommentNoopCallback(this));
    }

}
