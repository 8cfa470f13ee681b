/*
 * On a successful app/register reply, stores the uid in MainActivity.uid and AppPreferences. It
 * then covers the page with a full-size white image of id 10001, which handleBackPressed checks to
 * block back, and disables the home button.
 */
package com.fennoro.mm;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fennoro.mm.net.NetDataCallback;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterCallback implements NetDataCallback {

        final LoginPageController page;

        RegisterCallback(LoginPageController _p) {
                page = _p;
        }

        @Override
        public void onSuccess(JSONObject response) {
                try {
                        // A missing uid throws here and is only printed; MainActivity.uid keeps
                        // its old value and the has check below skips storage.
                        MainActivity.uid = response.getString("uid");
                } catch (JSONException e) {
                        e.printStackTrace();
                }
                if (response.has("uid")) {
                        try {
                                AppPreferences.getInstance(page.activity).setUid(response.getString("uid"));
                        } catch (JSONException e) {
                                e.printStackTrace();
                        }
                }
                ImageView iv = new ImageView(page.activity);
                iv.setBackgroundColor(Color.WHITE);
                iv.setId(10001);
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                iv.setImageResource(R.drawable.register_cover1);
                iv.setOnClickListener(new CoverClickListener(this));
                RelativeLayout.LayoutParams lp  = new RelativeLayout.LayoutParams(-1, -1);
                page.pageContainer.addView(iv, lp);
                page.actionBarHelper.setHomeButtonEnabled(false);
        }

        @Override
        public void onFailure(int statusCode, Throwable throwable) {

        }
}
