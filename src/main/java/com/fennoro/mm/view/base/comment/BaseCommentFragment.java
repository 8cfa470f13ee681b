/*
 * Builds a comment screen with a collapsing header card laid over a list or a scroll view, and
 * binds one shared item's data into that header. onCreateView inflates the root layout and asks
 * subclasses for the header and content views. It puts a spacer and a picture view above the
 * content and stacks content and header in a FrameLayout. Scroll events from CommentScrollListener
 * or HeaderScrollForwarder come back through onScrollOffset into scrollHeaderTo, which clamps the
 * offset and moves the header, sticky, parallax and overlay views together. Most views are held in
 * static fields, so bindItem, setAdapterSafely and the helper listeners work only after
 * onCreateView has run, and a newer instance replaces the views an older one stored.
 */
package com.fennoro.mm.view.base.comment;

import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fennoro.mm.ChatItem;
import com.fennoro.mm.MainActivity;
import com.fennoro.mm.R;
import com.fennoro.mm.net.GKHttpWrapper;
import com.loopj.android.http.RequestParams;
import com.fennoro.mm.util.LocationHelper;
import com.fennoro.mm.util.RateLimiter;
import com.fennoro.mm.view.base.pop.CustomRelativeLayout;

public abstract class BaseCommentFragment extends Fragment {
    public static boolean showHeader = true;
    public static CheckBox forwardCheckBox;
    public static ListView listView;
    public static EditText replyEdit;
    public static View headerPicView;
    public static ImageView backgroundImage;
    static Activity activity;
    /**
     * True while the list has no adapter; CommentScrollListener then pins the header at offset 0
     * instead of following the list, and setAdapterSafely updates it on every adapter swap.
     */
    static boolean adapterEmpty;
    public static CustomRelativeLayout rootLayout;
    static ImageView followIcon;
    public static View headerView;
    /**
     * One listener instance shared by every bindItem call; it toggles the like on
     * CommentNewActivity.secretInfo rather than on a per-view item.
     */
    private static View.OnClickListener likeClickListener = new LikeClickListener();
    TextView contentText;
    public static TextView countText;
    View forwardContainer;

    /**
     * Chooses how parallaxView follows the header in scrollHeaderTo: 0 keeps it fixed, 1 moves it
     * at a reduced rate, 2 moves it one for one; set through setMode.
     */
    private int parallaxMode = 0;
    private ProgressListener scrollCallback;
    private View parallaxView;
    private FrameLayout container;
    /**
     * Last offset applied by scrollHeaderTo, always within -headerHeight..0; an unforced call with
     * the same value returns early.
     */
    private int scrollY;
    Space headerSpacer;
    AbsListView.OnScrollListener scrollListener;
    /**
     * CommentScrollListener sets this true when the spacer's top is exactly 0 and false otherwise,
     * but only while an adapter is set.
     */
    public boolean atTop = true;
    /**
     * One-shot flag: CommentScrollListener appends a newline to a single-line content text once,
     * the first time the header reaches its collapse stop.
     */
    boolean needNewline = true;
    public boolean canScroll = true;
    /**
     * Header height in pixels read from the header's layout params in onCreateView; its negation
     * is the lowest offset scrollHeaderTo accepts.
     */
    int headerHeight;
    float progress = 0;
    private View overlayView;
    private View stickyView;

    private DialogInterface.OnClickListener dialogListener = new DialogClickListener(this);

    /**
     * Reports the collapse fraction, the header height and the current pixel offset; nothing is
     * reported until setScrollCallback supplies a listener.
     */
    private void notifyScroll(float y, int headerHeight, int height) {
        if (scrollCallback != null) {
            scrollCallback.onOffsetChanged(y, headerHeight, height);
        }
    }

