package com.fennoro.mm;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.b.a.b.a.b;
import com.b.a.b.f.a_2;

final class HelpAvatarLoadListener implements a_2
{
  private final ShowHelpTask task;
  
  HelpAvatarLoadListener(ShowHelpTask task)
  {
    this.task = task;
  }
  
  public void a(String imageUri, View view)
  {
  }

  /**
   * The bitmap given here goes through toCircle and onto view. The cast throws unless view is an
   * ImageView.
   */
  public void a(String imageUri, View view, Bitmap bitmap, boolean flag)
  {
    ((ImageView)view).setImageBitmap(task.activity.toCircle(bitmap, 100));
  }

  public void a(String imageUri, View view, b reason)
  {
  }

  public void b(String imageUri, View view)
  {
  }
}
