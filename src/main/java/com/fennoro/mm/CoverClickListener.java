/*
 * Handles a tap on the register cover: it swaps in the second cover image, detaches itself so
 * repeat taps are ignored and runs CoverResetTask two seconds later.
 */
package com.fennoro.mm;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.fennoro.mm.util.RateLimiter;

final class CoverClickListener implements OnClickListener
{
  final RegisterCallback owner;
  
  CoverClickListener(RegisterCallback owner)
  {
    this.owner = owner;
  }

  public void onClick(View v)
  {
    try
    {
      // When RateLimiter.debounceE returns true the tap is dropped, and any exception is only
      // printed.
      if (RateLimiter.debounceE())
        return;
      
      final ImageView iv = (ImageView)v;
      iv.setOnClickListener(null);
      iv.setImageResource(R.drawable.register_cover2);
      MainActivity.uiHandler.postDelayed(new CoverResetTask(this), 2000L);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
