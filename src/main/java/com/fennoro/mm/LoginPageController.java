/*
 * Runs MainActivity's pre-login screen. initView builds a custom action bar and the guidance
 * layout, and keeps a sample list scrolling behind a cover that swallows touches. The show methods
 * stack login, register or reset-password forms in pageContainer. onViewClick routes button ids to
 * those methods and to the request methods, which validate input and send GET requests through
 * GKHttpWrapper with callbacks holding this controller. Validation errors go to
 * MainActivity.handler as what=0 messages carrying the text. handleBackPressed closes the stacked
 * views newest first, and initView must run before any show method because they use actionBar,
 * actionBarHelper and pageContainer.
 */
package com.fennoro.mm;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fennoro.mm.net.GKHttpWrapper;
import com.loopj.android.http.RequestParams;
import com.fennoro.mm.util.CommonUtils;
import com.fennoro.mm.util.NativeBridge;
import com.fennoro.mm.view.MainActionBarView;

import java.util.ArrayList;

public class LoginPageController {

    MainActivity activity;

    /**
     * Built once in initView and set as the activity content. While it is non-null, initView does
     * not rebuild and handleBackPressed acts; LoginCallback sets it to null after login.
     */
    RelativeLayout pageContainer;

    private ViewGroup root;

    /**
     * Support action bar, hidden in initView and shown by the form pages. It is hidden again when
     * the login form closes, so isShowing tells handleBackPressed whether a form is open.
     */
    ActionBar actionBarHelper;

    /**
     * Builds the whole screen at once, so the activity must already be able to supply its support
     * action bar.
     */
    public LoginPageController(MainActivity _act, ViewGroup vg) {
        activity = _act;
        root = vg;
        initView();
    }

    /**
     * Sends the device id, the encoded phone and the raw password to app/login, with LoginCallback
     * for the reply.
     */
    private void login() {
        TelephonyManager tm= (TelephonyManager) activity.getSystemService(activity.TELEPHONY_SERVICE);
        String deviceId = tm.getDeviceId();
        RequestParams params = new RequestParams();
        params.put("device", deviceId);
        // An empty normalized number posts the phone error and sends nothing.
        String s = CommonUtils.normalizePhone(phone);
        if (TextUtils.isEmpty(s)) {
            Message msg = new Message();
            msg.what = 0;
            msg.obj = activity.getResources().getString(R.string.user_phone_error);
            MainActivity.handler.sendMessage(msg);
            return;
        }
        // The number is parsed to a long and passed with the activity to NativeBridge ab; the
        // returned value is sent as pno.
        params.put("pno", new NativeBridge().ab(activity, Long.parseLong(s)));
        params.put("pwd", password);
        GKHttpWrapper.get("app/login", params, new LoginCallback(this));
    }

