/*
 * Drives the app's real activities under Robolectric, using AppHarness for startMain, tap, type,
 * waitFor, toast, idle and the server. Extra HttpClient sessions act as other users of the same
 * server. Each test first signs up through the join page with register, which also seeds a
 * stranger's posts so the first feed is not empty. The checks then read the app's views, the
 * dialogs and popups that Robolectric records, the static last-request fields of the share
 * classes, and the server's stored feedback and invite stats. resetStatics has to run first
 * because the app keeps static state from one test to the next.
 */
package com.fennoro.mm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fennoro.mm.net.GKHttpWrapper;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.fennoro.mm.util.LocationHelper;
import com.fennoro.mm.util.RateLimiter;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Settings, invisible/nearby mode, feedback, sharing, invites and new-user tasks. */
public class SettingsInviteJobsTest extends AppHarness {
	/**
	 * The signed-up user's number; pno(PHONE) followed by a comma is what other users put in pns
	 * so that their posts count as from a friend.
	 */
	static final String PHONE = "13800138000";
	/**
	 * Set by register; source, settings, shareSheet and the tests read it, so register must run
	 * before them.
	 */
	MainActivity main;

	@Before
	public void resetStatics() throws Exception {
		// The preferences singleton is cleared so that getInstance builds one over this test's
		// app, and the server URL is stored in it before any activity reads it.
		clear(AppPreferences.class, "instance");
		clear(com.fennoro.mm.util.CommonUtils.class, "inviteFrom", "inviteTo");
		AppPreferences.getInstance(app).setCustomUrl(server.baseUrl());
		// The remaining statics go back to what each test expects: no uid, mode 0 (the common
		// mode), region shown, no location fix, no recorded share, and WeChat installed.
		MainActivity.uid = null;
		RateLimiter.invisibleMode = 0;
		RateLimiter.verbose = true;
		LocationHelper.latitude = LocationHelper.longitude = 0;
		QQShare.lastParams = null;
		QzoneShare.lastParams = null;
		IWXAPI.lastReq = null;
		IWXAPI.installed = true;
	}

	/** Statics the app keeps between tests: the preferences wrapper of the last test's app, the last invite stat's from and to. */
	private static void clear(Class<?> type, String... fields) throws Exception {
		for (String name : fields) {
			java.lang.reflect.Field f = type.getDeclaredField(name);
			f.setAccessible(true);
			f.set(null, null);
		}
	}

	/** Another user of the stand-in, with its own session. */
	private HttpClient user(String pno) throws Exception {
		// Each client has its own CookieManager, so any session cookie the server sets at register
		// stays with that client and its later calls act as that user.
		HttpClient c = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
		call(c, "app/register", "pno", pno, "pwd", "pw");
		return c;
	}

