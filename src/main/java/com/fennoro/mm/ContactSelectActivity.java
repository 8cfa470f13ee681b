/*
 * Shows MainActivity's shared contacts as a pinyin-sorted list with letter headers and a side
 * letter bar, and displays the current selection against a limit. buildSectionIndex stores each
 * contact's full pinyin as its url and merges those strings with the distinct first letters.
 * addNamedContacts turns that sorted array back into header items and contacts, and onCreate maps
 * each header letter to its position. The selection lives in static lists that survive between
 * openings; refreshSelectionUi mirrors them into name slots, a counter and the complete item, and
 * they are either returned as the result or cleared on back.
 */
package com.fennoro.mm;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

public class ContactSelectActivity extends BaseActivity {
	private Context context;
	/**
	 * Holds the display order: a header SessionItem per letter, each followed by the contacts
	 * sorted under it; onCreate builds it only while it is empty.
	 */
	private List contacts = new ArrayList();
	ContactAdapter adapter;
	ListView listView;
	// 右侧字母
	String[] letters = { "#","A", "B","C", "D",  "E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S",
			"T","U","V","W","X","Y","Z"};
	
	// hashmap
	HashMap letterIndex;
	/**
	 * Set in onCreateOptionsMenu and null until then, which is why refreshSelectionUi checks it
	 * first.
	 */
	MenuItem completeMenuItem;
	/**
	 * Number of name slots and the counter's denominator, taken from the "limit" extra with a
	 * default of 5.
	 */
	int maxCount;
	// 右侧字母layout
	LinearLayout sideBar;
	private boolean sideBarDrawn = false;
	int letterHeight;// 每个字母占用的高度
	TextView hintView;
	int count = 0;
	
	/**
	 * A one-character string is a section letter and becomes a new header SessionItem. A longer
	 * string is matched against the url that buildSectionIndex set on each item of
	 * MainActivity.contacts. Every lookup scans the whole shared list.
	 */
	private void addNamedContacts(String[] mStrings) {
		for (int i = 0; i < mStrings.length; i++) {
			
			if (mStrings[i].length() != 1) {
				for (int j = 0; j < MainActivity.contacts.size(); j++) {
					// Contacts with the same pinyin give one sorted entry each, and each entry
					// matches all of them, so a contact is added only once.
					if (mStrings[i].equals(((SessionItem) MainActivity.contacts.get(j))
							.getUrl()) && !contacts.contains(MainActivity.contacts.get(j))) {
						if (mStrings[i].equals("ba")) {
						}
						contacts.add(MainActivity.contacts.get(j));
					}
				}
			} else {

				contacts.add(new SessionItem(mStrings[i]));

			}

		}

	}
	/**
	 * Static, so a selection outlives this instance. refreshSelectionUi reads contactList and
	 * selectedNames by the same index, so both lists must keep the same length and order.
	 */
	public static ArrayList contactList = new ArrayList();
	public static ArrayList selectedNames=new ArrayList();
	public static ArrayList selectedPhones=new ArrayList();
	/**
	 * 汉字转换为汉语拼音
	 * @param hanzi
	 *            String
	 * @return String
	 */

	public static String toPinyin(String hanzi) {
	    // Only characters from U+4E00 to U+9FA5 are converted, each to the first lowercase
	    // toneless reading with v for ü; any other character is copied, so "张3" gives "zhang3". If
	    // pinyin4j rejects the format, the pinyin built so far is returned.
	    char[] charArray = hanzi.toCharArray();
	    String[] pinyinArray = new String[charArray.length];
	    HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
	    format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
	    format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
	    format.setVCharType(HanyuPinyinVCharType.WITH_V);
	    String pinyin = "";
	    for (int i = 0; i < charArray.length; i++) {
	        try {
	            if(Character.toString(charArray[i]).matches("[\\u4E00-\\u9FA5]+")){
	                pinyinArray = PinyinHelper.toHanyuPinyinStringArray(charArray[i], format);
	                pinyin += pinyinArray[0];
	            } else {
	                pinyin += Character.toString(charArray[i]);
	            }
	        } catch (BadHanyuPinyinOutputFormatCombination e) {
	            e.printStackTrace();
	            break;
	        }
	    }
	    return pinyin;
	}
	/**
	 * Sets read to false on every item in contactList, then replaces all three static lists with
	 * new empty ones.
	 */
	public static void resetSelection(){

		for(Object session:contactList){
			((SessionItem) session).read=false;
		}
		contactList = new ArrayList();
		selectedNames=new ArrayList();
		selectedPhones=new ArrayList();
	}
	

