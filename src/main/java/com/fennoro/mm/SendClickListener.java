/*
 * Relays each click on its view to the owning activity's clickOnActionbar4 method, passing the
 * clicked view through.
 */
package com.fennoro.mm;

import android.view.View;

class SendClickListener implements View.OnClickListener{
    final PostActivity activity;

    SendClickListener(PostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.clickOnActionbar4(view);
    }
}
