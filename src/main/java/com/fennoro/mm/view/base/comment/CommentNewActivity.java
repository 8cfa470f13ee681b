/*
 * Shows one post with its comment list and handles the taps, menus and server requests around it.
 * Static fields (secretInfo, instance, currentComment, isForwarding, handler) are the state shared
 * with BaseCommentFragment, CommentHandler and MainActivity, so only the latest screen's values
 * are live. onCreate takes the post from MainActivity.selectedItem, adds the fragment and calls
 * loadSecret. parseSecret and addComment turn server JSON into secretInfo and the comments list,
 * and refreshComments binds that list with a new adapter and footer. clickOnForwarding opens a
 * second instance with the forwarding flag, which loads secretInfo.forwardId instead of the post's
 * own id.
 */
package com.fennoro.mm.view.base.comment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fennoro.mm.CommentItem;
import com.fennoro.mm.CommentAdapter;
import com.fennoro.mm.MainActivity;
import com.fennoro.mm.PostActivity;
import com.fennoro.mm.R;
import com.fennoro.mm.SelectedContactActivity;
import com.fennoro.mm.AppPreferences;
import com.fennoro.mm.ChatItem;
import com.fennoro.mm.net.GKHttpWrapper;
import com.loopj.android.http.RequestParams;
import com.fennoro.mm.share.ShareDialog;
import com.fennoro.mm.util.CommonUtils;
import com.fennoro.mm.util.LocationHelper;
import com.fennoro.mm.util.Logger;
import com.fennoro.mm.util.NativeBridge;
import com.fennoro.mm.util.RateLimiter;
import com.fennoro.mm.CloseReceiver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentNewActivity extends Activity {
	/**
	 * Must be set before removeCurrentComment or reportCurrentComment run, since both read its id.
	 */
	public static CommentItem currentComment;
	/**
	 * The post on screen; CommentHandler reads canReply and remainForwardCount from it, and
	 * parseSecret may swap in a new object while forwarding.
	 */
	public static ChatItem secretInfo;	
	public static CommentNewActivity instance;	
	View footerView,hintView;
	public static int itemViewY;
	ImageView closeButton;
	Paint paint;	
	/**
	 * One anti-aliased paint is created lazily and reused, and each call overwrites its xfermode,
	 * so a caller must use the returned paint before the next call; toCircle draws with null
	 * first, then SRC_IN.
	 */
	private Paint getPaint(Xfermode xfermode) {  
	    if (paint == null) {  
	        paint = new Paint();  
	        paint.setAntiAlias(true);  
	        paint.setColor(0xff424242);  
	    }  
	    paint.setXfermode(xfermode);  
	    return paint;  
	}  
	
	private int scrollOffset = 0;
	public  String logTag = "CommentNewActivity";
	
	CommentAdapter commentAdapter;
	public static boolean fromForwarding = false;
	public static boolean isForwarding = false;
	public void clickClosed(View v){
		isForwarding = false;
		finish();
	}
	/**
	 * Snapshots the header view's drawing cache, stores it as JPEG at quality 20 in the external
	 * cache dir under the shareImageId name, and builds the post link from the server base: a base
	 * ending in "app/" becomes that base without "app/" plus "share/secret/" and the post id.
	 */
	public void shareSecret() {
		ShareDialog shareDialog = new ShareDialog(this,0);
		String bottomUrl = GKHttpWrapper.SERVER_URL_HTTP.replace("app/", "")+"share/secret/"+secretInfo.name;
		String imagePicUrl = getExternalCacheDir().getAbsolutePath().concat("/share"+MainActivity.instance.shareImageId+".jpg");
		
		BaseCommentFragment.headerView.setDrawingCacheEnabled(true);
		BaseCommentFragment.headerView.buildDrawingCache();
		Bitmap bitmap = BaseCommentFragment.headerView.getDrawingCache();
		
		File pictureFile = new File(imagePicUrl);
		ByteArrayOutputStream blob = new ByteArrayOutputStream();
	    bitmap.compress(Bitmap.CompressFormat.JPEG, 20,
	               blob);
	    byte[] bitmapdata = blob.toByteArray();
	    // The old file with the same shareImageId name is deleted first. After a failed write the
	    // dialog gets no path and shares without the image, as the feed's share does.
	    pictureFile.delete();
	    try (FileOutputStream fos = new FileOutputStream(pictureFile)) {
	    	fos.write(bitmapdata);
		} catch (Exception e) {
			e.printStackTrace();
			imagePicUrl = null;
		}
		
		// Contents over 10 chars are cut to 10 plus "...": a 12-char text gives its first 10 and
		// "...", while a 10-char text is kept whole.
		String text_abr = secretInfo.content.length()>10?secretInfo.content.substring(0,10).concat("..."):secretInfo.content;
		String shareText = getString(R.string.share_a_secret_with_a_link,text_abr,bottomUrl);
		shareDialog.setShareDataAndShow(R.string.share_to, imagePicUrl,bottomUrl,getString(R.string.share_a_secret), secretInfo.content,
				secretInfo.content, shareText,false);		
	}
	public void clickOnForwarding(View v){		
		Logger.info(logTag, "点击转发帖事件1", "", Logger.getLineNumber());
        // A true result from debounceF drops the tap.
        if (RateLimiter.debounceF())
            return;
        Logger.info(logTag, "点击转发帖事件2", "", Logger.getLineNumber());
        // onCreate reads MainActivity.selectedItem, not the "data" extra, so setting selectedItem
        // here is what picks the post the new screen shows; posts with forwardStatus 1 open
        // nothing.
        if (secretInfo!=null&& secretInfo.forwardStatus!=1){
			MainActivity.selectedItem = secretInfo;
			Intent intent = new Intent(MainActivity.instance,CommentNewActivity.class);
			intent.putExtra("data", MainActivity.selectedItem);		
			intent.putExtra("forwarding", true);
			startActivityForResult(intent, 100);		
		}		
	}
	/**
	 * The tapped view's tag must be a CommentItem. On one's own post only the author's row is
	 * refused; on another's post, rows the user can delete, an author who takes no messages, and a
	 * user who has not commented are each refused with a toast before anything opens.
	 */
	public void clickOnAvatar(View v){
		CommentItem item = (CommentItem)v.getTag();
		
		if (secretInfo.mine&&item.isSecretAuthor){
			CommonUtils.postToMain("不能给自己发匿名信");
		}else{
		if (!secretInfo.mine){
			if (item.canDelete){
				CommonUtils.postToMain("不能给自己发匿名信");
				return;
			}
			if (secretInfo.canRecvMsg == 0 &&item.isSecretAuthor){
				CommonUtils.postToMain("对不起，该楼主不接收匿名信");
				return;
			}
			
			if (!secretInfo.commented){
				CommonUtils.postToMain("请评论后再发匿名信");
				return;
			}
			
		}
		
		Intent i = new Intent(MainActivity.instance,PostActivity.class);									
		String title = "";
		// Title: over 2 chars uses the first two plus "...", empty content uses the image label, 1
		// or 2 chars use the whole text. Example: content "abcdef" on floor 5 gives "5楼@ab..."
		// with floor extra 5; the author's row uses 0.
		if (secretInfo.content.length()>2){
			if (item.isSecretAuthor){
				title = "楼主@"+secretInfo.content.substring(0,2)+"...";
				i.putExtra("floor", 0);
			}else{
				title = item.floor+"楼@"+secretInfo.content.substring(0,2)+"...";
				i.putExtra("floor", item.floor);
			}
		}else{
			if (secretInfo.content.length()==0){
				if (item.isSecretAuthor){
					title = "楼主@"+"图片";
					i.putExtra("floor", 0);
				}else{
					title = item.floor+"楼@"+"图片";	
					i.putExtra("floor", item.floor);
				}
			}else{
				if (item.isSecretAuthor){
					title = "楼主@"+secretInfo.content;
					i.putExtra("floor", 0);
				}else{
					title = item.floor+"楼@"+secretInfo.content;
					i.putExtra("floor", item.floor);
				}
			}
		}
					
		
		i.setFlags(100003);
		i.putExtra("title", title);
		i.putExtra("id", secretInfo.name);
		i.putExtra("cid", item.id);		
		// Started from MainActivity, so the 1006 result goes to MainActivity, not to this screen.
		MainActivity.instance.startActivityForResult(i, 1006);	
		}
	

	}
	/**
	 * Same checks as clickOnAvatar but always aimed at the author (floor 0, empty cid), and this
	 * screen finishes once PostActivity is started.
	 */
	public void clickOnAt(View v){
		if (secretInfo.mine){
			CommonUtils.postToMain("不能给自己发匿名信");
		}else{
			if (secretInfo.canRecvMsg == 0){
				CommonUtils.postToMain("对不起，该楼主不接收匿名信");
				return;
			}
			if (!secretInfo.commented){
				CommonUtils.postToMain("请评论后再发匿名信");
				return;
			}
			Intent i = new Intent(MainActivity.instance,PostActivity.class);									
			String title = "";
			if (secretInfo.content.length()>2){
				title = "楼主@"+secretInfo.content.substring(0,2)+"...";				
			}else{
				if (secretInfo.content.length()==0){
					title = "楼主@图片";
				}else{
					title = "楼主@"+secretInfo.content;
				}
			}
			i.putExtra("floor", 0);
			i.setFlags(100003);
			i.putExtra("title", title);
			i.putExtra("id", secretInfo.name);
			i.putExtra("cid", "");
			MainActivity.instance.startActivityForResult(i, 1006);
			this.finish();			
		}
	}
	public void clickOnMore(View v){
		MainActivity.instance.clickOnMore(BaseCommentFragment.headerView);
	}
	/**
	 * The list is updated locally before the server call; an emptied list gets one blank
	 * CommentItem, as in refreshComments, so the adapter still has a row. The header is rebound
	 * with the lowered count.
	 */
	public void removeCurrentComment(){
		comments.remove(currentComment);
		if (comments.size() == 0){
			CommentItem item = new CommentItem();
			comments.add(item);
		}
		commentAdapter.notifyDataSetChanged();		
		--secretInfo.commentCount;
		BaseCommentFragment.bindItem(secretInfo);
		removeComment(currentComment.id);
	}
	public void reportCurrentComment(){
		reportComment(currentComment.id);
	}
	/**
	 * The 78-char limit counts the raw text, line breaks and outer spaces included, while the text
	 * sent is trimmed and loses its line breaks in postComment. Errors go to
	 * MainActivity.messageHandler as what 0.
	 */
	public void clickSendComment(View v){
		String cnt = BaseCommentFragment.replyEdit.getText().toString();
		if (cnt!=null && !cnt.trim().equals("")){		
			if (cnt.length()>78){
				Message msg = new Message();
				msg.what = 0;
				msg.obj = "超过字数限制了";
				MainActivity.messageHandler.sendMessage(msg);
			}else{
				
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
				imm.hideSoftInputFromWindow(BaseCommentFragment.replyEdit.getWindowToken(), 0);
			
				boolean fwd = BaseCommentFragment.forwardCheckBox.isChecked();
				postComment(secretInfo.name, cnt.trim(),fwd);
			}
			
		}else{
			Message msg = new Message();
			msg.what = 0;
			msg.obj = "评论内容不能为空";
			MainActivity.messageHandler.sendMessage(msg);			
		}
		// The hint view is hidden whether or not the comment was sent.
		if (hintView!=null){
			hintView.setVisibility(View.GONE);
		}
		
	}
	
	public void onMoreShare(View v){
		shareSecret();
		MainActivity.instance.dismissMorePopup();		
	}
	public void onMoreRemove(View v){
		MainActivity.instance.removeSecret(secretInfo);
		MainActivity.instance.dismissMorePopup();
		finish();
		
	}
	public void onMorereport(View v){
		MainActivity.instance.reportSecret(secretInfo);
		finish();
		MainActivity.instance.dismissMorePopup();
		
	}
	
	public void onMoreAt(View v){
        // The picker starts from the current mention lists, and its result comes back under 1002
        // in onActivityResult.
        Bundle b = new Bundle();
        b.putStringArrayList("phones", RateLimiter.mentionPhones);
        b.putStringArrayList("names", RateLimiter.mentionNames);
        b.putString("at","at");
        Intent i = new Intent(this, SelectedContactActivity.class).putExtras(b);
        startActivityForResult(i, 1002);
        MainActivity.instance.dismissMorePopup();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		switch (requestCode) {
		case 1002:
			if (resultCode == RESULT_OK&&intent!=null){
				
				ArrayList<String> nameList = intent.getStringArrayListExtra("names");
    			ArrayList<String> phones = intent.getStringArrayListExtra("phones");
    			NativeBridge nativeBridge = new NativeBridge();
    			// Each phone is normalized, blanks are skipped, and the rest are parsed as long
    			// and passed through nativeBridge.ab, each result followed by a comma: two phones
    			// give "x,y,". A normalized phone with non-digits makes parseLong throw.
    			if (nameList.size()>0){
    				String dataList = "";
					for (String phone: phones){
						phone = CommonUtils.normalizePhone(phone);
						if (!TextUtils.isEmpty(phone)){
							dataList = dataList.concat(nativeBridge.ab(this, Long.parseLong(phone)).concat(","));    					
						}    				
					}
					// Nothing is sent when every phone was blank.
					if (!TextUtils.isEmpty(dataList)) {
	                    MainActivity.instance.sendAtContacts(secretInfo, dataList);
	                }
    			}
			}
			break;
		default:
			break;
		}
	}
	@Override
	  protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    instance = this;
	    isCreated = true;
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.activity_main);
	    
	    closeButton = (ImageView)findViewById(R.id.closed);
	    // UNSPECIFIED specs measure the button at its own size before layout.
	    int mypWidth = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
	    int mypHeight = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
	    closeButton.measure(mypWidth,  mypHeight); //必须执行，否则后面的getMeasured什么什么就为0  
	    int closeButtonHeight = closeButton.getMeasuredHeight(); 
	    int closeButtonWidth = closeButton.getMeasuredWidth();
	    RelativeLayout.LayoutParams cparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT); //定义布局面板参数实例
        // The top margin centres the button in a band 17% of the screen high: screenHeight 2000
        // and a 60 px button give 0.5*(340-60)=140 px; the left margin is 14 px.
        cparams.setMargins(14,(int) (0.5*(0.17*MainActivity.screenHeight-closeButtonHeight)), 0, 0);
        closeButton.setLayoutParams(cparams);
        
	    
	    secretInfo = MainActivity.selectedItem ;
	    // Only the presence of the extra is checked, so even a false value turns forwarding on.
	    // isForwarding is static and a forwarded screen closed through remove, report or @ leaves
	    // it set, so each screen sets it from its own intent.
	    isForwarding = getIntent().hasExtra("forwarding");
	    int x,y;
	    x = getIntent().getIntExtra("itemview_x", 0);
	    // itemViewY is the tapped row's y with the status bar height taken off.
	    y = getIntent().getIntExtra("itemview_y", 0)-CommonUtils.getStatusBarHeight(this);
	    itemViewY = y;
	    // The fragment is added only on first creation, so a recreated activity does not gain a
	    // second one.
	    if (savedInstanceState == null) {
	      getFragmentManager().beginTransaction()
	        .add(R.id.container, new CommentFragment())
	        .commit();
	    }
	    

	    // A forwarding screen loads the forwarded original by forwardId; otherwise the post's own
	    // id is loaded.
	    if (isForwarding){
	    	loadSecret(secretInfo.forwardId);
	    }else{
	    	loadSecret(secretInfo.name);
	    }   	
	 
	  }
	 @Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			boolean result = false;
			// Back sends the "closed_1" broadcast the comment screens listen for, then finishes
			// and consumes the key.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				isForwarding = false;
				Intent intent = new Intent();
				intent.setAction("closed_1");
			    sendBroadcast(intent);
				finish();			
				result = true;
			} else {
				result = super.onKeyDown(keyCode, event);
			}
			return result;
		}
	  
	  

	  @Override
	  public boolean onCreateOptionsMenu(Menu menu) {		  
		 

		  // The menu gets no items; creating it runs loadSecret again with the same id choice as
		  // onCreate.
		  if (isForwarding){
	    	loadSecret(secretInfo.forwardId);
	    }else{
	    	loadSecret(secretInfo.name);
	    }   	
	    return true;
	  }
	  @Override
	protected void onDestroy() {		
		super.onDestroy();	
		// Registered on each resume and kept while paused, so a forwarded screen's "closed_1"
		// still closes this one under it.
		try {
			unregisterReceiver(closeReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	  public boolean isCreated = false;
	  private boolean loading = false; 
	  private BroadcastReceiver closeReceiver = new CloseReceiver(this);
	  @Override
	    protected void onResume() {
	        super.onResume();
	        try {
	           
	            IntentFilter intFilter = new IntentFilter();
	            intFilter.addAction("closed_1");
	            // Errors from registering are caught and printed so resume goes on.
	            registerReceiver(closeReceiver, intFilter);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	    }
	  /**
	   * The side is the bitmap's shorter edge; a filled circle is drawn first and the bitmap over
	   * it with SRC_IN, so only pixels inside the circle remain. The source is drawn at 0,0, so a
	   * 300x200 bitmap yields a 200x200 circle from its left 200 columns.
	   */
	  public Bitmap toCircle(Bitmap bitmap,int pixels) {  
	    Bitmap output;  
	    PorterDuffXfermode porterDuffXfermode;  
	    porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);  
	    int x, y ,pl;
	    if (bitmap.getWidth()>bitmap.getHeight()){
	    	x = bitmap.getHeight();
	    	y = bitmap.getHeight();
	    }else{
	    	x = bitmap.getWidth();
	    	y = bitmap.getWidth();
	    }
	    pl = Math.min(x, y);
	    output = Bitmap.createBitmap(pl, pl, Bitmap.Config.ARGB_8888);  
	    Canvas canvas = new Canvas(output); 
	    canvas.drawCircle(pl/2.0f, pl/2.0f, pl/2.0f, getPaint(null));	    
	    canvas.drawBitmap(bitmap, 0, 0, getPaint(porterDuffXfermode));   
	      
	    return output;  
	}  
	 
	 public void parseSecret(JSONObject response){
	 	try {	 		
	 		// While forwarding, a fresh ChatItem is used, so MainActivity.selectedItem keeps the
	 		// forwarding post.
	 		if (isForwarding) secretInfo = new ChatItem();
	 		JSONObject dataObject = response.getJSONObject("data");
	 		JSONObject secretObject = dataObject.getJSONObject("secret");
	 		// remain_fwd_num is required; without it the JSONException skips the rest of the
	 		// parse.
	 		secretInfo.remainForwardCount = dataObject.getInt("remain_fwd_num");
	 		if (BaseCommentFragment.replyEdit!=null){
	 			// canReply still holds its earlier value here; it is read from the response
	 			// further down. Hint: 0 with no commenting uses comment_edit_hint; above 0 or -1
	 			// uses anonymous_comment; any other value leaves the hint as is.
	 			if (secretInfo.remainForwardCount==0 && !secretInfo.canReply){	 				
		 			 BaseCommentFragment.replyEdit.setHint(getString(R.string.comment_edit_hint));
		 		}else{
		 			if (secretInfo.remainForwardCount>0){
		 				BaseCommentFragment.replyEdit.setHint(getString(R.string.anonymous_comment));
		 			}else{
		 				if (secretInfo.remainForwardCount == -1) BaseCommentFragment.replyEdit.setHint(getString(R.string.anonymous_comment));
		 			}
		 		}
	 		}
	 		
	
	 		parseSecretFields(secretInfo, secretObject);
	 	
	 		
	 		JSONArray commentArray = dataObject.getJSONArray("comments");
	 		ArrayList<CommentItem> _comments = new ArrayList<CommentItem>();
	 		// Every comment must have all the fields read below or getString and getInt throw; the
	 		// catch then leaves comments unchanged, since the list is replaced only after the
	 		// whole loop.
	 		for (int i=0; i<commentArray.length(); ++i){
	 			JSONObject cItem = commentArray.getJSONObject(i);
	 			CommentItem comment = new CommentItem();
	 			comment.id = cItem.getString("id");
	 			comment.content = cItem.getString("content");
	 			comment.avatar = cItem.getString("avatar");
	 			comment.commentTime = cItem.getString("commentTime");
	 			comment.likedCount = cItem.getInt("likedCount");
	 			comment.floor = cItem.getInt("floor");	 			
	 			comment.likedByCurUser = cItem.getBoolean("likedByCurUser");
	 			comment.isSecretAuthor = cItem.getBoolean("isSecretAuthor");
	 			comment.canDelete = cItem.getBoolean("canDelete");
	 			// A blank or missing "src" leaves src null, so callers test only for null.
	 			if (cItem.has("src")){
	 				if (!"".equals(cItem.getString("src").trim()))
	 					comment.src = cItem.getString("src");
	 				else
	 					comment.src = null;
	 			}else{	 				
	 				comment.src = null;
	 			}
	 			_comments.add(comment);
	 			
	 		}
	 		// Replaces, so a second load of the same secret does not list its comments twice.
	 		comments.clear();
	 		comments.addAll(_comments);	 		
	 		
		} catch (JSONException e) {
			e.printStackTrace();
			
		}	 	
	 	
	 }
	 /**
	  * Fills a post from app/secret's "secret"; the feed's rows (MainActivity) have the same shape.
	  */
	 public static void parseSecretFields(ChatItem secretInfo, JSONObject secretObject) throws JSONException {
	 		secretInfo.name = secretObject.getString("id");
	 		secretInfo.content = secretObject.getString("content");
	 		secretInfo.source = secretObject.getString("source");
	 		secretInfo.imageUrl = secretObject.getString("imageUrl");
	 		if (secretObject.has("bid")){
	 			secretInfo.bid = secretObject.getString("bid");
		 		if (secretInfo.bid!=null && !secretInfo.bid.trim().equals("")){
		 			// "bid" holds "<background index>,#rrggbbff"
		 			secretInfo.bgIndex = Integer.parseInt(secretInfo.bid.split(",")[0]);
		 			// Drops the last two hex digits and widens "#" to "#ff": "#4e64aaff" becomes
		 			// "#4e64aa" then "#ff4e64aa", an opaque colour for Color.parseColor.
		 			String tmp = secretInfo.bid.split(",")[1].substring(0,secretInfo.bid.split(",")[1].length()-2);
		 			tmp = tmp.replace("#", "#ff");
		 			secretInfo.bgColor = Color.parseColor(tmp);
		 		}
	 		}	 		
	 		secretInfo.praiseCount = secretObject.getInt("likedCounts");
	 		secretInfo.commentCount = secretObject.getInt("commentCounts");
	 		secretInfo.liked = secretObject.getBoolean("likedByCurUser");
	 		secretInfo.canReply = secretObject.getBoolean("canComment");
	 		secretInfo.canRecvMsg = secretObject.getInt("canRecvMsg");
	 		// commented is any nonzero value; mine needs sowner exactly 1.
	 		secretInfo.commented = secretObject.getInt("commented") != 0;
	 		secretInfo.mine = secretObject.getInt("sowner") == 1;
	 		if (secretObject.has("fwd")){
	 			secretInfo.forwardContent = secretObject.getString("fwd");
	 			// Once "fwd" is present, fwd_id and fwd_s are required; fwd_url and fwd_bid stay
	 			// optional.
	 			secretInfo.forwardId = secretObject.getString("fwd_id");
	 			secretInfo.forwardStatus = secretObject.getInt("fwd_s");
	 			if (secretObject.has("fwd_url")){
	 				secretInfo.forwardImageUrl = secretObject.getString("fwd_url");
	 			}
	 			if (secretObject.has("fwd_bid")){
	 				secretInfo.forwardBid = secretObject.getString("fwd_bid");
	 			
			 		if (secretInfo.forwardBid!=null && !secretInfo.forwardBid.trim().equals("")){
			 			secretInfo.forwardBgIndex = Integer.parseInt(secretInfo.forwardBid.split(",")[0]);
			 			String tmp = secretInfo.forwardBid.split(",")[1].substring(0,secretInfo.forwardBid.split(",")[1].length()-2);
			 			tmp = tmp.replace("#", "#ff");
			 			secretInfo.forwardBgColor = Color.parseColor(tmp);
			 		}
	 			}
	 		}	 		
	 }
	 private void loadSecret(String secretId){
		 RequestParams params = new RequestParams();
		 params.put("sid", secretId);
		 GKHttpWrapper.get("app/secret", params, new SecretLoadCallback(this));
	 }
	 private void postComment(String secretId,String commentContent,boolean fwd){
		 RequestParams params = new RequestParams();
		 params.put("sid", secretId);
		 // Line breaks are removed and distance is sent only when above 0, formatted by
		 // LocationHelper.
		 params.put("content", commentContent.replace("\n", ""));
		 if (secretInfo.distance>0){		 
				params.put("distance",LocationHelper.getInstance().formatDistance(secretInfo.distance));			
		 }
		 if (fwd){
			 // A checked forward box sends fwd "0" plus a background; unchecked sends "1" and no
			 // bid.
			 params.put("fwd", "0");
			 
			 // random background: channels 78, 255 and a random value in shuffled order
			 Random r = new Random(System.currentTimeMillis());
			 int k = r.nextInt();
			 int c = 78;
			 int a = 255;
			 // Math.abs(k%252) is 0 to 251, so the random channel is 3 to 254.
			 int b = Math.abs(k%252)+3;			 
			 
			 ArrayList<Integer> temp = new ArrayList<Integer>();
			 temp.add(c);temp.add(a);temp.add(b);
			 // rand0 takes one of the three values for red and rand1 one of the two left for
			 // green; the last is blue. Example: b=100, rand0=1, rand1=0 gives rgb(255,78,100).
			 int rand0 = Math.abs(r.nextInt()%3);
			 c   = temp.get(rand0);
			 temp.remove(rand0);
			 int rand1 = Math.abs(r.nextInt()%2);
			 a   = temp.get(rand1);
			 temp.remove(rand1);
			 b   = temp.get(0);
			 
			 int color = Color.rgb(c, a, b);
			 // Color.rgb sets alpha 255, so the hex is always eight digits starting "ff":
			 // "#ffff4e64" becomes "#ff4e64", then "#ff4e64ff". With gIndex 1 to 13, bid reads
			 // like "7,#ff4e64ff", the shape parseSecretFields reads back.
			 String colorStr = "#"+Integer.toHexString(color);			 
			 int gIndex = Math.abs(r.nextInt()%13)+1;
			 colorStr = colorStr.replace("#ff", "#");
			 colorStr = colorStr.concat("ff");
			 
			 String bidStr = gIndex+","+colorStr;			
			 params.put("bid", bidStr);		 
		 }else{
			 params.put("fwd", "1");
		 }
		
	
		 GKHttpWrapper.get("app/comment/create", params, new CommentPostCallback(this));
		 
	 }
	 protected void reportComment(String cid){
		 RequestParams params = new RequestParams();		 
		 params.put("cid", cid);
		
		
		 // Report and remove send only the comment id and go through getFromBackground.
		 GKHttpWrapper.getFromBackground("app/comment/report", params, new CommentReportCallback(this));
		 
	 }
	 protected void removeComment(String cid){
		 RequestParams params = new RequestParams();		 
		 params.put("cid", cid);
		 GKHttpWrapper.getFromBackground("app/comment/remove", params, new CommentRemoveCallback(this));
		 
	 }
	 public void addComment(JSONObject response) {
		 // A lone "noComments" row is dropped before the new comment is appended at the end.
		 if (comments.size()==1&&comments.get(0).id.equals("noComments")){
			 comments.clear();
		 }
	     try {	 		
	 		
	 		JSONObject dataObject = response.getJSONObject("data");
	 		JSONObject commentObject = dataObject.getJSONObject("comment");
	 		CommentItem comment = new CommentItem();
	 		comment.id = commentObject.getString("id");
	 		comment.content = commentObject.getString("content");
	 		comment.avatar = commentObject.getString("avatar");
	 		comment.commentTime = commentObject.getString("commentTime");
	 		comment.likedCount = commentObject.getInt("likedCount");
	 		comment.floor = commentObject.getInt("floor");	 			
	 		comment.likedByCurUser = commentObject.getBoolean("likedByCurUser");
	 		comment.isSecretAuthor = commentObject.getBoolean("isSecretAuthor");
	 		comment.canDelete = commentObject.getBoolean("canDelete");
	 		// remain_fwd_num is optional here, unlike in parseSecret.
	 		if (dataObject.has("remain_fwd_num")){
	 			secretInfo.remainForwardCount = dataObject.getInt("remain_fwd_num");
	 		}
	 		comments.add(comment);
	 		commentAdapter.notifyDataSetChanged();
	 		
		} catch (JSONException e) {
			e.printStackTrace();
			
		}	 
	
	  }
	 /**
	  * The adapter holds this same list, so parseSecret, addComment and removeCurrentComment
	  * change it in place rather than replacing it.
	  */
	 public  ArrayList<CommentItem> comments = new ArrayList<CommentItem>();
	 
	 /**
	  * Each call builds a new adapter and puts a new footer in place of the last. The footer is
	  * screen height when there are fewer than 4 rows, otherwise 100 px.
	  */
	 public final void refreshComments(){
		 // An empty list gets one blank item so the adapter always has a row.
		 if (comments.size() == 0){
				CommentItem item = new CommentItem();
				comments.add(item);
			}
	 	commentAdapter = new CommentAdapter(this, comments);
	    if (BaseCommentFragment.listView!=null){
	    	BaseCommentFragment.listView.setVisibility(View.VISIBLE);
		    // The old footer is removed first so the footers never stack.
		    if (footerView != null) BaseCommentFragment.listView.removeFooterView(footerView);
		    
		    if (comments.size() <4){			    
		    	footerView  = LayoutInflater.from(this).inflate(R.layout.fragment_comment_headerpic, null);
		    	AbsListView.LayoutParams  layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,MainActivity.screenHeight);
		    	footerView.setLayoutParams(layoutParams);	    
		    	
		    	BaseCommentFragment.listView.addFooterView(footerView, null, false);				
			}else{			
				footerView  = LayoutInflater.from(this).inflate(R.layout.fragment_comment_headerpic, null);
		    	AbsListView.LayoutParams  layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,100);
		    	footerView.setLayoutParams(layoutParams);
		    	
		    	BaseCommentFragment.listView.addFooterView(footerView, null, false);
			}
	
		    BaseCommentFragment.setAdapterSafely(BaseCommentFragment.listView, commentAdapter);
		    // When the help has not yet been shown, the guide overlay is posted 500 ms after the
		    // adapter is set.
		    if (!AppPreferences.getInstance(this).isCommentHelpShown()&&comments.size()>0){
				new Handler().postDelayed(new GuideOverlayRunnable(this), 500);
			}
	    }
	 }
	 
	 
	 
	 /**
	  * Shared across screens; CommentHandler does nothing while BaseCommentFragment.rootLayout is
	  * null.
	  */
	 public static  Handler handler = new CommentHandler();
	 
	
	
	
}
