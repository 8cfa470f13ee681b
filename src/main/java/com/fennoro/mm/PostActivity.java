/*
 * Builds the screen for writing and sending a post: a general post on a random coloured background
 * or a user image, a letter to a picked phone contact, a reply to a letter, or a comment. The kind
 * comes from the launching intent's flags and decides the layout, the action bar and the request
 * fields. The click handlers start pickers whose results come back through onActivityResult by
 * request codes 1000 to 1004. Gallery and camera images are downsampled, scaled, turned upright by
 * their EXIF angle and shown in a crop overlay. submitPost collects the text and the fields for
 * the post type and posts them, and onDestroy empties the cache folder that holds the image files.
 */
package com.fennoro.mm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennoro.mm.activity.SearchPicActivity;
import com.fennoro.mm.crop.CropImageView;
import com.fennoro.mm.net.GKHttpWrapper;
import com.loopj.android.http.RequestParams;
import com.fennoro.mm.util.BitmapScaler;
import com.fennoro.mm.util.CommonUtils;
import com.fennoro.mm.util.LocationHelper;
import com.fennoro.mm.util.Logger;
import com.fennoro.mm.util.NativeBridge;
import com.fennoro.mm.util.RateLimiter;
import com.fennoro.mm.util.ScaleType;
import com.fennoro.mm.view.MainActionBarView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Static fields (instance, postButton, tempImagePath, cameraPhotoPending) outlive any one instance
 * and can be read by other classes in the package; the rest is per-screen state.
 */
public class PostActivity extends BaseActivity {
	/**
	 * Read by the back key in onKeyDown: when set, closing the crop overlay keeps the action bar
	 * hidden, and the flag is then cleared.
	 */
	public static boolean cameraPhotoPending = false;
	private Timer fadeTimer;
	private TimerTask fadeTask;
	Timer countdownTimer;
	TimerTask countdownTask;
	/**
	 * Set by takePhoto and read in case 1001 of onActivityResult; being static, it keeps its value
	 * across instances in the same process.
	 */
	static String tempImagePath;
	/**
	 * Starts at 0, becomes 2 in startCountdown and 3 in startFadeTimer.
	 */
	int phase = 0;
	private int idlePercent = 0;
	/**
	 * The send control: post_post from the layout for general posts (set in onCreate), or btn4 of
	 * the action bar for the other types (set in onCreateOptionsMenu). Being static, it holds
	 * whatever the latest instance assigned.
	 */
	static View postButton;
	/**
	 * Chooses the white icon set (true) or the gray one in refreshIcons; onCreate sets it false
	 * and setRandomBackground sets it true.
	 */
	boolean iconsEnabled;

	public static PostActivity instance;

	private static final String TAG = "PostActivity";

	/**
	 * The what code of messages sent to MainActivity.toastHandler, whose obj carries the text to
	 * show.
	 */
	private static final int TOAST_MESSAGE = 0;
	/**
	 * Compared with the intent flags. Any value other than the letter, reply and comment codes
	 * takes the general layout and the general branch of submitPost.
	 */
	private static final int POST_TYPE_GENERAL = 9000;
	private static final int POST_TYPE_LETTER = 100000;
	private static final int POST_TYPE_REPLY_LETTER = 100002;
	private static final int POST_TYPE_COMMENT = 100003;

	MainActionBarView actionBarView;
	ActionBar actionBar;
	ViewGroup rootView;
	ResizeLayout scrollLayout;
	ViewGroup operatorLayout;

	String pendingText;
	boolean randomBgSet;
	ViewGroup actionBarLayout;

	public File cacheDir;
	public Bitmap bitmap;
	public View cropView;
	View bgCover;
	/**
	 * JPEG bytes that submitPost writes to abc.jpg and uploads when useCustomImage is set.
	 */
	byte[] imageBytes;

	// secret post params
	int canReceiveMessages;
	EditText contentEdit;
	/**
	 * Lists of the strings bridge.ab returns, each followed by a comma, built in onActivityResult
	 * (1004 and 1003); sent as pns and shield only when non-empty.
	 */
	String mentionedNumbers = "";
	String shieldNumbers = "";
	/**
	 * 0 until setRandomBackground picks 1..13; sent inside bid and used by confirmQuit as part of
	 * the untouched-screen test.
	 */
	int bgIndex = 0;
	ImageView bgImage;
	/**
	 * The white default is also what confirmQuit takes as untouched.
	 */
	String bgColor = "#ffffffff";
	File imageFile;	// 发布时发送的图片
	/**
	 * True when the post carries a cropped image instead of the random background; it lets a post
	 * go out with empty text and adds a remove item to the image dialog.
	 */
	boolean useCustomImage;
	TextView shieldCountView;
	TextView chooseCountView;

	boolean letterEnabled = true;
	/**
	 * Set by clickChangeBg so that the next onResume hides the action bar once.
	 */
	boolean needsRefresh;
	Handler messageHandler;
	public boolean pendingSave = false;
	public boolean pendingPost = false;

	// secret letter related
	String phoneNumber;
	/**
	 * Read from the contact picked in request 1002 and sent with a letter as receiver_name.
	 */
	String receiverName;

	// common params
	int postType = 0;

	// secret comment related
	int floorNumber;
	String postId;
	String commentId;

	// secret reply letter related
	String friendUid;

	public boolean pendingDiscard = true;

	/**
	 * Each listener gets this activity; onCreateOptionsMenu attaches them to btn5, btn4 and btn3.
	 */
	private View.OnClickListener pickContactClickListener = new PickContactClickListener(this);

	private View.OnClickListener sendClickListener = new SendClickListener(this);

	private View.OnClickListener closeClickListener = new CloseClickListener(this);

