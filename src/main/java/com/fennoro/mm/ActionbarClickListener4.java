package com.fennoro.mm;

import android.view.View;

class ActionbarClickListener4 implements View.OnClickListener{
    final PostActivity activity;

    ActionbarClickListener4(PostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.clickOnActionbar4(view);
    }
}
