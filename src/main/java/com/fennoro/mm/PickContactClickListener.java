/*
 * Forwards each click on the view it is attached to into the activity's clickOnActionbar5 handler,
 * passing that view along.
 */
package com.fennoro.mm;

import android.view.View;

class PickContactClickListener implements View.OnClickListener{
    final PostActivity activity;

    PickContactClickListener(PostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.clickOnActionbar5(view);
    }
}