	/**
	 * Posted 500 ms after the menu is built, for general posts whose help AppPreferences marks as
	 * not yet shown.
	 */
	Runnable showHintRunnable = new ShowHelpOverlayTask(this);
	View.OnClickListener chooseClickListener = new EmptyClickListener(this);
	View.OnClickListener secondaryClickListener = new EmptyClickListener(this);

	public static int calculateInSampleSize(BitmapFactory.Options options, int w, int h) {
        // For example a raw factor of 5 becomes 8 by doubling 1, 2, 4, 8, and 10 becomes (10 + 7)
        // / 8 * 8 = 16; a raw factor of 1 or less gives 1.
        int c = computeSampleSize(options, w, h);
        // Round up to a power of 2 when at most 8, otherwise to a multiple of 8
        int t = c;
        if (c <= 8)
            for (t = 1; t < c; t <<= 1);
        else
            t = (c + 7) / 8 * 8;
        return t;
    }

	public static int countCharWeight(CharSequence text) {
		double weight = 0;
		if (0 < text.length()) {
			weight = 0.5;
		}
		return (int) Math.floor(weight);
	}

	/**
	 * 根据uri获取文件路径
	 * @param con 上下文
	 * @param uri 图片的uri
	 * @return 文件路径
	 */
	public static String getRealPathFromUri(Context con, Uri uri) {
		Cursor cursor = null;
		try {
			// Only the DATA column of the MediaStore images table is asked for; the finally block
			// closes the cursor on every return path.
			String[] projection = { MediaStore.Images.Media.DATA };
			cursor = con.getContentResolver().query(uri, projection, null, null, null);
			// null when the provider gives no row or no file path for the uri
			if (cursor == null) {
				return null;
			}
			int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			// A missing column or an empty result also gives null.
			if (columnIndex < 0 || !cursor.moveToFirst()) {
				return null;
			}
			return cursor.getString(columnIndex);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * h is a pixel budget and w a side length; -1 turns either off. With the call from
	 * decodeSampledBitmap (w = -1, h = (2 × screen width)²) and a screen width of 720, a 4000 ×
	 * 3000 image gives l = ceil(sqrt(12,000,000 / 2,073,600)) = ceil(2.41) = 3, and the w == -1
	 * branch returns l. calculateInSampleSize then rounds that to 4.
	 */
	private static int computeSampleSize(BitmapFactory.Options options, int w, int h) {
        double width = options.outWidth;
        double height = options.outHeight;
        int l = (h == -1) ? 1 : (int) Math.ceil(Math.sqrt(width * height / h));
        int u = (w == -1) ? MainActivity.screenWidth * 2 : (int) Math.min(Math.floor(width / w), Math.floor(height / w));
        // When the side bound would shrink less than the pixel budget needs, the budget wins.
        if (u < l) {return l;}
        return ((w == -1) && (h == -1)) ? 1 : ((w == -1) ? l : u);
    }
	
	/**
	 * Does nothing while a custom image is in use. The channels 78, 255 and a random 3..254 are
	 * dealt out in random order: red takes one, green one of the two left, blue the last. With a
	 * draw of 200 and picks 2 then 0, the colour is rgb(200, 78, 255) and bgColor is #ffc84eff,
	 * because Color.rgb sets alpha ff and toHexString writes all eight digits.
	 */
	void setRandomBackground(View view) {
		if (!useCustomImage) {
			iconsEnabled = true;
			refreshIcons();
			Random random = new Random(System.currentTimeMillis());
			int randomComponent = 3 + Math.abs(random.nextInt() % 252);
			ArrayList<Integer> components = new ArrayList<Integer>();
			components.add(78);
			components.add(255);
			components.add(randomComponent);
			// Math.abs is needed because the remainder of a negative nextInt() is negative. This
			// keeps the component in 3..254, the index in 0..2, and in 0..1 for the second draw.
			int index = Math.abs(random.nextInt() % 3);
			int red = components.get(index);
			components.remove(index);
			index = Math.abs(random.nextInt() % 2);
			int green = components.get(index);
			components.remove(index);
			int blue = components.get(0);
			int color = Color.rgb(red, green, blue);
			bgColor = "#" + Integer.toHexString(color);
			bgImage.setBackgroundColor(color);
			// 1..13, used as an offset from R.drawable.m00 to choose the image drawn over the
			// colour.
			bgIndex = Math.abs(random.nextInt() % 13) + 1;
			int bgResId = R.drawable.m00 + bgIndex;
			bgImage.setImageResource(bgResId);
			contentEdit.setTextColor(Color.WHITE);
			contentEdit.setHintTextColor(Color.WHITE);
			randomBgSet = true;
			useCustomImage = false;
		}
	}

	/**
	 * The first pass reads only the size; the sample size then keeps the result at about (2 ×
	 * screen width)² pixels or fewer, and the second pass decodes the pixels. An exception in the
	 * second pass leaves null, which callers treat as no image.
	 */
	public static Bitmap decodeSampledBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int size = MainActivity.screenWidth * 2;
        options.inSampleSize = PostActivity.calculateInSampleSize(options, -1, size * size);
        options.inJustDecodeBounds = false;
        Bitmap result = null;
        try {
        	result = BitmapFactory.decodeFile(path, options);
        } catch (Exception e) {
        }
        return result;
    }

	/**
	 * PostCountdownTask runs on the Timer's own thread, first after one second and then every
	 * second, so any view work it does must reach the UI thread some other way.
	 */
	private void startCountdown() {
		phase = 2;
		countdownTimer = new Timer();
		countdownTask = new PostCountdownTask(this);
		countdownTimer.schedule(countdownTask, 1000L, 1000L);
	}

	/**
	 * Like startCountdown, but PostFlagResetTask first runs at once and then every second.
	 */
	final void startFadeTimer() {
		phase = 3;
		fadeTimer = new Timer();
		fadeTask = new PostFlagResetTask(this);
		fadeTimer.schedule(fadeTask, 0, 1000L);
	}

	/**
	 * Fades the post_fade_help text out over one second after a two-second hold. Attaching the
	 * listener after startAnimation still catches its events, because the animation only starts on
	 * the next frame.
	 */
	private void showFadeHelp() {
		TextView helpView = (TextView) rootView.findViewById(R.id.post_fade_help);
		helpView.setGravity(Gravity.CENTER);
		AlphaAnimation animation = new AlphaAnimation(1.0F, 0.0F);
		animation.setDuration(1000);
		animation.setStartOffset(2000L);
		helpView.startAnimation(animation);
		animation.setAnimationListener(new HideViewAnimationListener(this, helpView));
	}

	// 刷新发布页上的图标
	final void refreshIcons() {
		// Covers both operator bars, post_operator and post_operator_2. The camera and random
		// icons are looked up without null checks, so both layouts must contain them; the letter,
		// close and post icons are checked because a layout may lack them. Only rootView and the
		// flags are read, so onCreate can call this before the editor views are found.
		if (iconsEnabled) {
			((ImageView) rootView.findViewById(R.id.post_operator).findViewById(R.id.camera)).setImageResource(R.drawable.ic_publish_camera);
			((ImageView) rootView.findViewById(R.id.post_operator_2).findViewById(R.id.camera)).setImageResource(R.drawable.ic_publish_camera);
			((ImageView) rootView.findViewById(R.id.post_operator).findViewById(R.id.random)).setImageResource(R.drawable.newsecret_icon_searchimage);
			((ImageView) rootView.findViewById(R.id.post_operator_2).findViewById(R.id.random)).setImageResource(R.drawable.newsecret_icon_searchimage);

			ImageView letterView = (ImageView) rootView.findViewById(R.id.post_operator).findViewById(R.id.letter);
			ImageView letterView2 = (ImageView) rootView.findViewById(R.id.post_operator_2).findViewById(R.id.letter);
			if (letterView != null) {
				if (letterEnabled) {letterView.setImageResource(R.drawable.ic_publish_letter_enable_w);}
				else {letterView.setImageResource(R.drawable.ic_publish_letter_disable_w);}
			}
			if (letterView2 != null) {
				if (letterEnabled) {letterView2.setImageResource(R.drawable.ic_publish_letter_enable_w);}
				else {letterView2.setImageResource(R.drawable.ic_publish_letter_disable_w);}
			}
			
			ImageView closeView = (ImageView) rootView.findViewById(R.id.post_back);
			ImageView postView = (ImageView) rootView.findViewById(R.id.post_post);
			if (closeView != null) {closeView.setImageResource(R.drawable.btn_guanbi_white);}
			if (postView != null) {postView.setImageResource(R.drawable.btn_fabu_white);}
		} else {
			((ImageView) rootView.findViewById(R.id.post_operator).findViewById(R.id.camera)).setImageResource(R.drawable.newsecret_icon_camera_gray);
			((ImageView) rootView.findViewById(R.id.post_operator_2).findViewById(R.id.camera)).setImageResource(R.drawable.newsecret_icon_camera_gray);
			((ImageView) rootView.findViewById(R.id.post_operator).findViewById(R.id.random)).setImageResource(R.drawable.newsecret_icon_searchimage_gray);
			((ImageView) rootView.findViewById(R.id.post_operator_2).findViewById(R.id.random)).setImageResource(R.drawable.newsecret_icon_searchimage_gray);
			
			ImageView letterView = (ImageView) rootView.findViewById(R.id.post_operator).findViewById(R.id.letter);
			ImageView letterView2 = (ImageView) rootView.findViewById(R.id.post_operator_2).findViewById(R.id.letter);
			if (letterView != null) {
				if (letterEnabled) {letterView.setImageResource(R.drawable.newsecret_icon_mail_gray);}
				else {letterView.setImageResource(R.drawable.newsecret_icon_mailforbidden_gray);}
			}
			if (letterView2 != null) {
				if (letterEnabled) {letterView2.setImageResource(R.drawable.newsecret_icon_mail_gray);}
				else {letterView2.setImageResource(R.drawable.newsecret_icon_mailforbidden_gray);}
			}
			
			ImageView closeView = (ImageView) rootView.findViewById(R.id.post_back);
			ImageView postView = (ImageView) rootView.findViewById(R.id.post_post);
			if (closeView != null) {closeView.setImageResource(R.drawable.btn_guanbi_gray);}
			if (postView != null) {postView.setImageResource(R.drawable.btn_fabu_gray);}
		}
		
		// Letters, replies and comments have no background search, so that icon is hidden in both
		// bars whichever set was applied.
		if (postType == POST_TYPE_LETTER || postType == POST_TYPE_REPLY_LETTER || postType == POST_TYPE_COMMENT) {
			((ImageView) rootView.findViewById(R.id.post_operator).findViewById(R.id.random)).setVisibility(View.INVISIBLE);
			((ImageView) rootView.findViewById(R.id.post_operator_2).findViewById(R.id.random)).setVisibility(View.INVISIBLE);
		}
	}

	// 发表秘密
	private void submitPost() {
		// Blank text is refused with a toast unless an image is attached. Otherwise the keyboard
		// closes, the fields for the type are added, then the image or the background id, and
		// GKHttpWrapper.post sends it all with PostSubmitCallback handling the reply.
		String content = contentEdit.getEditableText().toString();
		if (!useCustomImage && (content == null || content.trim().equals(""))) {
			Message m = new Message();
			m.what = TOAST_MESSAGE;
			m.obj = getResources().getString(R.string.toast_post_text_no_only_blank);
			MainActivity.toastHandler.sendMessage(m);
		} else {
			// 隐藏输入法键盘
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);

			RequestParams requestParams = new RequestParams();
			requestParams.put("content", content);
			String apiUrl = null;
			switch (postType) {
			case POST_TYPE_LETTER:
				// A letter needs a number: an empty result from normalizePhone stops here with a
				// toast and nothing is sent.
				String normalizedPhone = CommonUtils.normalizePhone(phoneNumber);
				if (TextUtils.isEmpty(normalizedPhone)) {
					Message msg = new Message();
					msg.what = TOAST_MESSAGE;
					msg.obj = getResources().getString(R.string.toast_post_phone_error);
					MainActivity.toastHandler.sendMessage(msg);
					return;
				}
				NativeBridge bridge = new NativeBridge();
				// The digits are parsed to a long, and the string bridge.ab returns for it goes
				// out as pno instead of the number itself.
				long phone = Long.parseLong(normalizedPhone);
				String encodedPhone = bridge.ab(this, phone);
				requestParams.put("pno", encodedPhone);
				requestParams.put("receiver_name", receiverName);
				requestParams.put("message_type", "1");
				apiUrl = "app/message2v/create";
				break;
			case POST_TYPE_REPLY_LETTER:
				// The reply targets MainActivity.currentMessage and the friend uid taken from the
				// intent in onCreateOptionsMenu.
				requestParams.put("mid", MainActivity.currentMessage.id);
				requestParams.put("fuid", friendUid);
				apiUrl = "app/message2v/replymessage";
				break;
			case POST_TYPE_COMMENT:
				// Comments use the same create endpoint as letters, told apart by message_type 2,
				// and carry the floor, post and comment ids.
				requestParams.put("message_type", "2");
				requestParams.put("floor", String.valueOf(floorNumber));
				requestParams.put("sid", postId);
				requestParams.put("cid", commentId);
				apiUrl = "app/message2v/create";
				break;
			default:
				if (!TextUtils.isEmpty(mentionedNumbers)) {requestParams.put("pns", mentionedNumbers);}
				if (!TextUtils.isEmpty(shieldNumbers)) {requestParams.put("shield", shieldNumbers);}
				requestParams.put("enmsg", String.valueOf(letterEnabled));
				requestParams.put("canRecvMsg", String.valueOf(canReceiveMessages));
				// 如果有经纬度, 则发送数据
				if (LocationHelper.latitude != 0 && LocationHelper.longitude != 0 && RateLimiter.invisibleMode != 2) {
					requestParams.put("coord_x", String.valueOf(LocationHelper.longitude));
					requestParams.put("coord_y", String.valueOf(LocationHelper.latitude));
				}
				apiUrl = "app/secret/create";
				break;
			}
			// The outer catch is for RequestParams.put(String, File), which declares
			// FileNotFoundException.
			try {
				if (useCustomImage) {
					// Always the same file name, deleted first so the previous post's image is
					// replaced. If the write fails, a toast says so and nothing is posted.
					String imagePath = cacheDir.getAbsolutePath().concat("/abc.jpg");
					imageFile = new File(imagePath);
					imageFile.delete();
					try (FileOutputStream imageStream = new FileOutputStream(imageFile)) {
						imageStream.write(imageBytes);
					} catch (Exception ex) {
						ex.printStackTrace();
						MainActivity.toastHandler.sendMessage(Message.obtain(null, TOAST_MESSAGE, getString(R.string.image_loading_fail)));
						return;
					}
					requestParams.put("image", imageFile);
				} else {
					// Moves alpha from the front to the end: #ffc84eff becomes #c84effff, so with
					// bgIndex 7 bid is "7,#c84effff".
					String str = String.valueOf(bgColor).replace("#ff", "#").concat("ff");
					requestParams.put("bid", String.valueOf(bgIndex) + "," + str);
				}
			} catch (IOException io) {
				io.printStackTrace();
			}
			// Every switch branch that does not return sets apiUrl, so it is never null here.
			GKHttpWrapper.post(apiUrl, requestParams, new PostSubmitCallback(this));
		}
	}

