/*
 * Dialog button handler that closes the dialog and opens the stored URL with an ACTION_VIEW
 * intent, letting the system pick an app.
 */
package com.fennoro.mm.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.fennoro.mm.MainActivity;

class OpenUrlClickListener implements DialogInterface.OnClickListener
{

    final SettingPage owner;
    final String url;
    
    OpenUrlClickListener(SettingPage owner, String url)
    {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        // Started from MainActivity.instance, which must exist.
        MainActivity.instance.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
