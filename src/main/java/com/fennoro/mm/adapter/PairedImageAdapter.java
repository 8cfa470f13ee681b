/*
 * Lays out two parallel url lists as rows of two images: row n shows entries 2n and 2n+1. Each
 * half is tagged with its link url and, under the searchpic_item_image key, its image url, which
 * is how a tap on it finds both. The lists are kept by reference, so appending to them and
 * notifying is enough; setData swaps in new lists and refreshes.
 */
package com.fennoro.mm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fennoro.mm.MainActivity;
import com.fennoro.mm.R;

import java.util.ArrayList;

public class PairedImageAdapter extends BaseAdapter {
    private Context context;
    private ArrayList imageUrls;
    private ArrayList linkUrls;
    
    /**
     * Takes an entry index into imageUrls, not a row index.
     */
    public String getImageUrl(int position) {
        return (String) imageUrls.get(position);
    }

    public void setData(ArrayList imageUrls, ArrayList linkUrls) {
        this.imageUrls = imageUrls;
        this.linkUrls = linkUrls;
        notifyDataSetChanged();
    }

    public PairedImageAdapter(Context context, ArrayList imageUrls, ArrayList linkUrls) {
        this.imageUrls = imageUrls;
        this.context = context;
        this.linkUrls = linkUrls;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    public int getCount() {
        // Rows are the url count divided by two, rounded up, so 5 urls give 3 rows and the last
        // row has only a left image.
        int size = imageUrls.size();
        int count = size / 2;
        if (size % 2 != 0) {
            count++;
        }
        return count;
    }

    public Object getItem(int position) {
        return getImageUrl(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        PairViewHolder left;
        PairViewHolder right;
        if (convertView == null) {
            left = new PairViewHolder(this);
            right = new PairViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.searchpic_detail_item, null);
            // Rows are full width and half the screen width tall, so each half is roughly square.
            android.widget.AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, MainActivity.screenWidth / 2);
            convertView.setLayoutParams(layoutParams);
            left.leftView = (RelativeLayout) convertView.findViewById(R.id.left_searchimage);
            right.rightView = (RelativeLayout) convertView.findViewById(R.id.right_searchimage);
            left.image = (ImageView) left.leftView.findViewById(R.id.searchpic_item_image);
            right.image = (ImageView) right.rightView.findViewById(R.id.searchpic_item_image);
            convertView.setTag(R.id.left_searchimage, left);
            convertView.setTag(R.id.right_searchimage, right);
            // The right half starts hidden and is shown only when the row has a right entry.
            right.rightView.setVisibility(View.INVISIBLE);
        } else {
            left = (PairViewHolder) convertView.getTag(R.id.left_searchimage);
            right = (PairViewHolder) convertView.getTag(R.id.right_searchimage);
            // A recycled row is hidden again; otherwise it would keep the previous row's right
            // image when this row has no right entry.
            right.rightView.setVisibility(View.INVISIBLE);
        }

        int leftIndex = position * 2;
        // imageUrls and linkUrls must be index-aligned and the same length, because each index
        // reads both lists.
        String leftImageUrl = (String) imageUrls.get(leftIndex);
        ImageLoader.getInstance().displayImage(leftImageUrl, left.image);
        String leftInnerUrl = (String) linkUrls.get(leftIndex);
        left.leftView.setTag(leftInnerUrl);
        left.leftView.setTag(R.id.searchpic_item_image, leftImageUrl);

        int rightIndex = leftIndex + 1;
        // For 5 urls, row 2 has leftIndex 4 and rightIndex 5, which fails this check, so the right
        // half stays hidden.
        if (rightIndex < imageUrls.size()) {
            String rightImageUrl = (String) imageUrls.get(rightIndex);
            ImageLoader.getInstance().displayImage(rightImageUrl, right.image);
            String rightInnerUrl = (String) linkUrls.get(rightIndex);
            right.rightView.setTag(rightInnerUrl);
            right.rightView.setVisibility(View.VISIBLE);
            right.rightView.setTag(R.id.searchpic_item_image, rightImageUrl);
        }
        return convertView;
    }

}