	View.OnClickListener clickListener = new ContactTagClickListener(this);
	
	/**
	 * Enables the complete item only when at least one name is selected. Slot i shows name i,
	 * tagged with contactList item i, and the remaining slots are hidden. Slots are looked up as
	 * R.id.name1 + i, so the layout needs maxCount consecutive ids. The counter reads "@(2/5)" for
	 * two of five, or the contactor string followed by "(n/1)" when the limit is 1.
	 */
	@SuppressWarnings("unchecked")
	final void refreshSelectionUi(){
		if (completeMenuItem != null){
			if(selectedNames.size()<=0){
				completeMenuItem.setIcon(R.drawable.ic_complete_disable);
				completeMenuItem.setEnabled(false);
			}else{
				completeMenuItem.setIcon(R.drawable.ic_complete_enable);
				completeMenuItem.setEnabled(true);
			}
		}

		int index=0;
		for(int i=0;i<maxCount;i++){
			index=R.id.name1+i;
			TextView nameView=(TextView)findViewById(index);
			nameView.setOnClickListener(clickListener);
			if(i>=selectedNames.size()){
				nameView.setVisibility(View.GONE);
				nameView.setTag(null);
			}
			else{
				nameView.setVisibility(View.VISIBLE);
				nameView.setText((CharSequence) selectedNames.get(i));
				nameView.setTag(contactList.get(i));
			}
		}

		((TextView)findViewById(R.id.contact_num_tv)).setText(maxCount==1?getResources().getString(R.string.contactor)+"("+selectedNames.size()+"/"+maxCount+")":""+"@("+selectedNames.size()+"/"+maxCount+")");

	}

	// 生成右侧某层的字母
	public String[] buildSectionIndex(List contacts) {
		// The TreeSet keeps one uppercase initial per distinct first letter; an empty contact name
		// makes substring(0, 1) throw.
		TreeSet indexSet = new TreeSet();

		for (Iterator it = contacts.iterator(); it.hasNext();) {
			indexSet.add(toPinyinInitials(((SessionItem) it.next()).getName())
					.substring(0, 1));
		}
		String[] sections = new String[contacts.size() + indexSet.size()];
		indexSet.toArray(sections);
		String[] contactarray = new String[contacts.size()];
		for (int i = 0; i < contacts.size(); i++) {
			((SessionItem) contacts.get(i)).setUrl(toPinyin(((SessionItem) contacts
					.get(i)).getName().toString()));
			contactarray[i] = toPinyin(((SessionItem) contacts.get(i))
					.getName().toString());
		}

		System.arraycopy(contactarray, 0, sections, indexSet.size(),
				contactarray.length);
		// Case-insensitive order places each uppercase letter directly before the pinyin that
		// starts with it: for 李 and 王, [L, W, li, wang] sorts to [L, li, W, wang].
		Arrays.sort(sections, String.CASE_INSENSITIVE_ORDER);
		return sections;
	}

	

	/**
	 * 将汉字转换为汉语拼音首字母
	 * 
	 * @param hanzi
	 *            String
	 * @return String
	 */
	public static String toPinyinInitials(String hanzi) {
		// Takes the first letter of the first reading of each character. pinyin4j returns null for
		// non-Chinese characters, which are kept as they are. The result is uppercased, so "李b"
		// gives "LB".
		String pinyin = "";
		for (int i = 0; i < hanzi.length(); i++) {
			char unit = hanzi.charAt(i);
			String[] unitPinyin = PinyinHelper.toHanyuPinyinStringArray(unit);
			if (unitPinyin != null) {
				pinyin += unitPinyin[0].charAt(0);
			} else {
				pinyin += unit;
			}
		}
		return pinyin.toUpperCase();
	}

