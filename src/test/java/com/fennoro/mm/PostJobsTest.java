package com.fennoro.mm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fennoro.mm.util.RateLimiter;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@Config(shadows = PostJobsTest.TextToast.class)
public class PostJobsTest extends AppHarness {
	/** Text toasts keep a view below targetSdk 30 (the app targets 22), which MessageHandler styles. */
	@Implements(Toast.class)
	public static class TextToast extends ShadowToast {
		@Implementation
		protected static Toast makeText(Context context, CharSequence text, int duration) {
			Toast toast = ShadowToast.makeText(context, text, duration);
			TextView view = new TextView(context);
			view.setText(text);
			toast.setView(view);
			return toast;
		}
	}

	/** The device's media store: a picture row gives its file in _data; scan_file maps a file to a row. */
	public static class Gallery extends ContentProvider {
		static String path;
		public boolean onCreate() { return true; }
		public Bundle call(String method, String arg, Bundle extras) {
			path = arg;
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/9"));
			return out;
		}
		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			c.addRow(new Object[] { path });
			return c;
		}
		public String getType(Uri uri) { return "image/jpeg"; }
		public Uri insert(Uri uri, ContentValues v) { return null; }
		public int delete(Uri uri, String s, String[] a) { return 0; }
		public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	@Before
	public void resetStatics() throws Exception {
		Field prefs = AppPreferences.class.getDeclaredField("instance");
		prefs.setAccessible(true);
		prefs.set(null, null);
		AppPreferences.getInstance(app).setCustomUrl(server.baseUrl());
		RateLimiter.clearAll();
		MainActivity.uid = null;
		RateLimiter.currentState = 0;
		Robolectric.buildContentProvider(Gallery.class).create("media");
	}

	private MainActivity signIn(String phone) {
		AppPreferences.getInstance(app).setUid("");
		MainActivity main = startMain();
		tap(main.findViewById(R.id.join_now));
		View root = main.getWindow().getDecorView();
		type(root, R.id.phone_number, phone);
		type(root, R.id.password, "pw");
		tap(root.findViewById(R.id.button));
		assertTrue(waitFor(() -> !AppPreferences.getInstance(app).getUid().isEmpty()));
		return startMain();
	}

	private PostActivity openPost(MainActivity main) {
		tap(MainActivity.titleContainer.findViewById(R.id.btn1));
		return Robolectric.buildActivity(PostActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	/** Posts and hands PostActivity's result back to the main screen, as the system does. */
	private ChatItem send(MainActivity main, PostActivity post) {
		int before = main.feedItems.size();
		tap(post.findViewById(R.id.post_post));
		assertTrue(waitFor(post::isFinishing));
		shadowOf(main).receiveResult(post.getIntent(), shadowOf(post).getResultCode(), shadowOf(post).getResultIntent());
		idle();
		assertEquals(before + 1, main.feedItems.size());
		return (ChatItem) main.feedItems.get(0);
	}

	private static File picture(File dir, int w, int h) throws Exception {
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
		assertEquals(post.getString(R.string.toast_post_text_no_only_blank), toast());
		assertFalse(post.isFinishing());
		// 130 characters pasted keep 120; one more typed is cut with a toast
		StringBuilder longText = new StringBuilder();
		for (int i = 0; i < 130; i++) longText.append('a');
		type(root, R.id.secret_content, longText.toString());
		assertEquals(120, post.contentEdit.length());
		post.contentEdit.getText().append("b");
		idle();
		assertEquals(120, post.contentEdit.length());
		assertEquals(post.getString(R.string.toast_post_text_over_max), toast());
		type(root, R.id.secret_content, "今晚的月亮很圆");
		String bid = post.bgIndex + "," + post.bgColor.replace("#ff", "#") + "ff";
		assertTrue(post.bgIndex >= 1 && post.bgIndex <= 13);
		ChatItem top = send(main, post);
		assertEquals("今晚的月亮很圆", top.content);
		assertEquals(bid, top.bid);
		assertTrue(top.mine);
		main.refreshFeed();
		System.out.println("BID " + bid);
	}

	private void chooseSource(PostActivity post, int item) {
		tap(post.findViewById(R.id.post_operator_2).findViewById(R.id.camera));
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(item);
	}

	/** The feed row's picture once the image loader has it, from the row showing this item. */
	private Bitmap rowPicture(MainActivity main, ChatItem item) {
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
		Intent pick = shadowOf(post).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(post).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		assertNotNull(post.cropView);
		tap(post.cropView.findViewById(R.id.cancel));
		assertNull(post.cropView);
		assertFalse(post.useCustomImage);
		// camera cancelled: no picture, nothing to crop
		chooseSource(post, 0);
		Intent capture = shadowOf(post).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		shadowOf(post).receiveResult(capture, Activity.RESULT_CANCELED, null);
		assertNull(post.cropView);
		// camera: the host writes the shot where asked
		chooseSource(post, 0);
		capture = shadowOf(post).getNextStartedActivityForResult().intent;
		File shot = new File(Gallery.path);
		picture(shot.getParentFile(), 800, 1200).renameTo(shot);
		shadowOf(post).receiveResult(capture, Activity.RESULT_OK, null);
		cropAndSave(post, post.cropView);
		assertNull(post.cropView);
		assertTrue(post.useCustomImage);
		ChatItem top = send(main, post);
		assertTrue(top.imageUrl.startsWith(server.baseUrl() + "img/"));
		assertTrue(waitFor(() -> rowPicture(main, top) != null));
		assertEquals(MainActivity.screenWidth, rowPicture(main, top).getWidth());
	}
}
