/*
 * Shows one letter, taken from MainActivity.selectedLetter, on one of three screens chosen in
 * onCreate: the burned view, a list of several messages, or a preview of a single message. Each
 * show method inflates a layout, makes it the activity's content and keeps its root in
 * contentView, which showMatch later searches. The burned view and the options menu both set up
 * the custom action bar, depending on letter.read. Replying, reporting and removing all act on
 * letter.fromUid, either by opening PostActivity or by sending a background HTTP request.
 */
package com.fennoro.mm;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fennoro.mm.net.GKHttpWrapper;
import com.loopj.android.http.RequestParams;
import com.fennoro.mm.view.MainActionBarView;
import com.fennoro.mm.view.base.comment.CommentNewActivity;

/**
 * Shows the letter in MainActivity.selectedLetter, choosing the screen in onCreate from its status
 * and messageCount.
 */
public class LetterActivity extends BaseActivity {
	/**
	 * Set to true once showMatch has started revealing the match layout.
	 */
	boolean matchShown = false;
	/**
	 * Loaded from string resources in onCreate before any screen is built, because showAfterBurn
	 * and clickLetterReport read them.
	 */
	String comeText, sendText, burnText, removeText, reportText;
	MainActionBarView actionBar;
	/**
	 * Root of whichever layout is currently shown; each show method replaces it, so lookups
	 * through it only find views of the current screen.
	 */
	ViewGroup contentView;
	Letter letter;
	long displayDuration = 20000; // 20s
	long lastTime;
	/**
	 * Set only on the messageCount == 1 path, from the first field of the first message.
	 */
	String messageId;// when messageCount = 1
	/**
	 * Becomes true on the first reply tap and is not reset in this class, so a second tap before
	 * finish() completes cannot start PostActivity twice.
	 */
	boolean navigating;
	AnimationDrawable ringAnimation;
	
	/**
	 * With an avatar, the avatar image is the background and the text is white. Without one, a
	 * non-zero bgIndex gives a colour from bgColor and a drawable. A bgIndex of 0 keeps black text
	 * and no background.
	 */
	void showContent(Letter data){
		ViewGroup content = (ViewGroup) LayoutInflater.from(this).inflate(
				R.layout.letter_content_layout, null);
		// setContentView discards the previous screen, so contentView is updated right after to
		// keep showMatch and the listeners on the new root.
		setContentView(content);
		contentView = content;
		ImageView ring = (ImageView) findViewById(R.id.ring);
		ring.startAnimation(AnimationUtils.loadAnimation(LetterActivity.this,
				R.anim.ring_larger));
		TextView content1 = (TextView) content.findViewById(R.id.content);
		ImageView bac = (ImageView) content.findViewById(R.id.background);
		// The text view's height is set to the container width taken from MainActivity rather than
		// to a value from the layout.
		content1.getLayoutParams().height = MainActivity.containerWidth;
		content1.setText(data.content);
		content1.setTextColor(Color.BLACK);
		if (!TextUtils.isEmpty(data.avatar)) {
			content1.setTextColor(Color.WHITE);
			ImageLoader.getInstance().displayImage(data.avatar, bac);
		} else {
			if (data.bgIndex != 0) {
				bac.setBackgroundColor(data.bgColor);
				// The drawable is chosen by adding bgIndex to letter_bg's resource id, so the
				// background drawables must have consecutive ids.
				ImageLoader.getInstance().displayImage(
						"drawable://" + (R.drawable.letter_bg + data.bgIndex), bac);
				if (data.bgIndex == 0) {
					content1.setTextColor(Color.BLACK);
				} else {
					content1.setTextColor(Color.WHITE);
				}
			}
		}
		// The mask layer fades from fully opaque to transparent over one second, uncovering the
		// content beneath it; LetterAnimationListener reacts to this animation's events.
		AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
		alpha.setDuration(1000);
		content.findViewById(R.id.letter_mask_layout).startAnimation(alpha);
		alpha.setAnimationListener(new LetterAnimationListener(this));	
	}
	
	/**
	 * Sends the id as "mid" to the read endpoint; LetterDataCallback handles the reply.
	 */
	void markRead(String id){
		RequestParams params = new RequestParams();
		params.put("mid", id);
		GKHttpWrapper.get("app/message2v/readmessage", params,
				new LetterDataCallback(this));
	}

