/*
 * Dialog button handler that closes the dialog whichever button is pressed, built for SettingPage
 * dialogs.
 */
package com.fennoro.mm.view;

import android.content.DialogInterface;

class CloseDialogListener implements DialogInterface.OnClickListener
{

    final SettingPage owner;
    
    CloseDialogListener(SettingPage owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
