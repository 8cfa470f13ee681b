package com.fennoro.mm;

import android.view.View;

class ActionbarClickListener5 implements View.OnClickListener{
    final PostActivity activity;

    ActionbarClickListener5(PostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.clickOnActionbar5(view);
    }
}
