package com.fennoro.mm.view.base.comment;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

/**
 * Shows the given text view once an image load delivers a bitmap. The start, failure and other
 * callbacks leave it as is.
 */
final class ImageLoadVisibilityListener implements com.b.a.b.f.a_2 {
    final TextView textView;

    ImageLoadVisibilityListener(TextView textView) {
        super();
        this.textView = textView;
    }

    @Override
    public void a(String imageUri, View view) {
    }

    @Override
    public void a(String imageUri, View view, Bitmap bitmap, boolean cached) {

        if (textView != null) textView.setVisibility(View.VISIBLE);
    }

    @Override
    public void a(String imageUri, View view, com.b.a.b.a.b failReason) {
    }

    @Override
    public void b(String imageUri, View view) {
    }
}
