/*
 * Closes the dialog on any button press; constructed with the SettingPage that opened the dialog.
 */
package com.fennoro.mm.view;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener
{

    final SettingPage owner;
    
    DismissDialogListener(SettingPage owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
