/*
 * Opens the comment screen for a tapped feed row, passing the row's ChatItem and its vertical
 * screen position as extras.
 */
package com.fennoro.mm.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fennoro.mm.MainActivity;
import com.fennoro.mm.ChatItem;
import com.fennoro.mm.view.base.comment.CommentNewActivity;

class FeedItemClickListener implements AdapterView.OnItemClickListener
{

    final MainListController host;
    final Activity activity;
    
    FeedItemClickListener(MainListController controller, Activity activity)
    {
        host = controller;
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // The item comes from the row's tag keyed by the list item layout id and is kept in the
        // shared MainActivity.selectedItem; rows without that tag do nothing.
        MainActivity.selectedItem = (ChatItem)view.getTag(com.fennoro.mm.R.layout.main_listview_item);
        if(MainActivity.selectedItem != null)
        {
            // getLocationOnScreen fills x at index 0 and y at index 1, so a row whose top is 240
            // pixels down sends itemview_y 240.
            int location[] = new int[2];
            view.getLocationOnScreen(location);
            int y = location[1];
            Intent intent = new Intent(activity, CommentNewActivity.class);
            intent.putExtra("data", MainActivity.selectedItem);
            intent.putExtra("itemview_y", y);
            // Starts only when a CommentNewActivity instance exists and is not marked created; the
            // result returns with request code 100.
            if(CommentNewActivity.instance != null && !CommentNewActivity.instance.isCreated)
            {
                activity.startActivityForResult(intent, 100);
            }
        }
    }
}
