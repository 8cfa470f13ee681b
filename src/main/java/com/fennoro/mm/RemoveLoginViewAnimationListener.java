package com.fennoro.mm;

import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

final class RemoveLoginViewAnimationListener implements AnimationListener
{
  private final LoginPageController owner;
  
  RemoveLoginViewAnimationListener(LoginPageController owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void onAnimationEnd(Animation animation)
  {
    // Once the animation ends, loginView is detached and the reference dropped.
    owner.pageContainer.removeView(owner.loginView);
    owner.loginView = null;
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
