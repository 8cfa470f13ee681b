/*
 * Handles a successful app/login reply. It hides the keyboard, clears the controller's
 * pageContainer so handleBackPressed stops acting, and calls onLoginSuccess on MainActivity. It
 * then saves any uid from the reply in AppPreferences.
 */
package com.fennoro.mm;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.fennoro.mm.net.NetDataCallback;

import org.json.JSONException;
import org.json.JSONObject;

class LoginCallback implements NetDataCallback {

        final LoginPageController page;

        LoginCallback(LoginPageController _p) {
                page = _p;
        }

        @Override
        public void onSuccess(JSONObject response) {
                InputMethodManager imm = (InputMethodManager) page.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(page.loginView.findViewById(R.id.phone_number).getWindowToken(), 0);
                page.pageContainer = null;
                page.activity.onLoginSuccess();
                // onLoginSuccess runs before this, so it cannot see a uid stored from this reply;
                // a reply without uid stores nothing.
                if (response.has("uid")) {
                        try {
                                AppPreferences.getInstance(page.activity).setUid(response.getString("uid"));
                        } catch (JSONException e) {
                                e.printStackTrace();
                        }
                }

        }

        /**
         * Failures are ignored, so the user sees no message.
         */
        @Override
        public void onFailure(int statusCode, Throwable throwable) {

        }
}
