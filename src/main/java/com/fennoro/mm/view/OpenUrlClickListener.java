package com.fennoro.mm.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.fennoro.mm.MainActivity;

class OpenUrlClickListener implements DialogInterface.OnClickListener
{

    final SettingPage owner;
    final String url;
    
    OpenUrlClickListener(SettingPage settingpage, String s)
    {
        owner = settingpage;
        url = s;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
        // Launches url with a VIEW intent from MainActivity.instance, which must be non-null when
        // the button is pressed.
        MainActivity.instance.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
    }
}
