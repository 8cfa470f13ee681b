package com.fennoro.mm;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class CommentItemClickListener implements AdapterView.OnItemClickListener {

	final CommentActivity activity;
	
	CommentItemClickListener(CommentActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		AlertDialog.Builder builder= new AlertDialog.Builder(activity).setTitle("处理评论");
		
		activity.selectedComment = ((CommentInfo)view.getTag(R.id.comment));
		// An untagged row or the "noComments" placeholder opens no dialog.
		if(activity.selectedComment == null || activity.selectedComment.id.equals("noComments")) return;
		
		// Both branches offer the same items: report first, then delete only for deletable
		// comments, so delete is always item 1.
		if(CommentActivity.secret.mine){
			if(activity.selectedComment != null && activity.selectedComment.deletable){
				builder.setItems(new String[] { "举报", "删除" }, activity.dialogClickListener);
			}else{
				builder.setItems(new String[] { "举报" }, activity.dialogClickListener);
			}
		}else{
			if(activity.selectedComment != null && activity.selectedComment.deletable){
				builder.setItems(new String[] { "举报", "删除" }, activity.dialogClickListener);
			}else{
				builder.setItems(new String[] { "举报" }, activity.dialogClickListener);
			}
		}
		
		builder.show();
		
	}

}
