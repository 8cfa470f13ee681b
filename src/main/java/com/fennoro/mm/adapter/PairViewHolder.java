/*
 * Caches one half of a two-image row. PairedImageAdapter keeps two per row, filling leftView in
 * one and rightView in the other.
 */
package com.fennoro.mm.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;

class PairViewHolder {
    final PairedImageAdapter adapter;
    RelativeLayout leftView;
    RelativeLayout rightView;
    ImageView image;
    
    PairViewHolder(PairedImageAdapter pairedImageAdapter) {
        adapter = pairedImageAdapter;
    }
}