	/**
	 * Builds a form body from alternating key/value arguments and URL-encodes only the values,
	 * e.g. ("content", "to you", "pns", "x,") gives content=to+you&pns=x%2C. An odd number of
	 * arguments throws ArrayIndexOutOfBoundsException, and a reply that is not a JSON object makes
	 * the JSONObject constructor throw.
	 */
	private JSONObject call(HttpClient c, String path, String... kv) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2)
			body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], StandardCharsets.UTF_8));
		HttpRequest req = HttpRequest.newBuilder(URI.create(server.baseUrl() + path))
				.header("Content-Type", "application/x-www-form-urlencoded")
				.POST(HttpRequest.BodyPublishers.ofString(body.toString())).build();
		return new JSONObject(c.send(req, HttpResponse.BodyHandlers.ofString()).body());
	}

	/** Signs up through the join page, taps the cover away and waits for the first feed (ten strangers' posts). */
	private Intent register(String phone) throws Exception {
		// The stranger is a separate account, so its ten posts fill the new user's first feed;
		// sharePostToEachTarget shares the first of them.
		HttpClient other = user("stranger");
		for (int i = 0; i < 10; i++) call(other, "app/secret/create", "content", "post " + i);
		main = startMain();
		tap(main.findViewById(R.id.join_now));
		type(main.getWindow().getDecorView(), R.id.phone_number, phone);
		type(main.getWindow().getDecorView(), R.id.password, "secret");
		tap(main.findViewById(R.id.button));
		// The view with id 10001 appears only once sign-up has gone through, so the tap has to
		// wait for it.
		assertTrue(waitFor(() -> main.findViewById(10001) != null));
		tap(main.findViewById(10001));
		// Two seconds of looper time let delayed work run. The wait uses peek so that the queued
		// intent is still there for getNextStartedActivity, which removes it and hands it to the
		// caller.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(waitFor(() -> main.feedLoaded && shadowOf(main).peekNextStartedActivity() != null));
		return shadowOf(main).getNextStartedActivity();
	}

	/**
	 * Gives the pno for a phone so that other users can name this account in their pns lists.
	 */
	private String pno(String phone) {
		return new com.fennoro.mm.util.NativeBridge().ab(app, Long.parseLong(phone));
	}

	/**
	 * Returns the first AlertDialog whose title matches and that is still showing, or null; the
	 * isShowing check skips dialogs shown earlier and since closed.
	 */
	private AlertDialog alert(String title) {
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof AlertDialog && d.isShowing() && title.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle())))
				return (AlertDialog) d;
		return null;
	}

	/** The source label of a post in a freshly loaded feed. */
	private String source(String sid) {
		// Refreshes on every call, so when tests use it inside waitFor the feed is fetched again
		// on each poll until the label changes; the post id is compared with ChatItem.name.
		main.refreshFeed();
		waitFor(() -> !main.isLoading);
		for (Object o : main.feedItems) if (sid.equals(((ChatItem) o).name)) return ((ChatItem) o).source;
		return null;
	}

	/** The source label of a post in another user's feed. */
	private String source(HttpClient c, String sid) throws Exception {
		// Returns null when the post is not in the list the secrets endpoint returns for that
		// client.
		JSONArray list = call(c, "app/secrets").getJSONObject("data").getJSONArray("secrets");
		for (int i = 0; i < list.length(); i++) if (sid.equals(list.getJSONObject(i).getString("id"))) return list.getJSONObject(i).getString("source");
		return null;
	}

	private static String id(JSONObject created) throws Exception {
		return created.getJSONObject("data").getJSONObject("secret").getString("id");
	}

	/** Waits until the app's own wrapper has answered. */
	private ServerLoginTest.Result send(String path, String... kv) {
		// Unlike call, this goes through the app's own GKHttpWrapper, so a post created this way
		// belongs to the user who signed up in register.
		RequestParams params = new RequestParams();
		for (int i = 0; i < kv.length; i += 2) params.put(kv[i], kv[i + 1]);
		ServerLoginTest.Result result = new ServerLoginTest.Result();
		GKHttpWrapper.get(path, params, result);
		assertTrue(waitFor(result::done));
		return result;
	}

	private <T extends Activity> T follow(Activity from, Class<T> type) {
		// A missing intent gives NullPointerException before the assert; setup then runs the
		// activity through create, start and resume so its views can be read.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	private View settings() {
		// Switches main to its settings tab and returns that page's root view, found through the
		// update button on the page.
		tap(main.findViewById(R.id.main_setting_page));
		return main.findViewById(R.id.update).getRootView();
	}

	/** The feed's first post: more, then share; returns the share sheet. */
	private View shareSheet() {
		tap(main.feedAdapter.getView(0, null, main.listView).findViewById(R.id.main_item_more));
		// Popup rows are matched by their title text rather than by position, and every row titled
		// share_to is tapped.
		ViewGroup tracks = (ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tracks);
		for (int i = 0; i < tracks.getChildCount(); i++) {
			TextView title = (TextView) tracks.getChildAt(i).findViewById(R.id.tv_title);
			if (title != null && title.getText().toString().equals(main.getString(R.string.share_to))) tap(tracks.getChildAt(i));
		}
		// The share sheet is taken to be the newest dialog, so nothing else may open between the
		// tap and this line.
		Dialog sheet = ShadowDialog.getLatestDialog();
		assertTrue(sheet.isShowing());
		return sheet.getWindow().getDecorView();
	}

	private static String wxLink() {
		// Assumes the last WeChat request carried a web page; if nothing was sent since lastReq
		// was reset, this throws NullPointerException.
		return ((WXWebpageObject) IWXAPI.lastReq.message.mediaObject).webpageUrl;
	}

	private View sheet() {
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	/** The invite stats from the given one on, in sorted order (they are sent in the background). */
	private String stats(int from) throws Exception {
		java.util.List<String> out = new java.util.ArrayList<>();
		for (JSONObject o : server.inviteStats().subList(from, server.inviteStats().size()))
			out.add(o.getString("v1") + "/" + o.getString("v2") + "/" + o.getString("v3"));
		java.util.Collections.sort(out);
		return String.join(" ", out);
	}

	@Test
	public void settingsUpdateCheckHelpAndUnlink() throws Exception {
		// The version is set before register, so the check after sign-up already finds the update.
		server.setVersion("9.9", "新版本", "修复问题", "http://example.invalid/app.apk");
		register(PHONE);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue("start-up check shows the update", waitFor(() -> alert("新版本") != null));
		// Dismissing with the positive button still leaves the update marker visible on the
		// settings page.
		alert("新版本").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		View page = settings();
		assertEquals(View.VISIBLE, page.findViewById(R.id.imgbtn_update_selector).getVisibility());

		tap(page.findViewById(R.id.update));
		assertTrue(waitFor(() -> alert("新版本") != null));
		assertEquals("修复问题", String.valueOf(shadowOf(alert("新版本")).getMessage()));
		// In this dialog the negative button is the one that opens the download URL with
		// ACTION_VIEW.
		alert("新版本").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		Intent view = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://example.invalid/app.apk", view.getDataString());

		// With no version on the server, the manual check shows a toast instead of a dialog.
		server.setVersion(null, null, null, null);
		tap(page.findViewById(R.id.update));
		assertTrue(waitFor(() -> "已是最新版本".equals(toast())));

		tap(page.findViewById(R.id.question));
		WebViewActivity web = follow(main, WebViewActivity.class);
		assertEquals(server.baseUrl() + "help", shadowOf(web.webView).getLastLoadedUrl());
		assertEquals(View.GONE, web.findViewById(R.id.guidance_buttons).getVisibility());

		HttpClient friend = user("friend");
		// The friend lists this user's pno, so the post starts out labeled 朋友. After the unlink is
		// confirmed, source is polled because the new label 全国 appears only once the unlink reply
		// has arrived.
		String sid = id(call(friend, "app/secret/create", "content", "to you", "pns", pno(PHONE) + ","));
		assertEquals("朋友", source(sid));
		tap(page.findViewById(R.id.clear));
		alert(main.getString(R.string.unlink)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(waitFor(() -> "全国".equals(source(sid))));
	}

	@Test
	public void invisibleAndNearbyModesChangeTheFeed() throws Exception {
		HttpClient friend = user("friend"), near = user("near");
		call(friend, "app/secret/create", "content", "I know you", "pns", pno(PHONE) + ",");
		// The nearby post's coordinates (116.40, 39.90) lie close to the fix set below (116.41,
		// 39.91).
		String nearSid = id(call(near, "app/secret/create", "content", "close by", "coord_x", "116.40", "coord_y", "39.90"));
		register(PHONE);
		LocationHelper.latitude = 39.91;
		LocationHelper.longitude = 116.41;
		// The fix is set only after register, and two minutes of looper time let the app's
		// periodic poll send it; until then the post is not labeled 附近.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
		assertTrue("the periodic poll sends the fix", waitFor(() -> "附近".equals(source(nearSid))));
		// A post of the user's own, which the friend sees as 朋友 while no mode is on.
		String mine = id(send("app/secret/create", "content", "my secret").response);
		assertEquals("朋友", source(friend, mine));

		tap(settings().findViewById(R.id.text_invisible));
		InvisibleActivity modes = follow(main, InvisibleActivity.class);
		assertEquals(View.VISIBLE, modes.findViewById(R.id.img_common).getVisibility());
		// The closed-nearby choice sets mode 2 once the server accepts it, and the nearby post
		// then falls back to 全国.
		tap(modes.findViewById(R.id.text_closed_neaby));
		assertTrue(waitFor(() -> RateLimiter.invisibleMode == 2));
		assertEquals(View.VISIBLE, modes.findViewById(R.id.img_nearby_mode).getVisibility());
		assertEquals("全国", source(nearSid));
		// Feed position 4 holds a card rather than a post, and its num text is expected to be 1;
		// its open button returns the mode to 0, and the rebuilt card no longer has that button.
		View card = main.feedAdapter.getView(4, null, main.listView);
		assertEquals("1", ((TextView) card.findViewById(R.id.num)).getText().toString());
		tap(card.findViewById(R.id.nearby_btn_open));
		assertTrue(waitFor(() -> RateLimiter.invisibleMode == 0 && !main.isLoading));
		assertEquals("附近", source(nearSid));
		assertNull(main.feedAdapter.getView(4, null, main.listView).findViewById(R.id.nearby_btn_open));

		// Invisible mode (1) hides the link from the other side: the friend now sees the user's
		// post as 全国.
		tap(modes.findViewById(R.id.text_invisible_mode));
		assertTrue(waitFor(() -> RateLimiter.invisibleMode == 1));
		assertEquals("全国", source(friend, mine));
		assertEquals(main.getString(R.string.setting_invisible),
				((TextView) settings().findViewById(R.id.text_invisible_open_status)).getText().toString());
		// Called for its refresh, so that the card at position 4 is rebuilt for invisible mode
		// before its close button is tapped.
		source(nearSid);
		tap(main.feedAdapter.getView(4, null, main.listView).findViewById(R.id.invisible_btn_closed));
		assertTrue(waitFor(() -> RateLimiter.invisibleMode == 0));
		assertEquals("朋友", source(friend, mine));

		// show_region is tied to RateLimiter.verbose: unticking it sets verbose to false once the
		// server agrees.
		CheckBox region = (CheckBox) modes.findViewById(R.id.show_region);
		assertTrue(region.isChecked());
		region.performClick();
		assertTrue(waitFor(() -> !RateLimiter.verbose));
		// The first cookie in the app's persistent store is sent as mmsession, so the logout ends
		// the app's own session and the next switch is refused.
		String cookie = new PersistentCookieStore(app).getCookies().get(0).getValue();
		HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(server.baseUrl() + "app/logout"))
				.header("Cookie", "mmsession=" + cookie).POST(HttpRequest.BodyPublishers.noBody()).build(), HttpResponse.BodyHandlers.ofString());
		region.performClick();
		// A refused switch shows a toast and puts the box back unticked, and verbose keeps its
		// earlier value.
		assertTrue("a refused switch reverts", waitFor(() -> "请先登录".equals(toast()) && !region.isChecked()));
		assertFalse(RateLimiter.verbose);
	}

	@Test
	public void feedbackIsStoredAndAnEmptyOneRefused() throws Exception {
		register(PHONE);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// With no version set on the server, the start-up check must not show any toast.
		assertNull("the silent start-up check toasts nothing", toast());
		tap(settings().findViewById(R.id.feedback));
		FeedbackActivity box = follow(main, FeedbackActivity.class);
		View send = box.findViewById(R.id.btn7);
		type(box.getWindow().getDecorView(), R.id.edit_box_contact, "qq 10001");
		// Sending with only the contact filled in is refused with a toast, and the contact text is
		// kept.
		tap(send);
		assertTrue(waitFor(() -> "请输入反馈内容".equals(toast())));
		assertEquals("qq 10001", ((TextView) box.findViewById(R.id.edit_box_contact)).getText().toString());
		type(box.getWindow().getDecorView(), R.id.edit_box, "很好用");
		tap(send);
		assertTrue(waitFor(() -> box.getString(R.string.toast_feedback_submitted).equals(toast())));
		// A stored entry clears the contact box; the server keeps the contact under the key
		// contack.
		assertEquals("", ((TextView) box.findViewById(R.id.edit_box_contact)).getText().toString());
		assertEquals(1, server.feedback().size());
		assertEquals("很好用", server.feedback().get(0).getString("content"));
		assertEquals("qq 10001", server.feedback().get(0).getString("contack"));

		// An entry of showip: is not sent as feedback; the box is filled with the current base URL
		// instead.
		type(box.getWindow().getDecorView(), R.id.edit_box, "showip:");
		tap(send);
		assertEquals(server.baseUrl(), ((TextView) box.findViewById(R.id.edit_box)).getText().toString());
		// An entry of ttem: stores a new custom URL and calls System.exit. The SecurityManager
		// below turns that exit into a SecurityException so the test JVM keeps running.
		type(box.getWindow().getDecorView(), R.id.edit_box, "ttem:localhost:8081");
		SecurityManager before = System.getSecurityManager();
		try {
			System.setSecurityManager(new SecurityManager() {
				@Override
				public void checkPermission(java.security.Permission perm) {
				}

				@Override
				public void checkExit(int status) {
					throw new SecurityException("exit " + status);
				}
			});
		} catch (UnsupportedOperationException e) {
			// On a JVM that will not install a SecurityManager, the rest of the test is skipped so
			// that the exit cannot end the run.
			org.junit.Assume.assumeNoException("no SecurityManager on this JVM: System.exit can't be stopped", e);
		}
		try {
			send.performClick();
			fail("the entry exits the app");
		} catch (RuntimeException e) {
			Throwable t = e;
			while (!(t instanceof SecurityException)) t = t.getCause();
			assertEquals("exit 0", t.getMessage());
		} finally {
			System.setSecurityManager(before);
		}
		assertEquals("http://localhost:8081/", AppPreferences.getInstance(app).getCustomUrl());
		assertEquals(1, server.feedback().size());
	}

	@Test
	public void sharePostToEachTarget() throws Exception {
		register(PHONE);
		ChatItem post = (ChatItem) main.feedItems.get(0);
		String link = server.baseUrl() + "share/secret/" + post.name;
		// With WeChat reported as not installed, tapping it shows a toast, sends nothing and
		// leaves the sheet open, so the test closes the sheet itself.
		IWXAPI.installed = false;
		tap(shareSheet().findViewById(R.id.share_weixin));
		assertEquals(main.getString(R.string.toast_weixin_not_installed), toast());
		assertTrue("the sheet stays open", ShadowDialog.getLatestDialog().isShowing());
		assertNull(IWXAPI.lastReq);
		ShadowDialog.getLatestDialog().dismiss();
		IWXAPI.installed = true;

		tap(shareSheet().findViewById(R.id.share_weixin));
		SendMessageToWX.Req wx = IWXAPI.lastReq;
		// The chat share uses scene 0 and the pengyouquan share uses scene 1; each share opens a
		// new sheet.
		assertEquals(0, wx.scene);
		assertEquals(main.getString(R.string.share_a_secret), wx.message.title);
		assertEquals(post.content, wx.message.description);
		assertEquals(link, wxLink());
		assertNotNull(wx.message.thumbImage);
		tap(shareSheet().findViewById(R.id.share_pengyouquan));
		assertEquals(1, IWXAPI.lastReq.scene);

		View sheet = shareSheet();
		tap(sheet.findViewById(R.id.share_qq));
		Bundle qq = QQShare.lastParams;
		assertEquals(link, qq.getString("targetUrl"));
		assertEquals(post.content, qq.getString("summary"));
		assertEquals(main.getString(R.string.share_a_secret), qq.getString("title"));
		assertFalse("QqShareListener closed the sheet", ShadowDialog.getLatestDialog().isShowing());
		tap(shareSheet().findViewById(R.id.share_qzone));
		assertEquals(link, QzoneShare.lastParams.getString("targetUrl"));
		assertEquals(1, QzoneShare.lastParams.getStringArrayList("imageUrl").size());

		tap(shareSheet().findViewById(R.id.share_sms));
		Intent sms = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:", sms.getDataString());
		assertEquals(main.getString(R.string.share_a_secret_with_a_link, post.content, link), sms.getStringExtra("sms_body"));
		// Six taps give six stats, and the WeChat tap that was refused counts too. That gives 1001
		// twice, then 1002 for pengyouquan, 1004 for QQ, 1005 for Qzone and 1006 for SMS, each
		// with an empty v1 and v2 for a post share.
		assertTrue(waitFor(() -> server.inviteStats().size() == 6));
		assertEquals("//1001 //1001 //1002 //1004 //1005 //1006", stats(0));
	}

	@Test
	public void inviteFromSettingsCardAndRewardPage() throws Exception {
		register(PHONE);
		String uid = AppPreferences.getInstance(app).getUid(), invite = server.baseUrl() + "invite";
		// The invite status from the server has to arrive before the settings share, whose link is
		// baseUrl + invite.
		assertTrue(waitFor(() -> AppPreferences.getInstance(app).getInviteStatus() == 1));
		tap(settings().findViewById(R.id.invite));
		tap(sheet().findViewById(R.id.share_weixin));
		assertEquals(invite, wxLink());
		assertEquals(main.getString(R.string.share_app), IWXAPI.lastReq.message.description);

		tap(main.findViewById(R.id.main_start_page));
		// Back on the feed, position 8 is a card whose num reads 0; its invite button opens the
		// same app share sheet.
		View card = main.feedAdapter.getView(8, null, main.listView);
		assertEquals("0", ((TextView) card.findViewById(R.id.num)).getText().toString());
		tap(card.findViewById(R.id.nearby_btn_invite_friend));
		tap(sheet().findViewById(R.id.share_sms));
		assertEquals(main.getString(R.string.share_app_with_a_link, invite), shadowOf(main).getNextStartedActivity().getStringExtra("sms_body"));
		assertTrue(waitFor(() -> server.inviteStats().size() == 4));
		// Opening a sheet logs 1000 and each target logs its own code. v1 is 2 and v2 is where the
		// sheet was opened, so settings gives 1000 and 1001, and the friend card gives 1000 and
		// 1006.
		assertEquals("2/friend/1000 2/friend/1006 2/setting/1000 2/setting/1001", stats(0));

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		View reward = main.findViewById(R.id.action_invite_pride);
		assertEquals(main.getString(R.string.invite_reward), ((TextView) reward).getText().toString());
		assertEquals(0xffef7c0b, ((TextView) reward).getCurrentTextColor());
		org.apache.http.impl.cookie.BasicClientCookie lang = new org.apache.http.impl.cookie.BasicClientCookie("lang", "zh");
		lang.setDomain("127.0.0.1");
		new PersistentCookieStore(app).addCookie(lang);
		tap(reward);
		WebViewActivity page = follow(main, WebViewActivity.class);
		idle();
		assertEquals(server.baseUrl() + "app/inviteactivity/info?f=" + uid, shadowOf(page.webView).getLastLoadedUrl());
		String jar = android.webkit.CookieManager.getInstance().getCookie(page.url);
		assertTrue(jar, jar.contains("mmsession=") && jar.contains("lang=zh"));
		ViewGroup buttons = (ViewGroup) page.findViewById(R.id.guidance_buttons);
		assertEquals(View.VISIBLE, buttons.getVisibility());
		// The guidance buttons share through QQ (index 1) and WeChat (index 0), both with
		// pengyou?f=uid; the QQ summary gives the invited count, which is 0 so far.
		tap(buttons.getChildAt(1));
		Bundle qq = QQShare.lastParams;
		assertEquals(server.baseUrl() + "pengyou?f=" + uid, qq.getString("targetUrl"));
		assertEquals("已邀请 0 位好友", qq.getString("summary"));
		tap(buttons.getChildAt(0));
		assertEquals(server.baseUrl() + "pengyou?f=" + uid, wxLink());
		tap(page.findViewById(R.id.action_invite_pride));
		tap(sheet().findViewById(R.id.share_qzone));
		assertEquals(server.baseUrl() + "pengyou?f=" + uid, QzoneShare.lastParams.getString("targetUrl"));
		assertTrue(waitFor(() -> server.inviteStats().size() == 7));
		// From index 4 on, only the three targets are logged, each as 1/friend; the sheet opened
		// from the page adds no 1000 entry.
		assertEquals("1/friend/1001 1/friend/1004 1/friend/1005", stats(4));
	}

	@Test
	public void newUserTasksOpenTheirShares() throws Exception {
		// register returns the intent the app queued after the first feed, and here it starts
		// NewTaskActivity.
		NewTaskActivity tasks = Robolectric.buildActivity(NewTaskActivity.class, register(PHONE)).setup().get();
		String uid = AppPreferences.getInstance(app).getUid();
		TextView weixin = (TextView) tasks.findViewById(R.id.share_weixin);
		assertEquals(tasks.getString(R.string.newtask_btn_share), weixin.getText().toString());
		assertEquals(tasks.getString(R.string.newtask_hint, 2), ((TextView) tasks.findViewById(R.id.hint_f2)).getText().toString());
		assertEquals(tasks.getString(R.string.newtask_btn_invite), ((TextView) tasks.findViewById(R.id.btn_f1)).getText().toString());
		// Both the invite status and main's invite code must have arrived before the task buttons
		// can share.
		assertTrue(waitFor(() -> AppPreferences.getInstance(app).getInviteStatus() == 1 && main.inviteCode != null));
		tap(weixin);
		assertEquals(server.baseUrl() + "pengyou?f=" + uid, wxLink());
		tap(tasks.findViewById(R.id.share_qq));
		assertEquals(server.baseUrl() + "pengyou?f=" + uid, QQShare.lastParams.getString("targetUrl"));
		tap(tasks.findViewById(R.id.btn_f1));
		assertEquals(server.baseUrl() + "app/inviteactivity/info?f=" + uid, shadowOf(tasks).getNextStartedActivity().getStringExtra("url"));

		HttpClient invited = user("invited");
		// Redeeming the code answers status 0 the first time and 12 when the same user tries
		// again.
		assertEquals("0", call(invited, "app/invite/code", "code", main.inviteCode).getString("status"));
		assertEquals("12", call(invited, "app/invite/code", "code", main.inviteCode).getString("status"));
		// Fetching the task config by hand makes TaskConfigCallback start a new NewTaskActivity
		// that shows which tasks are done.
		GKHttpWrapper.get("app/task/config", new RequestParams(), new TaskConfigCallback(main));
		assertTrue(waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
		tasks = follow(main, NewTaskActivity.class);
		assertEquals(tasks.getString(R.string.newtask_done), ((TextView) tasks.findViewById(R.id.share_weixin)).getText().toString());
		assertFalse(tasks.findViewById(R.id.share_qq).isClickable());
		assertEquals(tasks.getString(R.string.newtask_done), ((TextView) tasks.findViewById(R.id.btn_f1)).getText().toString());
		assertEquals(tasks.getString(R.string.newtask_btn_invite), ((TextView) tasks.findViewById(R.id.btn_f2)).getText().toString());

		// With invite status 2, the f2 invite's SMS link becomes pengyou2?code= followed by the
		// uid; refreshFeed is how the app picks up the new status.
		server.setInviteStatus(2);
		main.refreshFeed();
		assertTrue(waitFor(() -> AppPreferences.getInstance(app).getInviteStatus() == 2));
		tap(tasks.findViewById(R.id.btn_f2));
		tap(sheet().findViewById(R.id.share_sms));
		assertEquals(tasks.getString(R.string.share_app_with_a_link, server.baseUrl() + "pengyou2?code=" + uid),
				shadowOf(tasks).getNextStartedActivity().getStringExtra("sms_body"));
		server.setInviteStatus(0);
		main.refreshFeed();
		assertTrue(waitFor(() -> AppPreferences.getInstance(app).getInviteStatus() == 0));
		// With status 0, the f3 button only shows the invite_unused toast.
		tap(tasks.findViewById(R.id.btn_f3));
		assertEquals(tasks.getString(R.string.invite_unused), toast());
		assertTrue(waitFor(() -> server.inviteStats().size() == 5));
		// Five stats once sorted: the two task shares have an empty v2, and the f2 sheet, opened
		// at status 2, logs 2/add/1000 and 2/add/1006.
		assertEquals("1//1001 1//1004 1/add/1000 2/add/1000 2/add/1006", stats(0));
	}
}
