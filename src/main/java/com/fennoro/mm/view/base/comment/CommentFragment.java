/*
 * Comment-list fragment that shows plain string rows in a ListView and sizes its header to
 * MainActivity.squareSide. Comments may arrive before or after the list view is inflated.
 * showComments stores them and sets dataPending, and createListView replays them once the view
 * exists. On attach it sets mode 1 and installs a ProgressScrollListener as the scroll callback.
 */
package com.fennoro.mm.view.base.comment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fennoro.mm.MainActivity;
import com.fennoro.mm.R;

public class CommentFragment extends BaseCommentFragment {
	private String[] items;
	/**
	 * Set by the first showComments call and never cleared, so every later createListView
	 * re-applies the last stored items.
	 */
	private boolean dataPending; 
	private ListView listView2;
	
	/**
	 * If the list view already exists, the rows are bound at once through a one-line ArrayAdapter.
	 * Otherwise only items is kept, for createListView to use.
	 */
	private void showComments(String[] messages){
		dataPending = true;
		items = messages;
		if (listView2 != null) {
			listView2.setVisibility(View.VISIBLE);
			setAdapterSafely(listView2, new ArrayAdapter<String>(getActivity(),
					android.R.layout.simple_list_item_1, items));
		}
	}

	@Override
	public View createHeaderView(LayoutInflater inflater, ViewGroup container) {
		View headerView = inflater.inflate(R.layout.fragment_comment_header,container, false);
		// The header height is forced to MainActivity.squareSide, overriding whatever the layout declares.
		headerView.getLayoutParams().height = MainActivity.squareSide;
		return headerView;
	}

	@Override
	public View createListView(LayoutInflater inflater, ViewGroup container) {
		listView2 = (ListView) inflater.inflate(
				R.layout.fragment_comment_listview, container, false);
		// Items set before the view existed are shown now
		if (dataPending) {
			showComments(items);
		}
		return listView2;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		setMode(1);
		setScrollCallback(new ProgressScrollListener(this));
	}

	@Override
	public void onDetach() {
		super.onDetach();

	}
	
}
