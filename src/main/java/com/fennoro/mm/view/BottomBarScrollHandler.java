/*
 * Hides the main screen's bottom button bar with a 500 ms slide-out when the list reports a
 * release end, and shows it again on a release start. The handler reads the controller's activity
 * on each call, so that activity must be set first; getListView sets it before registering this
 * handler.
 */
package com.fennoro.mm.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.fennoro.mm.R;
import com.fennoro.mm.ReleaseListener;

class BottomBarScrollHandler implements ReleaseListener
{

    final MainListController controller;
    
    BottomBarScrollHandler(MainListController controller)
    {
        this.controller = controller;
    }

    @Override
    public void onReleaseEnd()
    {
        View view = controller.activity.findViewById(R.id.main_bottons);
        // An already hidden bar is left alone so the slide-out doesn't replay.
        if(view.getVisibility() != View.VISIBLE)
            return;
        controller.activity.findViewById(R.id.main_bottons).setVisibility(View.GONE);
        Animation animation = AnimationUtils.loadAnimation(controller.activity, R.anim.out_to_bottom);
        // The duration set here replaces any duration given in the animation resource.
        animation.setDuration(500L);
        view.startAnimation(animation); 
    }

    @Override
    public void onReleaseStart()
    {
        // Only a gone bar is shown again, and without animation.
        if(controller.activity.findViewById(R.id.main_bottons).getVisibility() == View.GONE)
        {
            controller.activity.findViewById(R.id.main_bottons).setVisibility(View.VISIBLE);
        }
    }
}
