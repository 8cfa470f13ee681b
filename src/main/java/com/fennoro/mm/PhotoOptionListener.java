/*
 * Handles the three-item photo dialog in PostActivity. Index 0 calls takePhoto, 1 calls pickPhoto,
 * 2 resets the background to m00, and any other index does nothing.
 */
package com.fennoro.mm;

import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;

class PhotoOptionListener implements DialogInterface.OnClickListener {
	final PostActivity activity;

	PhotoOptionListener(final PostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final DialogInterface dialogInterface, final int which) {
		if (which == 0) {
			this.activity.takePhoto();
		}
		else if (which == 1) {
			this.activity.pickPhoto();
		}
		else if (which == 2) {
			// Reset restores white background, black text and the default hint colour, and hides
			// bgCover.
			this.activity.useCustomImage = false;
			this.activity.bgImage.setBackgroundColor(Color.WHITE);
			this.activity.bgImage.setImageResource(R.drawable.m00);
			this.activity.contentEdit.setTextColor(Color.BLACK);
			this.activity.contentEdit.setHintTextColor(this.activity.getResources().getColor(R.color.publish_secret_content_hint));
			this.activity.bgCover.setVisibility(View.INVISIBLE);
			// iconsEnabled is cleared before refreshIcons runs, so the redraw sees the reset
			// state.
			this.activity.iconsEnabled = false;
			this.activity.refreshIcons();
		}
	}
}
