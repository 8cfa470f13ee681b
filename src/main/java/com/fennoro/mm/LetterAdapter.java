/*
 * Lays out letters two per list row, side by side: row n shows letter 2n on the left and, if it
 * exists, letter 2n+1 on the right. Each half shows the name, the content, an age such as "3" plus
 * the day suffix, a status icon and a background shade. The shades alternate between rows, so the
 * grid forms a checkerboard. Holders for both halves are tagged on the row view and reused on
 * recycling, so every field set for one letter must be set or reset for the next.
 */
package com.fennoro.mm;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class LetterAdapter extends BaseAdapter {

	/**
	 * Raw list whose elements must be Letter; it is replaced as a whole through setLetters, not
	 * changed in place here.
	 */
	private ArrayList letters;

	String sendLabel;
	String receiveLabel;

	private Context context;
	String dayText;
	String hourText;
	String minuteText;
	String secondText;

	public LetterAdapter(Context context, ArrayList letters) {		
		this.letters = letters;
		this.context = context;
		dayText = context.getResources().getString(R.string.time_day);
		hourText = context.getResources().getString(R.string.time_hour);
		minuteText = context.getResources().getString(R.string.time_minute);
		secondText = context.getResources().getString(R.string.time_second);
		
		// Label texts searched for in type-2 content to decide where the colored span starts.
		sendLabel = context.getResources().getString(R.string.letter_send);
		receiveLabel = context.getResources().getString(R.string.letter_come);
	}

	public Letter getLetter(int position) {
		return (Letter) letters.get(position);
	}

	/**
	 * Swaps in a new list and redraws at once; the list view then calls getCount again for the new
	 * size.
	 */
	public void setLetters(ArrayList letters) {
		this.letters = letters;

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Two letters per row, rounded up: 5 letters give 5 / 2 = 2 rows, plus 1 for the odd
		// letter, so 3 rows; 0 letters give 0 rows.
		int cnt = letters.size() / 2;
		if (letters.size() % 2 != 0) {
			cnt++;
		}

		return cnt;
	}

	@Override
	public Object getItem(int position) {
		return getLetter(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LetterViewHolder leftHolder = null;
		LetterViewHolder rightHolder = null;

		if (convertView == null) {

			leftHolder = new LetterViewHolder();
			rightHolder = new LetterViewHolder();
			
			convertView = LayoutInflater.from(context).inflate(R.layout.letter_item, null);			
			// Row height is half the screen width, so each of the two halves is roughly square.
			convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, MainActivity.screenWidth / 2));			
			
			leftHolder.leftLayout = (RelativeLayout) convertView.findViewById(R.id.left_letter);
			rightHolder.rightLayout = (RelativeLayout) convertView.findViewById(R.id.right_letter);

			leftHolder.content = (TextView) leftHolder.leftLayout.findViewById(R.id.content);
			leftHolder.name = (TextView) leftHolder.leftLayout.findViewById(R.id.name);
			leftHolder.readIcon = (ImageView) leftHolder.leftLayout.findViewById(R.id.read);
			leftHolder.time = (TextView) leftHolder.leftLayout.findViewById(R.id.time);
			leftHolder.count = (TextView) leftHolder.leftLayout.findViewById(R.id.count);
			
			rightHolder.content = (TextView) rightHolder.rightLayout.findViewById(R.id.content);
			rightHolder.name = (TextView) rightHolder.rightLayout.findViewById(R.id.name);
			rightHolder.readIcon = (ImageView) rightHolder.rightLayout.findViewById(R.id.read);
			rightHolder.time = (TextView) rightHolder.rightLayout.findViewById(R.id.time);
			rightHolder.count = (TextView) rightHolder.rightLayout.findViewById(R.id.count);
			
			convertView.setTag(R.id.left_letter, leftHolder);
			convertView.setTag(R.id.right_letter, rightHolder);

			// The right half starts hidden and is shown only once a partner letter is bound below.
			rightHolder.rightLayout.setVisibility(View.INVISIBLE);

		} else {

			leftHolder = (LetterViewHolder) convertView.getTag(R.id.left_letter);
			rightHolder = (LetterViewHolder) convertView.getTag(R.id.right_letter);

			// A recycled row may still show the right letter it showed before, so it is hidden
			// again before binding.
			rightHolder.rightLayout.setVisibility(View.INVISIBLE);
		}

		int m = 0;
		if (position % 2 != 0) {
			m = 1;
		}

		// Even rows use light-left, dark-right and odd rows swap them: row 0 is F7/E5 and row 1 is
		// E5/F7.
		int[] colors = { 0xFFF7F7F7, 0xFFE5E5E5 };
		if (m == 1) {
			colors[0] = 0xFFE5E5E5;
			colors[1] = 0xFFF7F7F7;
		}

		Letter letterLeft = (Letter) letters.get(position * 2);

		// Letter time is Unix seconds as a decimal string; a non-numeric value throws
		// NumberFormatException. The age keeps only the largest nonzero unit, as in the
		// seconds-to-hours trace: 7265 seconds shows as 2 hours.
		long thisTime = Long.parseLong(letterLeft.time) * 1000;
		long s = (long) ((System.currentTimeMillis() - thisTime) / 1000);
		long day = s / (3600 * 24);
		String time = day + dayText;
		if (day == 0) {

			long hour = (long) (s % (3600 * 24) / 3600);

			time = hour + hourText;
			if (hour == 0) {
				long minute = (long) (s % 3600 / 60);

				time = minute + minuteText;
				if (minute == 0) {
					time = s % 60 + secondText;
				}
			}
		}

		// Storing the letter on the half's layout lets later handlers on that layout find which
		// letter it shows.
		leftHolder.leftLayout.setTag(letterLeft);
		// Only type 2 gets colored, clickable text. Other types reset clickable, because the
		// view may be recycled.
		if(letterLeft.type != 2) {
			leftHolder.content.setText(letterLeft.content);
			leftHolder.content.setClickable(false);
		} else {
			
			Spannable life = new SpannableString(letterLeft.content);
			
			// The color runs from character 3 to the end when the send label appears, or from
			// character 2 when only the receive label appears. Send wins if both appear. If
			// neither appears, the text stays plain but still clickable.
			if(letterLeft.content.contains(sendLabel)) {	
				life.setSpan(new ForegroundColorSpan(0xFF00A0E9), 3, life.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 改变字体颜色
			} else if(letterLeft.content.contains(receiveLabel)) {
				life.setSpan(new ForegroundColorSpan(0xFF00A0E9), 2, life.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 改变字体颜色
			}
			
			leftHolder.content.setText(life);
			leftHolder.content.setClickable(true);
			// Only type-2 content gets the letter as its own tag, next to its clickable state.
			leftHolder.content.setTag(letterLeft);
		}
		leftHolder.name.setText(letterLeft.name);
		leftHolder.time.setText(time);
		leftHolder.leftLayout.setBackgroundColor(colors[0]);
		
		// status 0, 1 and 2 pick the read, send and incoming icons. Any other status leaves the icon
		// as it was.
		switch (letterLeft.status) {
		case 0:
			leftHolder.readIcon.setImageResource(R.drawable.letter_read);
			break;
		case 1:
			leftHolder.readIcon.setImageResource(R.drawable.letter_send);
			break;
		case 2:
			leftHolder.readIcon.setImageResource(R.drawable.letter_incoming);
			break;
		}
		
		// The right half is bound only when its index exists: with 5 letters, row 2 has no index
		// 5, so its right half stays hidden.
		if (position * 2 + 1 < letters.size()) {

			Letter letterRight = (Letter) letters.get(position * 2 + 1);

			rightHolder.rightLayout.setTag(letterRight);
			rightHolder.rightLayout.setVisibility(View.VISIBLE);

			// Same largest-unit age calculation as for the left letter, from the right letter's
			// own time.
			long thisTimeRight = Long.parseLong(letterRight.time) * 1000;
			long sRight = (long) ((System.currentTimeMillis() - thisTimeRight) / 1000);
			long dayRight = sRight / (3600 * 24);
			String timeRight = dayRight + dayText;
			if (dayRight == 0) {

				long hour = (long) (sRight % (3600 * 24) / 3600);

				timeRight = hour + hourText;
				if (hour == 0) {
					long minute = (long) (sRight % 3600 / 60);

					timeRight = minute + minuteText;
					if (minute == 0) {
						timeRight = sRight % 60 + secondText;
					}
				}

			}

			rightHolder.rightLayout.setTag(letterRight);
			if(letterRight.type != 2) {
				rightHolder.content.setText(letterRight.content);
				rightHolder.content.setClickable(false);
			} else {
				
				Spannable life = new SpannableString(letterRight.content);
				
				if(letterRight.content.contains(sendLabel)) {	
					life.setSpan(new ForegroundColorSpan(0xFF00A0E9), 3, life.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 改变字体颜色
				} else if(letterRight.content.contains(receiveLabel)) {
					life.setSpan(new ForegroundColorSpan(0xFF00A0E9), 2, life.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 改变字体颜色
				}
				
				rightHolder.content.setText(life);
				rightHolder.content.setClickable(true);
				rightHolder.content.setTag(letterRight);
			}
			rightHolder.name.setText(letterRight.name);
			rightHolder.time.setText(timeRight);
			// The right half takes the row's second shade, the opposite of the left, which keeps
			// the checkerboard.
			rightHolder.rightLayout.setBackgroundColor(colors[1]);
			
			switch (letterRight.status) {
			case 0:
				rightHolder.readIcon.setImageResource(R.drawable.letter_read);
				break;
			case 1:
				rightHolder.readIcon.setImageResource(R.drawable.letter_send);
				break;
			case 2:
				rightHolder.readIcon.setImageResource(R.drawable.letter_incoming);
				break;
			}
			

		}

		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

}
