/*
 * Builds the main feed list once and connects it to the pull, release and item click handlers. The
 * constructor creates the pull and release handlers; getListView records the activity they read,
 * marks the focused button and, on its first call only, makes a full-size DragListView. Later
 * calls return the same list with its listeners unchanged, while the activity field is replaced
 * each time.
 */
package com.fennoro.mm.view;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.fennoro.mm.DragListView;
import com.fennoro.mm.MainActivity;
import com.fennoro.mm.R;
import com.fennoro.mm.PullListener;
import com.fennoro.mm.ReleaseListener;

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

    public DragListView getListView(Activity activity, View view)
    {
        this.activity = activity;
        View focusView = view;
        // Passing null focuses the start page button.
        if (view==null)
            focusView = activity.findViewById(R.id.main_start_page);
        MainActivity.instance.setFocusButton(focusView);
        // Built lazily, so the FeedItemClickListener keeps the activity from the first call even
        // if later calls pass another.
        if(listView == null)
        {
            RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            listView = new DragListView(activity);
            listView.setLayoutParams(layoutparams);
            listView.setOnRefreshListener(refreshListener);
            listView.setOnScrollOrientListener(scrollListener);
            listView.setOnItemClickListener(new FeedItemClickListener(this, activity));
        }
        return listView;
    }


}
