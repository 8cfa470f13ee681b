/*
 * Response handler for the unlink request; it takes no action on success or on failure.
 */
package com.fennoro.mm.view;

import com.fennoro.mm.net.NetDataCallback;

import org.json.JSONObject;

class UnlinkCallback
    implements NetDataCallback
{

    final UnlinkClickListener parent;
    
    UnlinkCallback(UnlinkClickListener parent)
    {
        this.parent = parent;
    }

    @Override
    public void onFailure(int statusCode, Throwable error)
    {
    }

    @Override
    public void onSuccess(JSONObject response)
    {
    }
}
