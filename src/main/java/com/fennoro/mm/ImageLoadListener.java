package com.fennoro.mm;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.b.a.b.a.b;

class ImageLoadListener implements com.b.a.b.f.a_2 {
    final CommentAdapter adapter;

    ImageLoadListener(CommentAdapter commentAdapter) {
        adapter = commentAdapter;
    }

    public void a(String s, View view) {
    }

    /**
     * Casts the view to ImageView and replaces its content with a circular copy of the bitmap.
     */
    public void a(String s, View view, Bitmap bitmap, boolean z) {
        Bitmap bm = adapter.toCircleBitmap(bitmap, 100);
        ((ImageView)view).setImageBitmap(bm);
    }

    public void a(String s, View view, b failReason) {
    }

    public void b(String s, View view) {
    }
}
