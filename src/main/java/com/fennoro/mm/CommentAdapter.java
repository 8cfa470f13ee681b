/*
 * Binds a list of CommentItem rows for a ListView: each row shows the content, a line with floor,
 * age and likes, a circular avatar, and an action button that a left swipe reveals. A row whose id
 * is "noComments" becomes a plain placeholder TextView instead. CommentSwipeListener drives the
 * swipe through showActions and resetSwipe, which slide the row and its button. The one open row
 * is held in currentItemView, currentReplyView and currentItem. The button width, measured in the
 * first inflated row and kept in the static measuredWidth, sets every slide distance.
 */
package com.fennoro.mm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fennoro.mm.net.GKHttpWrapper;
import com.loopj.android.http.RequestParams;
import com.fennoro.mm.util.Logger;
import com.fennoro.mm.view.base.pop.ActionItem;
import com.fennoro.mm.view.base.pop.QuickActionPopup;

import java.util.ArrayList;

public class CommentAdapter extends BaseAdapter {
    /**
     * Raw list that getView casts element by element to CommentItem, so any other element type
     * fails with ClassCastException.
     */
    ArrayList items;
    Context context;
    QuickActionPopup popMenu;
    String dayUnit;
    String hourUnit;
    String minuteUnit;
    String secondUnit;
    String praiseText;
    String authorText;
    String floorText;
    /**
     * The one row whose action button is open. showActions sets these three fields together and
     * resetSwipe clears them together.
     */
    View currentItemView;
    TextView currentReplyView;
    CommentItem currentItem;
    CommentItem lastItem;
    ActionItem likeMenuItem;
    ActionItem coverMenuItem;
    ActionItem letterMenuItem;
    /**
     * The action button's natural size, measured once in the first inflated row. Being static, it
     * is shared by all adapters, and it stays 0 until a row is inflated, so until then every slide
     * moves 0 pixels.
     */
    public static int measuredWidth;
    public static int measuredHeight;
    Paint maskPaint;

    /**
     * One listener instance serves the avatarView of every row; each row's entity sits in that
     * view's tag.
     */
    private View.OnClickListener itemClickListener = new LikeClickListener(this);
    public CommentAdapter(final Context context, ArrayList items) {
        super();
        this.items = items;
        this.context = context;
        dayUnit = context.getResources().getString(R.string.time_day);
        hourUnit = context.getResources().getString(R.string.time_hour);
        minuteUnit = context.getResources().getString(R.string.time_minute);
        secondUnit = context.getResources().getString(R.string.time_second);
        praiseText = context.getResources().getString(R.string.praise);
        authorText = context.getResources().getString(R.string.author);
        floorText = context.getResources().getString(R.string.floor);

        likeMenuItem = new ActionItem(1, this.context.getString(R.string.pop_liked), this.context.getResources().getDrawable(R.drawable.secret_icon_heart));
        coverMenuItem = new ActionItem(2, this.context.getString(R.string.pop_cover), this.context
                .getResources().getDrawable(R.drawable.secret_icon_comment));
        letterMenuItem = new ActionItem(3, this.context.getString(R.string.pop_letter),
                this.context.getResources().getDrawable(R.drawable.secret_icon_mail));
    }


    /*
     * Shared anti-aliased paint used to draw the circular mask.
     */
    private Paint getPaint(Xfermode xfermode) {
        if (maskPaint == null) {
            maskPaint = new Paint();
            maskPaint.setAntiAlias(true);
            maskPaint.setColor(0xff424242);
        }
            // Set on every call, null included, because the paint is shared and would otherwise
            // keep the previous caller's mode.
            maskPaint.setXfermode(xfermode);
        return maskPaint;
    }

