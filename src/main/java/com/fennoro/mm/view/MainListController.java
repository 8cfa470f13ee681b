package com.fennoro.mm.view;

import android.app.Activity;
import android.view.View;

import com.fennoro.mm.DragListView;
import com.fennoro.mm.MainActivity;
import com.fennoro.mm.R;
import com.fennoro.mm.PullListener;
import com.fennoro.mm.ReleaseListener;

/**
 * Creates the DragListView on first call and returns the same one afterwards.
 */
public class MainListController
{

    private DragListView listView;
    PullListener refreshListener;
    ReleaseListener scrollListener;
    Activity activity;
    
    public MainListController()
    {
        refreshListener = new PullRefreshHandler(this);
        scrollListener = new BottomBarScrollHandler(this);
    }

    public DragListView getListView(Activity activity1, View view)
    {
        activity = activity1;
        View view1 = view;
        // A null view means the start page button takes focus.
        if (view==null)
            view1 = activity1.findViewById(R.id.main_start_page);
        MainActivity.instance.setFocusButton(view1);
        // The item click listener keeps only the first call's activity; the scroll handler reads
        // the latest activity field.
        if(listView == null)
        {
            android.widget.RelativeLayout.LayoutParams layoutparams = new android.widget.RelativeLayout.LayoutParams(-1, -1);
            listView = new DragListView(activity1);
            listView.setLayoutParams(layoutparams);
            listView.setOnRefreshListener(refreshListener);
            listView.setOnScrollOrientListener(scrollListener);
            listView.setOnItemClickListener(new FeedItemClickListener(this, activity1));
        }
        return listView;
    }


}