	// 打开摄像头拍照
	final void takePhoto() {
		// The camera writes to a new cacheDir file named with the current time, so one shot does
		// not overwrite another; the result comes back as request 1001.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		long now = System.currentTimeMillis();
		tempImagePath = cacheDir.getAbsolutePath().concat("/tmp+" + now + "+.jpg");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(tempImagePath)));
		startActivityForResult(intent, 1001);
	}

	// 打开相册选择照片
	final void pickPhoto() {
		// setAction replaces ACTION_GET_CONTENT with ACTION_PICK over the image directory type;
		// the result comes back as request 1000.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);

		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setAction(Intent.ACTION_PICK);
		intent.setType("vnd.android.cursor.dir/image");
		startActivityForResult(intent, 1000);
	}

	// 确认退出
	private void confirmQuit() {
		// Leaves at once only in the starting state: no text, bgIndex 0, the white default and no
		// image. General posts get bgIndex 1..13 from setRandomBackground in onCreate, so they
		// reach the dialog; letters, replies and comments keep bgIndex 0 and white, so for them
		// only the text and the image decide.
		if (TextUtils.isEmpty(contentEdit.getEditableText().toString()) && bgIndex == 0 && bgColor.equals("#ffffffff") && useCustomImage != true) {
			finish();
		} else {
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setMessage(R.string.publish_secret_quit_dialog_message);
			dialog.setPositiveButton(R.string.publish_secret_quit_dialog_discard, new ExitConfirmListener(this));
			dialog.setNegativeButton(R.string.publish_secret_quit_dialog_continue, new DismissDialogListener(this));
			dialog.show();
		}
	}

	// UI click handlers
	public void clickAtFriend(View view) {
		// The mention selector; its result comes back as 1004, the same code clickOnChoose uses.
		startActivityForResult(new Intent(this, ContactSelectActivity.class), 1004);
	}

	public void clickChangeBg(View view) {
		// The transition is applied through current, which onCreate sets to this; needsRefresh
		// makes onResume hide the action bar on return.
		startActivity(new Intent(this, SearchPicActivity.class));
		current.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		needsRefresh = true;
	}

	public void clickEnableLetter(View view) {
		// canReceiveMessages is set to 1 or 0 to match the new letterEnabled; submitPost sends
		// both, and the mail icon is redrawn.
		letterEnabled = !letterEnabled;
		if (letterEnabled) {canReceiveMessages = 1;}
		else {canReceiveMessages = 0;}
		refreshIcons();
	}

	public void clickGetLocalImg(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);

		AlertDialog.Builder dialog = new AlertDialog.Builder(this).setTitle(R.string.publish_secret_choose_image_dialog_title);
		// With an image attached, the dialog offers camera, gallery and remove through
		// PhotoOptionListener; without one, only camera and gallery through PhotoSourceListener,
		// so positions 0 and 1 mean the same in both.
		if (useCustomImage) {dialog.setItems(new String[] { getResources().getString(R.string.post_use_camera), getResources().getString(R.string.post_use_pics), getResources().getString(R.string.post_remove_pics) }, new PhotoOptionListener(PostActivity.this));}
		else {dialog.setItems(new String[] { getResources().getString(R.string.post_use_camera), getResources().getString(R.string.post_use_pics) }, new PhotoSourceListener(PostActivity.this));}
		dialog.show();
	}

	public void clickOnActionbar3(View view) {
		confirmQuit();
	}

	public void clickOnActionbar4(View view) {
		submitPost();
	}

	public void clickOnActionbar5(View view) {
		// Picks a phone-number row from contacts; case 1002 of onActivityResult reads the number
		// and name. clickOnActionbar_title does the same.
		Intent intent = new Intent(Intent.ACTION_PICK, Contacts.CONTENT_URI);
		intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
		startActivityForResult(intent, 1002);
	}

	public void clickOnActionbar_title(View view) {
		Intent intent = new Intent(Intent.ACTION_PICK, Contacts.CONTENT_URI);
		intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
		startActivityForResult(intent, 1002);
	}

	public void clickOnBack(View view) {
		confirmQuit();
	}

	public void clickOnChoose(View view) {
		Bundle b = new Bundle();
		// The stored mention lists from RateLimiter are passed so the selector opens with them;
		// unlike clickOnShield it adds the at extra.
		b.putStringArrayList("phones", RateLimiter.mentionPhones);
		b.putStringArrayList("names", RateLimiter.mentionNames);
		b.putString("at", "at");
		startActivityForResult(new Intent(this, SelectedContactActivity.class).putExtras(b), 1004);
	}

	public void clickOnPost(View view) {
		// startCountdown runs after submitPost returns, whether or not anything was sent.
		submitPost();
		this.startCountdown();
	}

	public void clickOnShield(View view) {
		Bundle b = new Bundle();
		// Same selector as clickOnChoose, fed the shield lists; the result comes back as 1003.
		b.putStringArrayList("phones", RateLimiter.shieldPhones);
		b.putStringArrayList("names", RateLimiter.shieldNames);
		startActivityForResult(new Intent(this, SelectedContactActivity.class).putExtras(b), 1003);
	}

	public void clickOnTip(View view) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this).setTitle(R.string.publish_secret_tip);
		switch (postType) {
		case POST_TYPE_LETTER:
			dialog.setMessage(R.string.publish_secret_tip_dialog_message1);
			break;
		case POST_TYPE_REPLY_LETTER:
			dialog.setMessage(R.string.publish_secret_tip_dialog_message2);
			break;
		// Comments have no message of their own and take message3.
		default:
			dialog.setMessage(R.string.publish_secret_tip_dialog_message3);
			break;
		}
		dialog.setPositiveButton(R.string.i_see, new DialogDismissListener(PostActivity.this));
		dialog.show();
	}

	public void clickSingleContact(View view) {
	}

	// 旋转图片
	public Bitmap rotateBitmap(Bitmap source, int degrees, boolean recycle) {
		// Any multiple of 360, including 0, returns the source as it is. Otherwise 90 or 270 swaps
		// the sides, so 800 × 600 becomes 600 × 800. The source is recycled only when recycle is
		// set and createBitmap made a new object.
		if (degrees % 360 != 0) {
			int width = source.getWidth();// 获取位图的宽
			int height = source.getHeight();// 获取位图的高
			Matrix matrix = new Matrix();
			matrix.postRotate(degrees);
			Bitmap rotated = Bitmap.createBitmap(source, 0, 0, width, height, matrix, true);
			if (recycle && rotated != source) {
				source.recycle();
			}
			source = rotated;
		}
		return source;
	}

	/**
	 * Puts the crop layout over the whole container, loads the drawable with a square crop of
	 * screen-width sides, and gives the container to the save and cancel listeners so each can
	 * take the overlay down. cropView stays set so that the back key can remove it.
	 */
	public void showCropView(ViewGroup container, Drawable d, Context c) {
		Logger.verbose(TAG, "cropImage1(Drawable d)", Logger.getLineNumber());
		cropView = LayoutInflater.from(c).inflate(R.layout.fragment_cropimage, null);
		cropView.setBackgroundColor(Color.WHITE);

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		container.addView(cropView, layoutParams);
		final CropImageView cropImageView = (CropImageView) cropView.findViewById(R.id.cropImg);
		int m = MainActivity.screenWidth; // 截图的大小
		cropImageView.setCropDrawable(d, m, m);
		
		// 截图完成之后 发表之前
		cropView.findViewById(R.id.save).setOnClickListener(new CropConfirmListener(PostActivity.this, cropImageView, container));
		cropView.findViewById(R.id.cancel).setOnClickListener(new RemoveOverlayListener(PostActivity.this, container));
	}

	/**
	 * 获取照片的旋转角度
	 * @param filepath 文件路径
	 * @return 照片旋转角度
	 */
	public int getExifRotation(String filepath) {
		// Only the three plain rotation tags map to degrees; normal, missing, mirrored or
		// transposed orientations and an unreadable file all give 0.
		try {
			ExifInterface exif = new ExifInterface(filepath);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * No text and no image hides the send control. Otherwise it is shown, b4 is hidden once a
	 * number is picked, and it is removed when no number is picked but btn5 is visible, except
	 * that post_post stays visible. The second block shows b4 again for an empty draft and, on the
	 * reply screen found by its title, shows the control and hides b3 and b4.
	 */
	public void updateActionBarButtons() {

		if (actionBarView != null) {
			if (postButton != null) {
				if (TextUtils.isEmpty(contentEdit.getEditableText().toString()) && !useCustomImage) {
					postButton.setVisibility(View.INVISIBLE);
				} else {
					postButton.setVisibility(View.VISIBLE);
					postButton.setEnabled(true);
					if (phoneNumber != null) {
						actionBarView.setImageGoneIds("b4|");
					}
					// actionBarLayout is set in onCreateOptionsMenu, the same call that sets the
					// actionBarView checked above.
					int btn5Visibility = actionBarLayout.findViewById(R.id.btn5).getVisibility();
					if (phoneNumber == null && btn5Visibility == View.VISIBLE) {
						postButton.setVisibility(View.GONE);
					}
					if (postButton.getId() == R.id.post_post) {
						postButton.setVisibility(View.VISIBLE);
					}
				}
			}

			if (postButton != null && TextUtils.isEmpty(contentEdit.getEditableText().toString()) && !useCustomImage && actionBarView != null) {
				actionBarView.setImageShowIds("b4|");
				String title = ((TextView) actionBarView.findViewById(R.id.title)).getText()
						.toString();
				if (getString(R.string.post_reply_letter).equals(title)) {
					postButton.setVisibility(View.VISIBLE);
					actionBarView.setImageGoneIds("b3|b4");
				}
			}
		}

	}

	// 从系统返回结果
	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Request codes: 1000 gallery, 1001 camera, 1002 letter contact, 1003 shield list, 1004
		// mention list. super runs after the switch except on the early returns in 1003 and 1004.
		switch (requestCode) {
		case 1000:
			Logger.verbose(TAG, "从相册获取图片", Logger.getLineNumber());
			if (data != null) {
				// The action bar stays hidden while the crop overlay is up; onKeyDown decides
				// whether to show it again.
				getSupportActionBar().hide();

				if (bitmap != null) {
					bitmap.recycle();
				}

				Uri originalUri = data.getData();

				BitmapFactory.Options options = new BitmapFactory.Options();
				// These options only apply to reloading share.jpg below, not to the first decode.
				options.inSampleSize = 2;

				String shareImagePath = cacheDir.getAbsolutePath().concat("/share.jpg");
				File shareFile = new File(shareImagePath);

				String imgPath = getRealPathFromUri(this, originalUri);
				bitmap = decodeSampledBitmap(imgPath);
				// No path or no picture in the file: nothing to crop, as with a cancelled camera.
				if (bitmap == null) {
					break;
				}
				// Read now from the original file, because share.jpg is written by
				// Bitmap.compress, which writes no EXIF data.
				int degreesNum = getExifRotation(imgPath);

				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
				byte[] imageByteArray = baos.toByteArray();

				shareFile.delete();
				try {
					FileOutputStream fos2;
					fos2 = new FileOutputStream(shareFile);
					fos2.write(imageByteArray);
					fos2.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				bitmap.recycle();
				bitmap = null;
				System.gc();

				// Reloaded at half size, then scaled so the long side is exactly 1024, up or down:
				// a 1000 × 750 first decode reloads as 500 × 375, d = 1024 / 500 = 2.048, giving
				// 1024 × 768.
				bitmap = BitmapFactory.decodeFile(shareImagePath, options);
				int width = bitmap.getWidth();
				int height = bitmap.getHeight();
				int longSide = width > height ? width : height;

				int i = 1024;
				double d = i / (longSide * 1f);
				int bW = (int) (width * d);
				int bH = (int) (height * d);
				bitmap = BitmapScaler.scaleBitmap(bitmap, bW, bH, ScaleType.FIT);
				Bitmap rotated = rotateBitmap(bitmap, degreesNum, true); // 照片正向显示
				System.gc();
				BitmapDrawable d2 = new BitmapDrawable(getResources(), rotated);
				showCropView(rootView, d2, this);
			}
			break;

		case 1001:
			getSupportActionBar().hide();
			// Runs whatever the resultCode. If the camera was cancelled, the file is missing or
			// empty (the platform creates it when the intent goes out) and nothing happens.
			if (tempImagePath == null) {
				tempImagePath = data.getData().getPath();
			}
			imageFile = new File(tempImagePath);
			if (imageFile.length() > 0) {
				// Read from the camera's file before decoding, since a decoded bitmap carries no
				// orientation.
				int degreesNum2 = getExifRotation(tempImagePath);
				if (bitmap != null) {
					bitmap.recycle();
				}
				try {
					FileInputStream fis = new FileInputStream(imageFile);
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inSampleSize = 2;
					bitmap = BitmapFactory.decodeStream(fis, null, options);
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (bitmap == null) {
					break;
				}
				// Decoded at half size, and unlike the gallery case it is scaled only when the
				// long side is over 1024: 4000 × 3000 decodes as 2000 × 1500, d = 0.512, giving
				// 1024 × 768, while 1600 × 1200 decodes as 800 × 600 and stays that size.
				int width = bitmap.getWidth();
				int height = bitmap.getHeight();
				int lager = width > height ? width : height;

				if (lager > 1024) {
					int i = 1024;
					double d = i / (lager * 1.0f);
					int bW = (int) (width * d);
					int bH = (int) (height * d);
					bitmap = BitmapScaler.scaleBitmap(bitmap, bW, bH, ScaleType.FIT);
				}

				Bitmap rotated = rotateBitmap(bitmap, degreesNum2, true); // 照片正向显示
				System.gc();

				final BitmapDrawable d2 = new BitmapDrawable(getResources(), rotated);
				showCropView(rootView, d2, this);
			}
			break;

		case 1002: // 返回通讯录触发
			if (resultCode == Activity.RESULT_OK) {
				// With text already typed, picking a recipient hides b4 and shows the send
				// control.
				if (!TextUtils.isEmpty(contentEdit.getEditableText().toString())) {
					actionBarView.setImageGoneIds("b4|");
					postButton.setVisibility(View.VISIBLE);
				}
				Uri contactUri = null;
				if (data != null) {
					contactUri = data.getData();
				}
				Cursor cursor = null;
				if (contactUri != null) {
					try {
						cursor = getContentResolver().query(contactUri, null, null, null, null);
						if (cursor != null && cursor.moveToFirst()) {
							phoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
							receiverName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
							actionBarView.setTextTitle(receiverName);
						}
					} finally {
						if (cursor != null && !cursor.isClosed()) {
							cursor.close();
						}
					}
				}
			}
			break;

		case 1003: // 屏蔽某人
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					// The picked lists replace the shield lists in RateLimiter so the selector
					// opens with them next time. Each number is normalised, empty results are
					// skipped, and each string from bridge.ab is added with a trailing comma. The
					// count shown is phones.size(), which includes any skipped numbers.
					NativeBridge bridge = new NativeBridge();
					ArrayList<String> phones = data.getStringArrayListExtra("phones");
					ArrayList<String> names = data.getStringArrayListExtra("names");
					RateLimiter.shieldPhones = phones;
					RateLimiter.shieldNames = names;
					shieldNumbers = "";
					for (String str : phones) {
						str = CommonUtils.normalizePhone(str);
						if (!TextUtils.isEmpty(str)) {
							String encoded = bridge.ab(this, Long.parseLong(str));
							shieldNumbers = shieldNumbers.concat(encoded.concat(","));
						}
					}
					shieldCountView.setText(getString(R.string.contack_been_selected_contactor3, String.valueOf(phones.size())));
				} else {
					// With no data this returns before super.onActivityResult.
					return;
				}
			}
			break;

		case 1004: // Mention someone
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					// Same steps as 1003, feeding mentionedNumbers, the mention lists and
					// chooseCountView.
					NativeBridge bridge = new NativeBridge();
					ArrayList<String> phones = data.getStringArrayListExtra("phones");
					ArrayList<String> names = data.getStringArrayListExtra("names");
					RateLimiter.mentionPhones = phones;
					RateLimiter.mentionNames = names;
					mentionedNumbers = "";
					for (String str : phones) {
						str = CommonUtils.normalizePhone(str);
						if (!TextUtils.isEmpty(str)) {
							String encoded = bridge.ab(this, Long.parseLong(str));
							mentionedNumbers = mentionedNumbers.concat(encoded.concat(","));
						}
					}
					chooseCountView.setText(getString(R.string.contack_been_selected_contactor3, String.valueOf(phones.size())));
				} else {
					return;
				}
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		current = this;
		instance = this;
		// This folder under the external cache holds the screen's image files; onDestroy deletes
		// them.
		cacheDir = new File(getExternalCacheDir(), "postactivity");
		cacheDir.mkdir();
		actionBar = getSupportActionBar();
		// The post type comes in the intent flags rather than an extra.
		postType = this.getIntent().getFlags();
		if (postType == POST_TYPE_LETTER || postType == POST_TYPE_REPLY_LETTER || postType == POST_TYPE_COMMENT) {
			rootView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.post_layout, null);
		} else {
			rootView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.post_layout2, null);
			// Only the general layout has the shield and mention counters; both start at 0 and
			// onActivityResult updates them.
			shieldCountView = (TextView) rootView.findViewById(R.id.shield_number);
			chooseCountView = (TextView) rootView.findViewById(R.id.choose_number);
			shieldCountView.setText(this.getString(R.string.contack_been_selected_contactor3, "0"));
			chooseCountView.setText(this.getString(R.string.contack_been_selected_contactor3, "0"));
		}
		// Gray icons first; for general posts setRandomBackground below switches to white.
		iconsEnabled = false;
		refreshIcons();
		operatorLayout = (ViewGroup) rootView.findViewById(R.id.post_operator);
		contentEdit = (EditText) rootView.findViewById(R.id.secret_content);
		contentEdit.getPaint().setTextSize(RateLimiter.maxTextSize);
		bgImage = (ImageView) rootView.findViewById(R.id.secret_bg);
		// The layout's background view is swapped for a new ImageView with the same params and id,
		// put at index 0 of post_edit so it draws beneath the other children.
		ImageView bgImageView = new ImageView(this);
		bgImageView.setLayoutParams(bgImage.getLayoutParams());
		bgImageView.setId(R.id.secret_bg);
		ViewGroup editLayout = (ViewGroup) rootView.findViewById(R.id.post_edit);
		editLayout.removeView(bgImage);
		editLayout.addView(bgImageView, 0);
		bgImage = bgImageView;
		
		if (postType == POST_TYPE_LETTER || postType == POST_TYPE_REPLY_LETTER || postType == POST_TYPE_COMMENT) {
			bgImage.setImageResource(R.drawable.letter_content_bg);
			bgImage.setBackgroundColor(Color.parseColor(bgColor));
		} else {
			postButton = rootView.findViewById(R.id.post_post);
			// General posts start from m00 and white, then setRandomBackground replaces both.
			bgImage.setImageResource(R.drawable.m00 + bgIndex);
			bgImage.setBackgroundColor(Color.parseColor(bgColor));
			setRandomBackground(null);
			showFadeHelp();
		}
		
		bgCover = rootView.findViewById(R.id.secret_bg_cover);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) contentEdit.getLayoutParams();
		// The text box is as tall as the screen is wide, matching the square screen-width crop.
		lp.height = MainActivity.screenWidth;
		contentEdit.setLayoutParams(lp);
		InputFilter[] FilterArray = new InputFilter[1];
		FilterArray[0] = new MaxLengthInputFilter();

		// setFilters replaces any filters from the layout, so MaxLengthInputFilter is the only
		// one.
		contentEdit.setFilters(FilterArray);
		scrollLayout = (ResizeLayout) rootView.findViewById(R.id.scroll_view);
		scrollLayout.setVerticalFadingEdgeEnabled(false);
		scrollLayout.setKeyBoardListener(new KeyboardListener(this));
		contentEdit.addTextChangedListener(new PostTextWatcher(this));
		// Swipe handling is added only for the exact code 9000, not for other flags that take the
		// general layout.
		if (postType == POST_TYPE_GENERAL) {contentEdit.setOnTouchListener(new SwipeTouchListener(this));}
		setContentView(rootView);
		messageHandler = new PostHandler(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Swaps in main_actionbar with every button hidden; btn4 sends, btn5 picks a contact and
		// btn3 closes. Each post type then sets its title and shown buttons, and letters, replies
		// and comments take btn4 as the send control.
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBarLayout = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.main_actionbar, null);
		actionBarView = (MainActionBarView) actionBarLayout.findViewById(R.id.actionbar_head);
		actionBarView.hideAllButtons();
		actionBar.setCustomView(actionBarLayout);
		actionBarView.findViewById(R.id.btn4).setOnClickListener(sendClickListener);
		actionBarView.findViewById(R.id.btn5).setOnClickListener(pickContactClickListener);
		actionBarView.findViewById(R.id.btn3).setOnClickListener(closeClickListener);
		actionBarView.findViewById(R.id.title).setClickable(true);
		switch (postType) {
		case POST_TYPE_LETTER:
			actionBarView.setTextTitle(getString(R.string.post_send));
			actionBarView.setImageShowIds("b4|");
			actionBarView.setImageShowIds("b2|");
			contentEdit.setHint(R.string.post_send_hint);
			postButton = actionBarView.findViewById(R.id.btn4);
			break;
		case POST_TYPE_REPLY_LETTER:
			actionBarView.setTextTitle(getString(R.string.post_reply_letter));
			contentEdit.setHint(R.string.post_reply_letter);
			// submitPost sends this as fuid in a reply.
			friendUid = getIntent().getStringExtra("fuid");
			postButton = actionBarView.findViewById(R.id.btn4);
			actionBarView.setImageShowIds("b2|");
			break;
		case POST_TYPE_COMMENT:
			actionBarView.setTextTitle(getIntent().getStringExtra("title"));
			postId = getIntent().getStringExtra("id");
			// A missing floor extra gives 0.
			floorNumber = getIntent().getIntExtra("floor", 0);
			commentId = getIntent().getStringExtra("cid");
			postButton = actionBarView.findViewById(R.id.btn4);
			actionBarView.setImageShowIds("b2|");
			break;
		default:
			actionBarView.setTextTitle(getString(R.string.post_new_secret));
			AppPreferences prefs = AppPreferences.getInstance(this);
			if (!prefs.isPostHelpShown()) {
				new Handler().postDelayed(showHintRunnable, 500);
			}
			// General posts do without the action bar.
			actionBar.hide();
			break;
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		// The files deleted include abc.jpg, share.jpg and the camera files named by takePhoto.
		super.onDestroy();
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
		File[] cachedFiles = cacheDir.listFiles();
		for (int i = 0; i < cachedFiles.length; i++) {
			cachedFiles[i].delete();
		}
		System.gc();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {

		// Back is consumed in both branches: with the crop overlay up it only closes the overlay,
		// otherwise confirmQuit runs.
		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			Logger.verbose(TAG, "onKeyDown()-----------------", Logger.getLineNumber());
			if (cropView != null) {
				rootView.removeView(cropView);
				cropView = null;
				if (cameraPhotoPending) {
					getSupportActionBar().hide();
					cameraPhotoPending = false;
				} else {
					getSupportActionBar().show();
				}
			} else {
				confirmQuit();
			}
			break;
		}

		default:
			result = super.onKeyDown(keyCode, keyEvent);
			break;
		}

		return result;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			confirmQuit();
			break;
		case R.id.action_publish_secret:
			submitPost();
			break;
		// The contact item is consumed and does nothing.
		case R.id.action_publish_contact:

			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	@Override
	protected void onResume() {
		Logger.verbose(TAG, "onresume()----------------------", Logger.getLineNumber());
		super.onResume();
		// needsRefresh comes from clickChangeBg; on return from image search the action bar is
		// hidden once.
		if (needsRefresh) {
			actionBar.hide();
			needsRefresh = false;
		}
	}

}