    /**
     * Like login but sent to app/register with RegisterCallback, and it hides the keyboard first.
     */
    private void register() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(loginView.findViewById(R.id.phone_number).getWindowToken(), 0);
        TelephonyManager tm= (TelephonyManager) activity.getSystemService(activity.TELEPHONY_SERVICE);
        String deviceId = tm.getDeviceId();
        RequestParams params = new RequestParams();
        params.put("device", deviceId);
        String pno = CommonUtils.normalizePhone(phone);
        // Here a number containing non-digits is also reported, instead of reaching
        // Long.parseLong.
        if (TextUtils.isEmpty(pno) || !TextUtils.isDigitsOnly(pno)) {
            Message msg = new Message();
            msg.what = 0;
            msg.obj = activity.getResources().getString(R.string.user_phone_error);
            MainActivity.handler.sendMessage(msg);
            return;
        }
        params.put("pno", new NativeBridge().ab(activity, Long.parseLong(pno)));
        params.put("pwd", password);
        GKHttpWrapper.get("app/register", params, new RegisterCallback(this));
    }

    /**
     * Setting isLogin true makes the shared form button call login. Each call inflates a new form
     * on top and replaces loginView and phoneInput with its fields.
     */
    private void showLoginPage() {
        isLogin = true;
        actionBar.setTextTitle(activity.getString(R.string.login_secret));
        loginView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.activity_authentication, null);
        Button btn = (Button) loginView.findViewById(R.id.button);
        // -1 is MATCH_PARENT for both sizes, so the form covers the whole container.
        RelativeLayout.LayoutParams lp  = new RelativeLayout.LayoutParams(-1, -1);
        btn.setText(R.string.login);
        // The protocol text and link stay visible only on the register form.
        loginView.findViewById(R.id.protocol_text).setVisibility(View.GONE);
        loginView.findViewById(R.id.protocol_link).setVisibility(View.GONE);
        pageContainer.addView(loginView, lp);
        phoneInput = (EditText) loginView.findViewById(R.id.phone_number);
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.in_from_right);
        loginView.startAnimation(animation);
        resetActionBar();
    }

    /**
     * Uses the same layout with isLogin false, so the button calls register; the forgot-password
     * link is hidden instead of the protocol views.
     */
    private void showRegisterPage() {
        isLogin = false;
        actionBar.setTextTitle(activity.getString(R.string.join_secret));
        loginView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.activity_authentication, null);
        RelativeLayout.LayoutParams lp  = new RelativeLayout.LayoutParams(-1, -1);
        Button btn = (Button) loginView.findViewById(R.id.button);
        btn.setText(R.string.join);
        loginView.findViewById(R.id.forgot_password).setVisibility(View.GONE);
        phoneInput = (EditText) loginView.findViewById(R.id.phone_number);
        pageContainer.addView(loginView, lp);
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.in_from_right);
        loginView.startAnimation(animation);
        resetActionBar();
    }

    /**
     * Stacks the reset form over the login form; the title is set through actionBarHelper, not the
     * custom bar.
     */
    private void showResetPasswordPage() {
        actionBarHelper.setTitle(R.string.reset_password);
        resetView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.activity_reset_password, null);
        RelativeLayout.LayoutParams lp  = new RelativeLayout.LayoutParams(-1, -1);
        pageContainer.addView(resetView, lp);
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.in_from_right);
        resetView.startAnimation(animation);

        submitButton = (Button) resetView.findViewById(R.id.request_verification_code);
        resetPhoneInput = (EditText) resetView.findViewById(R.id.phone_number);
        // Reads phoneInput, so a form must have been shown first; the forgot link stays visible
        // only on the login form. A prefilled number enables the request button at once.
        if (!TextUtils.isEmpty(phoneInput.getEditableText().toString())) {
            resetPhoneInput.setText(phoneInput.getEditableText().toString());
            submitButton.setEnabled(true);
        }
        newPasswordInput = (EditText) resetView.findViewById(R.id.new_password);
        repeatPasswordInput = (EditText) resetView.findViewById(R.id.repeat_new_password);
        verificationCodeInput = (EditText) resetView.findViewById(R.id.verification_code);

        // phoneWatcher is attached after the prefill, so the setText above does not reach it.
        resetPhoneInput.addTextChangedListener(phoneWatcher);
    }

    private void resetActionBar() {
        actionBarHelper.show();
    }

    /**
     * The guard makes repeat calls, or calls without an activity, do nothing.
     */
    public void initView() {

        if (pageContainer != null || activity == null) return;
        actionBarHelper = activity.getSupportActionBar();
        actionBarHelper.setDisplayShowCustomEnabled(true);
        actionBarHelper.setDisplayShowTitleEnabled(false);
        actionBarHelper.setDisplayShowHomeEnabled(false);
        ViewGroup vg = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.main_actionbar, null);
        actionBar = (MainActionBarView) vg.findViewById(R.id.actionbar_head);
        actionBar.hideAllButtons();
        actionBar.setImageShowIds("b2|");
        actionBar.setTextTitle(activity.getString(R.string.login_secret));
        // The custom bar takes the place of the title and home icon turned off above.
        actionBarHelper.setCustomView(vg);

        // Kept hidden until a form page is shown.
        actionBarHelper.hide();
        pageContainer = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.activity_account_guidance, null);
        activity.setContentView(pageContainer);

        // background list that keeps scrolling behind the login cover
        listView = (DragListView) pageContainer.findViewById(R.id.start_page_listview);
        // The adapter gets the list at construction and again through setItems once the list is
        // filled.
        FeedAdapter adapter = new FeedAdapter(activity, items);
        ChatItem ci = new ChatItem();
        ci.content = "在推出了数款恋爱游戏和各式卡牌手游之后，AKB48";
        ci.bgColor = Color.GREEN;
        ci.bgIndex = 3;
        ChatItem ci1 = new ChatItem();
        ci1.content = "这个日本国民级偶像团队终于在手游平台推出》";
        ci1.bgColor = Color.CYAN;
        ci1.bgIndex = 4;
        ChatItem ci2 = new ChatItem();
        ci2.content = "官方音乐游戏，游戏名简单直白——竟然就叫《AKB48终于推出官方音乐游戏了";
        ci2.bgColor = Color.YELLOW;
        ci2.bgIndex = 5;
        // Adds each of the three sample items 1000 times, giving 3000 rows that share the same
        // three objects.
        for (int i = 0; i < 1000; i++) {
            items.add(ci);
            items.add(ci1);
            items.add(ci2);
        }
        adapter.setItems(items);
        listView.setAdapter(adapter);
        // The cover consumes every touch, so the user cannot scroll or tap the list below.
        pageContainer.findViewById(R.id.start_page_cover).setOnTouchListener(new TouchConsumeListener(this));


        // With a uid already known, the login form opens at once over the guidance page.
        if (MainActivity.uid != null) {
            showLoginPage();
        }
        // Starts the auto-scroll after 50 ms; ListScrollRunnable then posts itself again every 60
        // ms while the list is shown.
        MainActivity.handler.postDelayed(scrollRunnable, 50);
    }

    /**
     * Dispatches clicks by view id; ids not listed here are ignored.
     */
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.login:
                showLoginPage();
                break;
            case R.id.join_now:
                showRegisterPage();
                break;
            case R.id.button:
                // Checks run in order: empty phone, then phone blank after trim, then empty
                // trimmed password. For example, three spaces pass the first check but fail the
                // second. Each failure shows its own toast and stops.
                phone = phoneInput.getEditableText().toString();
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(activity, R.string.user_phone_error1, Toast.LENGTH_LONG).show();
                    return;
                }
                phone = phone.trim();
                if (phone.length() < 1) {
                    Toast.makeText(activity, R.string.user_phone_error2, Toast.LENGTH_LONG).show();
                    return;
                }
                // Looked up in the current loginView on each click, so it is the field of the form
                // on top.
                passwordInput = (EditText) loginView.findViewById(R.id.password);
                password = passwordInput.getEditableText().toString().trim();
                if (password == null || password.equals("")) {
                    Toast.makeText(activity, R.string.user_phone_error3, Toast.LENGTH_LONG).show();
                    return;
                }
                // isLogin, set by the last show method, picks which request is sent.
                if (isLogin) {
                    login();
                    return;
                }
                register();
                break;
            case R.id.forgot_password:
                showResetPasswordPage();
                break;
            // Opens the server's agreement page in WebViewActivity, with question set to 2.
            case R.id.protocol_link: {
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("url", GKHttpWrapper.SERVER_URL_HTTP + "agreement");
                intent.putExtra("question", 2);
                activity.startActivity(intent);
                break;
            }
            case R.id.request_verification_code:
                requestVerificationCode();
                break;
            case R.id.forget_password_commit:
                submitPasswordReset();
                break;
        }
    }

    /**
     * Sends the encoded reset phone number to app/send_sms_code; an empty normalized number
     * returns silently with no message.
     */
    protected void requestVerificationCode() {

        RequestParams params = new RequestParams();
        String pno = CommonUtils.normalizePhone(resetPhoneInput.getEditableText().toString());
        if (TextUtils.isEmpty(pno)) return;
        params.put("pno", new NativeBridge().ab(activity, Long.parseLong(pno)));
        GKHttpWrapper.get("app/send_sms_code", params, new ResendCodeCallback(this));
    }

    /**
     * Validates the reset form in order: phone, new password, repeat, code, then match. The first
     * failure posts one message and stops.
     */
    protected void submitPasswordReset() {
        String resetPhone = resetPhoneInput.getEditableText().toString();
        String newPassword = newPasswordInput.getEditableText().toString();
        String repeatNewPassword = repeatPasswordInput.getEditableText().toString();
        String verificationCode = verificationCodeInput.getEditableText().toString();
        if (TextUtils.isEmpty(resetPhone)) {
            Message msg = new Message();
            msg.what = 0;
            msg.obj = activity.getResources().getString(R.string.reset_password_edit_hint_phone_number);
            MainActivity.handler.sendMessage(msg);
            return;
        }
        if (TextUtils.isEmpty(newPassword)){
            Message msg = new Message();
            msg.what = 0;
            msg.obj = activity.getResources().getString(R.string.toast_repeat_input_password);
            MainActivity.handler.sendMessage(msg);
            return;
        }
        if (TextUtils.isEmpty(repeatNewPassword)){
            Message msg = new Message();
            msg.what = 0;
            msg.obj = activity.getResources().getString(R.string.toast_repeat_input_password);
            MainActivity.handler.sendMessage(msg);
            return;
        }
        if (TextUtils.isEmpty(verificationCode)){
            Message msg = new Message();
            msg.what = 0;
            msg.obj = activity.getResources().getString(R.string.toast_input_verification_code);
            MainActivity.handler.sendMessage(msg);
            return;
        }
        // Compared untrimmed, so a trailing space in one field makes the passwords differ.
        if (!newPassword.equals(repeatNewPassword)) {
            Message msg = new Message();
            msg.what = 0;
            msg.obj = activity.getResources().getString(R.string.toast_passwords_not_match);
            MainActivity.handler.sendMessage(msg);
            return;
        }

        RequestParams params = new RequestParams();
        // The phone is normalized only after the checks; an empty result returns without a
        // message.
        String pno = CommonUtils.normalizePhone(resetPhoneInput.getEditableText().toString());
        if (TextUtils.isEmpty(pno)) return;
        params.put("pno", new NativeBridge().ab(activity, Long.parseLong(pno)));
        // Password and code are sent as typed, without trimming, to app/reset_pwd;
        // ClearFormCallback handles the reply.
        params.put("pwd", newPasswordInput.getEditableText().toString());
        params.put("code", verificationCodeInput.getEditableText().toString());
        GKHttpWrapper.get("app/reset_pwd", params, new ClearFormCallback(this));
    }

    /**
     * Returns true when it handled back, closing only the top layer; false leaves back to the
     * activity.
     */
    public boolean handleBackPressed() {
        if (pageContainer != null) {
            // The register cover, added by RegisterCallback with id 10001, blocks back completely.
            if (pageContainer.findViewById(overlayId) != null) return true;
            // The reset form closes first while it exists. The keyboard is hidden through the
            // login form's phone field and the title goes back to login.
            if (actionBarHelper.isShowing() && resetView != null) {
                actionBarHelper.setTitle(R.string.login_secret);
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(loginView.findViewById(R.id.phone_number).getWindowToken(), 0);
                // Hidden before the exit animation starts; RemoveViewAnimationListener gets this
                // controller for the animation's end.
                resetView.setVisibility(View.GONE);
                Animation a = AnimationUtils.loadAnimation(activity, R.anim.out_to_bottom);
                resetView.startAnimation(a);
                a.setAnimationListener(new RemoveViewAnimationListener(this));
                return true;
            }
            // Then the login form closes and the action bar is hidden too, so a later back press
            // skips both form steps.
            if (actionBarHelper.isShowing() && loginView != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(loginView.findViewById(R.id.phone_number).getWindowToken(), 0);
                loginView.setVisibility(View.GONE);
                actionBarHelper.hide();
                Animation a = AnimationUtils.loadAnimation(activity, R.anim.out_to_bottom);
                loginView.startAnimation(a);
                a.setAnimationListener(new RemoveLoginViewAnimationListener(this));
                return true;
            }
        }
        // No container, or no open form: back goes to the activity.
        return false;
    }

    int timeout = 120000;

    int pollInterval = 500;

    /**
     * Newest login or register form; each show call replaces it.
     */
    ViewGroup loginView;

    /**
     * Set by showResetPasswordPage; while it is non-null and the bar shows, back closes it.
     */
    ViewGroup resetView;

    /**
     * Phone field of the newest form, read by the reset page for its prefill.
     */
    EditText phoneInput;

    EditText passwordInput;

    EditText resetPhoneInput;

    EditText newPasswordInput;

    EditText repeatPasswordInput;

    EditText verificationCodeInput;

    Button submitButton;

    MainActionBarView actionBar;

    /**
     * Static and shared with ListScrollRunnable, which posts it again on each run; its offset
     * carries over across controller instances.
     */
    static Runnable scrollRunnable = new ListScrollRunnable();

    /**
     * Read by ListScrollRunnable; when it is null or not shown, the scroll loop ends.
     */
    static DragListView listView;

    /**
     * Matches the id RegisterCallback gives its cover view.
     */
    private final int overlayId = 10001;

    /**
     * Raw list that initView fills with ChatItem rows.
     */
    public ArrayList items = new ArrayList();

    /**
     * Captured by the form button handler and read by login and register.
     */
    private String phone = "";

    private String password = "";

    Runnable hideTask = new CountdownTick(this);

    /**
     * True routes the form button to login and false to register; set by the show methods.
     */
    boolean isLogin = true;

    /**
     * Attached to the reset phone field in showResetPasswordPage.
     */
    TextWatcher phoneWatcher = new PhoneWatcher(this);

}
