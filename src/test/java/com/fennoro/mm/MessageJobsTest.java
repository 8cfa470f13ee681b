/*
 * Drives the app's letter, notification and background-notice flows end to end against a local
 * HTTP server, with a second account (Peer) acting on the server directly while the app is tapped
 * through Robolectric. reset clears the app's static state, points preferences at the server,
 * installs a fake phone book and registers both accounts before each test. Helpers such as login,
 * follow, openPost and lettersTab chain UI steps: each taps a view, then follows the started
 * Activity or waits on a static field the app sets. Tests then read conversations back through
 * Peer to check what the server stored.
 */
package com.fennoro.mm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fennoro.mm.util.NativeBridge;
import com.fennoro.mm.view.MessagePage;
import com.fennoro.mm.view.NotificationPage;
import com.fennoro.mm.view.base.comment.BaseCommentFragment;
import com.fennoro.mm.view.base.comment.CommentNewActivity;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Letters, notifications and background notices between the app's user and a second account that
 * acts through the stand-in's HTTP endpoints.
 */
public class MessageJobsTest extends AppHarness {
	/**
	 * Plain phone numbers of the app's user and the peer; they go through pno before reaching the
	 * server.
	 */
	static final String ME = "13800138001", PEER = "13800138002";
	/**
	 * Name and number rows served by Contacts: row 0 reaches the peer, row 1 is a landline the
	 * composer must refuse.
	 */
	static final String[][] CONTACTS = { { "Peer", "+86 138-0013-8002" }, { "Office", "010-62345678" } };

