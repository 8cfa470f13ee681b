/*
 * Caches a grid cell's image and keyword views, so a recycled cell skips findViewById.
 */
package com.fennoro.mm.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class GridViewHolder {
    final GridImageAdapter owner;
    ImageView image;
    TextView keywordView;
    GridViewHolder(GridImageAdapter imageAdapter) {
        owner = imageAdapter;
    }
}
