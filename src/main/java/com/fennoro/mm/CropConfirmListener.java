/*
 * Applies a finished crop to the post screen. Unless debounced, it broadcasts "closed_2" and sets
 * the crop bitmap as the background. It also stores that bitmap as JPEG bytes in imageBytes, turns
 * the text white, removes the crop view and restores the post controls.
 */
package com.fennoro.mm;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.fennoro.mm.crop.CropImageView;
import com.fennoro.mm.util.RateLimiter;

import java.io.ByteArrayOutputStream;

class CropConfirmListener implements View.OnClickListener {
    final PostActivity activity;
    final CropImageView cropView;

    final ViewGroup container;

    CropConfirmListener(PostActivity _act, CropImageView _cv, ViewGroup _vg) {
        activity = _act;
        cropView = _cv;
        container = _vg;
    }

    @Override
    public void onClick(View view) {
        if (RateLimiter.debounceF()) return;
        PostActivity.instance.sendBroadcast(new Intent("closed_2"));
        try {
            activity.iconsEnabled = true;
            activity.refreshIcons();
            activity.bgImage.setImageBitmap(null);
            // The old bitmap is detached and a collection is requested before the crop bitmap is
            // made, so both are not held at once.
            System.gc();
            Bitmap bmp = cropView.getCropImage();
            activity.bgImage.setImageBitmap(bmp);
            activity.bgImage.setBackgroundColor(Color.BLACK);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Quality 70 JPEG; imageBytes holds these compressed bytes, not the bitmap.
            bmp.compress(Bitmap.CompressFormat.JPEG, 70, baos);
            activity.imageBytes = baos.toByteArray();
            // Post type 9000 keeps the action bar hidden; every other type shows it.
            if (activity.postType == 9000) {
                activity.actionBar.hide();
            }
            else {
                activity.actionBar.show();
            }
            activity.useCustomImage = true;
            activity.contentEdit.setHintTextColor(Color.WHITE);
            activity.contentEdit.setTextColor(Color.WHITE);
            container.removeView(activity.cropView);
            activity.cropView = null;
            activity.bgCover.setVisibility(View.VISIBLE);
            activity.updateActionBarButtons();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
