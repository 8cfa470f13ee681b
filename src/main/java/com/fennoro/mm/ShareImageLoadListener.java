package com.fennoro.mm;

import android.graphics.Bitmap;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.b.a.b.a.b;
import com.b.a.b.f.a_2;
import com.fennoro.mm.view.base.comment.CommentNewActivity;

final class ShareImageLoadListener implements a_2
{
  private final CommentNewActivity owner;
  private final ViewGroup container;
  private final TextView textView;
  private final ImageView imageView;
  
  ShareImageLoadListener(CommentNewActivity owner, ViewGroup container, TextView textView, ImageView imageView)
  {
    this.owner = owner;
    this.container = container;
    this.textView = textView;
    this.imageView = imageView;
  }
  
  public void a(String imageUri, View view)
  {
  }

  @SuppressWarnings("deprecation")
  public void a(String imageUri, View view, Bitmap bitmap, boolean flag)
  {
    // The container is measured and laid out here, at most screenWidth in each direction, because
    // the drawing cache needs a size.
    container.measure(MeasureSpec.makeMeasureSpec(MainActivity.screenWidth, MeasureSpec.AT_MOST),
        MeasureSpec.makeMeasureSpec(MainActivity.screenWidth, MeasureSpec.AT_MOST));
    container.layout(0, 0, container.getMeasuredWidth(), container.getMeasuredHeight());
    // The text colour is set before caching so the snapshot includes it. The bitmap argument is
    // not used. The snapshot is shown instead.
    textView.setTextColor(-1);
    container.setDrawingCacheEnabled(true);
    container.buildDrawingCache();
    Bitmap shareSnapshot = container.getDrawingCache();
    imageView.setImageBitmap(shareSnapshot);
  }

  public void a(String imageUri, View view, b reason)
  {
  }

  public void b(String imageUri, View view)
  {
  }
}
