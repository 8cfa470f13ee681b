package com.fennoro.mm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fennoro.mm.util.NativeBridge;
import com.fennoro.mm.view.base.comment.BaseCommentFragment;
import com.fennoro.mm.view.base.comment.CommentNewActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Feed, likes, post detail with comments and the "more" panel, against the server stand-in. */
public class FeedJobsTest extends AppHarness {
	static final String ME = "13800138000", FRIEND = "13900000003";
	String[] me;

	/** The address book the system contact picker answers from: one friend. */
	public static class Contacts extends ContentProvider {
		public boolean onCreate() { return true; }
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			MatrixCursor c = new MatrixCursor(new String[] { Phone.DISPLAY_NAME, Phone.NUMBER });
			c.addRow(new Object[] { "Friend", FRIEND });
			return c;
		}
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues v) { return null; }
		public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
	}

	/** A form POST to the stand-in as another client would send it; cookie[0] carries the session. */
	JSONObject http(String[] cookie, String path, byte[] image, String... kv) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
		c.setDoOutput(true);
		if (cookie[0] != null) c.setRequestProperty("Cookie", cookie[0]);
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		if (image == null) {
			StringBuilder form = new StringBuilder();
			for (int i = 0; i < kv.length; i += 2)
				form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
			body.write(form.toString().getBytes(StandardCharsets.UTF_8));
		} else {
			c.setRequestProperty("Content-Type", "multipart/form-data; boundary=XX");
			for (int i = 0; i < kv.length; i += 2)
				body.write(("--XX\r\nContent-Disposition: form-data; name=\"" + kv[i] + "\"\r\n\r\n" + kv[i + 1] + "\r\n").getBytes(StandardCharsets.UTF_8));
			body.write("--XX\r\nContent-Disposition: form-data; name=\"image\"; filename=\"a.jpg\"\r\n\r\n".getBytes(StandardCharsets.UTF_8));
			body.write(image);
			body.write("\r\n--XX--\r\n".getBytes(StandardCharsets.UTF_8));
		}
		try (OutputStream o = c.getOutputStream()) { o.write(body.toByteArray()); }
		String set = c.getHeaderField("Set-Cookie");
		if (set != null) cookie[0] = set.split(";")[0];
		try (InputStream in = c.getInputStream()) { return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)); }
	}

	String[] account(String phone) throws Exception {
		String[] cookie = new String[1];
		http(cookie, "app/register", null, "pno", new NativeBridge().ab(app, Long.parseLong(phone)), "pwd", "pw", "device", "d" + phone);
		return cookie;
	}

	/** A text post on a background ("index,#RRGGBBff"), or an image post when bid is null; returns its id. */
	String post(String[] cookie, String content, String bid) throws Exception {
		JSONObject r = bid == null ? http(cookie, "app/secret/create", new byte[] { 1, 2, 3 }, "content", content)
				: http(cookie, "app/secret/create", null, "content", content, "bid", bid);
		return r.getJSONObject("data").getJSONObject("secret").getString("id");
	}

	/** Logs the test user in through the login page, as the app does. */
	MainActivity login() throws Exception {
		if (me == null) me = account(ME);
		MainActivity main = startMain();
		tap(main.findViewById(R.id.login));
		type(main.getWindow().getDecorView(), R.id.phone_number, ME);
		type(main.getWindow().getDecorView(), R.id.password, "pw");
		tap(main.findViewById(R.id.button));
		assertTrue(waitFor(() -> main.feedAdapter != null));
		// The first row carries the first-use tip over it until "got it" is tapped.
		tap(main.listView.getChildAt(1).findViewById(100001).findViewById(R.id.help_info_know));
		return main;
	}

	/** A finger drag on v from (x0,y0) to (x1,y1), held still before lifting so it does not fling. */
	void drag(View v, float x0, float y0, float x1, float y1) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		for (int i = 1; i <= 10; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x1, y1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x1, y1, 0));
		idle();
	}

	/** A tap on the feed row at this list position, through the list as a finger would (taps within a second are dropped). */
	void tapRow(DragListView list, int position) throws InterruptedException {
		Thread.sleep(1000);
		long t = SystemClock.uptimeMillis();
		float y = midY(list, row(list, position));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, y, 0));
		idle();
	}

	interface Check { boolean ok() throws Exception; }

	/** waitFor with a condition that asks the stand-in. */
	boolean until(Check c) {
		return waitFor(() -> { try { return c.ok(); } catch (Exception e) { return false; } });
	}

	JSONObject secret(String[] who, String sid) throws Exception {
		return http(who, "app/secret", null, "sid", sid).getJSONObject("data");
	}

	/** The shown comment row of this comment. */
	View commentRow(CommentItem c) {
		ListView list = BaseCommentFragment.listView;
		for (int i = 0; i < list.getChildCount(); i++) if (list.getChildAt(i).getTag(R.id.comment) == c) return list.getChildAt(i);
		throw new AssertionError("no row for " + c.content);
	}

	/** Taps the item with this title in the popup panel last shown. */
	void tapPopup(String title) {
		ArrayList<View> found = new ArrayList<>();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
		tap((View) found.get(0).getParent());
	}

	/** The shown row at this list position, and a y inside both it and the list. */
	View row(DragListView list, int position) {
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	float midY(DragListView list, View row) {
		return (Math.max(row.getTop(), 0) + Math.min(row.getBottom(), list.getHeight())) / 2f;
	}

	int likeIcon(View row) {
		return shadowOf(((ImageView) row.findViewById(R.id.main_item_follow)).getDrawable()).getCreatedFromResId();
	}

	/** The view showing this text in the activity's window. */
	View text(android.app.Activity activity, String text) {
		ArrayList<View> found = new ArrayList<>();
		activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return found.get(0);
	}

	boolean shareShown() {
		return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.share_weixin) != null;
	}

	CommentNewActivity openDetail(MainActivity main, int position) throws InterruptedException {
		tapRow(main.listView, position);
		Intent open = shadowOf(main).getNextStartedActivity();
		CommentNewActivity detail = Robolectric.buildActivity(CommentNewActivity.class, open).setup().get();
		assertTrue(waitFor(() -> detail.comments.size() > 0));
		return detail;
	}

	/** The titles in the popup panel last shown. */
	String popupTitles() {
		ArrayList<String> titles = new ArrayList<>();
		ViewGroup tracks = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tracks);
		for (int i = 0; i < tracks.getChildCount(); i++) {
			TextView title = tracks.getChildAt(i).findViewById(R.id.tv_title);
			if (title != null) titles.add(title.getText().toString());
		}
		return titles.toString();
	}

	void back(android.app.Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
	}

	/** What the stand-in recorded as reported. */
	String reports() throws Exception {
		java.lang.reflect.Field f = StubServer.class.getDeclaredField("reports");
		f.setAccessible(true);
		synchronized (server) { return f.get(server).toString(); }
	}

	@Test
	public void feed() throws Exception {
		String[] a = account("13900000001"), b = account("13900000002");
		String first = post(a, "hello from a", "3,#4eff20ff");
		for (int i = 0; i < 21; i++) post(a, "text " + i, i % 2 == 0 ? "0,#ffffffff" : "5,#4effc8ff");
		post(b, "picture", null);
		http(b, "app/comment/create", null, "sid", first, "content", "passing it on", "fwd", "0", "bid", "2,#ff4e20ff");
		MainActivity main = login();
		DragListView list = main.listView;
		// Page 1: the forwarded post, the image post, the guidance card (an image post of another), text posts.
		assertEquals(20, main.feedItems.size());
		View fwd = main.feedAdapter.getView(0, null, list), image = main.feedAdapter.getView(1, null, list);
		View text = main.feedAdapter.getView(3, null, list);
		assertEquals("passing it on", ((TextView) fwd.findViewById(R.id.main_item_content)).getText().toString());
		assertEquals(View.VISIBLE, fwd.findViewById(R.id.main_item_forwarding_container).getVisibility());
		assertEquals("hello from a", ((TextView) fwd.findViewById(R.id.main_item_forwarding_content)).getText().toString());
		assertEquals(View.GONE, image.findViewById(R.id.main_item_content).getVisibility());
		assertEquals(View.VISIBLE, image.findViewById(R.id.secret_bg_cover).getVisibility());
		assertEquals("picture", ((ChatItem) main.feedAdapter.getView(2, null, list).getTag()).content);
		assertEquals("text 20", ((TextView) text.findViewById(R.id.main_item_content)).getText().toString());
		assertEquals(View.GONE, text.findViewById(R.id.main_item_forwarding_container).getVisibility());
		// The image post's row, reused for a text post, shows the text.
		assertEquals(View.VISIBLE, main.feedAdapter.getView(3, image, list).findViewById(R.id.main_item_content).getVisibility());
		// Scrolling to the end loads page 2, then an empty page: the "no more" toast.
		drag(list, 100, 380, 100, -8000);
		drag(list, 100, 380, 100, -8000);
		assertTrue(waitFor(() -> main.feedItems.size() == 24));
		drag(list, 100, 380, 100, -8000);
		assertTrue(waitFor(() -> main.noMoreData));
		drag(list, 100, 380, 100, 200);
		assertEquals(app.getString(R.string.moredata_clue), toast());
		// Back at the top, pulling down shows a new post.
		post(b, "new one", "4,#4e20ffff");
		for (int i = 0; i < 5 && list.getFirstVisiblePosition() > 0; i++) drag(list, 100, 10, 100, 8000);
		drag(list, 100, 10, 100, 400);
		assertTrue(waitFor(() -> "new one".equals(((ChatItem) main.feedItems.get(0)).content)));
		// The two-minute poll finds another post and shows the banner; tapping it refreshes.
		post(a, "newer", "6,#20ff4eff");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
		TextView title = (TextView) MainActivity.titleContainer.findViewById(R.id.title);
		assertTrue(waitFor(() -> main.newSecretCount == 1));
		assertEquals(app.getString(R.string.check_newsecret, "1"), title.getText().toString());
		tap(MainActivity.titleContainer.findViewById(R.id.title_bg));
		assertTrue(waitFor(() -> "newer".equals(((ChatItem) main.feedItems.get(0)).content)));
		assertEquals(app.getString(R.string.app_name), title.getText().toString());
		// A hot card switched on without a full load takes row 5 and moves that row's post down one.
		Object fifth = main.feedAdapter.getView(5, null, list).getTag(R.layout.main_listview_item);
		int rows = main.feedAdapter.getCount();
		main.showHotCard = true;
		main.feedAdapter.notifyDataSetChanged();
		assertEquals(rows + 1, main.feedAdapter.getCount());
		assertEquals(fifth, main.feedAdapter.getView(6, null, list).getTag(R.layout.main_listview_item));
	}

	@Test
	public void feedTextOnNarrowScreen() throws Exception {
		// 295 px at density 1 leaves 130 px for the small text: 10 px fits 13 glyphs and 11 px fewer
		// than 12, so no size fits 12 to 13; the smaller one is kept. (On a thread, so a hang fails.)
		Thread fit = new Thread(() -> DisplayHelper.getInstance().fitTextSize(app, 295));
		fit.setDaemon(true);
		fit.start();
		fit.join(30000);
		assertTrue(!fit.isAlive());
		assertEquals(10f, com.fennoro.mm.util.RateLimiter.smallTextSize, 0);
	}

	@Test
	public void likes() throws Exception {
		String[] a = account("13900000001"), b = account("13900000002");
		String guide = post(a, "guide pic", null);
		http(b, "app/secret/like", null, "sid", guide);
		String text = post(a, "like me", "3,#4eff20ff");
		String picture = post(b, "picture", null);
		MainActivity main = login();
		DragListView list = main.listView;
		// Tap the heart on the text post: liked, then unliked.
		tap(row(list, 2).findViewById(R.id.main_item_follow));
		assertEquals("1", ((TextView) row(list, 2).findViewById(R.id.main_item_praise_num)).getText().toString());
		assertEquals(R.drawable.ic_card_liked, likeIcon(row(list, 2)));
		assertTrue(until(() -> secret(a, text).getJSONObject("secret").getInt("likedCounts") == 1));
		tap(row(list, 2).findViewById(R.id.main_item_follow));
		assertEquals(" ", ((TextView) row(list, 2).findViewById(R.id.main_item_praise_num)).getText().toString());
		assertEquals(R.drawable.ic_card_like, likeIcon(row(list, 2)));
		assertTrue(until(() -> secret(a, text).getJSONObject("secret").getInt("likedCounts") == 0));
		// A swipe right across a third of the row likes the image post; a shorter one does nothing.
		drag(list, 10, midY(list, row(list, 1)), 200, midY(list, row(list, 1)));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(R.drawable.ic_card_liked, likeIcon(row(list, 1)));
		assertTrue(until(() -> secret(a, picture).getJSONObject("secret").getInt("likedCounts") == 1));
		drag(list, 10, midY(list, row(list, 2)), 80, midY(list, row(list, 2)));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(0, ((ChatItem) main.feedItems.get(1)).praiseCount);
		// The guidance card (another's image post) is liked by a swipe too.
		drag(list, 100, 380, 100, 100);
		drag(list, 10, midY(list, row(list, 3)), 200, midY(list, row(list, 3)));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(until(() -> secret(a, guide).getJSONObject("secret").getInt("likedCounts") == 2));
	}

	@Test
	public void postDetail() throws Exception {
		String[] a = account("13900000001"), b = account("13900000002");
		String sid = post(a, "tell me", "3,#4eff20ff");
		http(a, "app/comment/create", null, "sid", sid, "content", "author here", "fwd", "1");
		http(b, "app/comment/create", null, "sid", sid, "content", "me too", "fwd", "1");
		MainActivity main = login();
		CommentNewActivity detail = openDetail(main, 1);
		assertEquals(2, detail.comments.size());
		// The menu key makes the options menu, which loads the post again: its comments stay listed once, above one footer.
		Object shown = BaseCommentFragment.listView.getAdapter();
		detail.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		detail.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		assertTrue(waitFor(() -> BaseCommentFragment.listView.getAdapter() != shown));
		assertEquals(2, detail.comments.size());
		assertEquals(1, BaseCommentFragment.listView.getFooterViewsCount());
		CommentItem author = detail.comments.get(0), other = detail.comments.get(1);
		assertEquals("tell me", ((TextView) BaseCommentFragment.headerView.findViewById(R.id.main_item_content)).getText().toString());
		assertEquals("author here", ((TextView) commentRow(author).findViewById(R.id.comment)).getText().toString());
		assertTrue(((TextView) commentRow(author).findViewById(R.id.comment_info)).getText().toString().startsWith("0楼 ▪ 楼主"));
		assertTrue(((TextView) commentRow(other).findViewById(R.id.comment_info)).getText().toString().startsWith("1楼 ▪ "));
		// A blank reply is refused; a real one shows with the next floor.
		type(BaseCommentFragment.rootLayout, R.id.comment_edit, "   ");
		tap(BaseCommentFragment.sendButton);
		assertEquals("评论内容不能为空", toast());
		type(BaseCommentFragment.rootLayout, R.id.comment_edit, "my turn");
		tap(BaseCommentFragment.sendButton);
		assertTrue(waitFor(() -> detail.comments.size() == 3));
		CommentItem mine = detail.comments.get(2);
		assertEquals(2, mine.floor);
		idle();
		assertTrue(((TextView) commentRow(mine).findViewById(R.id.comment_info)).getText().toString().startsWith("2楼 ▪ "));
		assertEquals(3, secret(b, sid).getJSONArray("comments").length());
		// Like another's comment from its panel.
		tap(commentRow(other).findViewById(R.id.like));
		tapPopup(app.getString(R.string.pop_liked));
		assertEquals(1, other.likedCount);
		assertTrue(until(() -> secret(b, sid).getJSONArray("comments").getJSONObject(1).getInt("likedCount") == 1));
		// Swipe left: delete on one's own comment, report on another's.
		View row = commentRow(mine);
		drag(BaseCommentFragment.listView, 250, row.getTop() + 20, 100, row.getTop() + 20);
		assertEquals("删除", ((TextView) row.findViewById(R.id.ani_report)).getText().toString());
		tap(row.findViewById(R.id.ani_report));
		assertEquals(2, detail.comments.size());
		assertTrue(until(() -> secret(b, sid).getJSONArray("comments").length() == 2));
		row = commentRow(author);
		drag(BaseCommentFragment.listView, 250, row.getTop() + 20, 100, row.getTop() + 20);
		assertEquals("举报", ((TextView) row.findViewById(R.id.ani_report)).getText().toString());
		tap(row.findViewById(R.id.ani_report));
		assertTrue(until(() -> reports().contains(author.id)));
		// A short right swipe on the header likes nothing, and a later tap on it still closes the screen.
		float y = BaseCommentFragment.headerView.getHeight() / 2f;
		drag(BaseCommentFragment.headerView, 100, y, 160, y);
		// Like the post from the header; back on the feed its row shows the like.
		tap(BaseCommentFragment.headerView.findViewById(R.id.main_item_follow));
		assertEquals("1", ((TextView) BaseCommentFragment.headerView.findViewById(R.id.main_item_praise_num)).getText().toString());
		assertTrue(until(() -> secret(b, sid).getJSONObject("secret").getInt("likedCounts") == 1));
		// The tap on the header after that swipe.
		drag(BaseCommentFragment.headerView, 100, y, 100, y);
		assertTrue(detail.isFinishing());
		detail.finish();
		shadowOf(main).receiveResult(detail.getIntent(), android.app.Activity.RESULT_CANCELED, null);
		idle();
		assertEquals("1", ((TextView) main.listView.getChildAt(1).findViewById(R.id.main_item_praise_num)).getText().toString());
	}

	@Test
	public void morePanel() throws Exception {
		String[] b = account("13900000002"), friend = account(FRIEND);
		me = account(ME);
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		String mine2 = post(me, "mine too", "0,#ffffffff"), mine = post(me, "mine", "2,#ff4e20ff"), theirs = post(b, "theirs", "3,#4eff20ff");
		MainActivity main = login();
		DragListView list = main.listView;
		// A left swipe on another's post: report.
		drag(list, 250, midY(list, row(list, 1)), 50, midY(list, row(list, 1)));
		tapPopup(app.getString(R.string.menu_report));
		assertTrue(until(() -> !main.reportPending && reports().contains(theirs)));
		// The more icon on one's own post: share, then delete.
		tap(row(list, 2).findViewById(R.id.main_item_more));
		tapPopup(app.getString(R.string.share_to));
		assertTrue(shareShown());
		ShadowDialog.getLatestDialog().dismiss();
		tap(row(list, 2).findViewById(R.id.main_item_more));
		tapPopup(app.getString(R.string.menu_remove));
		assertEquals(2, main.feedItems.size());
		assertEquals("mine too", ((TextView) row(list, 2).findViewById(R.id.main_item_content)).getText().toString());
		assertTrue(until(() -> "7".equals(http(b, "app/secret", null, "sid", mine).getString("status"))));
		// On one's own post's screen: @ a friend from the address book, share, delete.
		CommentNewActivity detail = openDetail(main, 2);
		tap(BaseCommentFragment.headerView.findViewById(R.id.main_item_more));
		tapPopup("@");
		Intent at = shadowOf(detail).getNextStartedActivity();
		SelectedContactActivity pick = Robolectric.buildActivity(SelectedContactActivity.class, at).setup().get();
		tap(pick.findViewById(R.id.selected_contact_choose));
		shadowOf(pick).receiveResult(shadowOf(pick).getNextStartedActivity(), android.app.Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(Phone.CONTENT_URI, "1")));
		tap(text(pick, app.getString(R.string.confirm)));
		shadowOf(detail).receiveResult(at, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
		assertTrue(until(() -> http(friend, "app/notifications", null).getJSONObject("data").getJSONArray("notifications")
				.getJSONObject(0).getBoolean("aboutAt")));
		tap(BaseCommentFragment.headerView.findViewById(R.id.main_item_more));
		tapPopup(app.getString(R.string.share_to));
		assertTrue(shareShown());
		ShadowDialog.getLatestDialog().dismiss();
		tap(BaseCommentFragment.headerView.findViewById(R.id.main_item_more));
		tapPopup(app.getString(R.string.menu_remove));
		assertTrue(detail.isFinishing());
		assertEquals(1, main.feedItems.size());
		assertTrue(until(() -> "7".equals(http(b, "app/secret", null, "sid", mine2).getString("status"))));
		// On another's post's screen: report.
		detail = openDetail(main, 1);
		tap(BaseCommentFragment.headerView.findViewById(R.id.main_item_more));
		tapPopup(app.getString(R.string.menu_report));
		assertTrue(detail.isFinishing());
		assertTrue(until(() -> !main.reportPending));
	}

	@Test
	public void forwardedPostScreen() throws Exception {
		String[] b = account("13900000002");
		String original = post(b, "original", "3,#4eff20ff");
		http(b, "app/comment/create", null, "sid", original, "content", "passing it on", "fwd", "0", "bid", "2,#ff4e20ff");
		MainActivity main = login();
		// The forwarding post's screen opens the forwarded post's; a report closes that one.
		CommentNewActivity detail = openDetail(main, 1);
		tap(BaseCommentFragment.headerView.findViewById(R.id.main_item_forwarding_container));
		CommentNewActivity forwarded = Robolectric.buildActivity(CommentNewActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		assertTrue(waitFor(() -> "original".equals(CommentNewActivity.secretInfo.content)));
		tap(BaseCommentFragment.headerView.findViewById(R.id.main_item_more));
		tapPopup(app.getString(R.string.menu_report));
		assertTrue(forwarded.isFinishing());
		// A post opened afterwards shows itself, not the post it forwards.
		openDetail(main, 1);
		assertEquals("passing it on", CommentNewActivity.secretInfo.content);
	}

	@Test
	public void panelsRepliesAndGonePosts() throws Exception {
		String[] b = account("13900000002");
		me = account(ME);
		post(me, "mine", "2,#ff4e20ff");
		String theirs = post(b, "theirs", "3,#4eff20ff");
		http(b, "app/comment/create", null, "sid", theirs, "content", "first", "fwd", "1");
		MainActivity main = login();
		DragListView list = main.listView;
		// The panel offers report on another's post and delete on one's own; Back closes it.
		tap(row(list, 1).findViewById(R.id.main_item_more));
		assertEquals("[分享到, 举报]", popupTitles());
		// Its arrow sits under the tapped icon: the popup's x plus the arrow's margin is the icon's centre.
		View more = row(list, 1).findViewById(R.id.main_item_more), panel = shadowOf(app).getLatestPopupWindow().getContentView();
		View arrow = panel.findViewById(panel.findViewById(R.id.arrow_up).getVisibility() == View.VISIBLE ? R.id.arrow_up : R.id.arrow_down);
		int[] at = new int[2];
		more.getLocationOnScreen(at);
		assertEquals(at[0] + more.getWidth() / 2, ((WindowManager.LayoutParams) panel.getRootView().getLayoutParams()).x
				+ ((ViewGroup.MarginLayoutParams) arrow.getLayoutParams()).leftMargin + arrow.getMeasuredWidth() / 2);
		back(main);
		assertEquals(null, main.openedTarget);
		tap(row(list, 2).findViewById(R.id.main_item_more));
		assertEquals("[分享到, 删除]", popupTitles());
		back(main);
		// A liked post offers no like on a right swipe, so the like stays.
		tap(row(list, 1).findViewById(R.id.main_item_follow));
		drag(list, 10, midY(list, row(list, 1)), 200, midY(list, row(list, 1)));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(((ChatItem) main.feedItems.get(0)).liked);
		assertEquals(1, ((ChatItem) main.feedItems.get(0)).praiseCount);
		// On the post's screen the panel adds "@"; a reply over 78 characters is refused; "reply" names the floor.
		CommentNewActivity detail = openDetail(main, 1);
		tap(BaseCommentFragment.headerView.findViewById(R.id.main_item_more));
		assertEquals("[分享到, 举报, @]", popupTitles());
		main.dismissMorePopup();
		type(BaseCommentFragment.rootLayout, R.id.comment_edit, new String(new char[79]).replace('\0', 'x'));
		tap(BaseCommentFragment.sendButton);
		assertEquals("超过字数限制了", toast());
		tap(commentRow(detail.comments.get(0)).findViewById(R.id.like));
		tapPopup(app.getString(R.string.pop_cover));
		assertEquals("回复0楼:", BaseCommentFragment.replyEdit.getText().toString());
		// Once its author deletes the post, a comment is refused with the stand-in's message, and so is opening it.
		http(b, "app/secret/remove", null, "sid", theirs);
		type(BaseCommentFragment.rootLayout, R.id.comment_edit, "late");
		tap(BaseCommentFragment.sendButton);
		assertTrue(waitFor(() -> "该秘密已被删除".equals(toast())));
		assertEquals(1, detail.comments.size());
		back(detail);
		ShadowToast.reset();
		tapRow(list, 1);
		Robolectric.buildActivity(CommentNewActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		assertTrue(waitFor(() -> "该秘密已被删除".equals(toast())));
	}
}
