/*
 * Builds a share popup from one of two layouts and routes each button to a listener class that
 * calls back into it. Weixin and Moments go through shareToWeixin with scene 0 or 1, QQ and Qzone
 * go through shareToQq and shareToQzone, and SMS opens an ACTION_SENDTO intent. The listeners read
 * the package-private fields dialog, activity, smsBody, type and busy. setShareDataAndShow fills
 * the title, URL, image and texts that the share methods read, then shows the dialog.
 */
package com.fennoro.mm.share;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fennoro.mm.MainActivity;
import com.fennoro.mm.R;
import com.fennoro.mm.net.GKHttpWrapper;
import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.tauth.IUiListener;

import java.io.File;
import java.util.ArrayList;

public class ShareDialog {
	Dialog dialog;
	Activity activity;
	String smsBody;
	int type = 0;
	private String imagePath;
	private String sourceName;
	private String targetUrl;
	private String title;
	private String description;
	private TextView momentsButton;
	/**
	 * When true, the Moments button does nothing; it is set by setShareDataAndShow.
	 */
	boolean busy;
	/**
	 * Created lazily by getQqListener and reused for both QQ and Qzone shares.
	 */
	private IUiListener qqListener;

	public ShareDialog(final Activity activity, int type) {
		this.activity = activity;
		dialog = new Dialog(activity, R.style.dialog);
		
		this.type = type;
		
		View view = null;
		
		// Type 0 selects share_dialog and 1 selects share_dialog_invite; any other value leaves
		// view null, so the findViewById calls below throw.
		switch ( type ) {
		case 0:
			view = LayoutInflater.from(activity).inflate(R.layout.share_dialog, null);
			// Minimum sizes are fractions of MainActivity.squareSide: with 1000 the standard
			// layout is at least 750 x 700 and the invite layout 600 x 200.
			view.setMinimumHeight((int) (MainActivity.squareSide * 0.7));
			view.setMinimumWidth((int) (MainActivity.squareSide * 0.75));
			break;
		case 1:
			view = LayoutInflater.from(activity).inflate(R.layout.share_dialog_invite, null);
			view.setMinimumHeight((int) (MainActivity.squareSide * 0.2));
			view.setMinimumWidth((int) (MainActivity.squareSide * 0.6));
			break;
		}
		
		dialog.getWindow().setContentView(view);

		// Both layouts need all five button ids, because each findViewById result is used without
		// a null check.
		view.findViewById(R.id.share_weixin).setOnClickListener(new WeixinClickListener(this));
		momentsButton = (TextView) view.findViewById(R.id.share_pengyouquan);
		momentsButton.setOnClickListener(new MomentsClickListener(this));

		((TextView) view.findViewById(R.id.share_sms)). setOnClickListener(new SmsClickListener(this, activity));
		
		view.findViewById(R.id.share_qq).setOnClickListener(new QqClickListener(this));
		((TextView) view.findViewById(R.id.share_qzone)).setOnClickListener(new QzoneClickListener(this));

	}

	/**
	 * scene is 0 from the Weixin button and 1 from the Moments button. Scene 1 must also pass
	 * api.isWXAppSupportAPI().
	 */
	final void shareToWeixin(int scene) {
		// The API object is created and registered again on every call.
		IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WEIXIN_APP_ID", true);
		
		api.registerApp("YOUR_WEIXIN_APP_ID");
		// If the app is not installed, or if it is too old for the Moments scene, the same
		// not-installed toast is shown and the method returns with the dialog still open.
		if (!api.isWXAppInstalled()) {
			Toast toast = Toast.makeText(activity,
					R.string.toast_weixin_not_installed, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return;
		}
		
		if (scene == 1 && !api.isWXAppSupportAPI()) {
			Toast toast = Toast.makeText(activity,
					R.string.toast_weixin_not_installed, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return;
		}

		Bitmap sImage = null;
		// A local image is decoded at inSampleSize 4, a quarter of each dimension (1600x1200 gives
		// 400x300), to use as the thumbnail; if the image is absent or cannot be decoded, the
		// bundled logo is used.
		if ( imagePath != null ) {
			File file = new File(imagePath);
			if ( file != null ) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 4;
				sImage = BitmapFactory.decodeFile(file.getPath(), options);
			}
		}
		
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = targetUrl;
		WXMediaMessage msg = new WXMediaMessage();
		msg.title = title;
		msg.mediaObject = webpage;
		msg.description = description;
		if ( sImage == null ) {
			msg.setThumbImage(BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_share_to_weixin_logo));
		} else {
			msg.setThumbImage(sImage);
		}

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.scene = scene;
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		api.sendReq(req);

		// The dialog is dismissed only after a request has been sent.
		dialog.dismiss();
	}
	
		/**
		 * The dialog is dismissed first. A null or blank imagePath is replaced by the server's
		 * app-logo URL, and the replacement is stored back into imagePath, so later shares reuse
		 * it.
		 */
		final void shareToQq() {
		dialog.dismiss();
		Bundle params = new Bundle();
		params.putString("title", title);
		if ( imagePath == null || imagePath.trim().equals("") ) {
			imagePath = GKHttpWrapper.SERVER_URL_PIC + "static/images/app_logo_share_to_qq.jpg";
		}
		
		params.putString("imageUrl", imagePath);
		params.putString("targetUrl", targetUrl);
		params.putString("summary", description);
		params.putInt("req_type", 1);
		params.putInt("cflag", 2);
		QQShare qqShare = new QQShare(activity, QQAuth.createInstance("YOUR_QQ_APP_ID",
				activity.getApplicationContext()).getQQToken());
		qqShare.shareToQQ(activity, params, getQqListener());
	}
	
	private IUiListener getQqListener() {
		if ( qqListener == null ) {
			qqListener = new QqShareListener(this);
		}
		
		return this.qqListener;
	}

	/**
	 * Same flow as shareToQq, except that Qzone takes imageUrl as a one-element list and no cflag
	 * is sent.
	 */
	final void shareToQzone() {
		dialog.dismiss();
		final Bundle params = new Bundle();
		params.putString("title", title);
		ArrayList<String> imageUrls = new ArrayList<String>();
		if ( imagePath == null || imagePath.trim().equals("") ) {
			imagePath = GKHttpWrapper.SERVER_URL_PIC + "static/images/app_logo_share_to_qq.jpg";
		}
		imageUrls.add(imagePath);
		params.putStringArrayList("imageUrl", imageUrls);
		params.putString("targetUrl", targetUrl);
		params.putString("summary", description);
		params.putInt("req_type", 1);
		QzoneShare qzoneShare = new QzoneShare(activity, QQAuth.createInstance("YOUR_QQ_APP_ID", activity.getApplicationContext()).getQQToken());
		qzoneShare.shareToQzone(activity, params, getQqListener());
	}

	public void show() {
		dialog.show();
	}
	
	/**
	 * storeName becomes the share title and shareTitleId the dialog title; every field is
	 * overwritten, so a null argument clears the earlier value.
	 */
	public void setShareDataAndShow(int shareTitleId, String imagePath, String targetUrl, String storeName, String sourceName, String description, String smsBody, boolean busy) {
		dialog.setTitle(shareTitleId);
		this.imagePath = imagePath;
		this.targetUrl = targetUrl;
		this.title = storeName;
		this.sourceName = sourceName;
		this.description = description;
		this.smsBody = smsBody;
		this.busy = busy;
		
		this.show();
	}
}