    /**
     * 将头部整体上移一定的距离
     */
    private void scrollHeaderTo(final int y, boolean force) {
        System.out.println("///- scrollHeaderTo(int,boolean) scrollTo="+y);
        // 限制在 -headerHeight 到 0 之间
        int limit = Math.min(Math.max(y, -headerHeight), 0);

        // Example with headerHeight 400: y -500 clamps to -400, y 50 clamps to 0, y -100 stays
        // -100. Unless forced, a clamped value equal to the stored scrollY skips all view updates
        // and the callback.
        if (!force && this.scrollY == limit) {
            return;
        }
        this.scrollY = limit;
        // Header moves by the offset and stickyView by the opposite amount, so for -100 the header
        // shifts -100 and stickyView +100.
        setViewTranslationY(headerView, limit);
        System.out.println("///- mHeader=" + (limit));
        setViewTranslationY(stickyView, (-limit));
        System.out.println("///- mHeaderHeader=" + (-limit));

        // With limit -100: mode 0 keeps the parallax view at 0, mode 1 shifts it by 62.5, mode 2
        // by 100; any other mode leaves its last translation unchanged.
        switch (parallaxMode) {
        case 0:
            // 粘性,不动
            setViewTranslationY(parallaxView, 0);
            break;
        case 1:
            // 慢滚动
            setViewTranslationY(parallaxView, -limit / 1.6f);
            break;
        case 2:
            // 同步滚动
            setViewTranslationY(parallaxView, -limit);
            break;
        default:
        }

         // The overlay is resized to fill the container below the visible header edge: with
         // container height 1200, headerHeight 400 and limit -100 it gets height 900 and is moved
         // down 300.
         if (overlayView != null) {
             System.out.println("///- mContentOverlay");
        ViewGroup.LayoutParams layoutParams = overlayView.getLayoutParams();
         layoutParams.height = container.getHeight() - (headerHeight + limit);
         overlayView.setLayoutParams(layoutParams);
         overlayView.setTranslationY(headerHeight  + limit);
         }
        // Collapse fraction from 0 when fully shown to 1 when fully hidden; limit -100 with
        // headerHeight 400 gives 0.25. A headerHeight of 0 yields NaN from this float division
        // rather than an exception.
        float progress = (float) -limit / headerHeight;
        notifyScroll(progress, headerHeight, -limit);
        System.out.println("///- 参数：progress" + progress + ",mHeaderHeight=" + headerHeight);
    }

    /**
     * Hands both this fragment and the header view to a CommentLikeTouchListener, which then
     * receives every touch on the header.
     */
    private void attachTouchListener(final View headerView) {
        headerView.setOnTouchListener(new CommentLikeTouchListener(this, headerView));
    }

    /**
     * Subclasses return the header card, which needs layout params with a height, since
     * onCreateView reads headerHeight from them, and must contain the views bindItem looks up by
     * id.
     */
    public abstract View createHeaderView(LayoutInflater inflater, ViewGroup parent);

    /**
     * Subclasses return the content; a ListView gets the spacer and picture as list headers, and
     * any other view is wrapped in a scrolling column beneath them.
     */
    public abstract View createListView(LayoutInflater inflater, ViewGroup parent);

    /**
     * Null-safe, so optional views such as stickyView and parallaxView may be absent.
     */
    private void setViewTranslationY(View headerView, float y) {
        if (headerView != null) {
            headerView.setTranslationY(y);
        }
    }

