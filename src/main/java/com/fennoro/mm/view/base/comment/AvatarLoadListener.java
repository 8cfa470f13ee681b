package com.fennoro.mm.view.base.comment;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

/**
 * Only a successful load does work; start, failure and cancel leave the copy unchanged.
 */
class AvatarLoadListener implements com.b.a.b.f.a_2 {
    final GuideOverlayRunnable guideRunnable;

    AvatarLoadListener(GuideOverlayRunnable guideRunnable) {
        this.guideRunnable = guideRunnable;
    }

    @Override
    public void a(String imageUri, View view) {

    }

    @Override
    public void a(String imageUri, View view, Bitmap loadedImage,boolean fromDisk) {
        ((ImageView) view).setImageBitmap(guideRunnable.activity.toCircle(loadedImage, 100));
    }

    @Override
    public void a(String imageUri, View view, com.b.a.b.a.b failReason) {

    }

    @Override
    public void b(String imageUri, View view) {

    }
}
