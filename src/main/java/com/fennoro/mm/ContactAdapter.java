/*
 * Feeds a contact-picker list from a list of SessionItem. An item whose name is one character and
 * whose url is null is an alphabet index header, and any other item is a contact row. getView
 * inflates the matching layout on every call and, for contacts, tags the row view with its
 * SessionItem, which ContactItemClickListener reads on click. The item's read flag serves as its
 * selected state and picks the check icon, while isEnabled turns off headers so they take no
 * clicks.
 */
package com.fennoro.mm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class ContactAdapter extends BaseAdapter {
	final ContactSelectActivity activity;

	private Context context;
	private List items;
	/**
	 * Replaced with a fresh holder in every getView call; it is not attached to the row view.
	 */
	private ContactViewHolder holder;

	public ContactAdapter(ContactSelectActivity i, Context context, List items) {
		super();
		activity=i;
		this.context = context;
		this.items = items;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		String str=((SessionItem)items.get(position)).getName();
		holder = new ContactViewHolder(this);

		if (str.length() == 1 && ((SessionItem)items.get(position)).getUrl() == null) {
			view = LayoutInflater.from(context).inflate(R.layout.index, null);
			holder.indexView = (TextView) view.findViewById(R.id.indexTv);		
		}else{
			view  = LayoutInflater.from(context).inflate(R.layout.item, null);
			holder.nameView = (TextView) view.findViewById(R.id.itemTv);
            holder.contentView = (TextView) view.findViewById(R.id.itemTv2);
            holder.selectedView = (ImageView)view.findViewById(R.id.contact_item_selected);
		}
		
		if (str.length() == 1 && ((SessionItem)items.get(position)).getUrl() == null) {

            holder.indexView.setText(((SessionItem)items.get(position)).getName());
		}else{

		 	view.setTag(items.get(position));

            holder.nameView.setText(((SessionItem)items.get(position)).getName());
            // The item's id is shown as the second line; it is the same value
            // ContactItemClickListener adds to selectedPhones.
            holder.contentView.setText(((SessionItem)items.get(position)).id);

            if(((SessionItem)items.get(position)).read){
            	holder.selectedView.setImageResource(R.drawable.contact_item_selected);
            }else{
            	holder.selectedView.setImageResource(R.drawable.contact_item_normal);
            }
          
		}

		return view;
	}
	

    public  boolean  isEnabled (int position){

		// Index headers (one character, no url) are disabled; a contact with a one-character name
		// has a url and stays selectable.
		return ((SessionItem)items.get(position)).getName().length ()==1 && ((SessionItem)items.get(position)).getUrl() == null ? false: super .isEnabled(position);
	}
}
