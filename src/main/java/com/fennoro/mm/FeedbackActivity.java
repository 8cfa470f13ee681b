/*
 * Sends the feedback box text and the contact box text to the server's app/feedback endpoint,
 * triggered from the send menu item or from an action-bar click handler. A few text prefixes are
 * handled locally instead of being sent.
 */
package com.fennoro.mm;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fennoro.mm.net.GKHttpWrapper;
import com.loopj.android.http.RequestParams;
import com.fennoro.mm.view.MainActionBarView;

public class FeedbackActivity extends BaseActivity {
	private void submitFeedback() {
		final EditText editText = (EditText) this.findViewById(R.id.edit_box);
		final EditText editTextContack = (EditText) this
				.findViewById(R.id.edit_box_contact);

		Editable feedback = editText.getEditableText();
		Editable feedbackContack = editTextContack.getEditableText();
		String fb = feedback.toString();
		// replace removes every occurrence of "ttem:", not only the prefix. The rest becomes the
		// host of a base URL stored in AppPreferences, and the process then ends at once.
		if (fb.startsWith("ttem:")) {
			fb = fb.replace("ttem:", "");
			AppPreferences preferences = AppPreferences
					.getInstance(FeedbackActivity.this);
			String url = "http://" + fb + "/";
			preferences.setCustomUrl(url);
			System.exit(0);

		} else if (fb.startsWith("showip:")) {
			// Both "showip:" and "showkey:" replace the typed text with GKHttpWrapper.SERVER_URL
			// instead of sending it.
			editText.setText(GKHttpWrapper.SERVER_URL);

		} else if (fb.startsWith("showkey:")) {
			PackageInfo info;
			try {
				info = this.getPackageManager().getPackageInfo(
						this.getPackageName(), PackageManager.GET_SIGNATURES);
				Signature[] signs = info.signatures;
				Signature sign = signs[0];

			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			editText.setText(GKHttpWrapper.SERVER_URL);

		} else {

			// Any other text is sent as "content", with the contact text as "contack";
			// FeedbackCallback receives the reply.
			RequestParams params = new RequestParams();
			params.put("content", fb);
			params.put("contack", feedbackContack.toString());
			GKHttpWrapper.get("app/feedback", params, new FeedbackCallback(this));
		}
	}

	public void clickOnActionbar7(View v) {
		submitFeedback();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		EditText editText = ((EditText) this.findViewById(R.id.edit_box));

		editText.addTextChangedListener(new FeedbackTextWatcher(this));

		ActionBar actionBar = getSupportActionBar();
		ViewGroup mCustomTitleBar = (ViewGroup) LayoutInflater.from(this)
				.inflate(R.layout.main_actionbar, null);

		MainActionBarView headView = (MainActionBarView) mCustomTitleBar
				.findViewById(R.id.actionbar_head);

		headView.hideAllButtons();
		headView.setTextTitle(getString(R.string.action_feedback));
		headView.setImageShowIds("b6|b2");
		actionBar.setCustomView(mCustomTitleBar);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * Only the send item is reported as handled; home finishes the activity but returns false.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean back = false;
		switch (item.getItemId()) {
		case R.id.action_send_feedback:
			submitFeedback();

			back = true;
			break;
		case android.R.id.home:
			// 返回
			FeedbackActivity.this.finish();
			break;
		}
		return back;
	}
}
