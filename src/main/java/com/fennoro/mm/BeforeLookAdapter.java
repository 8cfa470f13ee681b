/*
 * Adapts a list of string-array entries for a list view, showing in each row only how long ago the
 * entry's timestamp was, in one unit. The constructor reads the four localized unit suffixes once.
 * getView reuses rows through a holder kept as the view's tag, works out the age from the current
 * clock on every bind, and attaches the entry to the row.
 */
package com.fennoro.mm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class BeforeLookAdapter extends BaseAdapter {

	private ArrayList entries;
	private Context context;
	String dayText;
	String hourText;
	String minuteText;
	String secondText;

	public BeforeLookAdapter(Context context, ArrayList entries) {
		this.entries = entries;
		this.context = context;	
		dayText = context.getResources().getString(R.string.time_day);
		hourText = context.getResources().getString(R.string.time_hour);
		minuteText = context.getResources().getString(R.string.time_minute);
		secondText = context.getResources().getString(R.string.time_second);
	}

	/**
	 * Each element must be a String[]; anything else fails the cast with ClassCastException.
	 */
	public String[] getEntry(int position) {		
		return (String[]) entries.get(position);
	}

	@Override
	public int getCount() {			
		return entries.size();
	}

	@Override
	public Object getItem(int position) {		
		return getEntry(position);
	}

	@Override
	public long getItemId(int position) {		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		BeforeLookViewHolder holder;
		
		if (convertView == null) {
			
			holder = new BeforeLookViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.letter_before_look_list_item, null);
			
			holder.timeView = (TextView) convertView.findViewById(R.id.time);			
			convertView.setTag(holder);
			
		} else {
			holder = (BeforeLookViewHolder) convertView.getTag();
		}
		
		String[] thisEntry = (String[]) entries.get(position);
		// Index 1 holds Unix seconds as a decimal string, scaled to milliseconds to compare with
		// the clock; a non-numeric value throws NumberFormatException.
		long thisTime = Long.parseLong(thisEntry[1])*1000;
		long s = (long)((System.currentTimeMillis() - thisTime)/1000);
		long day = s / (3600*24);
		String time = day + dayText;
		// Only the largest nonzero unit is shown: 7265 seconds gives day 0, then hour 7265 % 86400
		// / 3600 = 2, so the text is "2" plus the hour suffix; 45 seconds falls through to the
		// seconds branch.
		if(day == 0) {
			
			long hour = (long)(s%(3600*24)/3600);
			
			time = hour + hourText;
			if(hour == 0) {
				long minute = (long)(s%3600/60);
				
				time = minute + minuteText;
				if(minute == 0) {
					time = s%60 + secondText;
				}
			}

		}

		holder.timeView.setText(time);		

		// The entry is stored under a resource-id key, so it sits beside the holder kept as the
		// plain tag.
		convertView.setTag(R.layout.letter_before_look_list_item, thisEntry);

		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {		
		super.notifyDataSetChanged();
	}

}
