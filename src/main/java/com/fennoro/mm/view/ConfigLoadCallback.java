package com.fennoro.mm.view;

import com.fennoro.mm.net.NetDataCallback;

import org.json.JSONException;
import org.json.JSONObject;

class ConfigLoadCallback
    implements NetDataCallback
{

    final SettingPage owner;
    final boolean refresh;
    
    ConfigLoadCallback(SettingPage settingpage, boolean flag)
    {
        owner = settingpage;
        refresh = flag;
    }

    @Override
    public void onFailure(int i, Throwable throwable)
    {
    }

    @Override
    public void onSuccess(JSONObject jsonobject)
    {
        // Stored before showUpdateInfo runs so it can read it; the refresh flag from the
        // constructor passes through unchanged.
        owner.updateInfo = jsonobject;
        try
        {
            owner.showUpdateInfo(refresh);
        }
        catch(JSONException jsonexception)
        {
            // Malformed data leaves updateInfo set but the page not updated.
            jsonexception.printStackTrace();
        }
    }
}
