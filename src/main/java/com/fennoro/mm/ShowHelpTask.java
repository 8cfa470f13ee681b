/*
 * Builds a full-screen help overlay that fades in over the comment screen and highlights the
 * avatar in the list's second child, loading the first comment's avatar URL into a copy at the
 * same window position. A pointer image goes just above the copy and a help text box above the
 * pointer, and the overlay is then added to BaseCommentFragment.rootLayout. HelpAvatarLoadListener
 * rounds the copy, HelpOverlayClickListener takes taps on the overlay and HelpDismissListener
 * removes it. Nothing is shown if the list has fewer than two children or that row has no avatar
 * view.
 */
package com.fennoro.mm;

import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fennoro.mm.view.base.comment.CommentNewActivity;
import com.fennoro.mm.view.base.comment.BaseCommentFragment;

/**
 * Shows a dimmed help overlay pointing at the avatar of the first comment.
 */
final class ShowHelpTask implements Runnable
{
  final CommentNewActivity activity;
  
  ShowHelpTask(CommentNewActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void run()
  {
    RelativeLayout overlay = new RelativeLayout(activity);
    overlay.setBackgroundColor(-587202560);
    // -1 is MATCH_PARENT in both directions, so the overlay covers the whole root layout.
    ViewGroup.LayoutParams overlayParams = new ViewGroup.LayoutParams(-1, -1);
    // The fade runs from fully transparent to opaque over one second.
    AlphaAnimation anim = new AlphaAnimation(0.0F, 1.0F);
    anim.setDuration(1000L);
    overlay.startAnimation(anim);
    overlay.setVisibility(View.VISIBLE);
    // Child index 1 is read, so at least two children are needed; with fewer, no overlay is added.
    if (BaseCommentFragment.listView.getChildCount() > 1)
    {
      ImageView avatarView = (ImageView)BaseCommentFragment.listView.getChildAt(1).findViewById(R.id.avatar);
      if (avatarView != null)
      {
        int[] loc = new int[2];
        avatarView.getLocationInWindow(loc);
        ImageView avatarCopy = new ImageView(activity);
        // The fixed id 10006 lets the pointer's alignment rules refer to the avatar copy.
        avatarCopy.setId(10006);
        ImageLoader.getInstance().displayImage(((CommentItem)activity.comments.get(0)).avatar, avatarCopy, new HelpAvatarLoadListener(this));
        // The copy takes the on-screen avatar's current width and height, so it matches its size.
        RelativeLayout.LayoutParams avatarParams = new RelativeLayout.LayoutParams(avatarView.getWidth(), avatarView.getHeight());
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int statusBarHeight = rect.top;
        avatarParams.leftMargin = loc[0];
        // Window coordinates become overlay coordinates by subtracting the top of the visible
        // frame. Worked example: 504 - 48 = 456.
        avatarParams.topMargin = loc[1] - statusBarHeight;
        overlay.addView(avatarCopy, avatarParams);
        overlay.setOnClickListener(new HelpOverlayClickListener(this));
        ImageView pointerView = new ImageView(activity);
        pointerView.setId(10007);
        pointerView.setImageResource(R.drawable.help_pointer);
        pointerView.setScaleType(ScaleType.CENTER_INSIDE);
        RelativeLayout.LayoutParams pointerParams = new RelativeLayout.LayoutParams(-2, -2);
        pointerParams.addRule(RelativeLayout.ALIGN_LEFT, 10006);
        pointerParams.addRule(RelativeLayout.ALIGN_RIGHT, 10006);
        // The pointer sits its own intrinsic height above the avatar; with an avatar top of 456
        // and a 40 pixel pointer it starts at 416.
        pointerParams.topMargin = loc[1] - statusBarHeight - pointerView.getDrawable().getIntrinsicHeight();
        overlay.addView(pointerView, pointerParams);
        ViewGroup helpInfo = (ViewGroup)LayoutInflater.from(activity).inflate(R.layout.help_content_layout, null);
        helpInfo.setBackgroundResource(R.drawable.tip_guidance_bg);
        overlay.addView(helpInfo, pointerParams);
        TextView helpText = (TextView)helpInfo.findViewById(R.id.help_info_content);
        helpText.setText(R.string.help_head);
        // helpParams replaces the pointerParams that helpInfo was added with, and because it is
        // the same object, the margins set below still apply when the overlay is laid out.
        RelativeLayout.LayoutParams helpParams = new RelativeLayout.LayoutParams(-1, -2);
        helpInfo.setLayoutParams(helpParams);
        // Measuring with no limits gives the help box's natural height, which is needed to place
        // it above the pointer.
        helpInfo.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int helpHeight = helpInfo.getMeasuredHeight();
        helpParams.leftMargin = 10;
        helpParams.rightMargin = 10;
        // The box top is the avatar top minus twice the pointer height minus the box height; for
        // example, 456 - 2*40 - 120 = 256.
        helpParams.topMargin = loc[1] - statusBarHeight - pointerView.getDrawable().getIntrinsicHeight() * 2 - helpHeight;
        helpInfo.findViewById(R.id.help_info_know).setOnClickListener(new HelpDismissListener(this, overlay));
        // The overlay is attached only after all its children are placed, and HelpDismissListener
        // later removes this same overlay.
        BaseCommentFragment.rootLayout.addView(overlay, overlayParams);
      }
    }
  }
}
