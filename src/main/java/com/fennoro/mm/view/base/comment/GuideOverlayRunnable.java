/*
 * Builds the first-run help overlay for the comment screen: a dimmed full-screen RelativeLayout
 * that fades in over one second. It holds a copy of the first comment's avatar at the original's
 * position, a pointer image above that copy, and an inflated tip box above the pointer. Each
 * position is the real avatar's window location minus the status-bar height. Nothing is built
 * unless the list has a second child containing an avatar view. The overlay is attached to
 * BaseCommentFragment.rootLayout, and GuideDismissListener removes it.
 */
package com.fennoro.mm.view.base.comment;

import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fennoro.mm.CommentItem;
import com.fennoro.mm.R;

class GuideOverlayRunnable implements Runnable {

    final CommentNewActivity activity;

    GuideOverlayRunnable(CommentNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        RelativeLayout overlayLayout = new RelativeLayout(activity);
        overlayLayout.setBackgroundColor(0xdd000000);
        ViewGroup.LayoutParams overlayParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        AlphaAnimation alphaAnim = new AlphaAnimation(0f, 1.0f);
        alphaAnim.setDuration(1000);
        overlayLayout.startAnimation(alphaAnim);
        overlayLayout.setVisibility(View.VISIBLE);
        // Child 1 is used rather than child 0, and its avatar is paired with comments.get(0)
        // below. With fewer than two children nothing is shown.
        if (BaseCommentFragment.listView.getChildCount() > 1) {
            View firstView = BaseCommentFragment.listView.getChildAt(1);
            ImageView avatarView = (ImageView) firstView.findViewById(R.id.avatar);
            if (avatarView != null) {
                int[] xy2 = new int[2];
                avatarView.getLocationInWindow(xy2);

                ImageView copyAvatar = new ImageView(activity);
                // The fixed ids 10006 and 10007 let the pointer's ALIGN_LEFT and ALIGN_RIGHT rules
                // refer to this copy inside the overlay.
                copyAvatar.setId(10006);
                // The image loads asynchronously, so the copy stays empty until AvatarLoadListener
                // sets the circular bitmap.
                ImageLoader.getInstance().displayImage(((CommentItem) activity.comments.get(0)).avatar, copyAvatar, new AvatarLoadListener(this));
                LayoutParams copyLp = new LayoutParams(avatarView.getWidth(),
                        avatarView.getHeight());
                Rect frame = new Rect();
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                // frame.top of the visible display frame gives the status-bar height used to
                // convert window coordinates. For example, it is 75 when the visible area starts
                // at y=75.
                int statusBarHeight = frame.top;
                copyLp.leftMargin = xy2[0];
                // For example, an avatar at window y=400 with statusBarHeight 75 gives a topMargin
                // of 325.
                copyLp.topMargin = xy2[1] - statusBarHeight;
                overlayLayout.addView(copyAvatar, copyLp);

                overlayLayout.setOnClickListener(new GuideOverlayClickListener(this));

                ImageView helpPointer = new ImageView(activity);
                helpPointer.setId(10007);
                helpPointer.setImageResource(R.drawable.help_pointer);
                helpPointer.setScaleType(ScaleType.CENTER_INSIDE);
                LayoutParams pointerLp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                // The two edge rules make the pointer exactly as wide as the avatar copy, and
                // CENTER_INSIDE keeps the drawable centred over it.
                pointerLp.addRule(RelativeLayout.ALIGN_LEFT, 10006);
                pointerLp.addRule(RelativeLayout.ALIGN_RIGHT, 10006);
                // Puts the pointer's bottom on the avatar's top. For example, 325 with a 40 px
                // drawable gives a topMargin of 285.
                pointerLp.topMargin = xy2[1] - statusBarHeight - helpPointer.getDrawable().getIntrinsicHeight();
                overlayLayout.addView(helpPointer, pointerLp);

                ViewGroup infoLayout = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.help_content_layout, null);
                infoLayout.setBackgroundResource(R.drawable.tip_guidance_bg);
                // The params passed here are replaced by infoParms a few steps later, so the box
                // ends up full width with its own margins rather than aligned to the avatar.
                overlayLayout.addView(infoLayout, pointerLp);
                ((TextView) infoLayout.findViewById(R.id.help_info_content)).setText(R.string.help_head);
                RelativeLayout.LayoutParams infoParms = new RelativeLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                infoLayout.setLayoutParams(infoParms);
                // Measured with unbounded specs before the overlay is on screen, so its natural
                // height is known for placing it above the pointer.
                infoLayout.measure(View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                        .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                int y = infoLayout.getMeasuredHeight();
                infoParms.leftMargin = 10;
                infoParms.rightMargin = 10;
                // infoParms is already set on infoLayout, so these margins take effect at the next
                // layout. Its bottom sits one pointer height above the pointer. For example, 325 -
                // 2*40 - 120 gives 125.
                infoParms.topMargin = xy2[1] - statusBarHeight - helpPointer.getDrawable().getIntrinsicHeight() * 2 - y;
                infoLayout.findViewById(R.id.help_info_know).setOnClickListener(new GuideDismissListener(this,overlayLayout));
                
                // Added only after every child and listener is in place, and it stays until
                // GuideDismissListener removes it.
                BaseCommentFragment.rootLayout.addView(overlayLayout, overlayParam);
            }
        }
    }
}