	/** The phone book behind the contact picker: row i of CONTACTS is .../phones/i. */
	public static class Contacts extends ContentProvider {
		@Override public boolean onCreate() { return true; }
		/**
		 * Returns every row for the bare phones URI and one row for an appended index.
		 * Phone.CONTENT_URI has two path segments, so phones/1 has three and a last segment of
		 * "1", giving only CONTACTS[1].
		 */
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			MatrixCursor c = new MatrixCursor(new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
					ContactsContract.CommonDataKinds.Phone.NUMBER });
			for (int i = 0; i < CONTACTS.length; i++) {
				if (uri.getPathSegments().size() < 3 || uri.getLastPathSegment().equals(String.valueOf(i))) c.addRow(CONTACTS[i]);
			}
			return c;
		}
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues v) { return null; }
		@Override public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
	}

	/** The second account, keeping its own session cookie. */
	class Peer {
		String cookie;

		/**
		 * Posts kv as key,value pairs in a form body (values URL-encoded, keys as given) and
		 * parses the reply as JSON. With no pairs the body is empty; an odd count throws on the
		 * missing value.
		 */
		JSONObject call(String path, String... kv) throws Exception {
			HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			if (cookie != null) c.setRequestProperty("Cookie", cookie);
			StringBuilder body = new StringBuilder();
			for (int i = 0; i < kv.length; i += 2) {
				body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
			}
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.toString().getBytes(StandardCharsets.UTF_8));
			}
			// Keeps only the name=value part before the first ';'. getHeaderField returns the last
			// Set-Cookie if several are sent, and a reply without one leaves the old cookie in
			// place.
			String set = c.getHeaderField("Set-Cookie");
			if (set != null) cookie = set.split(";")[0];
			// getInputStream throws on an HTTP error status, so a failed call fails the test
			// rather than returning JSON.
			return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
		}

		/** The peer's newest conversation. */
		JSONObject conversation() throws Exception {
			// Takes element 0 of the users list in the peer's conversation listing; tests rely on
			// it being the one just written to.
			return call("app/message2v/get_message_users").getJSONObject("data").getJSONArray("users").getJSONObject(0);
		}
	}

	/**
	 * The peer's cookie lives on this instance, so every peer call in a test shares one session.
	 */
	Peer peer = new Peer();
	String myUid;
	ActivityController<MainActivity> controller;
	MainActivity main;
	/**
	 * Wall-clock time of the last feed tap in openPost; 0 until the first one, which then waits
	 * nothing.
	 */
	long lastOpen;

	@Before
	public void reset() throws Exception {
		// Nulls the AppPreferences singleton by reflection so getInstance builds a fresh one and
		// the server URL set next is not left over from an earlier test.
		Field prefs = AppPreferences.class.getDeclaredField("instance");
		prefs.setAccessible(true);
		prefs.set(null, null);
		AppPreferences.getInstance(app).setCustomUrl(server.baseUrl());
		// These statics outlive a test; waits such as lettersTab's check for the adapter turning
		// non-null would pass at once on stale values.
		MessagePage.pageView = null;
		MessagePage.adapter = null;
		NotificationPage.adapter = null;
		BaseActivity.current = null;
		// Registers Contacts under the real contacts authority, so the composer's picker query
		// resolves to CONTACTS.
		ProviderInfo info = new ProviderInfo();
		info.authority = ContactsContract.AUTHORITY;
		Robolectric.buildContentProvider(Contacts.class).create(info);
		// A throwaway Peer registers the app's user so its Set-Cookie cannot replace the session
		// cookie of peer.
		myUid = new Peer().call("app/register", "pno", pno(ME), "pwd", "pw").getString("uid");
		peer.call("app/register", "pno", pno(PEER), "pwd", "pw");
		// Enough posts for the feed's cards to sit between them.
		for (int i = 0; i < 9; i++) peer.call("app/secret/create", "content", "post " + i, "canRecvMsg", "1");
	}

	/**
	 * Turns the plain number into the form the server takes for pno, via NativeBridge.ab with the
	 * app context.
	 */
	String pno(String phone) {
		return new NativeBridge().ab(app, Long.parseLong(phone));
	}

	/** Logs the app's user in from the login page, as the user does. */
	void login() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		idle();
		View root = main.getWindow().getDecorView();
		// Opens the login page from the start screen; the fields and button tapped next are on it.
		tap(main.findViewById(R.id.login));
		type(root, R.id.phone_number, ME);
		type(root, R.id.password, "pw");
		tap(main.findViewById(R.id.button));
		assertTrue(waitFor(() -> main.feedLoaded));
	}

	/** Follows the activity that from started last into its screen. */
	<T extends Activity> T follow(Activity from, Class<T> type) {
		// Takes the last intent started from the given activity and checks its target class before
		// building it.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull(intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// Builds the screen with the captured intent, so its extras reach the new Activity as in a
		// real start.
		T next = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return next;
	}

	/**
	 * Advances the main looper's clock, which runs the countdowns, polls and animations posted
	 * with delays.
	 */
	void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Cell i of a two-per-row list (letters, notifications): a half of row i / 2. */
	static View cell(ListView list, int i) {
		// Rows hold two cells each and header rows come first. Example: with one header, i = 3
		// reads row 1 + 3 / 2 = 2, child 3 % 2 = 1, the right half.
		return ((ViewGroup) list.getChildAt(list.getHeaderViewsCount() + i / 2)).getChildAt(i % 2);
	}

	/** Answers the composer's contact picker with CONTACTS[i]. */
	void pickContact(PostActivity post, int i) {
		// btn5 starts the contact picker; the started intent is answered at once with a phones/i
		// URI, which Contacts resolves to one row.
		tap(post.actionBarLayout.findViewById(R.id.btn5));
		shadowOf(post).receiveResult(shadowOf(post).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, String.valueOf(i))));
		idle();
	}

	/** Types into a letter composer and taps its send button; the screen closes once the server took it. */
	void send(PostActivity post, String content) {
		type(post.rootView, R.id.secret_content, content);
		// btn4 is the composer's send; isFinishing only turns true after the server accepted the
		// letter.
		tap(post.actionBarLayout.findViewById(R.id.btn4));
		assertTrue(waitFor(post::isFinishing));
	}

	/** Publishes a post as the app's user, from the title bar's new-post button. */
	void postAsMe(String content) {
		// btn1 on the title bar opens the post composer; post_post publishes.
		tap(MainActivity.titleContainer.findViewById(R.id.btn1));
		PostActivity post = follow(main, PostActivity.class);
		type(post.rootView, R.id.secret_content, content);
		tap(post.rootView.findViewById(R.id.post_post));
		assertTrue(waitFor(post::isFinishing));
		// Hands the composer's result back to main by hand, since Robolectric does not deliver it;
		// without this the feed would not pick up the new post.
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent,
				shadowOf(post).getResultCode(), shadowOf(post).getResultIntent());
		idle();
	}

	/** Taps the feed row of the post with this content (past its help tip), opening its detail screen. */
	CommentNewActivity openPost(String content) throws InterruptedException {
		// The feed takes one tap a second.
		Thread.sleep(Math.max(0, lastOpen + 1100 - System.currentTimeMillis()));
		lastOpen = System.currentTimeMillis();
		// Only rows currently laid out are scanned, so the post must be on screen.
		for (int i = 0; i < main.listView.getChildCount(); i++) {
			View row = main.listView.getChildAt(i);
			// Feed rows carry their ChatItem under the ani_liked tag id; rows without one, such as
			// cards, are skipped.
			ChatItem item = (ChatItem) row.getTag(R.id.ani_liked);
			if (item != null && content.equals(item.content)) {
				// The help tip sits over the row and is dismissed first, so the next touch reaches
				// the row.
				if (row.findViewById(R.id.help_info_know) != null) tap(row.findViewById(R.id.help_info_know));
				// A down and up pair at (10,10) goes through the row's touch handling, as a finger
				// tap does.
				row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
				row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
				CommentNewActivity detail = follow(main, CommentNewActivity.class);
				// Waits for both the post's content and the comment header, which later steps
				// read.
				assertTrue(waitFor(() -> CommentNewActivity.secretInfo.content != null && BaseCommentFragment.headerView != null));
				return detail;
			}
		}
		// Reached when no visible row holds that content.
		throw new AssertionError("no feed row " + content);
	}

	/** Taps a letter cell and follows it into LetterActivity. */
	LetterActivity openLetter(int i) {
		tap(cell(MessagePage.listView, i));
		return follow(main, LetterActivity.class);
	}

	/** Shows the letters tab, reloaded from the server. */
	void lettersTab() {
		// Cleared first so the wait below only ends on an adapter built by this reload.
		MessagePage.adapter = null;
		tap(main.findViewById(R.id.main_letter_page));
		assertTrue(waitFor(() -> MessagePage.adapter != null));
		idle();
	}

	void touch(View v) {
		// Same down and up pair as openPost, followed by idle so any handlers posted by the touch
		// run.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		idle();
	}

	@Test
	public void letterToPhoneNumber() throws Exception {
		login();
		// btn2 on the title bar opens the composer in letter mode, addressed from the contact
		// picker.
		tap(MainActivity.titleContainer.findViewById(R.id.btn2));
		PostActivity post = follow(main, PostActivity.class);
		type(post.rootView, R.id.secret_content, "hello peer");
		// A landline normalises to nothing: refused on the device, nothing sent.
		pickContact(post, 1);
		// Sending with the landline shows the refusal toast and leaves the composer open, with
		// nothing sent.
		tap(post.actionBarLayout.findViewById(R.id.btn4));
		assertEquals("手机号码有误，无法发送匿名信", toast());
		assertFalse(post.isFinishing());

		pickContact(post, 0);
		// Picking row 0 puts the contact's name in the composer title.
		assertEquals("Peer", text(post.actionBarLayout, R.id.title));
		send(post, "hello peer");
		JSONObject conv = peer.conversation();
		assertEquals("hello peer", conv.getString("title"));
		// The stored letter names the app's user as sender, and the conversation holds just this
		// one message.
		assertEquals(myUid, conv.getString("fuid"));
		assertEquals(2, conv.getInt("msgstatus"));
		assertEquals(1, conv.getInt("message_type"));
		assertEquals(1, conv.getJSONArray("messagelist").length());
	}

	@Test
	public void letterToAuthorAndCommenterFromPostDetail() throws Exception {
		login();
		// post 8 is the peer's last of the nine posts created in reset.
		CommentNewActivity detail = openPost("post 8");
		String peerPost = CommentNewActivity.secretInfo.name;
		View at = BaseCommentFragment.headerView.findViewById(R.id.main_item_at);
		assertEquals(View.VISIBLE, at.getVisibility());
		tap(at);
		// Before the user has commented, tapping the at button shows a toast and starts no screen.
		assertEquals("请评论后再发匿名信", toast());
		assertNull(shadowOf(main).getNextStartedActivity());
		BaseCommentFragment.replyEdit.setText("nice");
		tap(detail.findViewById(R.id.comment_send));
		// secretInfo.commented turns true once the comment is accepted, which enables the letter
		// button.
		assertTrue(waitFor(() -> CommentNewActivity.secretInfo.commented));
		tap(at);
		PostActivity post = follow(main, PostActivity.class);
		// The title keeps the post's first two characters: "post 8" gives "po...", and "my secret"
		// later gives "my...".
		assertEquals("楼主@po...", text(post.actionBarLayout, R.id.title));
		send(post, "to the author");
		JSONObject conv = peer.conversation();
		assertEquals("来自1楼@po...", conv.getString("title"));
		// A letter about a post stores the post's id as sid and message_type 2, unlike the
		// phone-number letter's 1.
		assertEquals(peerPost, conv.getString("sid"));
		assertEquals(2, conv.getInt("message_type"));

		// A commenter on my own post, from the comment's avatar.
		postAsMe("my secret");
		// After postAsMe the user's own post is first in feedItems, so the peer comments on it.
		peer.call("app/comment/create", "sid", ((ChatItem) main.feedItems.get(0)).name, "content", "who is it");
		openPost("my secret");
		String myPost = CommentNewActivity.secretInfo.name;
		View avatar = null;
		// Waits for more than two list children so the peer's comment row is laid out.
		assertTrue(waitFor(() -> BaseCommentFragment.listView.getChildCount() > 2));
		for (int i = 0; i < BaseCommentFragment.listView.getChildCount(); i++) {
			View a = BaseCommentFragment.listView.getChildAt(i).findViewById(R.id.avatar);
			// Avatars carry their CommentItem as tag; the one with the peer's comment text is
			// kept.
			if (a != null && a.getTag() instanceof CommentItem && "who is it".equals(((CommentItem) a.getTag()).content)) avatar = a;
		}
		tap(avatar);
		post = follow(main, PostActivity.class);
		assertEquals("1楼@my...", text(post.actionBarLayout, R.id.title));
		send(post, "to the commenter");
		conv = peer.conversation();
		assertEquals("来自楼主@my...", conv.getString("title"));
		assertEquals(myPost, conv.getString("sid"));
		// Both letters went to the same peer, so they share one conversation of two messages.
		assertEquals(2, conv.getJSONArray("messagelist").length());

		// In my letters tab it is a sent letter about my post; its burnt text leads to the post.
		lettersTab();
		LetterActivity letter = openLetter(0);
		// The sent letter shows as burnt; tapping its text below opens the post it is about.
		assertEquals("发送给1楼@my...【已焚毁】", text(letter.contentView, R.id.content));
		tap(letter.contentView.findViewById(R.id.content));
		follow(main, CommentNewActivity.class);
		assertEquals(myPost, CommentNewActivity.secretInfo.name);
	}

	@Test
	public void lettersTabReadBurnAndReply() throws Exception {
		// Two letters from one sender: the first also carries a bid, whose colour part the
		// assertions later expect as background 0xff4eff20 with white text.
		peer.call("app/message2v/create", "pno", pno(ME), "message_type", "1", "content", "first", "bid", "3,#4eff20ff");
		peer.call("app/message2v/create", "pno", pno(ME), "message_type", "1", "content", "second");
		login();
		lettersTab();
		// Both letters are in one conversation, so the unread count is 1; the cell shows the
		// newest text.
		assertEquals(1, main.unreadMessageCount);
		View cell = cell(MessagePage.listView, 0);
		assertEquals("second", text(cell, R.id.content));
		assertEquals(R.drawable.letter_incoming, shadowOf(((ImageView) cell.findViewById(R.id.read)).getDrawable()).getCreatedFromResId());

		// Two unread letters: a list to pick from, newest first.
		LetterActivity letter = openLetter(0);
		ListView list = (ListView) letter.contentView.findViewById(R.id.before_look_list);
		// With two unread letters the screen first lists them; item 0 is the newer, "second".
		assertEquals(2, list.getAdapter().getCount());
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertTrue(waitFor(() -> letter.contentView.findViewById(R.id.countdown) != null));
		assertEquals("second", text(letter.contentView, R.id.content));
		idleFor(4000);
		assertEquals(View.GONE, letter.contentView.findViewById(R.id.letter_mask_layout).getVisibility());
		assertEquals(View.VISIBLE, letter.contentView.findViewById(R.id.letter_ring_layout).getVisibility());
		// After four seconds of reading the assertion allows the countdown from 14 to 16.
		int left = Integer.parseInt(text(letter.contentView, R.id.countdown));
		assertTrue(left + " s left", left >= 14 && left <= 16);
		// At zero the match is struck and the letter burns, then the next one is offered.
		View match = letter.contentView.findViewById(R.id.letter_match_layout);
		// Up to 100 steps of 250 ms, 25 s in all, for the match to appear when the countdown
		// reaches zero.
		for (int i = 0; i < 100 && match.getVisibility() != View.VISIBLE; i++) idleFor(250);
		assertEquals("0", text(letter.contentView, R.id.countdown));
		assertTrue(letter.displayDuration <= 0);
		assertTrue(((AnimationDrawable) ((ImageView) letter.contentView.findViewById(R.id.letter_fire)).getDrawable()).isRunning());
		idleFor(2500);
		ListView next = (ListView) letter.contentView.findViewById(R.id.before_look_list);
		// 2.5 s after the burn the list comes back with only the remaining letter.
		assertEquals(1, next.getAdapter().getCount());

		// The coloured letter, burnt early by a touch once 15 s are left.
		next.performItemClick(next.getChildAt(0), 0, 0);
		assertTrue(waitFor(() -> letter.contentView.findViewById(R.id.countdown) != null));
		assertEquals("first", text(letter.contentView, R.id.content));
		assertEquals(0xff4eff20, ((ColorDrawable) letter.contentView.findViewById(R.id.background).getBackground()).getColor());
		assertEquals(0xffffffff, ((TextView) letter.contentView.findViewById(R.id.content)).getCurrentTextColor());
		idleFor(2000);
		// After 2 s a touch does not strike the match; after 4 s more it does.
		touch(letter.contentView);
		assertEquals(View.GONE, letter.contentView.findViewById(R.id.letter_match_layout).getVisibility());
		idleFor(4000);
		touch(letter.contentView);
		assertEquals(View.VISIBLE, letter.contentView.findViewById(R.id.letter_match_layout).getVisibility());
		idleFor(2500);
		// With both letters burnt, the screen shows "second" again.
		assertEquals("second", text(letter.contentView, R.id.content));

		// The reply answers the letter read last.
		assertEquals(letter.messageId, MainActivity.currentMessage.id);
		letter.clickOnReply(null);
		PostActivity post = follow(letter, PostActivity.class);
		send(post, "thanks");
		JSONObject conv = peer.conversation();
		assertEquals("thanks", conv.getString("title"));
		assertEquals(2, conv.getInt("msgstatus"));
		lettersTab();
		// The reply leaves no unread conversation and the cell's icon becomes the sent one.
		assertEquals(0, main.unreadMessageCount);
		assertEquals(R.drawable.letter_send, shadowOf(((ImageView) cell(MessagePage.listView, 0).findViewById(R.id.read)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void unreadLettersOverTwoPages() throws Exception {
		// 21 senders: the stand-in gives 20 conversations a page.
		for (int i = 0; i < 21; i++) {
			Peer sender = new Peer();
			// Senders get numbers 13800138100 to 13800138120, so each opens a separate
			// conversation.
			sender.call("app/register", "pno", pno(String.valueOf(13800138100L + i)), "pwd", "pw");
			sender.call("app/message2v/create", "pno", pno(ME), "message_type", "1", "content", "letter " + i);
		}
		login();
		lettersTab();
		// Only the first page of 20 conversations is loaded, so the count stops at 20.
		assertEquals(20, main.unreadMessageCount);
		// Scrolling to the end loads the next page; its unread letter adds to the count.
		MessagePage.listView.setSelection(MessagePage.listView.getCount() - 1);
		assertTrue(waitFor(() -> MessagePage.messageUsers.size() == 21));
		assertEquals(21, main.unreadMessageCount);
	}

	@Test
	public void oneLetterThenReplyReportAndRemove() throws Exception {
		peer.call("app/message2v/create", "pno", pno(ME), "message_type", "1", "content", "only one");
		login();
		lettersTab();
		// One unread letter: a sealed preview, opened by a touch.
		LetterActivity letter = openLetter(0);
		// A single unread letter opens sealed, with no content view until touched.
		assertNull(letter.contentView.findViewById(R.id.content));
		touch(letter.contentView);
		assertTrue(waitFor(() -> letter.contentView.findViewById(R.id.countdown) != null));
		assertEquals("only one", text(letter.contentView, R.id.content));
		// 24 s outlasts the countdown: the text stays shown and the countdown view is gone, so the
		// letter is read without being burnt.
		idleFor(24000);
		assertEquals("only one", text(letter.contentView, R.id.content));
		assertNull(letter.contentView.findViewById(R.id.countdown));
		letter.finish();

		// Read now: it opens burnt; a reply goes to the conversation though no letter was read.
		lettersTab();
		// Back in the list the conversation shows the read icon.
		assertEquals(R.drawable.letter_read, shadowOf(((ImageView) cell(MessagePage.listView, 0).findViewById(R.id.read)).getDrawable()).getCreatedFromResId());
		LetterActivity read = openLetter(0);
		// The reply still reaches the conversation though no letter was read on this visit.
		read.clickOnReply(null);
		send(follow(read, PostActivity.class), "got it");
		assertEquals("got it", peer.conversation().getString("title"));

		lettersTab();
		LetterActivity again = openLetter(0);
		again.clickLetterReport(again.contentView);
		// Item 0 of the report dialog finishes the screen; the conversation remains for the next
		// open.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertTrue(waitFor(again::isFinishing));

		LetterActivity last = openLetter(0);
		last.clickLetterReport(last.contentView);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Item 1 is the delete entry; using it empties the list and shows the empty-state view.
		assertEquals("删除", shadowOf(dialog).getItems()[1].toString());
		shadowOf(dialog).clickOnItem(1);
		assertTrue(waitFor(last::isFinishing));
		lettersTab();
		assertEquals(0, MessagePage.adapter.getCount());
		assertEquals(View.VISIBLE, main.findViewById(R.id.no_unread_notifications2).getVisibility());
	}

	@Test
	public void notificationsAndBadges() throws Exception {
		login();
		postAsMe("my secret");
		String mine = ((ChatItem) main.feedItems.get(0)).name;
		peer.call("app/comment/create", "sid", mine, "content", "who is it");
		peer.call("app/secret/like", "sid", mine);
		// pns lists recipients with a trailing comma; this post mentions the app's user.
		peer.call("app/secret/create", "content", "hi friend", "pns", pno(ME) + ",");
		peer.call("app/message2v/create", "pno", pno(ME), "message_type", "1", "content", "letter");
		// The unread poll runs every two minutes.
		idleFor(121000);
		// The comment and like on one post give one notification and the mention another, so 2 in
		// all.
		assertTrue(waitFor(() -> main.unreadNotificationCount == 2));
		assertEquals(1, main.unreadMessageCount);
		ImageButton notices = (ImageButton) main.findViewById(R.id.main_notice_page);
		ImageButton letters = (ImageButton) main.findViewById(R.id.main_letter_page);
		assertEquals(R.drawable.tab_icon_conversation_focus, shadowOf(notices.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.tab_icon_mail_new_focus, shadowOf(letters.getDrawable()).getCreatedFromResId());
		// The title bar shows the new-post prompt with a count of 1.
		assertEquals("有1条新秘密，点击刷新", text(MainActivity.titleContainer, R.id.title));

		tap(notices);
		// Opening the notifications tab returns its icon to the plain drawable.
		assertEquals(R.drawable.tab_icon_conversation, shadowOf(notices.getDrawable()).getCreatedFromResId());
		ListView list = (ListView) main.findViewById(R.id.list_view);
		assertTrue(waitFor(() -> NotificationPage.notifications.size() == 2 && list.getChildCount() > 1));
		idle();
		View commented = cell(list, 0), mention = cell(list, 1);
		assertEquals("my secret", text(commented, R.id.secret_content_text));
		assertEquals(View.VISIBLE, commented.findViewById(R.id.comment).getVisibility());
		assertEquals(View.VISIBLE, commented.findViewById(R.id.like).getVisibility());
		// A cell shows its comment, like and at marks only for what happened; the others stay
		// INVISIBLE.
		assertEquals(View.INVISIBLE, commented.findViewById(R.id.at).getVisibility());
		assertEquals("hi friend", text(mention, R.id.secret_content_text));
		assertEquals(View.VISIBLE, mention.findViewById(R.id.at).getVisibility());
		assertEquals(View.INVISIBLE, mention.findViewById(R.id.comment).getVisibility());

		// Seen: a pull reloads nothing new, and the cached items keep no marks.
		NotificationPage.notifications.clear();
		tap(notices);
		assertTrue(waitFor(() -> NotificationPage.notifications.size() == 2));
		idle();
		assertEquals(View.VISIBLE, cell(list, 0).findViewById(R.id.cover).getVisibility());
		assertEquals(View.INVISIBLE, cell(list, 0).findViewById(R.id.comment).getVisibility());

		tap(cell(list, 0));
		follow(main, CommentNewActivity.class);
		assertEquals(mine, CommentNewActivity.secretInfo.name);
		// Tapping the notification opens the commented post, which holds the peer's single
		// comment.
		assertTrue(waitFor(() -> CommentNewActivity.secretInfo.commentCount == 1));
	}

	@Test
	public void backgroundNoticeReopensPost() throws Exception {
		login();
		String sid = ((ChatItem) main.feedItems.get(3)).name;
		// Adds a server notice whose sid points at the fourth feed post.
		server.addSystemNotice("your post is hot", "details", sid, "");
		// In front, leaving one screen for another starts nothing.
		controller.pause().stop();
		assertNull(shadowOf(app).getNextStartedService());
		controller.restart().resume();

		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
		process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		// Reporting the app's process as cached makes the next stop start MessageService.
		shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(process));
		controller.pause().stop();
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(MessageService.class.getName(), start.getComponent().getClassName());
		Robolectric.buildService(MessageService.class, start).create().startCommand(0, 1);
		NotificationManager manager = app.getSystemService(NotificationManager.class);
		// The service posts the notice under id 1001, with the notice's title as content text.
		assertTrue(waitFor(() -> shadowOf(manager).getNotification(1001) != null));
		Notification notice = shadowOf(manager).getNotification(1001);
		assertEquals("your post is hot", shadowOf(notice).getContentText());

		// The notice's PendingIntent opens MainActivity with the sid extra, and MainActivity then
		// opens that post.
		notice.contentIntent.send();
		idle();
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(sid, open.getStringExtra("sid"));
		MainActivity reopened = Robolectric.buildActivity(MainActivity.class, open).setup().get();
		idle();
		follow(reopened, CommentNewActivity.class);
		assertEquals(sid, CommentNewActivity.secretInfo.name);
		assertTrue(waitFor(() -> CommentNewActivity.secretInfo.content != null));

		// A friend notice carries "to".
		server.addSystemNotice("new friends", "", "", "friend");
		BaseActivity.current = null;
		// A second start with a new start id posts the friend notice under the same id 1001,
		// replacing the first.
		Robolectric.buildService(MessageService.class, start).create().startCommand(0, 2);
		assertTrue(waitFor(() -> "new friends".equals(shadowOf(shadowOf(manager).getNotification(1001)).getContentText())));
		shadowOf(manager).getNotification(1001).contentIntent.send();
		idle();
		open = shadowOf(app).getNextStartedActivity();
		// A friend notice sends its to value instead of a sid.
		assertEquals("friend", open.getStringExtra("to"));
	}
}