	public void drawSideBar() {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, letterHeight);
		// 在右侧布局添加字母
		for (int i = 0; i < letters.length; i++) {
			TextView letterView = new TextView(this);
			letterView.setLayoutParams(lp);
			letterView.setText(letters[i]);
			letterView.setPadding(10, 0, 10, 0);
			letterView.setTextColor(0xFF55626C);
			sideBar.addView(letterView);
			sideBar.setOnTouchListener(new IndexTouchListener(this));
		}

	}
 
	/**
	 * If a selection remains from an earlier opening, the slots are rebuilt from it; otherwise the
	 * counter starts at 0. letterIndex maps each side-bar letter to the position of its header
	 * item, and letters that have no contacts get no entry.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_contact);
		this.context = this;
		
		sideBar = (LinearLayout) findViewById(R.id.layout);
		sideBar.setBackgroundColor(Color.parseColor("#00ffffff"));
		listView = (ListView) findViewById(R.id.listView);
		listView.setDivider(new ColorDrawable(0xFFDADADA)); 
		listView.setDividerHeight(1);
		
		maxCount = getIntent().getIntExtra("limit",5);

		if(selectedNames!=null&&selectedNames.size()>0){
			refreshSelectionUi();
		}else{
			TextView numtv=((TextView)findViewById(R.id.contact_num_tv));
			
			String numTvString="@("+0+"/"+maxCount+")";
			numtv.setText(maxCount==1?getResources().getString(R.string.contactor)+"("+0+"/"+maxCount+")":numTvString);
			
		}

		listView.setOnItemClickListener(new ContactItemClickListener(this));

		hintView = (TextView) findViewById(R.id.tv);
		hintView.setVisibility(View.GONE);
		if(contacts.size()==0){
			addNamedContacts(buildSectionIndex(MainActivity.contacts));
		}
		letterIndex = new HashMap();
		for (int i = 0; i < letters.length; i++) {
			for (int j = 0; j < contacts.size(); j++) {
				if (((SessionItem) contacts.get(j)).getName().equals(
						letters[i])) {
					letterIndex.put(letters[i], j);
				}
			}
		}
		adapter = new ContactAdapter(this, this, contacts);
		listView.setAdapter(adapter);

	}

	/**
	 * Each item is always shown and is enabled only while a name is selected; completeMenuItem
	 * ends up holding the last item.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.contact_action, menu);
		getSupportActionBar();
		for (int i = 0; i < menu.size(); i++) {
			completeMenuItem = menu.getItem(i);
			MenuItemCompat.setShowAsAction(completeMenuItem, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
			if (selectedNames.size() > 0) {
				completeMenuItem.setIcon(R.drawable.ic_complete_enable);
				completeMenuItem.setEnabled(true);
			} else {
				completeMenuItem.setIcon(R.drawable.ic_complete_disable);
				completeMenuItem.setEnabled(false);
			}
		}
		return true;
	}

	/**
	 * Home finishes the activity and clears the selection. Send returns both lists as extras with
	 * RESULT_OK and leaves the selection in place.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// 返回
			finish();
			resetSelection();
			return true;
		case R.id.action_send_contact:
			Intent i = new Intent();
			i.putExtra("names", selectedNames);
			i.putExtra("phones", selectedPhones);
			setResult(RESULT_OK, i);
			finish();
			return true;
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// 返回
			finish();
			resetSelection();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The bar has a height only after layout. For example, a 540 px bar gives 540 / 27 = 20 px per
	 * letter, and any remainder is dropped.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (!sideBarDrawn) {
			letterHeight = sideBar.getMeasuredHeight() / letters.length;
			drawSideBar();
			sideBarDrawn = true;
		}
	}

}
