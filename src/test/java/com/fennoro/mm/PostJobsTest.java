/*
 * Robolectric tests that drive the posting flow end to end against the harness server: sign in
 * through the start page, open the post screen from the main title bar, add text, pictures,
 * mentions or shielded contacts, post, and check what the feed, search and notifications then
 * show. Two content providers registered before each test answer the app's resolver queries. The
 * media one maps any picture uri to one file path. The address-book one serves ten phone rows.
 * Helpers hand each finished screen's result back to the screen that asked, as the system would,
 * and drain Robolectric's started-activity queues so each lookup sees only the newest request.
 * Static state of the app is reset before every test, because activities and helpers keep it
 * across tests.
 */
package com.fennoro.mm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennoro.mm.activity.SearchPicActivity;
import com.fennoro.mm.activity.SearchResultActivity;
import com.fennoro.mm.util.LocationHelper;
import com.fennoro.mm.util.RateLimiter;
import com.fennoro.mm.view.NotificationPage;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Each test signs in with its own phone numbers, so posts made on the shared server by one test
 * are told apart by account.
 */
public class PostJobsTest extends AppHarness {
	/** The device's media store: a picture row gives its file in _data; scan_file maps a file to a row. */
	public static class Gallery extends ContentProvider {
		/**
		 * Shared by the tests and call(): the tests set it before a gallery pick, and query()
		 * returns it as the single picture row, so every media uri resolves to this one file. It
		 * is not reset before each test.
		 */
		static String path;
		public boolean onCreate() { return true; }
		/**
		 * Records whatever path the caller passes as the file later queries will return, and
		 * always answers with the same media uri under EXTRA_STREAM; the camera test writes its
		 * shot to this recorded path.
		 */
		public Bundle call(String method, String arg, Bundle extras) {
			path = arg;
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/9"));
			return out;
		}
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			// One _data column and exactly one row, whatever uri, projection or selection is
			// asked.
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			c.addRow(new Object[] { path });
			return c;
		}
		public String getType(Uri uri) { return "image/jpeg"; }
		public Uri insert(Uri uri, ContentValues v) { return null; }
		public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
	}

	/** The phone's address book: phone rows (display_name, number); a row's own uri ends in its index. */
	public static class AddressBook extends ContentProvider {
		/**
		 * Row positions matter: a row's uri ends in its index, and the tests pick rows 1, 0, 3, 4,
		 * 5, 6 and 7 by that index. The numbers mix plain mobiles, dashed and spaced forms and one
		 * landline.
		 */
		static final String[][] ROWS = { { "张三", "13800138011" }, { "李四", "138-0013-8012" }, { "王五", "010-62345678" },
				{ "Alice", "+86 138 0013 8014" }, { "Bob", "13900000001" }, { "Carol", "13900000002" }, { "Dave", "13900000003" },
				{ "Eve", "13900000004" }, { "Frank", "13900000005" }, { "Grace", "13900000006" } };
		public boolean onCreate() { return true; }
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			MatrixCursor c = new MatrixCursor(new String[] { Phone.DISPLAY_NAME, Phone.NUMBER });
			// A last segment of digits selects that one row; anything else, such as the phones
			// table uri whose last segment is "phones", lists all ten. For example .../phones/1
			// gives only row 1, and .../phones/12 gives an empty cursor.
			String last = uri.getLastPathSegment();
			for (int i = 0; i < ROWS.length; i++) if (!last.matches("\\d+") || Integer.parseInt(last) == i) c.addRow(ROWS[i]);
			return c;
		}
		public String getType(Uri uri) { return Phone.CONTENT_ITEM_TYPE; }
		public Uri insert(Uri uri, ContentValues v) { return null; }
		public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
	}

	@Before
	public void resetStatics() throws Exception {
		// The preferences singleton is cleared by reflection so getInstance builds a fresh one;
		// the server url must be set after this, or it would go to the discarded instance.
		Field prefs = AppPreferences.class.getDeclaredField("instance");
		prefs.setAccessible(true);
		prefs.set(null, null);
		AppPreferences.getInstance(app).setCustomUrl(server.baseUrl());
		// Rate limits, the last known position, invisible mode, the contact picker's selection and
		// the notification list are static, so values from an earlier test would leak in without
		// these resets.
		RateLimiter.clearAll();
		LocationHelper.latitude = 0;
		LocationHelper.longitude = 0;
		RateLimiter.invisibleMode = 0;
		ContactSelectActivity.resetSelection();
		NotificationPage.notifications.clear();
		Robolectric.buildContentProvider(Gallery.class).create("media");
		Robolectric.buildContentProvider(AddressBook.class).create(ContactsContract.AUTHORITY);
	}

	private MainActivity signIn(String phone) {
		// Joins, creating a new account for this phone number.
		return signIn(phone, true);
	}

	/** Through the start page: join (a new account) or log in. */
	private MainActivity signIn(String phone, boolean join) {
		// Both the stored and the static uid are cleared so startMain shows the start page instead
		// of an already signed-in feed.
		AppPreferences.getInstance(app).setUid("");
		MainActivity.uid = null;
		MainActivity main = startMain();
		tap(main.findViewById(join ? R.id.join_now : R.id.login));
		View root = main.getWindow().getDecorView();
		type(root, R.id.phone_number, phone);
		type(root, R.id.password, "pw");
		tap(root.findViewById(R.id.button));
		// The sign-in counts as done only once a non-empty uid is stored; if the server refuses,
		// waitFor gives up and the test fails here.
		assertTrue(waitFor(() -> !AppPreferences.getInstance(app).getUid().isEmpty()));
		// A second start builds the main screen for the signed-in account, with its own feed.
		return startMain();
	}

	/** The latest activity started; the earlier ones (the list is the whole app's) are dropped. */
	private static Intent started(Activity from) {
		// Returns null when nothing was started, which lets a test assert that no screen opened.
		Intent latest = shadowOf(from).getNextStartedActivity();
		while (shadowOf(from).getNextStartedActivity() != null);
		return latest;
	}

	/**
	 * Like started(), but for requests made with startActivityForResult; a request must be
	 * pending, since .intent is read from the first entry without a null check.
	 */
	private static Intent forResult(Activity from) {
		Intent latest = shadowOf(from).getNextStartedActivityForResult().intent;
		while (shadowOf(from).getNextStartedActivityForResult() != null);
		return latest;
	}

	private PostActivity openPost(MainActivity main) {
		// The compose button sits in the title container, which is a static field of MainActivity
		// and so belongs to the last main screen created.
		tap(MainActivity.titleContainer.findViewById(R.id.btn1));
		return Robolectric.buildActivity(PostActivity.class, started(main)).setup().get();
	}

	/** Posts and hands PostActivity's result back to the main screen, as the system does. */
	private ChatItem send(MainActivity main, PostActivity post) {
		// Recorded before the tap so the feed can be checked to grow by exactly one item.
		int before = main.feedItems.size();
		tap(post.findViewById(R.id.post_post));
		assertTrue(waitFor(post::isFinishing));
		// The post screen's own intent serves as the request the result answers; idle then lets
		// the main screen add the item.
		shadowOf(main).receiveResult(post.getIntent(), shadowOf(post).getResultCode(), shadowOf(post).getResultIntent());
		idle();
		assertEquals(before + 1, main.feedItems.size());
		// New posts are expected at the top, so index 0 is the item just sent.
		return (ChatItem) main.feedItems.get(0);
	}

	private static File picture(File dir, int w, int h) throws Exception {
		// A solid red JPEG of w by h pixels; the name holds the size, so two pictures of one size
		// in one folder share a file.
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(Color.rgb(200, 40, 40));
		File f = new File(dir, "pic" + w + "x" + h + ".jpg");
		try (FileOutputStream out = new FileOutputStream(f)) {
			bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return f;
	}

	/** Draws the screen as the display would, then taps the crop overlay's save. */
	private void cropAndSave(Activity screen, View cropView) {
		idle();
		View decor = screen.getWindow().getDecorView();
		// Drawing the whole window into an offscreen bitmap of the window's size runs every view's
		// draw pass before save is tapped.
		decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
		tap(cropView.findViewById(R.id.save));
	}

	@Test
	public void postSecretOnRandomBackground() {
		MainActivity main = signIn("13800138001");
		PostActivity post = openPost(main);
		View root = post.getWindow().getDecorView();
		// an empty post is refused
		tap(post.findViewById(R.id.post_post));
		// The text rule is checked before anything is typed, so the screen stays open.
		assertEquals(post.getString(R.string.toast_post_text_no_only_blank), toast());
		assertFalse(post.isFinishing());
		// 130 characters pasted keep 120; one more typed is cut with a toast
		StringBuilder longText = new StringBuilder();
		for (int i = 0; i < 130; i++) longText.append('a');
		type(root, R.id.secret_content, longText.toString());
		// The editor keeps only the first 120 of 130 pasted characters, with no finishing of the
		// screen.
		assertEquals(120, post.contentEdit.length());
		post.contentEdit.getText().append("b");
		idle();
		assertEquals(120, post.contentEdit.length());
		assertEquals(post.getString(R.string.toast_post_text_over_max), toast());
		type(root, R.id.secret_content, "今晚的月亮很圆");
		// Built before sending: the index, a comma, then the colour with its leading alpha byte
		// moved to the end. For example bgIndex 7 and bgColor "#ff4effa0" give "7,#4effa0ff".
		String bid = post.bgIndex + "," + post.bgColor.replace("#ff", "#") + "ff";
		assertTrue(post.bgIndex >= 1 && post.bgIndex <= 13);
		ChatItem top = send(main, post);
		assertEquals("今晚的月亮很圆", top.content);
		assertEquals(bid, top.bid);
		assertTrue(top.mine);
		// the countdown's last tick enables the post button again, even when handled at once
		post.countdownTimer.cancel();
		post.phase = 0;
		// This handler handles every message at once inside the send call, so the tick's message
		// is processed before run() returns.
		post.messageHandler = new PostHandler(post) {
			@Override
			public boolean sendMessageAtTime(android.os.Message m, long when) {
				handleMessage(m);
				return true;
			}
		};
		// One tick run by hand from phase 0 must leave the post button enabled.
		new PostCountdownTask(post).run();
		assertTrue(post.findViewById(R.id.post_post).isEnabled());
	}

	private void chooseSource(PostActivity post, int item) {
		// Item 0 of the dialog asks the camera, item 1 picks from the gallery and item 2 drops the
		// custom picture.
		tap(post.findViewById(R.id.post_operator_2).findViewById(R.id.camera));
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(item);
	}

	/** The feed row's picture once the image loader has it, from the row showing this item. */
	private Bitmap rowPicture(MainActivity main, ChatItem item) {
		// Only rows on screen are searched; each row carries its item as a tag, compared by
		// identity. Null is returned until the loader has set a bitmap, so waitFor keeps polling.
		for (int i = 0; i < main.listView.getChildCount(); i++) {
			View row = main.listView.getChildAt(i);
			if (row.getTag(R.id.ani_liked) == item && ((ImageView) row.findViewById(R.id.main_item_bg)).getDrawable() instanceof BitmapDrawable)
				return ((BitmapDrawable) ((ImageView) row.findViewById(R.id.main_item_bg)).getDrawable()).getBitmap();
		}
		return null;
	}

	@Test
	public void photoPostFromGalleryAndCamera() throws Exception {
		MainActivity main = signIn("13800138002");
		PostActivity post = openPost(main);
		// gallery: the picked picture opens the crop, which is cancelled
		Gallery.path = picture(app.getCacheDir(), 1200, 800).getAbsolutePath();
		chooseSource(post, 1);
		Intent pick = forResult(post);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Media id 7 is never served by itself: the gallery provider answers every media uri with
		// Gallery.path.
		shadowOf(post).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		assertNotNull(post.cropView);
		// the wide picture dragged left past the box and let go still fills the box
		idle();
		View crop = post.cropView.findViewById(R.id.cropImg);
		// The view is drawn once before the touches so it has been through a draw pass at its
		// laid-out size.
		crop.draw(new Canvas(Bitmap.createBitmap(crop.getWidth(), crop.getHeight(), Bitmap.Config.ARGB_8888)));
		// A drag of 250 pixels to the left along the middle row, then let go.
		crop.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 200, 0));
		crop.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 50, 200, 0));
		crop.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50, 200, 0));
		Bitmap shown = Bitmap.createBitmap(crop.getWidth(), crop.getHeight(), Bitmap.Config.ARGB_8888);
		crop.draw(new Canvas(shown));
		int box = MainActivity.screenWidth;
		// The box is the screen width, centred in the view, so the pixel checked is a quarter box
		// in from its left edge. With view and box both 480 wide that is x = 120. An alpha of 255
		// there means the picture still covers it.
		assertEquals(255, Color.alpha(shown.getPixel((crop.getWidth() - box) / 2 + box / 4, crop.getHeight() / 2)));
		tap(post.cropView.findViewById(R.id.cancel));
		assertNull(post.cropView);
		assertFalse(post.useCustomImage);
		// a pick that no provider gives a file for opens nothing
		chooseSource(post, 1);
		// No provider serves the nowhere authority, so the picked uri gives no file and no crop
		// opens.
		shadowOf(post).receiveResult(forResult(post), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://nowhere/images/1")));
		assertNull(post.cropView);
		// camera cancelled: no picture, nothing to crop
		chooseSource(post, 0);
		Intent capture = forResult(post);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		shadowOf(post).receiveResult(capture, Activity.RESULT_CANCELED, null);
		assertNull(post.cropView);
		// camera: the host writes the shot where asked
		chooseSource(post, 0);
		capture = forResult(post);
		// The shot goes to the path Gallery last recorded: a tall 800 by 1200 picture is made
		// beside it and renamed onto it, so the RESULT_OK with no data has a file to crop.
		File shot = new File(Gallery.path);
		picture(shot.getParentFile(), 800, 1200).renameTo(shot);
		shadowOf(post).receiveResult(capture, Activity.RESULT_OK, null);
		cropAndSave(post, post.cropView);
		assertNull(post.cropView);
		assertTrue(post.useCustomImage);
		ChatItem top = send(main, post);
		// The picture was uploaded and the item points at the server's img/ path.
		assertTrue(top.imageUrl.startsWith(server.baseUrl() + "img/"));
		assertTrue(waitFor(() -> rowPicture(main, top) != null));
		// The feed row scales the downloaded picture to the screen's width.
		assertEquals(MainActivity.screenWidth, rowPicture(main, top).getWidth());
	}

	private void tapContact(ContactSelectActivity picker, String name) {
		// Every row with the name is clicked, so two rows under one name would both toggle;
		// getView with no recycled view builds a fresh row for the click.
		for (int i = 0; i < picker.adapter.getCount(); i++) {
			if (name.equals(((SessionItem) picker.adapter.getItem(i)).getName())) {
				picker.listView.performItemClick(picker.adapter.getView(i, null, picker.listView), i, i);
				idle();
			}
		}
	}

	private static MotionEvent touch(int action, float y) {
		// Always at x = 5, near the left edge, with only y varying.
		return MotionEvent.obtain(0, 0, action, 5, y, 0);
	}

	@Test
	public void mentionAndShieldContacts() {
		// The first two accounts match address-book rows 0 and 1 once the dashes in row 1 are
		// ignored; the third account is the poster.
		signIn("13800138011");
		signIn("13800138012");
		MainActivity main = signIn("13800138010");
		// The main screen loaded every phone row from the address-book provider.
		assertEquals(AddressBook.ROWS.length, MainActivity.contacts.size());
		PostActivity post = openPost(main);
		// @: the app's own picker over the address book, with its pinyin index
		tap(post.findViewById(R.id.at_friend));
		Intent atIntent = forResult(post);
		ContactSelectActivity picker = Robolectric.buildActivity(ContactSelectActivity.class, atIntent).setup().get();
		// Window focus is given by hand and the looper drained before the letter index and side
		// bar sizes are read.
		picker.onWindowFocusChanged(true);
		idle();
		// letterIndex gives the adapter position of a letter's heading, so +1 is the first contact
		// filed under it.
		assertEquals("李四", ((SessionItem) picker.adapter.getItem((Integer) picker.letterIndex.get("L") + 1)).getName());
		int d = (Integer) picker.letterIndex.get("D");
		// The middle of the D cell on the side bar. For example, with D fourth in letters and
		// cells 40 high, y is 3.5 × 40 = 140.
		float y = (Arrays.asList(picker.letters).indexOf("D") + 0.5f) * picker.letterHeight;
		picker.sideBar.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, y));
		assertEquals("D", picker.hintView.getText().toString());
		assertEquals(View.VISIBLE, picker.hintView.getVisibility());
		picker.sideBar.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, y));
		idle();
		assertEquals(View.GONE, picker.hintView.getVisibility());
		// Letting go jumps the list so the D heading is the first row shown.
		assertEquals(d, picker.listView.getFirstVisiblePosition());
		tapContact(picker, "张三");
		tapContact(picker, "王五");
		// Two chosen out of at most five.
		assertEquals("@(2/5)", ((TextView) picker.findViewById(R.id.contact_num_tv)).getText().toString());
		shadowOf(picker).clickMenuItem(R.id.action_send_contact);
		shadowOf(post).receiveResult(atIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		// the landline is counted but only the mobile number is sent
		assertEquals(post.getString(R.string.contack_been_selected_contactor3, "2"), post.chooseCountView.getText().toString());
		assertEquals(1, post.mentionedNumbers.split(",").length);
		// shield: the selected list, filled from the phone's own contact picker
		tap(post.findViewById(R.id.shield_number));
		Intent shieldIntent = forResult(post);
		SelectedContactActivity selected = Robolectric.buildActivity(SelectedContactActivity.class, shieldIntent).setup().get();
		tap(selected.findViewById(R.id.selected_contact_choose));
		Intent pick = forResult(selected);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The chosen row comes back as a phone-row uri ending in index 1, which the provider
		// answers with that single row.
		shadowOf(selected).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(Phone.CONTENT_URI, "1")));
		assertEquals("李四", ((TextView) selected.findViewById(R.id.selected_contact1).findViewById(R.id.selected_contact_name)).getText().toString());
		selected.clickOnDone(null);
		shadowOf(post).receiveResult(shieldIntent, shadowOf(selected).getResultCode(), shadowOf(selected).getResultIntent());
		assertEquals(post.getString(R.string.contack_been_selected_contactor3, "1"), post.shieldCountView.getText().toString());
		type(post.getWindow().getDecorView(), R.id.secret_content, "只有朋友知道");
		// The sent item's name serves below to find the same post in other accounts' feeds.
		String sid = send(main, post).name;
		// the mentioned friend is notified and sees it from a friend
		main = signIn("13800138011", false);
		MainActivity friend = main;
		assertTrue(waitFor(() -> friend.feedItems.size() > 0));
		assertEquals(sid, ((ChatItem) main.feedItems.get(0)).name);
		assertEquals("朋友", ((ChatItem) main.feedItems.get(0)).source);
		// Opening the notice page fetches notifications into the static list cleared before each
		// test.
		tap(main.findViewById(R.id.main_notice_page));
		assertTrue(waitFor(() -> !NotificationPage.notifications.isEmpty()));
		ChatItem note = (ChatItem) NotificationPage.notifications.get(0);
		assertEquals(sid, note.name);
		assertTrue(note.mentioned);
		// the shielded one does not see it
		MainActivity shielded = signIn("13800138012", false);
		// The feed has finished loading before its items are checked, so an absent post is not
		// just a late one.
		assertTrue(waitFor(() -> !shielded.isLoading));
		for (Object item : shielded.feedItems) assertNotEquals(sid, ((ChatItem) item).name);
	}

	/** A picture post through the gallery, as in photoPostFromGalleryAndCamera. */
	private ChatItem postPicture(MainActivity main, String text) throws Exception {
		PostActivity post = openPost(main);
		type(post.getWindow().getDecorView(), R.id.secret_content, text);
		// A square picture, picked from the gallery and saved through the crop, as a picture post
		// would be.
		Gallery.path = picture(app.getCacheDir(), 900, 900).getAbsolutePath();
		chooseSource(post, 1);
		shadowOf(post).receiveResult(forResult(post), Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/3")));
		cropAndSave(post, post.cropView);
		return send(main, post);
	}

	private void search(EditText box, String keyword) {
		box.setText(keyword);
		// Fires the search action as the keyboard's search key would, then lets the screen react.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		idle();
	}

	@Test
	public void pictureSearchGivesThePostItsPicture() throws Exception {
		MainActivity main = signIn("13800138020");
		// Seeds the server with one picture post so the sample grid and the search have something
		// to show.
		ChatItem seed = postPicture(main, "海边日落");
		PostActivity post = openPost(main);
		tap(post.findViewById(R.id.post_operator_2).findViewById(R.id.random));
		SearchPicActivity samples = Robolectric.buildActivity(SearchPicActivity.class, started(post)).setup().get();
		GridView grid = samples.findViewById(R.id.gridview);
		EditText box = samples.findViewById(R.id.etSearch);
		// The grid shows one sample, the seeded post, listed under its text as keyword.
		assertTrue(waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1));
		assertEquals("海边日落", ((Map) SearchPicActivity.searchResults.get(0)).get("keyword"));
		// an empty keyword is refused
		search(box, "");
		assertEquals(app.getString(R.string.search_content_null_hint), toast());
		// With an empty keyword no result screen is started.
		assertNull(started(samples));
		// a keyword with no picture shows the hint and the samples
		search(box, "雪山");
		SearchResultActivity none = Robolectric.buildActivity(SearchResultActivity.class, started(samples)).setup().get();
		assertTrue(waitFor(() -> none.findViewById(R.id.noresult_view).getVisibility() == View.VISIBLE));
		assertEquals(app.getString(R.string.image_noresult_hint, "雪山"), ((TextView) none.findViewById(R.id.noresult_txt)).getText().toString());
		none.finish();
		// a found picture is picked, cropped and becomes the post's picture
		search(box, "海边");
		SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, started(samples)).setup().get();
		ListView list = results.findViewById(R.id.searchimag_list);
		assertTrue(waitFor(() -> list.getChildCount() > list.getHeaderViewsCount() && list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.left_searchimage) != null));
		// Each result links the seeded picture's url with ?size=full appended.
		assertEquals(seed.imageUrl + "?size=full", SearchResultActivity.objUrls.get(0));
		Thread.sleep(500); // the list asks for its next page by itself; an empty one keeps it shown
		idle();
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.GONE, results.findViewById(R.id.noresult_view).getVisibility());
		// Tapping a found picture opens the crop overlay on the post screen, while the save is
		// tapped from the result screen's window.
		tap(list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.left_searchimage));
		assertTrue(waitFor(() -> post.cropView != null));
		Thread.sleep(1000); // a person's pace: the crop confirm ignores a second save within a second
		cropAndSave(results, post.cropView);
		// Saving closes both search screens and leaves the picture on the post.
		assertTrue(results.isFinishing() && samples.isFinishing());
		assertTrue(post.useCustomImage);
		type(post.getWindow().getDecorView(), R.id.secret_content, "又见海边");
		ChatItem top = send(main, post);
		assertTrue(top.imageUrl.startsWith(server.baseUrl() + "img/"));
		// The chosen picture is uploaded again, giving the new post its own url.
		assertNotEquals(seed.imageUrl, top.imageUrl);
	}

	/** The phone's own position, as the location service reports it. */
	private void fix(double lat, double lon) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lon);
		// A current time is stamped on the fix along with the position.
		l.setTime(System.currentTimeMillis());
		// Fed through Robolectric's LocationManager shadow, as if the device had reported it.
		shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(l);
	}

	/** A finger pulling the list down from its top and letting go. */
	private void pull(ListView list) {
		list.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 20));
		// 45 moves of 20 pixels each, from y 20 down to y 900.
		for (int y = 20; y <= 900; y += 20) list.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, y));
		list.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 900));
		idle();
	}

	private String rowFrom(MainActivity main, ChatItem item) {
		for (int i = 0; i < main.listView.getChildCount(); i++) {
			View row = main.listView.getChildAt(i);
			// Same row lookup as rowPicture, returning the row's source text, or null when the
			// item is not on screen.
			if (row.getTag(R.id.ani_liked) == item) return ((TextView) row.findViewById(R.id.main_item_from)).getText().toString();
		}
		return null;
	}

	@Test
	public void locationGoesWithPostAndPollAndShowsAsDistance() {
		// Location permissions are granted before any fix, so the app may read positions.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		fix(39.9042, 116.4074);
		MainActivity poster = signIn("13800138030");
		// The signed-in app has picked up the fix into LocationHelper's static fields.
		assertTrue(waitFor(() -> LocationHelper.latitude == 39.9042 && LocationHelper.longitude == 116.4074));
		PostActivity post = openPost(poster);
		type(post.getWindow().getDecorView(), R.id.secret_content, "楼下新开了一家面馆");
		send(poster, post);
		// another phone about 650 m north: its first feed comes before the server knows where it is
		fix(39.9100, 116.4074);
		MainActivity viewer = signIn("13800138031");
		assertTrue(waitFor(() -> LocationHelper.latitude == 39.91 && viewer.feedItems.size() == 1));
		assertTrue(waitFor(() -> "全国".equals(rowFrom(viewer, (ChatItem) viewer.feedItems.get(0)))));
		// the unread poll, two minutes on, carries the position; the next pull shows the distance
		viewer.unreadMessageCount = -1;
		// Moves the main looper's clock past two minutes so the scheduled unread poll runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
		assertTrue(waitFor(() -> viewer.unreadMessageCount == 0));
		pull(viewer.listView);
		assertTrue(waitFor(() -> ((ChatItem) viewer.feedItems.get(0)).distance > 0));
		// The viewer sees this distance shown as "700m" once the list is pulled.
		assertTrue(waitFor(() -> "700m".equals(rowFrom(viewer, (ChatItem) viewer.feedItems.get(0)))));
	}

	@Test
	public void backgroundImageAndLetterRules() throws Exception {
		MainActivity main = signIn("13800138040");
		PostActivity post = openPost(main);
		// every swipe draws a background 1..13 whose colour holds 78, 255 and one more component
		for (int i = 0; i < 20; i++) {
			// Each swipe moves from x = 5 to x = 60 on one line, a rightward drag of 55 pixels.
			post.contentEdit.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100));
			post.contentEdit.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 60, 100, 0));
			post.contentEdit.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 100));
			int c = Color.parseColor(post.bgColor);
			List<Integer> rgb = new ArrayList<>(Arrays.asList(Color.red(c), Color.green(c), Color.blue(c)));
			// One component is removed for 78, one for 255, and the one left over must be at least
			// 3; the colour string is shown if the check fails.
			assertTrue(post.bgColor, rgb.remove(Integer.valueOf(78)) && rgb.remove(Integer.valueOf(255)) && rgb.get(0) >= 3);
			assertTrue(post.bgIndex >= 1 && post.bgIndex <= 13);
			Thread.sleep(2);
		}
		// a picture may go without text; removing it brings the text rule back
		Gallery.path = picture(app.getCacheDir(), 700, 500).getAbsolutePath();
		chooseSource(post, 1);
		shadowOf(post).receiveResult(forResult(post), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/5")));
		cropAndSave(post, post.cropView);
		// Dropping the picture sets the post back to the rule that empty text is refused.
		chooseSource(post, 2);
		assertFalse(post.useCustomImage);
		tap(post.findViewById(R.id.post_post));
		assertEquals(post.getString(R.string.toast_post_text_no_only_blank), toast());
		chooseSource(post, 1);
		shadowOf(post).receiveResult(forResult(post), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/5")));
		Thread.sleep(1000); // the crop confirm ignores a second save within a second
		cropAndSave(post, post.cropView);
		// letters switched off go with the post
		tap(post.findViewById(R.id.post_operator_2).findViewById(R.id.letter));
		ChatItem top = send(main, post);
		// A picture post may go with empty content.
		assertEquals("", top.content);
		assertFalse(top.imageUrl.isEmpty());
		assertEquals(0, top.canRecvMsg);
	}

	@Test
	public void contactPickerRules() {
		MainActivity main = signIn("13800138050");
		// A second address book entry under a name already there: each of the two is listed once.
		SessionItem twin = new SessionItem("Grace");
		twin.id = "13900000016";
		MainActivity.contacts.add(twin);
		PostActivity post = openPost(main);
		tap(post.findViewById(R.id.at_friend));
		ContactSelectActivity picker = Robolectric.buildActivity(ContactSelectActivity.class, forResult(post)).setup().get();
		int graces = 0;
		for (int i = 0; i < picker.adapter.getCount(); i++) if ("Grace".equals(((SessionItem) picker.adapter.getItem(i)).getName())) graces++;
		// Both entries with the shared name are listed, not merged.
		assertEquals(2, graces);
		// five at most: the sixth is refused with a toast
		for (String name : new String[] { "Alice", "Bob", "Carol", "Dave", "Eve", "Frank" }) tapContact(picker, name);
		assertEquals(app.getString(R.string.contactor_max, "5"), toast());
		assertEquals(Arrays.asList("Alice", "Bob", "Carol", "Dave", "Eve"), ContactSelectActivity.selectedNames);
		// a chip tapped drops its contact, a row tapped again drops it too
		tap(picker.findViewById(R.id.name1));
		tapContact(picker, "Bob");
		assertEquals(Arrays.asList("Carol", "Dave", "Eve"), ContactSelectActivity.selectedNames);
		assertEquals("@(3/5)", ((TextView) picker.findViewById(R.id.contact_num_tv)).getText().toString());
		// the selected list: one entry per name, five at most, and a removed entry frees a slot
		tap(post.findViewById(R.id.shield_number));
		Intent shieldIntent = forResult(post);
		SelectedContactActivity selected = Robolectric.buildActivity(SelectedContactActivity.class, shieldIntent).setup().get();
		// Rows 0 and 0 again, then 3 to 7: the repeat of row 0 is ignored, rows 3 to 6 fill the
		// list to five, and row 7 is refused.
		for (int row : new int[] { 0, 0, 3, 4, 5, 6, 7 }) {
			tap(selected.findViewById(R.id.selected_contact_choose));
			shadowOf(selected).receiveResult(forResult(selected), Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(Phone.CONTENT_URI, "" + row)));
		}
		assertEquals(Arrays.asList("张三", "Alice", "Bob", "Carol", "Dave"), selected.nameList);
		// The choose button hides once five entries are listed.
		assertEquals(View.INVISIBLE, selected.findViewById(R.id.selected_contact_choose).getVisibility());
		// Deletes the second entry, which drops that number and frees one slot.
		tap(selected.findViewById(R.id.selected_contact2).findViewById(R.id.selected_contact_delete));
		// Numbers are kept as the address book gives them.
		assertEquals(Arrays.asList("13800138011", "13900000001", "13900000002", "13900000003"), selected.phoneList);
		assertEquals(View.VISIBLE, selected.findViewById(R.id.selected_contact_choose).getVisibility());
	}
}
