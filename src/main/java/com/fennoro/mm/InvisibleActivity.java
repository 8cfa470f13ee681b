/*
 * Marks which of three modes RateLimiter.invisibleMode holds by showing that row's icon, and
 * mirrors RateLimiter.verbose in a check box. The three rows and the action-bar exit button share
 * one InvisibleClickListener, and the box reports to InvisibleCheckListener. updateDivingSwitch
 * and updateStealthMode send values to the server, and each passes the same value to its callback.
 */
package com.fennoro.mm;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fennoro.mm.net.GKHttpWrapper;
import com.loopj.android.http.RequestParams;
import com.fennoro.mm.util.RateLimiter;

public class InvisibleActivity extends BaseActivity {

	private LinearLayout textCommon;
	private LinearLayout textInvisibleMode;
	private LinearLayout textClosedNearby;

	/**
	 * Static, and reassigned by each initViews, so they always point at the icons of the most
	 * recently created instance.
	 */
	static ImageView imgCommon;
	static ImageView imgInvisibleMode;
	static ImageView imgNearby;
	CheckBox regionCheckBox;

	private ActionBar actionBar;
	private ImageView exitButton;
	private View.OnClickListener clickListener = new InvisibleClickListener(
			this);

	boolean loading=false;
	boolean ignoreCheckChange;

	/**
	 * Sends the value as "switch" to app/diving. An exception while issuing the request is printed
	 * and otherwise ignored.
	 */
	void updateDivingSwitch(int switchValue) {
		RequestParams params = new RequestParams();
		params.put("switch", "" + switchValue);

		try {
			GKHttpWrapper.get("app/diving", params,
					new InvisibleModeCallback(this, switchValue));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same pattern as updateDivingSwitch, with "stealth_t" sent to app/stealth.
	 */
	final void updateStealthMode(int t) {
		RequestParams params = new RequestParams();
		params.put("stealth_t", "" + t);

		try {
			GKHttpWrapper.get("app/stealth", params,
					new InvisibleStatusCallback(this, t));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initViews() {
		textCommon = (LinearLayout) this.findViewById(R.id.text_common);
		textInvisibleMode = (LinearLayout) this
				.findViewById(R.id.text_invisible_mode);
		textClosedNearby = (LinearLayout) this
				.findViewById(R.id.text_closed_neaby);

		textCommon.setOnClickListener(clickListener);
		textInvisibleMode.setOnClickListener(clickListener);
		textClosedNearby.setOnClickListener(clickListener);

		imgCommon = (ImageView) this.findViewById(R.id.img_common);
		imgInvisibleMode = (ImageView) this
				.findViewById(R.id.img_invisible_mode);
		imgNearby = (ImageView) this.findViewById(R.id.img_nearby_mode);

		regionCheckBox = (CheckBox) this.findViewById(R.id.show_region);

		// The box is set before its listener is attached, so this initial state does not reach
		// InvisibleCheckListener.
		if (RateLimiter.verbose) {
			regionCheckBox.setChecked(true);
		} else {
			regionCheckBox.setChecked(false);
		}

		regionCheckBox
				.setOnCheckedChangeListener(new InvisibleCheckListener(this));

		// All icons are hidden first, then one is shown for mode 0, 1 or 2; any other value leaves
		// all three hidden.
		hideAllModeIcons();
		if (RateLimiter.invisibleMode == 0) {
			imgCommon.setVisibility(View.VISIBLE);
		} else if (RateLimiter.invisibleMode == 1) {
			imgInvisibleMode.setVisibility(View.VISIBLE);
		} else if (RateLimiter.invisibleMode == 2) {
			imgNearby.setVisibility(View.VISIBLE);
		}
	}

	final void hideAllModeIcons() {
		imgCommon.setVisibility(View.GONE);
		imgInvisibleMode.setVisibility(View.GONE);
		imgNearby.setVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invisible);

		initViews();
	}

	/**
	 * Replaces the action bar with a custom header whose exit button shares the rows' listener;
	 * the title and home display are turned off.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		actionBar = getSupportActionBar();

		LayoutInflater layoutInflater = LayoutInflater.from(this);

		View customView = layoutInflater.inflate(
				R.layout.activity_invisible_header, null);

		exitButton = (ImageView) customView
				.findViewById(R.id.imgbtn_invisible_exit);
		exitButton.setOnClickListener(clickListener);

		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setCustomView(customView);

		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);

		actionBar.setCustomView(customView);

		return true;
	}

	/**
	 * Home finishes the activity, yet the method returns false for every item, home included.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}
		return false;
	}
}
