package com.fennoro.mm.view;

import android.content.DialogInterface;

import com.fennoro.mm.net.GKHttpWrapper;
import com.loopj.android.http.RequestParams;

class UnlinkClickListener implements DialogInterface.OnClickListener
{

    final SettingPage owner;
    
    UnlinkClickListener(SettingPage settingpage)
    {
        owner = settingpage;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
        RequestParams requestparams = new RequestParams();
        // Sends the unlink request with no parameters; UnlinkCallback gets the result after the
        // dialog has already closed.
        GKHttpWrapper.getFromBackground("app/unlink", requestparams, new UnlinkCallback(this));
    }
}
