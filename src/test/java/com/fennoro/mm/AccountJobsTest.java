/*
 * Drives MainActivity through Robolectric against the HTTP server that AppHarness sets up,
 * checking each account flow end to end. Each test first seeds the server through api, which posts
 * forms over HttpURLConnection as a separate client and keeps that client's session cookie in a
 * one-element array. It then starts the app and works the login page through tap, type and login,
 * reading results from toasts, views, AppPreferences and MainActivity fields. waitFor is used
 * wherever the answer arrives on an HTTP thread, and idleFor where only the main looper's clock
 * must move.
 */
package com.fennoro.mm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fennoro.mm.util.NativeBridge;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The account jobs: first run, register, log in, reset password, log out and unlink. */
public class AccountJobsTest extends AppHarness {
	/**
	 * Phone numbers as typed into the app; api calls pass them to the server through pno.
	 */
	static final String PHONE = "13800138000", FRIEND = "13900139000";
	MainActivity main;

	/**
	 * MainActivity.uid is static, so a value left by an earlier test in the same JVM is cleared
	 * before each test.
	 */
	@Before
	public void clearStatics() {
		MainActivity.uid = null;
	}

	@Test
	public void firstRunDrawsDemoRowsAndOpensAgreement() throws Exception {
		main = startMain();
		ListView demo = (ListView) main.findViewById(R.id.start_page_listview);
		assertTrue(texts(demo).contains("AKB48"));
		tap(main.findViewById(R.id.login));
		// The login page opened from the start page hides the agreement link and shows
		// forgot-password; the join page opened below does the reverse.
		assertEquals(View.GONE, page().findViewById(R.id.protocol_link).getVisibility());
		assertEquals(View.VISIBLE, page().findViewById(R.id.forgot_password).getVisibility());
		assertTrue(main.dismissIfShowing());
		// Moves the main looper clock one second so that delayed work queued by the dismissal runs
		// before loginView is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNull(main.loginPage.loginView);

		tap(main.findViewById(R.id.join_now));
		assertEquals(main.getString(R.string.join), ((Button) page().findViewById(R.id.button)).getText().toString());
		assertEquals(View.GONE, page().findViewById(R.id.forgot_password).getVisibility());
		tap(page().findViewById(R.id.protocol_link));
		// Tapping the agreement link starts WebViewActivity with the server's agreement URL as the
		// url extra; the activity is then built from that intent to check that it loads the same
		// URL and hides its guidance buttons.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
		String url = server.baseUrl() + "agreement";
		assertEquals(url, intent.getStringExtra("url"));
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
		assertTrue(texts(web.getWindow().getDecorView()).contains(main.getString(R.string.protocol_link)));
		assertEquals(View.GONE, web.findViewById(R.id.guidance_buttons).getVisibility());
		// The same URL fetched directly must return the agreement page's title, so the server
		// really answers that path.
		assertTrue(fetch(url, null, null).contains("<title>用户协议</title>"));
	}

