/*
 * Builds the post-screen help overlay: a dim full-screen layer that fades in over one second. It
 * holds a copy of the letter icon at the real icon's spot, with a pointer above it and a tip card
 * above the pointer. Every position comes from the real icon's window location and size, so this
 * must run after that icon is laid out, or those values read 0. The card's help_info_know button
 * is the only way the layer is removed.
 */
package com.fennoro.mm;

import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

class ShowHelpOverlayTask implements Runnable {
	final PostActivity activity;

	ShowHelpOverlayTask(final PostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		final RelativeLayout relativeLayout = new RelativeLayout(this.activity);
		relativeLayout.setBackgroundColor(-587202560);
		// -1 by -1 is MATCH_PARENT both ways, so the layer covers the whole root view.
		final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -1);
		final AlphaAnimation startAnimation = new AlphaAnimation(0.0f, 1.0f);
		startAnimation.setDuration(1000L);
		relativeLayout.startAnimation(startAnimation);
		relativeLayout.setVisibility(View.VISIBLE);
		relativeLayout.setOnClickListener(new OverlayClickListener(this));
		// Filled by getLocationInWindow with the real icon's x and y in window coordinates.
		final int[] array = { 0, 0 };
		final ImageView imageView = (ImageView)this.activity.rootView.findViewById(R.id.post_operator_2).findViewById(R.id.letter);
		imageView.getLocationInWindow(array);
		final ImageView imageView2 = new ImageView(this.activity);
		// The pointer's ALIGN rules below refer to this copy through id 10006.
		imageView2.setId(10006);
		imageView2.setImageResource(R.drawable.ic_publish_letter_disable_w);
		// The copy takes the real icon's laid-out width and height.
		final RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(imageView.getWidth(), imageView.getHeight());
		final Rect rect = new Rect();
		this.activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		final int top = rect.top;
		layoutParams2.leftMargin = array[0];
		// The copy matches the icon's position, less the visible frame's top and getSupportActionBar().getHeight(), plus 85.
		layoutParams2.topMargin = array[1] - this.activity.getSupportActionBar().getHeight() - top + 85;
		relativeLayout.addView(imageView2, layoutParams2);
		final ImageView imageView3 = new ImageView(this.activity);
		imageView3.setId(10007);
		imageView3.setImageResource(R.drawable.help_pointer);
		imageView3.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		// -2 by -2 is WRAP_CONTENT both ways.
		final RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(-2, -2);
		// The pointer spans the copy's width and is centred by CENTER_INSIDE.
		layoutParams3.addRule(RelativeLayout.ALIGN_LEFT, 10006);
		layoutParams3.addRule(RelativeLayout.ALIGN_RIGHT, 10006);
		// The pointer's top is the copy's top less the pointer drawable's own height, so it sits
		// right above the copy, e.g. copy top 900 and pointer height 60 give 840.
		layoutParams3.topMargin = array[1] - this.activity.getSupportActionBar().getHeight() - top - imageView3.getDrawable().getIntrinsicHeight() + 85;
		relativeLayout.addView(imageView3, layoutParams3);
		final ViewGroup viewGroup = (ViewGroup)LayoutInflater.from(this.activity).inflate(R.layout.help_content_layout2, null);
		final RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(-1, -2);
		viewGroup.setLayoutParams(layoutParams4);
		// Measured with UNSPECIFIED specs to learn the card's natural height before it is
		// attached.
		viewGroup.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
		final int measuredHeight = viewGroup.getMeasuredHeight();
		layoutParams4.leftMargin = 10;
		layoutParams4.rightMargin = 10;
		// The card's top also subtracts its own height, stacking card, pointer and copy upward,
		// e.g. 900 - 60 - 300 gives 540.
		layoutParams4.topMargin = array[1] - this.activity.getSupportActionBar().getHeight() - top - imageView3.getDrawable().getIntrinsicHeight() - measuredHeight + 85;
		viewGroup.setBackgroundResource(R.drawable.tip_guidance_bg);
		relativeLayout.addView(viewGroup, layoutParams4);
		// Taps anywhere else land on the overlay's empty click listener.
		viewGroup.findViewById(R.id.help_info_know).setOnClickListener(new DismissHelpClickListener(this, relativeLayout));
		this.activity.rootView.addView(relativeLayout, layoutParams);
	}

}
