/*
 * Click listener whose onClick does nothing; it only holds a PostActivity reference.
 */
package com.fennoro.mm;

import android.view.View;

class EmptyClickListener implements View.OnClickListener
{
    final PostActivity activity;

    EmptyClickListener(PostActivity _act) {
        activity = _act;
    }

    @Override
    public void onClick(View view) {
    }
}
