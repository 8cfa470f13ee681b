/*
 * Lets the user build a list of up to five contacts, each kept as a name in nameList and a phone
 * number in phoneList at the same index. The starting intent supplies both lists. The system
 * contact picker adds one entry per pick. clickOnDone returns both lists with RESULT_OK.
 * refreshSelected redraws the five slot views from nameList after every change.
 */
package com.fennoro.mm;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class SelectedContactActivity extends BaseActivity {
	private final int pickRequestCode = 1;
	View chooseButton;
	int selectedCount = 0;
	ArrayList<String> phoneList = null, nameList = null;

	/**
	 * A pick is ignored if five names are already selected or the same name is already in the
	 * list; the phone number is stored at the same index as its name.
	 */
	public void addContact(String name, String phone) {
		if (nameList.size() < 5
				&& !nameList.contains(name)) {
			nameList.add(name);
			phoneList.add(phone);
			refreshSelected();
		}
	}

	public void clickOnChoose(View view) {
		Intent intent = new Intent(Intent.ACTION_PICK,
				Contacts.CONTENT_URI);
		// The MIME type restricts the picker to phone entries, so the row it returns has the phone
		// number and display-name columns read in onActivityResult.
		intent.setType("vnd.android.cursor.dir/phone_v2");
		startActivityForResult(intent, pickRequestCode);
		chooseButton = view;
	}

	public void clickOnDone(View view) {
		Intent intent = new Intent();
		intent.putExtra("phones", phoneList);
		intent.putExtra("names", nameList);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	public void refreshSelected() {
		int i = 0;
		for (i = 0; i < nameList.size(); i++) {
			// The five slot views are found by adding i to selected_contact1's id, so their ids
			// must be consecutive.
			ViewGroup parent = (ViewGroup) findViewById(R.id.selected_contact1
					+ i);
			((ViewGroup) parent).setVisibility(View.VISIBLE);
			((TextView) parent.findViewById(R.id.selected_contact_name))
					.setText(nameList.get(i));
			ImageView view = (ImageView) parent
					.findViewById(R.id.selected_contact_delete);
			// The slot index is stored as the delete button's tag so that ContactRemoveListener
			// can tell which list position to remove.
			view.setTag(Integer.valueOf(i));
			view.setOnClickListener(new ContactRemoveListener(SelectedContactActivity.this));
		}
		((TextView) findViewById(R.id.selected_contact_num)).setText(getString(
				R.string.contack_been_selected_contactor2, String.valueOf(i)));
		// Slots from the current count up to the fifth are hidden, e.g. with two names slots 3 to
		// 5 are gone.
		for (; i < 5; i++) {
			((ViewGroup) findViewById(R.id.selected_contact1 + i))
					.setVisibility(View.GONE);
		}
		// The choose button stays in the layout but becomes invisible once five contacts are
		// selected, and shows again when fewer remain.
		if (nameList.size() == 5) {
			chooseButton.setVisibility(View.INVISIBLE);
		} else {
			chooseButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// check whether the result is ok
		if (requestCode == pickRequestCode && resultCode == Activity.RESULT_OK
				&& data != null) {
			Uri result = data.getData();
			if (result != null) {
				Cursor c = null;
				try {
					c = getContentResolver().query(result, null, null, null,
							null);
					// Only the first row of the returned cursor is read; an empty cursor adds
					// nothing, and the finally block closes the cursor either way.
					if (c != null && c.moveToFirst()) {
						// get the contact's information
						String phoneNumber = c
								.getString(c
										.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
						String name = c
								.getString(c
										.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
						// set the data to the list
						addContact(name, phoneNumber);
					}
				} finally {
					if (c != null && !c.isClosed()) {
						c.close();
					}
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar actionbar = getSupportActionBar();
		actionbar.hide();
		setContentView(R.layout.activity_selected_contact);
		String from = getIntent().getStringExtra("at");
		if (from != null && "at".equals(from)) {
			((TextView) findViewById(R.id.textView1))
					.setText(R.string.selected_contact_help_at);
		}
		// Both lists come from the starting intent's "phones" and "names" extras; refreshSelected
		// and addContact call methods on them without checking for null, so a caller must always
		// supply both.
		phoneList = getIntent().getStringArrayListExtra("phones");
		nameList = getIntent().getStringArrayListExtra("names");
		// chooseButton is set here because refreshSelected below uses it; clickOnChoose later sets
		// it again to the tapped view.
		chooseButton = findViewById(R.id.selected_contact_choose);
		refreshSelected();
	}

}
