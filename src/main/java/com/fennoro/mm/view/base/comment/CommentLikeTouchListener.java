/*
 * Turns touches on a comment item into a left swipe, a right swipe and a tap. A left swipe opens
 * the item's more view through MainActivity and blocks scrolling. A right swipe grows and slides
 * the shared like image. Releasing that swipe past a third of the screen flies the image onto the
 * follow icon, where LikeAnimationListener toggles the like. A release without movement closes the
 * hosting activity after a broadcast, unless an item is open or RateLimiter.debounceB() returns
 * true. The flags carry state from MOVE to UP, so the swipe branches of UP depend on an earlier
 * MOVE.
 */
package com.fennoro.mm.view.base.comment;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fennoro.mm.FeedAdapter;
import com.fennoro.mm.MainActivity;
import com.fennoro.mm.R;
import com.fennoro.mm.util.RateLimiter;

 class CommentLikeTouchListener implements View.OnTouchListener {
    final View itemView;
    final BaseCommentFragment owner;
    private float downX;
    /**
     * Set by each MOVE swipe branch and cleared by the swipe branches of UP; while false, UP is
     * treated as a tap.
     */
    private boolean dragging;
    /**
     * True after a left swipe, and stays true until a right-swipe MOVE clears it, so UP knows the
     * more view was just opened.
     */
    private boolean moreOpened;
    private boolean swipedRight;
    /**
     * Right-swipe distance from the last MOVE, compared at UP with a third of the screen width.
     */
    private float swipeDistance;
    /**
     * True once the finger drifts more than 2 px from downX; a tap closes the activity only while
     * this is false.
     */
    private boolean moved;
    ImageView followIcon;

    CommentLikeTouchListener(BaseCommentFragment baseCommentFragment, View itemView) {
        this.owner = baseCommentFragment;
        this.itemView = itemView;
        itemWidth = 0;
        itemHeight = 0;
        followIcon = (ImageView) itemView.findViewById(R.id.main_item_follow);
    }

    /**
     * Size of the like image from the last right-swipe MOVE; UP divides the icon size by it to get
     * the fly-away scale.
     */
    private int itemWidth;
    private int itemHeight;


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Resolved again on every event so the static image points at this item's view;
        // LikeAnimationListener reads the same static field.
        BaseCommentFragment.backgroundImage = (ImageView) itemView.findViewById(R.id.ani_liked);
        switch (event.getAction()) {
            case (MotionEvent.ACTION_DOWN):
                // Every swipe distance below is measured from this x. Returning true here keeps
                // MOVE and UP events coming for the rest of the gesture. The swipe branches of UP
                // return early, so each gesture starts here as a possible tap.
                downX = event.getX();
                moved = false;
                return true;
            case (MotionEvent.ACTION_UP):
                // Every release re-enables the scrolling that a left swipe blocked.
                owner.canScroll = true;


                // End of a left swipe: the more view stays open and only the drag flag is reset.
                if (dragging && moreOpened) {
                    dragging = false;
                    return true;
                } else if (dragging && !moreOpened && swipedRight) {

                    // Integer division of the screen width; on a 1080 px screen the swipe must
                    // reach 360 px to count as a like.
                    if (swipeDistance >= (MainActivity.screenWidth / 3)) {

                        // Screen positions of the like image and the follow icon; their difference
                        // is how far the image must travel.
                        int[] location = new int[2];
                        BaseCommentFragment.backgroundImage.getLocationOnScreen(location);
                        int upx = location[0];
                        int upy = location[1];
                        int[] location1 = new int[2];

                        followIcon.getLocationOnScreen(location1);

                        int upf1x = location1[0];
                        int upf1y = location1[1];


                        // fly the like icon onto the follow icon
                        AnimationSet set = new AnimationSet(false);

                        set.setDuration(500);
                        Animation.AnimationListener animation = new LikeAnimationListener(this);
                        set.setAnimationListener(animation);
                        TranslateAnimation animation1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.ABSOLUTE, upf1x - upx + 6, Animation.RELATIVE_TO_SELF, 0, Animation.ABSOLUTE, upf1y - upy);
                        // Shrinks the image towards icon size; for example, icon 60 px and image
                        // 76 px give 60/76 + 0.1, about 0.89.
                        float scaleX = (float) (FeedAdapter.iconWidth) / (float) (itemWidth) + 0.1f;
                        float scaleY = (float) (FeedAdapter.iconHeight) / (float) (itemHeight) + 0.1f;
                        ScaleAnimation animation2 = new ScaleAnimation(1, scaleX, 1, scaleY);
                        animation2.setFillAfter(true);
                        set.addAnimation(animation2);
                        // The set does not keep its end state; the listener hides the image when
                        // the animation ends.
                        set.setFillAfter(false);
                        set.addAnimation(animation1);
                        BaseCommentFragment.backgroundImage.startAnimation(set);
                        System.out.println("走动画，赞了");


                    } else {
                        System.out.println("不，赞了");
                        // A short right swipe hides the image and leaves the like state unchanged.
                        BaseCommentFragment.backgroundImage.setVisibility(View.GONE);

                    }
                    swipedRight = false;
                    dragging = false;
                    return true;
                } else if (dragging && !moreOpened && !swipedRight) {
                    // Reached after a right swipe made while an item was open; that item is closed
                    // only if its id matches this item's.
                    if (MainActivity.instance.openedItem != null && itemView.getId() == MainActivity.instance.openedItem.getId())
                        MainActivity.instance.closeOpenedItem();

                    dragging = false;
                    return true;
                } else {


                    // Tap path: an open matching item is closed first; otherwise an unmoved tap
                    // clears isForwarding, broadcasts "closed_1" and finishes the activity.
                    if (MainActivity.instance.openedItem != null && itemView.getId() == MainActivity.instance.openedItem.getId())
                        MainActivity.instance.closeOpenedItem();
                    else if (!moved && !RateLimiter.debounceB()) {

                        CommentNewActivity.isForwarding=false;
                        Intent closeIntent=new Intent();
                        closeIntent.setAction("closed_1");
                        BaseCommentFragment.activity.sendBroadcast(closeIntent);

                        BaseCommentFragment.activity.finish();

                    }
                }
                // Falls through to return false, so the tap event is not consumed.
                moved = false;
                break;

            case (MotionEvent.ACTION_MOVE):
                if (Math.abs(event.getX() - downX) > 2)
                    moved = true;
            /*
			 * Swiping to the left
			 */
                if (downX - event.getX() > MainActivity.screenWidth / 20 && BaseCommentFragment.backgroundImage.getVisibility() == View.GONE && owner.atTop && owner.canScroll) {
                    // Left swipe of more than a twentieth of the screen (54 px at 1080), taken
                    // only with the like image hidden, the fragment at the top and scrolling
                    // allowed.
                    MainActivity.instance.clickOnMore(itemView);
                    owner.canScroll = false;
                    dragging = true;
                    moreOpened = true;
                    return true;
                }

			/*
			 * Swipe to the right　
			 */
                else if (event.getX() - downX > MainActivity.screenWidth / 20 && MainActivity.instance.openedItem == null && !CommentNewActivity.secretInfo.liked && owner.atTop) {
                    // Right swipe, taken only with no item open, the comment not yet liked and the
                    // fragment at the top.
                    BaseCommentFragment.backgroundImage.setVisibility(View.VISIBLE);
                    BaseCommentFragment.backgroundImage.bringToFront();
                    swipeDistance = event.getX() - downX;
                    // Adds 8 px for each i from 1 to 8 below (int)(10 * temp); a 540 px swipe on
                    // 1080 gives 5, so i = 1 to 4 adds 32 px, and the most is 64 px.
                    float temp = swipeDistance / MainActivity.screenWidth;
                    for (int i = 1; i <= 8; i++) {
                        if ((int) (10 * temp) > i) {
                            owner.progress += 8;
                        }
                    }
                    RelativeLayout.LayoutParams r = new RelativeLayout.LayoutParams((int) (FeedAdapter.iconWidth + owner.progress), (int)  (FeedAdapter.iconHeight + owner.progress));
                    r.addRule(RelativeLayout.CENTER_VERTICAL);
                    // The left margin follows the finger less a tenth of the screen, capped at
                    // half the screen; for example, a 300 px swipe on 1080 gives 192. Below 10 px
                    // the image sits half an icon width to the left.
                    float temp1 = (event.getX() - downX - MainActivity.screenWidth / 10);
                    if (temp1 > MainActivity.screenWidth / 2)
                        temp1 = MainActivity.screenWidth / 2;
                    if ((int) (temp1) < 10)
                        r.setMargins(-FeedAdapter.iconWidth / 2, 0, 0, 0);
                    else
                        r.setMargins((int) (temp1), 0, 0, 0);
                    BaseCommentFragment.backgroundImage.setLayoutParams(r);
                    itemHeight = (int) (FeedAdapter.iconHeight + owner.progress);
                    itemWidth = (int) (FeedAdapter.iconWidth + owner.progress);
                    // Reset so that the next MOVE works out the growth again from zero.
                    owner.progress = 0;
                    swipedRight = true;
                    dragging = true;
                    moreOpened = false;
                    return true;


                } else if (event.getX() - downX > MainActivity.screenWidth / 20 && MainActivity.instance.openedItem != null && owner.atTop) {

                    // Right swipe while some item is open only marks a drag, so UP closes that
                    // item.
                    dragging = true;
                    moreOpened = false;
                    return true;
                }
                break;

            default:
                // Other actions are not consumed.
                return false;
        }

        return false;
    }
}
