/*
 * Shows the new-user task screen: two share tasks (WeChat and QQ) and three friend-invite tasks.
 * initViews fills hints and buttons from MainActivity.instance.taskConfig, where a status of 0
 * leaves a button active and a status of 1 marks it done. The share buttons hand off to
 * MainActivity.instance. The invite button chooses, by the stored invite status, between a web
 * page, a share dialog and a toast. onCreateOptionsMenu replaces the action bar with a custom
 * header whose close button uses ExitClickListener.
 */
package com.fennoro.mm;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fennoro.mm.net.GKHttpWrapper;
import com.fennoro.mm.share.ShareDialog;
import com.fennoro.mm.util.CommonUtils;

/**
 * The new-user task screen. Its state comes from MainActivity.instance.taskConfig.
 */
public class NewTaskActivity extends BaseActivity {
	TextView weixinHint, weixinShare, qqHint, qqShare, hintF1, btnF1, hintF2, btnF2,
			hintF3, btnF3;

	String shareText, doneText, inviteText;

	private ActionBar actionBar;
	
	private TextView titleView;
	private ImageView closeButton;

	private View.OnClickListener closeListener = new ExitClickListener(NewTaskActivity.this);
	/**
	 * A count of -1 selects the newtask_hint_n string and any other count selects newtask_hint;
	 * both get the count as their format argument.
	 */
	private void setHintText(TextView view, int count) {
		if (count == -1) {
			view.setText(getString(R.string.newtask_hint_n, count));
		} else {
			view.setText(getString(R.string.newtask_hint, count));
		}
	}

	/**
	 * Status 0 shows btnText in the share colour and stays clickable; status 1 shows the done text
	 * in the hint colour and turns clicks off; any other status leaves the button untouched.
	 */
	private void setButton(TextView btn, int status, String btnText) {
		if (status == 0) {
			btn.setText(btnText);
			btn.setTextColor(getResources().getColor(R.color.rekoo_hint_share));
			btn.setClickable(true);
		} else if (status == 1) {
			btn.setText(doneText);
			btn.setTextColor(getResources().getColor(R.color.rekoo_hint));
			btn.setClickable(false);
		}
	}

	private void initViews() {
		// Button texts are loaded first because setButton reads doneText and is called later in
		// this method.
		shareText = getString(R.string.newtask_btn_share);
		doneText = getString(R.string.newtask_done);
		inviteText = getString(R.string.newtask_btn_invite);
		weixinHint = (TextView) findViewById(R.id.hint_weixin);
		weixinShare = (TextView) findViewById(R.id.share_weixin);
		qqHint = (TextView) findViewById(R.id.hint_qq);
		qqShare = (TextView) findViewById(R.id.share_qq);
		hintF1 = (TextView) findViewById(R.id.hint_f1);
		hintF2 = (TextView) findViewById(R.id.hint_f2);
		hintF3 = (TextView) findViewById(R.id.hint_f3);
		btnF1 = (TextView) findViewById(R.id.btn_f1);
		btnF2 = (TextView) findViewById(R.id.btn_f2);
		btnF3 = (TextView) findViewById(R.id.btn_f3);
		// Without taskConfig, every view keeps its layout defaults.
		if (MainActivity.instance.taskConfig != null) {
			Dimensions d = MainActivity.instance.taskConfig;
			setButton(weixinShare, d.wechatShareStatus, shareText);
			setButton(qqShare, d.qqShareStatus, shareText);
			setHintText(weixinHint, d.wechatHint);
			setHintText(qqHint, d.qqHint);
			setHintText(hintF1, d.hintF1);
			setHintText(hintF2, d.hintF2);
			setHintText(hintF3, d.hintF3);
			// invitedCount counts finished friend invites, marking that many buttons done in order. Any
			// value outside 0–3, including negatives, marks all three done.
			switch (d.invitedCount) {
			case 0:
				setButton(btnF1, 0, inviteText);
				setButton(btnF2, 0, inviteText);
				setButton(btnF3, 0, inviteText);
				break;
			case 1:
				setButton(btnF1, 1, inviteText);
				setButton(btnF2, 0, inviteText);
				setButton(btnF3, 0, inviteText);
				break;
			case 2:
				setButton(btnF1, 1, inviteText);
				setButton(btnF2, 1, inviteText);
				setButton(btnF3, 0, inviteText);
				break;
			case 3:
				setButton(btnF1, 1, inviteText);
				setButton(btnF2, 1, inviteText);
				setButton(btnF3, 1, inviteText);
				break;
			default:
				setButton(btnF1, 1, inviteText);
				setButton(btnF2, 1, inviteText);
				setButton(btnF3, 1, inviteText);
				break;
			}
		}
	}
	
	public void clickInviteFriend(View view) {
		// Status 1 opens a web page keyed by this user's uid, status 2 opens a share dialog with a
		// link built from MainActivity's invite code, and any other status only shows a toast;
		// each branch that opens something also reports a matching invite statistic.
		int inviteStatus = AppPreferences.getInstance(current).getInviteStatus();
		if (inviteStatus == 1) {
			String htmlUrl = GKHttpWrapper.SERVER_URL_HTTP
					+ "app/inviteactivity/info?f="
					+ AppPreferences.getInstance(NewTaskActivity.this).getUid();
			Intent it = new Intent(NewTaskActivity.this, WebViewActivity.class);
			it.putExtra("url", htmlUrl);
			// The "question" extra of 3 is passed to WebViewActivity unchanged; its meaning lies
			// in that activity.
			it.putExtra("question", 3);
			startActivity(it);
			CommonUtils.sendInviteStat("1", "add", "1000");
		} else if (inviteStatus == 2) {
			String url = GKHttpWrapper.SERVER_URL_HTTP
					+ "pengyou2?code="
					+ MainActivity.instance.inviteCode;
			ShareDialog dialog = new ShareDialog(NewTaskActivity.this, 1);
			final String title = getString(R.string.share_app);
			dialog.setShareDataAndShow(R.string.share_to, null, url, getString(R.string.share_a_secret),
					title, title, getString(R.string.share_app_with_a_link, url), false);
			CommonUtils.sendInviteStat("2", "add", "1000");
		} else {
			Toast.makeText(current, getString(R.string.invite_unused), Toast.LENGTH_SHORT).show();
		}
	}

	public void clickShareToQQ(View view) {
		// Sharing is handed to MainActivity.instance, which must still exist while this screen is
		// open.
		MainActivity.instance.clickOnQQ(view);
	}

	public void clickShareToWiXin(View view) {
		MainActivity.instance.clickOnWeiChat(view);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout has to be set before initViews, because initViews looks up its views with
		// findViewById.
		setContentView(R.layout.activity_newtask);
		initViews();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		actionBar = getSupportActionBar();
		View view = LayoutInflater.from(this).inflate(R.layout.activity_invisible_header, null);
		titleView = (TextView)view.findViewById(R.id.text_title);
		titleView.setText("新手任务");
		closeButton = (ImageView)view.findViewById(R.id.imgbtn_invisible_exit);
		// Tapping the header's close button runs ExitClickListener, which was created with this
		// activity.
		closeButton.setOnClickListener(closeListener);
		actionBar.setDisplayShowCustomEnabled(true);	
		actionBar.setCustomView(view);
		// Hiding the default title and home icon leaves only the custom header visible.
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setCustomView(view);
	    return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}
		// Returns false even after finishing on home, so the framework may still pass the event on
		// to other handlers.
		return false;
	}
}
