/*
 * Opens a "handle comment" dialog when a comment row is tapped. It stores the tapped CommentItem
 * on the activity, where CommentDialogClickListener can find it, and offers either report alone or
 * report and delete.
 */
package com.fennoro.mm;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import com.fennoro.mm.view.base.comment.CommentNewActivity;

class CommentItemClickListener implements AdapterView.OnItemClickListener {

	final CommentNewActivity activity;
	
	CommentItemClickListener(CommentNewActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		AlertDialog.Builder builder= new AlertDialog.Builder(activity).setTitle("处理评论");
		
		// The item comes from the row's R.id.comment tag. Rows without one, and the "noComments"
		// placeholder row, open no dialog.
		activity.currentComment = ((CommentItem)view.getTag(R.id.comment));
		if(activity.currentComment == null || activity.currentComment.id.equals("noComments")) return;
		
		if(CommentNewActivity.secretInfo.mine){
			if(activity.currentComment != null && activity.currentComment.canDelete){
				// Index 0 is report and index 1 is delete. The delete entry appears only when
				// canDelete is set, in both branches.
				builder.setItems(new String[] { "举报", "删除" }, new CommentDialogClickListener(activity));
			}else{
				builder.setItems(new String[] { "举报" }, new CommentDialogClickListener(activity));
			}
		}else{
			if(activity.currentComment != null && activity.currentComment.canDelete){
				builder.setItems(new String[] { "举报", "删除" }, new CommentDialogClickListener(activity));
			}else{
				builder.setItems(new String[] { "举报" }, new CommentDialogClickListener(activity));
			}
		}
		
		builder.show();
		
	}

}