	/**
	 * This is the preview for a single message (messageCount == 1). Touching it is handled by
	 * touchListener.
	 */
	private void showBeforeLook() {
		ViewGroup look = (ViewGroup) LayoutInflater.from(this).inflate(
				R.layout.letter_before_look, null);
		setContentView(look);
		contentView = look;
		ImageView ring = (ImageView) findViewById(R.id.ring);
		ring.startAnimation(AnimationUtils.loadAnimation(LetterActivity.this,
				R.anim.ring_larger));
		look.setOnTouchListener(touchListener);
		// The mask layout takes the container width as its height, the same sizing showContent
		// gives its text view.
		look.findViewById(R.id.letter_mask_layout).getLayoutParams().height = MainActivity.containerWidth;
	}
	
	View.OnTouchListener touchListener = new LetterTouchResumeListener(
			LetterActivity.this);
	
	/**
	 * Lists letter.messages, so it must run before anything clears them.
	 */
	final void showLookList() {
		ViewGroup lookList = (ViewGroup) LayoutInflater.from(this).inflate(
				R.layout.letter_before_look_list, null);
		setContentView(lookList);
		contentView = lookList;
		ListView listView = (ListView) lookList.findViewById(R.id.before_look_list);
		BeforeLookAdapter adapter = new BeforeLookAdapter(this, letter.messages);
		// Removing the divider leaves the rows without separators; clicks on rows go to
		// LetterItemClickListener.
		listView.setDivider(null);	
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new LetterItemClickListener(LetterActivity.this));	
	}
	
	/**
	 * Expects contentView to hold letter_ring_layout and letter_match_layout; if either is
	 * missing, findViewById returns null and the resulting exception is printed and swallowed,
	 * leaving the screen as it was.
	 */
	final void showMatch() {
		try {
			matchShown = true;
			contentView.findViewById(R.id.letter_ring_layout).setVisibility(View.GONE);
			View instructionView = contentView.findViewById(R.id.letter_match_layout);
			TranslateAnimation animation = (TranslateAnimation) AnimationUtils
					.loadAnimation(this, R.anim.in_from_bottom);
			instructionView.setVisibility(View.VISIBLE);
			instructionView.startAnimation(animation);
			animation.setAnimationListener(new LetterFireAnimationListener(LetterActivity.this));
		} catch (java.lang.Exception e) {
			e.printStackTrace();
		}
	}
	
	Runnable timeoutTask = new CountdownRunnable(LetterActivity.this);

	Runnable tickTask = new LetterFadeRunnable(LetterActivity.this);

	final void showAfterBurn() {
		// onCreate can call this before onCreateOptionsMenu has built the action bar, so actionBar
		// may still be null here; in that case onCreateOptionsMenu applies the same read/unread
		// button setup later.
		if (actionBar != null) {
			if (letter.read) {
				actionBar.hideAllButtons();
				actionBar.setImageShowIds("b7|b2");
			} else {
				actionBar.hideAllButtons();
			}
		}
		ViewGroup burn = (ViewGroup) LayoutInflater.from(this).inflate(
				R.layout.letter_after_burn, null);
		setContentView(burn);
		contentView = burn;
	
		burn.findViewById(R.id.letter_burn_layout).getLayoutParams().height = MainActivity.containerWidth;
	
		TextView content = (TextView) burn.findViewById(R.id.content);

		// The newline-free text with the burn suffix is only shown when type == 2. Other types
		// show the raw content.
		String text = letter.content.replace("\n", "");
		// The letter_burn suffix goes after the content with its line breaks removed, e.g. "a\nb"
		// becomes "ab" followed by the suffix.
		text = text.concat( getResources().getString(R.string.letter_burn));
		
		if (letter.type != 2) {
			content.setText(letter.content);
			content.setClickable(false);
		} else {
			SpannableString spanString = new SpannableString(text);
			// The highlighted span runs from index 3 when sendText is present, or from index 2
			// when only comeText is, up to the first occurrence of burnText; a text containing
			// neither stays uncoloured.
			if (text.contains(sendText)) {
				spanString.setSpan(new ForegroundColorSpan(0xff00a0e9), 3,
						text.indexOf(burnText),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else if (text.contains(comeText)) {
				spanString.setSpan(new ForegroundColorSpan(0xff00a0e9), 2,
						text.indexOf(burnText),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			content.setText(spanString);
		}
		// read and unread are separate fields: read controls the action bar buttons, unread picks
		// the instruction title.
		if (letter.unread) {
			((TextView) burn.findViewById(R.id.letter_instruction))
					.setText(R.string.letter_instruction_title1);
		} else {
			((TextView) burn.findViewById(R.id.letter_instruction))
					.setText(R.string.letter_instruction_title2);
		}
		burn.findViewById(R.id.letter_instruction).setOnClickListener(
				new LetterExplainClickListener(LetterActivity.this));
	}
	

	final void reportMessage() {
		RequestParams params = new RequestParams();
		params.put("fuid", letter.fromUid);
		// Reporting and removing both send letter.fromUid as "fuid". They differ only in endpoint
		// and callback.
		GKHttpWrapper.getFromBackground("app/message2v/reportmessage", params,
				new LetterCloseCallback(LetterActivity.this));
	}
	
	final void removeMessage(){
		RequestParams params = new RequestParams();
		params.put("fuid", letter.fromUid);
		// Sent in the background like the report; LetterQuitCallback handles the reply instead of
		// LetterCloseCallback.
		GKHttpWrapper.getFromBackground("app/message2v/removemessage", params,
				new LetterQuitCallback(LetterActivity.this));
	}

	public void clickLetterReport(View view) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(LetterActivity.this)
				.setTitle(R.string.letter_deal);
		// LetterDialogClickListener receives the tapped index, so index 0 means report and index 1
		// means remove, in the order of this array.
		dialog.setItems(new String[] { reportText, removeText },new LetterDialogClickListener(LetterActivity.this));
		dialog.show();
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * Does the same as clickOnReply: opens PostActivity for the sender and finishes this screen,
	 * guarded by the same navigating flag.
	 */
	public void clickOnActionbar8(View view){
		if (!navigating) {
			navigating = true;
			Intent intent = new Intent(LetterActivity.this, PostActivity.class);
			intent.setFlags(100002);
			intent.putExtra("fuid", letter.fromUid);
			startActivity(intent);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			finish();
		}
	}
	
	/**
	 * Started through MainActivity.instance, so request code 100's result goes to MainActivity,
	 * not here. selectedItem is both stored statically and passed as the "data" extra.
	 */
	public void clickOnContent(View view){
		MainActivity.selectedItem = new ChatItem();
		// The letter's secretId is passed to CommentNewActivity as the chat item's name.
		MainActivity.selectedItem.name = letter.secretId;
		Intent intent = new Intent(MainActivity.instance, CommentNewActivity.class);
		intent.putExtra("data", MainActivity.selectedItem);
		MainActivity.instance.startActivityForResult(intent, 100);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

	public void clickOnReply(View view) {
		if (!navigating) {
			navigating = true;
			Intent intent = new Intent(LetterActivity.this, PostActivity.class);
			intent.setFlags(100002);
			intent.putExtra("fuid", letter.fromUid);
			startActivity(intent);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// MainActivity.selectedLetter must be set before this activity starts; every method below
		// reads letter without checking it for null.
		letter = MainActivity.selectedLetter;
		sendText = getResources().getString(R.string.letter_send);
		comeText = getResources().getString(R.string.letter_come);
		burnText = getResources().getString(R.string.letter_burn_1);
		removeText = getResources().getString(R.string.menu_remove);
		reportText = getResources().getString(R.string.menu_report);
		// Statuses 0 and 1 open straight on the burned view. Other statuses depend on messageCount, and a
		// messageCount of 0 or less sets no layout.
		if (letter.status == 0 || letter.status == 1) {
			showAfterBurn();
		} else {
			if (letter.messageCount > 1) {
				showLookList();
			} else if (letter.messageCount == 1) {
				// The message id is the first element of the first message. The messages are
				// cleared after the preview is built.
				String[] message = (String[]) letter.messages.get(0);
				messageId = message[0];
				showBeforeLook();
				letter.messages.clear();
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Builds the custom action bar view and keeps it in actionBar so that showAfterBurn can
		// change its buttons later.
		ActionBar actionBarWrapper = getSupportActionBar();
		ViewGroup v = (ViewGroup) LayoutInflater.from(this).inflate(
				R.layout.main_actionbar, null);
		actionBar = (MainActionBarView) v.findViewById(R.id.actionbar_head);
		actionBar.hideAllButtons();
		actionBar.setTextTitle(getString(R.string.tab_letter));
		actionBarWrapper.setCustomView(v);
		if (letter.read) {
			actionBar.hideAllButtons();
			actionBar.setImageShowIds("b7|b2");
		} else {
			actionBar.hideAllButtons();
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		case R.id.action_send_feedback:
			// clickOnReply does not use its view argument, so passing null is harmless.
			clickOnReply(null);
			return true;
		}
		return false;
	}

}