    /**
     * Closes an open row. The row animates to zero offset over 200 ms, replacing its earlier held
     * left shift. The button slides right by twice measuredWidth over 100 ms, and
     * SwipeAnimationListener hides it at the end. The open-row fields are cleared last, so callers
     * pass them in before they become null.
     */
    void resetSwipe(View itemView, TextView replyCountView) {
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, 0);
        animation.setDuration(200);
        animation.setFillAfter(true);
        itemView.startAnimation(animation);
        TranslateAnimation animationMenu = new TranslateAnimation(0, measuredWidth * 2, 0, 0);
        animationMenu.setAnimationListener(new SwipeAnimationListener(this, replyCountView, itemView));
        animationMenu.setDuration(100);
        animationMenu.setFillAfter(true);
        replyCountView.offsetLeftAndRight(measuredWidth * 2);
        replyCountView.startAnimation(animationMenu);
        currentItemView = null;
        currentReplyView = null;
        currentItem = null;
    }

    /**
     * Opens the action button for item. A different open row is closed first, so at most one row
     * is open at a time; reopening the same item skips that reset. The row slides left by twice
     * measuredWidth in 100 ms. The button slides in from measuredWidth to its place in 200 ms, and
     * fillAfter holds both end positions.
     */
    final void showActions(final View itemView, final TextView replyCountView, CommentItem item, final ViewHolder holder) {
        if (currentItemView != null && !currentItem.id.equals(item.id))
        {
            resetSwipe(currentItemView, currentReplyView);
        }
        currentItemView = itemView;
        currentReplyView =  replyCountView;
        currentItem = item;
        TranslateAnimation animation = new TranslateAnimation(0, -(2 * measuredWidth), 0, 0);
        animation.setDuration(100);
        animation.setFillAfter(true);
        itemView.startAnimation(animation);


        TranslateAnimation animationMenu = new TranslateAnimation(measuredWidth, 0, 0, 0);
        animationMenu.setAnimationListener(new SlideAnimationListener(this, replyCountView));
         animationMenu.setDuration(200);
        animationMenu.setFillAfter(true);

        replyCountView.startAnimation(animationMenu);
    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The placeholder gets a new 100 px TextView each time. It carries no tag, so if it is
        // later recycled as convertView for a real comment, the tag check below inflates a fresh
        // row instead of casting it.
        CommentItem entity = (CommentItem) items.get(position);
        if (entity.id.equals("noComments")) {
            TextView noCommentsTextView = new TextView(context);
            convertView = noCommentsTextView;
            noCommentsTextView.setText(R.string.no_comment);
            noCommentsTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            noCommentsTextView.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 100));
            noCommentsTextView.setBackgroundColor(context.getResources().getColor(R.color.rekoo_white));
            noCommentsTextView.setTextColor(Color.LTGRAY);
            noCommentsTextView.setGravity(Gravity.BOTTOM |
                    Gravity.CENTER_HORIZONTAL);
        } else {
            ViewHolder holder = null;
            if (convertView != null && convertView.getTag() != null)
                holder = (ViewHolder) convertView.getTag();
            else {
                convertView = LayoutInflater.from(context).inflate(R.layout.comment_listview_item, null);
                holder = new ViewHolder(this);
                holder.rootView = convertView.findViewById(R.id.content);
                holder.likeIconView = (ImageView) convertView.findViewById(R.id.avatar);
                holder.nameView = (TextView) convertView.findViewById(R.id.comment);
                holder.contentView = (TextView) convertView.findViewById(R.id.comment_info);
                holder.avatarView = (ImageView) convertView.findViewById(R.id.like);
                holder.replyCountView = (TextView) convertView.findViewById(R.id.ani_report);
                convertView.setTag(holder);
                // Runs only for the first row ever inflated. UNSPECIFIED specs give the button's
                // natural size, which then fixes every swipe distance.
                if (measuredHeight == 0) {
                    int w = View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED);
                    int h = View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED);
                    holder.replyCountView.measure(w, h);
                    measuredHeight = holder.replyCountView.getMeasuredHeight();
                    measuredWidth = holder.replyCountView.getMeasuredWidth();
                }
            }
            // A fresh touch listener on each bind, so swipe state never carries over from the
            // comment this recycled row showed before.
            convertView.setOnTouchListener(new CommentSwipeListener(this));
            holder.replyCountView.setOnClickListener(new CommentMenuClickListener(this));


            // The entity goes in the R.id.comment tag because the default tag already holds the
            // ViewHolder; CommentSwipeListener reads both tags.
            convertView.setTag(R.id.comment, entity);
            holder.likeIconView.setTag(entity);
            holder.nameView.setText(entity.content);
            // Elapsed time shown in days, hours or minutes, or as "just now"
            String time = entity.commentTime;
            // entity.commentTime is epoch seconds as a decimal string. A null or non-numeric value throws
            // NumberFormatException.
            long timestamp = Long.parseLong(time) * 1000;
            long timeSubstrac = System.currentTimeMillis() - timestamp;
            time = timeSubstrac / 1000 + "";
            long cha = Long.valueOf(time).longValue();
            // Picks the largest whole unit. cha 90000 gives day 1, shown as "1" plus dayUnit. cha
            // 7300 gives day 0 and hour 2. cha 45 makes day, hour and minute all 0, so the
            // second_title string is shown. Integer division truncates toward zero, so a time less
            // than 60 s in the future also shows second_title.
            long day = cha / (24 * 3600);
            String showTime = day + dayUnit;
            if (day == 0) {
                long hour = cha % (24 * 3600) / 3600;
                showTime = hour + hourUnit;
                if (hour == 0) {
                    long minute = cha % 3600 / 60;
                    showTime = minute + minuteUnit;
                    if (minute == 0) {
                        long second = cha % 60;
                        showTime = context.getString(R.string.second_title);
                    }
                }
            }
            // For example, likedCount 5 adds " ▪ 5" plus praiseText. With zero likes only a single
            // space is appended.
            String praiseStr = " ";
            if (entity.likedCount > 0) {
                praiseStr = " ▪ " + String.valueOf(entity.likedCount)
                        + praiseText;
            }
            // Secret-author comments add authorText and use one fixed name color. Other comments
            // use a second color and append entity.src after a fixed label when src is non-null.
            if (entity.isSecretAuthor) {
                holder.contentView.setText(entity.floor + floorText + " ▪ "
                        + authorText + " ▪ " + showTime + praiseStr);
                holder.nameView.setTextColor(0xFF1ABC9C);
            } else {
                if (entity.src != null) {
                    holder.contentView.setText(entity.floor + floorText + " ▪ " + showTime + praiseStr + " ▪ 来自" + entity.src);
                    Logger.info("TAG", "getView", "///- 评论："+entity.floor + floorText + " ▪ " + showTime + praiseStr + " ▪ " + entity.src , Logger.getLineNumber() );
                } else {
                    holder.contentView.setText(entity.floor + floorText + " ▪ " + showTime + praiseStr);
                }

                holder.nameView.setTextColor(0xFF585858);

            }
            // Built on every bind. Nothing is shown while loading, the default search image covers
            // an empty URI or a failure, and RGB_565 stores 2 bytes per pixel with no alpha.
            DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(
                    null).showImageForEmptyUri(
                    R.drawable.searchimage_defaultimage).showImageOnFail(
                    R.drawable.searchimage_defaultimage).cacheInMemory(
                    true).cacheOnDisk(true).bitmapConfig(
                    Bitmap.Config.RGB_565).build();

            ImageLoader.getInstance().displayImage(
                    entity.avatar,
                    holder.likeIconView,
                    options,
                    new ImageLoadListener(this));
            // This view always shows the secret_icon_more drawable; its tag carries this row's
            // entity for the shared click listener.
            holder.avatarView.setImageResource(R.drawable.secret_icon_more);
            holder.avatarView.setOnClickListener(itemClickListener);
            holder.avatarView.setTag(entity);
        }
        return convertView;
    }

    /**
     * Requests like or unlike for comment cid in the background. This method does not change
     * entity.likedCount.
     */
    void likeComment(String cid, boolean like) {
        // Only the comment id is sent, and the endpoint alone tells like from unlike;
        // EmptyNetCallback receives the response.
        String uri = like ? "app/comment/like"
                : "app/comment/unlike";
        RequestParams params = new RequestParams();
        params.put("cid", cid);
        GKHttpWrapper.getFromBackground(uri,
                params, new EmptyNetCallback(this));
    }

    /*
     * Crops the bitmap to a circle for the round avatar.
     */
    public Bitmap toCircleBitmap(Bitmap bitmap, int pixels) {
        // Output is a square with the shorter side: a 120×80 bitmap gives 80×80, with a circle of
        // radius 40 at (40,40). The circle is drawn first with the mode cleared to null, then the
        // bitmap is drawn at (0,0) with SRC_IN, which keeps source pixels only where the circle
        // has already painted. The kept square is the top-left one, not a centered one.
        Xfermode xferMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        int width = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(width, width,Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(output);
        canvas.drawCircle(width  /2.0f, width  /2.0f, width  /2.0f, getPaint(null));
        canvas.drawBitmap(bitmap, 0, 0, getPaint(xferMode));
        return output;
    }


}
