/*
 * Dialog button handler that only dismisses the dialog; onClick never reads the stored
 * PostActivity.
 */
package com.fennoro.mm;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    final PostActivity activity;

    DismissDialogListener(PostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) { dialog.dismiss(); }

}
