/*
 * Feeds a grid with square cells, each showing an image and a keyword from a list of maps keyed
 * img and keyword. Cells are recycled through a GridViewHolder stored as a keyed tag on each cell,
 * and images load through ImageLoader.
 */
package com.fennoro.mm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fennoro.mm.MainActivity;
import com.fennoro.mm.R;

import java.util.ArrayList;
import java.util.Map;

public class GridImageAdapter extends BaseAdapter {
    public final String tag = GridImageAdapter.class.getSimpleName();

    private ArrayList items;
    private Context context;

    public GridImageAdapter(Context context, ArrayList items) {
        this.context = context;
        // The list is kept by reference, so rows added to the caller's list appear once the grid
        // redraws.
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }

    /**
     * Returns the position itself rather than the map at that position.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        GridViewHolder holder;
        if (convertView == null) {
            holder = new GridViewHolder(this);
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.searchpic_gridview_item, null);
            // Each cell is screenWidth/3.2 on both sides, truncated; on a 1080-pixel screen that
            // is 337 pixels, so about three cells fit in a row.
            android.widget.AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams((int) (MainActivity.screenWidth / 3.2), (int) (MainActivity.screenWidth / 3.2));
            convertView.setLayoutParams(layoutParams);
            holder.image = (ImageView) convertView.findViewById(R.id.searchpic_item_image);
            holder.keywordView = (TextView) convertView.findViewById(R.id.searchpic_item_keyword);
            // The holder is stored under the layout id as its key and must be read back with that
            // same key.
            convertView.setTag(R.layout.searchpic_gridview_item, holder);
        } else {
            holder = (GridViewHolder) convertView.getTag(R.layout.searchpic_gridview_item);
        }

        // Each row must be a Map holding a String under img and a CharSequence under keyword, or
        // these casts fail.
        String url = (String) ((Map) items.get(position)).get("img");
        ImageLoader.getInstance().displayImage(url, holder.image);
        CharSequence keyword = (CharSequence) ((Map) items.get(position)).get("keyword");
        holder.keywordView.setText(keyword);

        return convertView;
    }
}