    public void setScrollCallback(ProgressListener scrollCallback) {
        this.scrollCallback = scrollCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored statically so the static bindItem and ReplyTextWatcher can reach the activity
        // without a fragment reference.
        activity = getActivity();
        Activity localActivity = getActivity();

        assert localActivity != null;

        LayoutInflater mInflater = LayoutInflater.from(localActivity);

        rootLayout = (CustomRelativeLayout) mInflater.inflate(R.layout.comment_layout, null);
        RelativeLayout replyContainer = (RelativeLayout) rootLayout.findViewById(R.id.comment_reply_container);
        // 列表承载布局
        this.container = new FrameLayout(localActivity);
        // 头部
        headerView = createHeaderView(inflater, this.container);
        contentText = (TextView) headerView.findViewById(R.id.main_item_content);
        forwardContainer = headerView.findViewById(R.id.main_item_forwarding_container);
        parallaxView = headerView.findViewById(R.id.comment_header);

        // Animation头部出现
        Animation anim1 = new TranslateAnimation(0, 0, CommentNewActivity.itemViewY, 0);
        // Header slides up from itemViewY to its final place over 500 ms; HeaderAnimationListener
        // resizes the spacer and shows the reply bar as the slide runs.
        anim1.setDuration(500);
        // 动画结束后保留状态
        anim1.setFillAfter(true);
        anim1.setAnimationListener(new HeaderAnimationListener(this, replyContainer));
        headerView.setAnimation(anim1);

        attachTouchListener(headerView);

        assert headerView.getLayoutParams() != null;

        // Read right after createHeaderView; this height bounds every offset in scrollHeaderTo.
        headerHeight = headerView.getLayoutParams().height;
        headerSpacer = new Space(localActivity);
        // 头部展开时
        AbsListView.LayoutParams mLayoutParams1 = new AbsListView.LayoutParams(0, CommentNewActivity.itemViewY);
        // Spacer starts at itemViewY, matching where the slide starts; HeaderAnimationListener
        // later sets it to itemSize.
        headerSpacer.setLayoutParams(mLayoutParams1);

        // Picture row sized to MainActivity.headerPicHeight; it sits just under the spacer in both
        // content branches.
        headerPicView = LayoutInflater.from(activity).inflate(R.layout.fragment_comment_headerpic, null);
        AbsListView.LayoutParams mLayoutParams2 = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MainActivity.headerPicHeight);
        headerPicView.setLayoutParams(mLayoutParams2);

        // 内容
        View createdListView = createListView(inflater, this.container);

        // Content runs the same 500 ms slide from itemViewY so list and header arrive together.
        Animation anim2 = new TranslateAnimation(0, 0, CommentNewActivity.itemViewY, 0);
        anim2.setDuration(500);
        anim2.setFillAfter(true);
        createdListView.setAnimation(anim2);

        if (createdListView instanceof ListView) {
            adapterEmpty = true;
            listView = (ListView) createdListView;
            // Spacer first, then picture, neither selectable; they are added before any adapter is
            // set, as ListView requires on older platform versions, and setAdapter(null) keeps
            // adapterEmpty true until setAdapterSafely supplies data.
            listView.addHeaderView(headerSpacer, null, false);
            listView.addHeaderView(headerPicView, null, false);
            listView.setOnScrollListener(new CommentScrollListener(this));
            listView.setAdapter(null);
        } else {
            // Non-list content is stacked below the spacer and picture in a vertical column;
            // createdListView is then reassigned to a FadingEdgeScrollView holding that column,
            // whose scroll changes reach scrollHeaderTo through HeaderScrollForwarder.
            LinearLayout scrollView = new LinearLayout(localActivity);
            scrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            scrollView.setOrientation(LinearLayout.VERTICAL);
            scrollView.addView(headerSpacer);
            scrollView.addView(headerPicView);
            scrollView.addView(createdListView);

            createdListView = new FadingEdgeScrollView(localActivity);
            ((FadingEdgeScrollView) createdListView).addView(scrollView);
            ((FadingEdgeScrollView) createdListView).setOnScrollChangedListener(new HeaderScrollForwarder(this));
        }
        // Content is added before the header so the header is drawn over it in the FrameLayout.
        this.container.addView(createdListView);
        this.container.addView(headerView);
        // Posted to run later on the container's queue; the forced call with offset 0 applies the
        // initial translations and progress even though scrollY already equals 0.
        this.container.post(new ScrollToTopTask(this));

        rootLayout.setSubView(rootLayout.findViewById(R.id.comment_forwarding));
        replyEdit = (EditText) rootLayout.findViewById(R.id.comment_edit);
        forwardCheckBox = (CheckBox) rootLayout.findViewById(R.id.comment_forwarding_checkbox);
        // 获取字数显示
        countText = (TextView) rootLayout.findViewById(R.id.comment_number);
        // Counter starts at 0 and the send button stays unclickable until ReplyTextWatcher sees
        // text.
        countText.setText(getString(R.string.comment_number, "0"));
        // 获取发送按钮
        sendButton = (ImageView) rootLayout.findViewById(R.id.comment_send);
        sendButton.setClickable(false);

        // 附近的评论
        if (CommentNewActivity.secretInfo.distance > 0) {
            replyEdit.setHint(getString(R.string.nearby_commentactivity_edit_hint));
        }
        // The header is filled only when the shared item already has content; otherwise its views
        // keep their layout defaults until bindItem is called.
        if (CommentNewActivity.secretInfo.content != null) {
            bindItem(CommentNewActivity.secretInfo);
        }

