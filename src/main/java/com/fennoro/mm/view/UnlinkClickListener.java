/*
 * On a dialog button press, closes the dialog and sends a request with empty parameters to
 * app/unlink in the background, with UnlinkCallback receiving the reply.
 */
package com.fennoro.mm.view;

import android.content.DialogInterface;

import com.fennoro.mm.net.GKHttpWrapper;
import com.loopj.android.http.RequestParams;

class UnlinkClickListener implements DialogInterface.OnClickListener
{

    final SettingPage owner;
    
    UnlinkClickListener(SettingPage owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        RequestParams params = new RequestParams();
        GKHttpWrapper.getFromBackground("app/unlink", params, new UnlinkCallback(this));
    }
}
