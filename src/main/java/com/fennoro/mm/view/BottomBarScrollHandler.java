package com.fennoro.mm.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.fennoro.mm.R;
import com.fennoro.mm.ReleaseListener;

class BottomBarScrollHandler implements ReleaseListener
{

    final MainListController controller;
    
    BottomBarScrollHandler(MainListController maincontroller)
    {
        controller = maincontroller;
    }

    @Override
    public void onReleaseEnd()
    {
        View view = controller.activity.findViewById(R.id.main_bottons);
        // 0 is View.VISIBLE; an already hidden bar is left alone so the slide-out doesn't replay.
        if(view.getVisibility() != 0)
            return;
        controller.activity.findViewById(R.id.main_bottons).setVisibility(View.GONE);
        Animation animation = AnimationUtils.loadAnimation(controller.activity, R.anim.out_to_bottom);
        // Overrides the duration from the animation resource with half a second.
        animation.setDuration(500L);
        view.startAnimation(animation); 
    }

    @Override
    public void onReleaseStart()
    {
        // 8 is View.GONE; only a gone bar is shown again, and without animation.
        if(controller.activity.findViewById(R.id.main_bottons).getVisibility() == 8)
        {
            controller.activity.findViewById(R.id.main_bottons).setVisibility(View.VISIBLE);
        }
    }
}
