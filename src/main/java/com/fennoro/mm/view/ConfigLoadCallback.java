/*
 * Takes the JSON reply of a network request made by a SettingPage, stores it as the page's update
 * info and asks the page to show it.
 */
package com.fennoro.mm.view;

import com.fennoro.mm.net.NetDataCallback;

import org.json.JSONException;
import org.json.JSONObject;

class ConfigLoadCallback
    implements NetDataCallback
{

    final SettingPage owner;
    final boolean refresh;
    
    ConfigLoadCallback(SettingPage owner, boolean refresh)
    {
        this.owner = owner;
        this.refresh = refresh;
    }

    @Override
    public void onFailure(int statusCode, Throwable error)
    {
    }

    @Override
    public void onSuccess(JSONObject response)
    {
        // The response is stored first so showUpdateInfo can read it; a JSON error while showing
        // is only printed and the stored response stays.
        owner.updateInfo = response;
        try
        {
            owner.showUpdateInfo(refresh);
        }
        catch(JSONException e)
        {
            e.printStackTrace();
        }
    }
}
