/*
 * Builds the settings page and carries out its actions, which handleClick picks by view id:
 * sharing an invite, checking for a new version, opening the invisible-mode, feedback and help
 * screens, unlinking, and logging out. The version check has two steps. checkVersion sends the
 * request with a ConfigLoadCallback, and showUpdateInfo later reads updateInfo to show an update
 * dialog or a plain message. hasUpdate, set there, decides which update indicator the page shows.
 */
package com.fennoro.mm.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennoro.mm.FeedbackActivity;
import com.fennoro.mm.InvisibleActivity;
import com.fennoro.mm.MainActivity;
import com.fennoro.mm.R;
import com.fennoro.mm.WebViewActivity;
import com.fennoro.mm.net.GKHttpWrapper;
import com.loopj.android.http.RequestParams;
import com.fennoro.mm.share.ShareDialog;
import com.fennoro.mm.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingPage {
    Activity activity;
    private ViewGroup pageView;
    /**
     * This field is private and is only ever set to true, in showUpdateInfo, so once a new version
     * has been seen the indicator stays for the life of this object.
     */
    private boolean hasUpdate;
    JSONObject updateInfo;

    public ViewGroup getPage(Activity activity, View view) {
        this.activity = activity;
        if(view == null) {
            view = activity.findViewById(R.id.main_setting_page);
        }
        MainActivity.instance.setFocusButton(view);
        // The layout is inflated once per SettingPage; later calls refresh only the invisible-mode
        // status text, so after that the update indicator changes only through showUpdateInfo.
        if(pageView == null) {
            pageView = (ViewGroup)LayoutInflater.from(activity).inflate(R.layout.setting_layout, null);
            ImageView u0 = (ImageView)pageView.findViewById(R.id.imgbtn_update_selector);
            TextView u1 = (TextView)pageView.findViewById(R.id.imgbtn_update_selector_text);
            ImageView u2 = (ImageView)pageView.findViewById(R.id.imgbtn_invisible_selector_text);
            // With an update pending, image u0 is shown and u1 and u2 are hidden; otherwise it is
            // the other way round.
            if(hasUpdate) {
                u0.setVisibility(View.VISIBLE);
                u1.setVisibility(View.GONE);
                u2.setVisibility(View.GONE);
            } else {
                u0.setVisibility(View.GONE);
                u1.setVisibility(View.VISIBLE);
                u2.setVisibility(View.VISIBLE);
            }
            TextView str2 = (TextView) pageView.findViewById(R.id.text_invisible_open_status);

            // Modes 0, 1 and 2 each pick a status string; any other value leaves the text already
            // in the view.
            if (com.fennoro.mm.util.RateLimiter.invisibleMode == 0) {
                str2.setText(activity.getString(R.string.setting_common_mode));
            } else if (com.fennoro.mm.util.RateLimiter.invisibleMode == 1) {
                str2.setText(activity.getString(R.string.setting_invisible));
            } else if (com.fennoro.mm.util.RateLimiter.invisibleMode == 2) {
                str2.setText(activity.getString(R.string.nearby_closed));
            }
        } else {
            TextView status = (TextView)pageView.findViewById(R.id.text_invisible_open_status);
            if(status != null) {
                if(com.fennoro.mm.util.RateLimiter.invisibleMode == 0) {
                    status.setText(activity.getString(R.string.setting_common_mode));
                } else if(com.fennoro.mm.util.RateLimiter.invisibleMode == 1) {
                    status.setText(activity.getString(R.string.setting_invisible));
                } else if (com.fennoro.mm.util.RateLimiter.invisibleMode == 2) {
                    status.setText(activity.getString(R.string.nearby_closed));
                }
            }
        }

        return pageView;
    }

    public void showUnlinkDialog() {
        AlertDialog.Builder b = new AlertDialog.Builder(activity)
                .setTitle(R.string.unlink);
        b.setMessage(R.string.unlink_message);
        b.setNegativeButton(R.string.cancel, new DismissDialogListener(this));
        b.setPositiveButton(R.string.confirm, new UnlinkClickListener(this));
        b.show();
    }

    public void handleClick(View view) {
        switch (view.getId()) {
            case R.id.invite:
                ShareDialog dialog = new ShareDialog(activity, 0);
                // The same invite URL is passed as the link and is also put into the share text.
                String shareUrl = GKHttpWrapper.SERVER_URL_HTTP + "invite";
                String shareTitle = activity.getString(R.string.share_app);
                dialog.setShareDataAndShow(R.string.share_to, null, shareUrl, activity.getString(R.string.share_a_secret)
                        , shareTitle, shareTitle, activity.getString(R.string.share_app_with_a_link, shareUrl), false);
                CommonUtils.sendInviteStat("2", "setting", "1000");
                break;
            case R.id.update:
                try {
                    // false is passed on to ConfigLoadCallback as startup; in showUpdateInfo, a
                    // false startup is what lets the no-update message be shown.
                    checkVersion(false);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.text_invisible:
                openActivity(InvisibleActivity.class);
                break;
            case R.id.clear:
                showUnlinkDialog();
                break;
            case R.id.feedback:
                openActivity(FeedbackActivity.class);
                break;
            case R.id.question:
                openHelp();
                break;
            case R.id.logout:
                // invisibleMode is reset before the logout request is sent, so it is 0 whether or
                // not the request succeeds.
                com.fennoro.mm.util.RateLimiter.invisibleMode = 0;
                logout();
                break;
        }
    }

    public void openActivity(Class activityClass) {
        Intent intent = new Intent(activity, activityClass);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    public void checkVersion(final boolean startup) throws PackageManager.NameNotFoundException {
        if(activity == null) {}

        // Package info comes from MainActivity.instance, so this call does not depend on getPage
        // having set activity.
        PackageInfo pinfo = MainActivity.instance.getPackageManager().getPackageInfo(MainActivity.instance.getPackageName(), 0);
        // The version sent is versionName, a dot, then versionCode; for example, name "2.1" and
        // code 35 give "2.1.35".
        String versionName = pinfo.versionName + ".";
        int versionCode = pinfo.versionCode;
        RequestParams params = new RequestParams();
        params.put("v", versionName.concat(String.valueOf(versionCode)));

        GKHttpWrapper.getFromBackground("app/check/version", params, new ConfigLoadCallback(this, startup));
    }

    public void openHelp() {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("question", 1);
        intent.putExtra("url", GKHttpWrapper.SERVER_URL_HTTP + "help");
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    public void showUpdateInfo(boolean startup) throws JSONException {
        if (updateInfo == null) {
            return;
        }
        // The presence of new_version alone marks an update; its value is not read.
        if (updateInfo.has("new_version")) {
            hasUpdate = true;
            String title = updateInfo.getString("title");
            String content = updateInfo.getString("content");
            final String download = updateInfo.getString("download");

            AlertDialog.Builder b = new AlertDialog.Builder(MainActivity.instance).setTitle(title);
            b.setMessage(content);
            // The positive button is the discard choice, and the update action with the download
            // link is on the negative button.
            b.setPositiveButton(R.string.publish_secret_quit_dialog_discard, new CloseDialogListener(this));
            b.setNegativeButton(R.string.updata, new OpenUrlClickListener(this, download));
            b.show();

            // If the page is already inflated its indicator is refreshed here, and since hasUpdate
            // was just set to true the first branch is the one that runs.
            if(pageView != null) {
                ImageView u0 = (ImageView) pageView.findViewById(R.id.imgbtn_update_selector);
                TextView u1 = (TextView) pageView.findViewById(R.id.imgbtn_update_selector_text);
                ImageView u2 = (ImageView) pageView.findViewById(R.id.imgbtn_invisible_selector_text);
                if (hasUpdate) {
                    u0.setVisibility(View.VISIBLE);
                    u1.setVisibility(View.GONE);
                    u2.setVisibility(View.GONE);
                } else {
                    u0.setVisibility(View.GONE);
                    u1.setVisibility(View.VISIBLE);
                    u2.setVisibility(View.VISIBLE);
                }
            }
        } else if(!startup) {
            String tips = updateInfo.getString("content");
            // The text goes to MainActivity's handler as message 0 with the tip as obj, so that
            // handler decides how it is presented.
            Message m = new Message(); m.what = 0; m.obj = tips;
            MainActivity.handler.sendMessage(m);
        }
    }

    public void logout() {
        GKHttpWrapper.get("app/logout", new RequestParams(), new LogoutCallback(this));
    }
}