        replyEdit.addTextChangedListener(new ReplyTextWatcher(this));
        // The container is added last to rootLayout, so the reply container is brought to the
        // front afterwards to stay drawn above the list and header.
        rootLayout.addView(this.container);

        rootLayout.findViewById(R.id.comment_reply_container).bringToFront();
        return rootLayout;

    }

    public static ImageView sendButton;

    /**
     * Fills the shared header from a ChatItem: background image or colour, text colours and icon
     * set, counters, distance or source, and an optional forwarded-item thumbnail. It relies on
     * the static headerView and activity, so it can run only after onCreateView; LikeClickListener
     * calls it again after each toggle to refresh the like icon and count.
     */
    public static void bindItem(ChatItem core) {

        TextView content = (TextView) headerView.findViewById(R.id.main_item_content);
        TextView forwarding = (TextView) headerView.findViewById(R.id.main_item_forwarding_content);
        ImageView comment = (ImageView) headerView.findViewById(R.id.main_item_comment);
        ImageView bg = (ImageView) headerView.findViewById(R.id.main_item_bg);
        TextView praiseText = (TextView) headerView.findViewById(R.id.main_item_praise_num);
        TextView commentText = (TextView) headerView.findViewById(R.id.main_item_comment_num);
        TextView from = (TextView) headerView.findViewById(R.id.main_item_from);
        followIcon = (ImageView) headerView.findViewById(R.id.main_item_follow);
        ImageView moreIcon = (ImageView) headerView.findViewById(R.id.main_item_more);
        ImageView at = (ImageView) headerView.findViewById(R.id.main_item_at);

        View secretMask = headerView.findViewById(R.id.secret_bg_cover);
        View forwardingLayout = headerView.findViewById(R.id.main_item_forwarding_container);

        // Clears the previous bitmap first, so a rebind does not keep showing the old image while
        // the new one loads.
        bg.setImageBitmap(null);
        // The letter icon shows only when both flags are non-zero, kind is not 1 and there
        // is no forwarded content.
        if (core.toId != 0 && core.fromId != 0) {
            if ( core.kind != 1 && core.forwardContent == null) {
                at.setVisibility(View.VISIBLE);
            } else {
                at.setVisibility(View.INVISIBLE);
            }
        } else {
            at.setVisibility(View.INVISIBLE);
        }
        content.setText(core.content);
        // Text stays hidden until a background finishes loading: loadImage's listener makes it
        // visible on completion, and after a failure or cancel it stays gone.
        content.setVisibility(View.GONE);
        float contentTextSize = RateLimiter.maxTextSize;
        content.getPaint().setTextSize(contentTextSize);
        forwarding.getPaint().setTextSize(RateLimiter.smallTextSize);

        // 转发
        if (forwarding != null) {
            Object forwardingObject = core.forwardContent;
            // A null or empty forward hides the forwarding block; any other value builds an
            // itemSize square thumbnail of the forwarded card and caps the main text at 6 lines.
            if (TextUtils.isEmpty((String) forwardingObject)) {
                forwardingLayout.setVisibility(View.GONE);
            } else {
                content.setMaxLines(6);
                ViewGroup relativeLayout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.main_listview_item_thumbnail, null);
                ViewGroup.LayoutParams relativeLayoutParams = new ViewGroup.LayoutParams(MainActivity.itemSize, MainActivity.itemSize);
                relativeLayout.setLayoutParams(relativeLayoutParams);
                TextView contentView = (TextView) relativeLayout.findViewById(R.id.main_item_content);
                contentView.setText((String) forwardingObject);
                ImageView bgView = (ImageView) relativeLayout.findViewById(R.id.main_item_bg);
                bgView.getLayoutParams().width = MainActivity.itemSize;
                bgView.getLayoutParams().height = MainActivity.itemSize;
                ImageView forwardingView = (ImageView) forwardingLayout.findViewById(R.id.main_item_forwarding_thumbnails);

                // 优先显示图片模式
                if (!TextUtils.isEmpty(core.forwardImageUrl)) {
                    contentView.setTextColor(Color.WHITE);
                    ImageLoader.getInstance().displayImage(core.forwardImageUrl, bgView, new DrawingCacheImageListener(relativeLayout, contentView, forwardingView, content));
                } else {
                    // The thumbnail layout is never attached to a window, so it is measured and
                    // laid out by hand, at most itemSize each way, before its drawing cache is
                    // built into the bitmap shown below.
                    relativeLayout.measure(View.MeasureSpec.makeMeasureSpec(MainActivity.itemSize, View.MeasureSpec.AT_MOST),
                            View.MeasureSpec.makeMeasureSpec(MainActivity.itemSize, View.MeasureSpec.AT_MOST));
                    relativeLayout.layout(0, 0, relativeLayout.getMeasuredWidth(), relativeLayout.getMeasuredHeight());

                    bgView.setBackgroundColor(core.forwardBgColor);
                    // Background drawable ids are treated as consecutive from m00, so
                    // forwardBgIndex 3 loads id m00 + 3; index 0 gets black text, every other
                    // index white.
                    loadImage("drawable://" + (R.drawable.m00 + core.forwardBgIndex), bgView, content);

                    if (core.forwardBgIndex == 0) {
                        contentView.setTextColor(Color.BLACK);
                    } else {
                        contentView.setTextColor(Color.WHITE);
                    }
                    relativeLayout.setDrawingCacheEnabled(true);
                    relativeLayout.buildDrawingCache();
                    forwardingView.setImageBitmap(relativeLayout.getDrawingCache());
                }

                forwardingLayout.setVisibility(View.VISIBLE);
                forwarding.setText((String) forwardingObject);
                forwarding.setTag(core);
                forwarding.getViewTreeObserver().addOnPreDrawListener(new EllipsizeOnPreDrawListener(forwarding));
                forwardingLayout.setTag(core);
                forwardingLayout.setBackgroundResource(R.drawable.forwarding_bg_normal_white);
            }
        }
        // text
        String counterText = core.praiseCount > 0 ? String.valueOf(core.praiseCount) : " ";
        praiseText.setText(counterText);
        commentText.setText(core.commentCount > 0 ? String.valueOf(core.commentCount) : " ");
        // A positive distance is shown formatted by LocationHelper; otherwise the item's source
        // text is shown.
        if (core.distance > 0) {
            from.setText(LocationHelper.getInstance().formatDistance(core.distance));
        } else {
            from.setText(core.source);
        }

        // Three colour schemes: a photo background with white text, the non-grey icon set and the
        // mask shown; bgIndex 0 with black and grey text, grey icons and a grey close button; any
        // other bgIndex with white text and the non-grey icons.
        if (core.imageUrl != null && !core.imageUrl.equals("")) {
            content.setTextColor(Color.WHITE);
            from.setTextColor(Color.WHITE);
            praiseText.setTextColor(Color.WHITE);
            commentText.setTextColor(Color.WHITE);

            if (core.liked) {
                followIcon.setImageResource(R.drawable.ic_card_liked);
            } else {
                followIcon.setImageResource(R.drawable.ic_card_like);
            }

            // Comment icon: the reply icon when comments exist, otherwise can-reply or no-reply
            // according to canReply.
            if (core.commentCount > 0) {
                comment.setImageResource(R.drawable.ic_publish_reply);
            } else {
                if (core.canReply) {
                    comment.setImageResource(R.drawable.ic_publish_canreply);
                } else {
                    comment.setImageResource(R.drawable.ic_publish_noreply);
                }
            }

            loadImage(core.imageUrl, bg, content);
            moreIcon.setImageResource(R.drawable.ic_card_more);
            at.setImageResource(R.drawable.ic_publish_letter);
            secretMask.setVisibility(View.VISIBLE);

        } else {
            bg.setBackgroundColor(core.bgColor);

            // Same consecutive-id scheme as the forwarded thumbnail, indexed by bgIndex.
            loadImage("drawable://" + (R.drawable.m00 + core.bgIndex), bg, content);

            if (core.bgIndex == 0) {

                if (forwarding != null) {
                    forwardingLayout.setBackgroundResource(R.drawable.forwarding_bg_normal);
                }

                // Reaches CommentNewActivity.instance, so that activity must exist whenever an
                // item with bgIndex 0 and no photo is bound.
                CommentNewActivity.instance.closeButton.setImageResource(R.drawable.btn_guanbi_gray);
                content.setTextColor(Color.BLACK);
                from.setTextColor(Color.GRAY);
                praiseText.setTextColor(Color.GRAY);
                commentText.setTextColor(Color.GRAY);

                if (core.liked) {
                    followIcon.setImageResource(R.drawable.ic_card_liked);
                } else {
                    followIcon.setImageResource(R.drawable.ic_card_like_grey);
                }

                if (core.commentCount > 0) {
                    comment.setImageResource(R.drawable.ic_publish_reply_grey);
                } else {
                    if (core.canReply) {

                        comment.setImageResource(R.drawable.ic_publish_canreply_grey);
                    } else {
                        comment.setImageResource(R.drawable.ic_publish_noreply_grey);
                    }
                }
                moreIcon.setImageResource(R.drawable.ic_card_more_grey);
                at.setImageResource(R.drawable.ic_publish_letter_grey);
            } else {
                content.setTextColor(Color.WHITE);
                from.setTextColor(Color.WHITE);
                praiseText.setTextColor(Color.WHITE);
                commentText.setTextColor(Color.WHITE);

                if (core.liked) {
                    followIcon.setImageResource(R.drawable.ic_card_liked);
                } else {
                    followIcon.setImageResource(R.drawable.ic_card_like);
                }

                if (core.commentCount > 0) {
                    comment.setImageResource(R.drawable.ic_publish_reply);
                } else {
                    if (core.canReply) {
                        comment.setImageResource(R.drawable.ic_publish_canreply);
                    } else {
                        comment.setImageResource(R.drawable.ic_publish_noreply);
                    }
                }
                moreIcon.setImageResource(R.drawable.ic_card_more);
                at.setImageResource(R.drawable.ic_publish_letter);
            }

        }

        // Set on every bind; the same static listener instance serves all binds.
        followIcon.setOnClickListener(likeClickListener);
    }

    /**
     * Takes effect on the next scrollHeaderTo call; nothing is re-translated here.
     */
    public void setMode(int mode) {
        parallaxMode = mode;
    }

    /**
     * Package-level entry so ScrollToTopTask can reach the private scrollHeaderTo.
     */
    static void scrollHeader(BaseCommentFragment fragment, int scrollTo, boolean force) {
        fragment.scrollHeaderTo(scrollTo, force);
    }

    private static void loadImage(String uri, final ImageView view, final TextView textView) {
        ImageLoader.getInstance().displayImage(uri, view, new ImageLoadVisibilityListener(textView));
    }

    /**
     * Entry used by LikeClickListener and HeaderLikeClickListener to send the like state.
     */
    public static void sendLike(String sid, boolean like) {
        sendLikeRequest(sid, like);
    }
    /**
     * Unforced, so equal consecutive offsets from the scroll listeners are dropped by
     * scrollHeaderTo.
     */
    final void onScrollOffset(int scrollOffset) {
        scrollHeaderTo(scrollOffset, false);
    }

    /**
     * Swaps the list adapter: records in adapterEmpty whether the new one is null, detaches the
     * old adapter, removes the picture header, then attaches the new adapter, so after any call
     * the picture row is no longer a list header.
     */
    public static void setAdapterSafely(ListView listView, ListAdapter adapter) {
        adapterEmpty = adapter == null;
        listView.setAdapter(null);
        listView.removeHeaderView(headerPicView);
        listView.setAdapter(adapter);
    }

    /**
     * Picks the like or unlike endpoint from the new state, sends the item id as "sid", and
     * discards the response through EmptyNetCallback.
     */
    private static void sendLikeRequest(String sid, boolean like) {
        String uri;
        if (like) {
            uri = "app/secret/like";
        } else {
            uri = "app/secret/unlike";
        }

        RequestParams params = new RequestParams();
        params.put("sid", sid);
        GKHttpWrapper.getFromBackground(uri, params, new EmptyNetCallback());
    }

}
