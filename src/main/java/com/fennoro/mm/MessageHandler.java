/*
 * Runs UI work posted from anywhere in the app, on the thread the handler was created on, and
 * chooses the work by message code. 0 shows a centered toast with msg.obj as its text. 1 shows a
 * progress dialog, and 2 dismisses it. 3 checks for feedback. 1001 updates the tab icons and the
 * new-item title bar from the main activity's unread counts. It reads all its state through
 * MainActivity's static fields, and other codes are ignored.
 */
package com.fennoro.mm;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

final class MessageHandler extends Handler 
{
	
	@Override
	public void handleMessage(Message msg) 
	{
		super.handleMessage(msg);

		switch (msg.what)
		{			
		case 0:
			
			// msg.obj must be a String, or the cast throws ClassCastException.
			Toast toast = Toast.makeText(MainActivity.instance, (String) msg.obj, Toast.LENGTH_SHORT);
			toast.getView().setBackgroundResource(R.drawable.common_dialog_bg);
			// The toast is at least half the screen width and sits 100 px above the center.
			toast.getView().setMinimumWidth(MainActivity.screenWidth / 2);
			if (toast.getView() instanceof LinearLayout)			
				((LinearLayout) toast.getView()).setGravity(Gravity.CENTER);
		
			toast.setGravity(Gravity.CENTER, 0, -100);
			toast.show();			
			break;

		case 1:

			// Does nothing unless a dialog object and a current activity already exist; this case
			// only replaces an existing dialog, never creates the first one.
			if (MainActivity.progressDialog == null || MainActivity.current==null) {
				break;
			}

			// A new dialog is built only when the old one is not showing and the current activity
			// is not finishing, so repeated messages do not stack dialogs.
			if (!MainActivity.progressDialog.isShowing() && !MainActivity.current.isFinishing()) {
				MainActivity.progressDialog = new ProgressDialog(MainActivity.current);
				MainActivity.progressDialog.show();
				
				// The content view is set after show(), and the dialog can be cancelled with the
				// back key but not by touching outside.
				MainActivity.progressDialog.setContentView(R.layout.progressing_dialog);
				MainActivity.progressDialog.setCancelable(true);
				MainActivity.progressDialog.setCanceledOnTouchOutside(false);
			}
			break;

		case 2:

			// Any exception from dismiss is swallowed, so a dialog whose window is already gone
			// does not crash the handler.
			try {
				if (MainActivity.progressDialog != null) {
					MainActivity.progressDialog.dismiss();
				}
			} catch (Exception e) {

			}
			break;
		case 3:
			MainActivity.checkFeedback();
			break;
			
		
		case 1001:		
			ImageButton noticePageButton = (ImageButton) MainActivity.instance.findViewById(R.id.main_notice_page); 
			if(noticePageButton != null) {
				
				// Tab icons change only for tabs that are not selected, so the selected tab keeps
				// its own focused look.
				if (MainActivity.instance.currentTab != noticePageButton) { 
					if (MainActivity.instance.unreadNotificationCount > 0) {
						noticePageButton.setImageResource(R.drawable.tab_icon_conversation_focus);
					} else { 
						noticePageButton.setImageResource(R.drawable.tab_icon_conversation);	
					}
				}
				
				ImageButton letterPageButton = (ImageButton) MainActivity.instance.findViewById(R.id.main_letter_page); 
				
				if (MainActivity.instance.currentTab != letterPageButton) { 
					if (MainActivity.instance.unreadMessageCount > 0) {						
						letterPageButton.setImageResource(R.drawable.tab_icon_mail_new_focus);
						
					} else {
						letterPageButton.setImageResource(R.drawable.tab_icon_mail);						
					}
				}
				
				// The title bar turns into a clickable new-items banner only on the start page,
				// and only with a positive count. A count of 3, for example, fills "3" into the
				// check_newsecret string, shown at text size 14.
				if (MainActivity.instance.newSecretCount > 0 && MainActivity.instance.currentPageId == R.id.main_start_page) {
					MainActivity.titleBar.setImageShowIds(R.id.title_icon_up);
					MainActivity.titleBar.setTextTitle(MainActivity.instance.getResources().getString(R.string.check_newsecret, String.valueOf(MainActivity.instance.newSecretCount)));	 					
					MainActivity.titleBar.setTitle(MainActivity.instance.getResources().getString(R.string.check_newsecret, String.valueOf(MainActivity.instance.newSecretCount)), 14);
					View title = MainActivity.titleContainer.findViewById(R.id.title_bg);
					title.findViewById(R.id.title_bg).setBackgroundDrawable(MainActivity.instance.getResources().getDrawable(R.drawable.bar_bg_newsecret));
					title.setClickable(true);
				}
			}			
			break;
		}			
	}	
}