	@Test
	public void registerStoresUidAndShowsFeed() throws Exception {
		// One-element arrays hold each client's session cookie between api calls; the friend
		// registers and posts twice so the new account's feed has exactly two items.
		String[] friend = { null };
		api(friend, "app/register", "pno", pno(FRIEND), "pwd", "x");
		api(friend, "app/secret/create", "content", "朋友的第一条", "bid", "2,#ff00ffff");
		api(friend, "app/secret/create", "content", "朋友的第二条", "bid", "3,#ffff00ff");
		main = startMain();
		tap(main.findViewById(R.id.join_now));
		tap(page().findViewById(R.id.button));
		// With no phone the first phone error shows; with a phone but no password the third one
		// shows.
		assertEquals(main.getString(R.string.user_phone_error1), toast());
		type(page(), R.id.phone_number, FRIEND);
		tap(page().findViewById(R.id.button));
		assertEquals(main.getString(R.string.user_phone_error3), toast());
		type(page(), R.id.password, "pw1");
		// FRIEND is already registered, so the server's refusal message comes back and no uid is
		// stored.
		tap(page().findViewById(R.id.button));
		assertTrue(waitFor(() -> "该手机号已注册".equals(toast())));
		assertEquals("", AppPreferences.getInstance(main).getUid());

		// The same number written with a country code, spaces and dashes is accepted and registers
		// a new account, storing the uid both in AppPreferences and in MainActivity.uid.
		type(page(), R.id.phone_number, "+86 138-0013-8000");
		tap(page().findViewById(R.id.button));
		assertTrue(waitFor(() -> main.findViewById(10001) != null));
		assertFalse(AppPreferences.getInstance(main).getUid().isEmpty());
		assertEquals(MainActivity.uid, AppPreferences.getInstance(main).getUid());
		// After the view with id 10001 is tapped, two seconds of looper time let the login page
		// and demo list be removed; the feed then loads newest first, and NewTaskActivity is
		// started.
		tap(main.findViewById(10001));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNull(main.loginPage);
		assertNull(main.findViewById(R.id.start_page_listview));
		assertTrue(waitFor(() -> main.feedItems.size() == 2));
		assertEquals("朋友的第二条", ((ChatItem) main.feedItems.get(0)).content);
		assertTrue(waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
		assertEquals(NewTaskActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void loginRefusesWrongPasswordWithServerMessage() throws Exception {
		// The uid returned by registration is kept so the later login can be checked to store that
		// same uid.
		String uid = api(new String[1], "app/register", "pno", pno(PHONE), "pwd", "secret").getString("uid");
		main = startMain();
		tap(main.findViewById(R.id.login));
		// An unregistered number and then a wrong password each get the server's message, leave
		// the login page up and store no uid.
		login(FRIEND, "secret");
		assertTrue(waitFor(() -> "该手机号尚未注册".equals(toast())));
		login(PHONE, "wrong");
		assertTrue(waitFor(() -> "密码错误".equals(toast())));
		assertNotNull(main.loginPage);
		assertEquals("", AppPreferences.getInstance(main).getUid());
		login(PHONE, "secret");
		assertTrue(waitFor(() -> main.loginPage == null));
		assertEquals(uid, AppPreferences.getInstance(main).getUid());
		assertNotNull(main.findViewById(R.id.main_setting_page));
	}

	@Test
	public void resetPasswordWithSmsCode() throws Exception {
		api(new String[1], "app/register", "pno", pno(PHONE), "pwd", "old");
		main = startMain();
		tap(main.findViewById(R.id.login));
		type(page(), R.id.phone_number, PHONE);
		// Forgot-password copies the typed phone into the reset view, where the code button starts
		// enabled.
		tap(page().findViewById(R.id.forgot_password));
		ViewGroup reset = main.loginPage.resetView;
		TextView phone = (TextView) reset.findViewById(R.id.phone_number);
		Button request = (Button) reset.findViewById(R.id.request_verification_code);
		assertEquals(PHONE, phone.getText().toString());
		assertTrue(request.isEnabled());
		tap(request);
		String rerequest = main.getString(R.string.user_rerequest);
		// Worked example: after the request the button reads 120 followed by the rerequest text
		// and is disabled; one second of looper time later it reads 119.
		assertTrue(waitFor(() -> ("120" + rerequest).equals(request.getText().toString())));
		assertFalse(request.isEnabled());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals("119" + rerequest, request.getText().toString());
		// The code the server issued for this phone is read directly from StubServer.
		String code = server.smsCode(pno(PHONE));
		assertNotNull(code);

		type(reset, R.id.verification_code, code);
		type(reset, R.id.new_password, "new1");
		type(reset, R.id.repeat_new_password, "new2");
		tap(reset.findViewById(R.id.forget_password_commit));
		// Mismatched new passwords are refused with the toast_passwords_not_match text.
		assertEquals(main.getString(R.string.toast_passwords_not_match), toast());
		type(reset, R.id.repeat_new_password, "new1");
		// Picks a wrong code that can never equal the real one: 111111 if the real code is 000000,
		// otherwise 000000.
		type(reset, R.id.verification_code, "000000".equals(code) ? "111111" : "000000");
		tap(reset.findViewById(R.id.forget_password_commit));
		assertTrue(waitFor(() -> "验证码错误".equals(toast())));
		assertEquals(PHONE, phone.getText().toString());
		type(reset, R.id.verification_code, code);
		tap(reset.findViewById(R.id.forget_password_commit));
		assertTrue(waitFor(() -> "密码已重置".equals(toast())));
		// A successful reset clears the phone field.
		assertEquals("", phone.getText().toString());
		// At most 240 steps of 500 ms cover the 120-second countdown; the loop stops as soon as
		// the button is enabled again, after which the reset view is gone and the button shows its
		// first label.
		for (int tick = 0; tick < 240 && !request.isEnabled(); tick++)
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertNull(main.loginPage.resetView);
		assertTrue(request.isEnabled());
		assertEquals(main.getString(R.string.user_request), request.getText().toString());

		// The old password no longer works, and the new one logs in.
		login(PHONE, "old");
		assertTrue(waitFor(() -> "密码错误".equals(toast())));
		login(PHONE, "new1");
		assertTrue(waitFor(() -> main.loginPage == null));
	}

	@Test
	public void unlinkThenLogoutClearsAccount() throws Exception {
		String[] me = { null }, friend = { null };
		api(me, "app/register", "pno", pno(PHONE), "pwd", "secret");
		api(friend, "app/register", "pno", pno(FRIEND), "pwd", "x");
		// The friend's post names PHONE's pno in pns, so after login PHONE's feed holds exactly
		// that one post, shown with the friend source label.
		api(friend, "app/secret/create", "content", "提到你了", "pns", pno(PHONE) + ",");
		main = startMain();
		tap(main.findViewById(R.id.login));
		login(PHONE, "secret");
		assertTrue(waitFor(() -> main.feedItems.size() == 1));
		assertEquals("朋友", ((ChatItem) main.feedItems.get(0)).source);

		tap(main.findViewById(R.id.main_setting_page));
		// The first confirmation dialog is cancelled with the negative button, then reopened and
		// confirmed with the positive one, which closes it.
		tap(main.findViewById(R.id.clear));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		tap(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
		tap(main.findViewById(R.id.clear));
		dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
		assertFalse(dialog.isShowing());
		// The server is polled with this account's own cookie until its secrets answer contains
		// the label that the refreshed feed then shows as the first item's source; api errors
		// count as not yet.
		assertTrue(waitFor(() -> {
			try {
				return api(me, "app/secrets").toString().contains("全国");
			} catch (Exception e) {
				return false;
			}
		}));
		tap(main.findViewById(R.id.main_start_page));
		// Tapping the title background reloads the feed.
		tap(MainActivity.titleContainer.findViewById(R.id.title_bg));
		assertTrue(waitFor(() -> "全国".equals(((ChatItem) main.feedItems.get(0)).source)));

		// A nonzero unread count is set so that logout can be seen to reset it to 0, along with
		// the feed, the stored uid and the login page's button label.
		main.unreadMessageCount = 2;
		tap(main.findViewById(R.id.main_setting_page));
		tap(main.findViewById(R.id.logout));
		assertTrue(waitFor(() -> main.loginPage != null));
		assertTrue(main.feedItems.isEmpty());
		assertEquals(0, main.unreadMessageCount);
		assertEquals("", AppPreferences.getInstance(main).getUid());
		assertNotNull(main.findViewById(R.id.start_page_listview));
		assertEquals(main.getString(R.string.login), ((Button) page().findViewById(R.id.button)).getText().toString());
		// Logging in again on the same account brings the one-item feed back.
		login(PHONE, "secret");
		assertTrue(waitFor(() -> main.loginPage == null && main.feedItems.size() == 1));
	}

	/**
	 * Throws if loginPage is null, and returns null once the page is dismissed, so callers use it
	 * only while the page is shown.
	 */
	private ViewGroup page() {
		return main.loginPage.loginView;
	}

	private void login(String phone, String password) {
		type(page(), R.id.phone_number, phone);
		type(page(), R.id.password, password);
		tap(page().findViewById(R.id.button));
	}

	/**
	 * Long.parseLong accepts only plain digits, so formatted numbers such as the one typed at
	 * registration cannot be passed here.
	 */
	private String pno(String phone) {
		return new NativeBridge().ab(app, Long.parseLong(phone));
	}

	private static String texts(View v) {
		// Works depth-first: each TextView, buttons included, adds its text and a newline; a
		// ViewGroup adds its children's texts in order, and any other view adds nothing.
		if (v instanceof TextView) return ((TextView) v).getText() + "\n";
		StringBuilder b = new StringBuilder();
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
		return b.toString();
	}

	/** A call to the stand-in as another device would make it, keeping its session cookie in cookie[0]. */
	private JSONObject api(String[] cookie, String path, String... kv) throws Exception {
		StringBuilder b = new StringBuilder("device=other");
		// Keys are written as given and values are URL-encoded in UTF-8; kv must alternate key and
		// value, since an odd count throws on kv[i + 1].
		for (int i = 0; i < kv.length; i += 2) b.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		return new JSONObject(fetch(server.baseUrl() + path, cookie, b.toString()));
	}

	private static String fetch(String url, String[] cookie, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// A cookie array whose slot is still null sends no Cookie header, as for the first call of
		// a new client.
		if (cookie != null && cookie[0] != null) c.setRequestProperty("Cookie", cookie[0]);
		// With a form body the request goes out as a POST; without one it is a GET.
		if (form != null) {
			c.setDoOutput(true);
			try (OutputStream o = c.getOutputStream()) {
				o.write(form.getBytes(StandardCharsets.UTF_8));
			}
		}
		// Reading the header sends the request; only the name=value part before the first
		// semicolon is kept for the next call.
		String set = c.getHeaderField("Set-Cookie");
		if (set != null && cookie != null) cookie[0] = set.split(";")[0];
		// An error status makes getInputStream throw, so a failing call fails the test instead of
		// returning a body.
		return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}
}
