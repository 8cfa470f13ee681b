/*
 * When an animation ends, removes the controller's reset view from pageContainer and clears
 * resetView, so the view stays until the animation has played.
 */
package com.fennoro.mm;

import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

final class RemoveViewAnimationListener implements AnimationListener
{
  private final LoginPageController owner;
  
  RemoveViewAnimationListener(LoginPageController owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void onAnimationEnd(Animation animation)
  {
    owner.pageContainer.removeView(owner.resetView);
    // Nulling the field drops the controller's reference to the detached view.
    owner.resetView = null;
  }

  @Override
  public void onAnimationRepeat(Animation animation)
  {
  }

  @Override
  public void onAnimationStart(Animation animation)
  {
  }
}
