package com.fennoro.mm;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.b.a.b.a.b;

/**
 * Like FeedImageCaptureListener, but it skips measure and layout, so the container must already
 * have a size when the image arrives.
 */
class ThemedImageListener implements com.b.a.b.f.a_2 {
    final FeedAdapter owner;
    final ImageView background;
    final ChatItem item;
    final TextView title;
    final ViewGroup container;
    final ImageView imageView;

    ThemedImageListener(final FeedAdapter feedadapter, final ImageView imageView, final ChatItem listitemdata, final TextView textView, final ViewGroup viewGroup, final ImageView imageView2) {
        this.owner = feedadapter;
        this.background = imageView;
        this.item = listitemdata;
        this.title = textView;
        this.container = viewGroup;
        this.imageView = imageView2;
    }

    @Override
    public void a(final String data, final View view) {

    }

    @Override
    public void a(final String data, final View view, final Bitmap bitmap, final boolean newfile) {
        // Background and title colour are set before the snapshot so they show up in it.
        background.setBackgroundColor(item.forwardBgColor);
        // forwardBgIndex 0 gets black text; any other index gets white.
        if (item.forwardBgIndex == 0) {
            title.setTextColor(Color.BLACK);
        } else {
            title.setTextColor(Color.WHITE);
        }
        container.setDrawingCacheEnabled(true);
        container.buildDrawingCache();
        final Bitmap drawingCache = container.getDrawingCache();
        imageView.setImageBitmap(drawingCache);
    }

    @Override
    public void a(final String s, final View view, final b b) {

    }

    @Override
    public void b(final String s, final View view) {

    }
}
