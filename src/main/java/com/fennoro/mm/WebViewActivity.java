/*
 * Shows the page named by the "url" extra in a WebView. It first copies the cookies saved by the
 * loopj PersistentCookieStore into the WebView's CookieManager, so the page sees the app's stored
 * cookies. The "question" extra picks the action bar title and, for 3, adds a share entry to the
 * options menu. The QQ and WeChat invite helpers build the link SERVER_URL_HTTP + invite url +
 * "?f=" + uid from AppPreferences, the same link the share menu entry passes to ShareDialog. Each
 * helper reports an invite stat once the request is handed off.
 */
package com.fennoro.mm;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.fennoro.mm.net.GKHttpWrapper;
import com.loopj.android.http.PersistentCookieStore;
import com.fennoro.mm.share.ShareDialog;
import com.fennoro.mm.util.CommonUtils;
import com.fennoro.mm.view.MainActionBarView;
import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.tauth.IUiListener;

import java.util.List;

import org.apache.http.cookie.Cookie;

public class WebViewActivity extends BaseActivity {

	WebView webView;
	/**
	 * Set from the intent in onCreate before initWebView, which both sets cookies for it and loads
	 * it.
	 */
	String url;
	/**
	 * 1, 2 and 3 choose the privacy, protocol and invite titles; any other value, including the
	 * default 0, shows the app name.
	 */
	int question;
	private IUiListener qqListener;

	/**
	 * Must run after setContentView, since it looks up R.id.webview, and after url is assigned.
	 */
	private View initWebView() {
		webView = (WebView) findViewById(R.id.webview);
		// 支持javascript
		WebSettings setting = webView.getSettings();
		setting.setJavaScriptEnabled(true);
		setting.setBuiltInZoomControls(true);
		setting.setSupportZoom(true);
		// Pages are not served from the WebView cache, so each load goes to the network.
		setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setWebChromeClient(new WebViewChromeClient(this));

		// save cookie
		PersistentCookieStore cookieStore = new PersistentCookieStore(this);
		List<Cookie> cs = cookieStore.getCookies();
		StringBuffer sb = new StringBuffer();
		StringBuffer sb2 = new StringBuffer();
		// Each cookie is written as "name=value;domain=d;" on a line of its own. Cookies whose name
		// contains "_apiwsid" are gathered first, so "k=v" plus "_apiwsid=s" on domain d gives
		// "_apiwsid=s;domain=d;\nk=v;domain=d;\n".
		for (Cookie c : cs) {
			if (c.getName().contains("_apiwsid")) {
				sb.append(c.getName()).append("=").append(c.getValue())
						.append(";");
				sb.append("domain=").append(c.getDomain()).append(";\n");
			} else {
				sb2.append(c.getName()).append("=").append(c.getValue())
						.append(";");
				sb2.append("domain=").append(c.getDomain()).append(";\n");
			}
		}
		// sb.append returns sb itself, so all and sb are the same buffer, with the "_apiwsid"
		// lines first.
		StringBuffer all = sb.append(sb2);
		// Cookies are copied only when at least one name lacks "_apiwsid"; when none does, nothing
		// is set.
		if (sb2.length() > 0) {
			// createInstance has to run before CookieSyncManager.getInstance, which otherwise
			// throws; sync is called both before and after the cookies are set.
			CookieSyncManager.createInstance(this);
			CookieSyncManager.getInstance().sync();
			final CookieManager mgr = CookieManager.getInstance();
			// setCookie takes one cookie, so each line is set on its own.
			for (String cookie : all.toString().split("\n")) {
				// Every cookie is set against the page url, and the domain part in each string
				// sets where it applies.
				mgr.setCookie(url, cookie);
			}
			CookieSyncManager.getInstance().sync();
		}

		webView.loadUrl(url);
		webView.setWebViewClient(new WebPageClient(this));
		return webView;
	}

	private IUiListener getQqListener() {
		// One ShareUiListener is made on first use and reused for later QQ shares from this
		// activity.
		if (qqListener == null) {
			qqListener = new ShareUiListener(this);
		}
		return qqListener;
	}

	public void clickOnQQ(View v) {
		inviteToQQ(this, getQqListener());
	}

	/**
	 * Builds the invite link as SERVER_URL_HTTP + invite url + "?f=" + uid. With nothing stored
	 * this ends in "pengyou?f=", because the uid defaults to "". Sends invite stat "1004" after
	 * handing off the share.
	 * MainActivity's new-user tasks share through it too.
	 */
	static void inviteToQQ(Activity activity, IUiListener listener) {
		Bundle params = new Bundle();
		params.putString("title",
				activity.getResources().getString(R.string.invite_reward));
		String imageUrl = GKHttpWrapper.SERVER_URL_PIC + "static/images/app_logo_share_to_qq.jpg";
		String targetUrl = GKHttpWrapper.SERVER_URL_HTTP
				+ AppPreferences.getInstance(activity).getInviteUrl() + "?f="
				+ AppPreferences.getInstance(activity).getUid();
		String pubDescription = AppPreferences.getInstance(activity)
				.getInviteContent();
		params.putString("imageUrl", imageUrl);
		params.putString("targetUrl", targetUrl);
		params.putString("summary", pubDescription);
		params.putInt("req_type", 1);
		params.putInt("cflag", 2);
		QQShare mQQShare = new QQShare(activity,
				QQAuth.createInstance("YOUR_QQ_APP_ID", activity.getApplicationContext()).getQQToken());
		mQQShare.shareToQQ(activity, params, listener);
		// The stat is sent right after shareToQQ returns, without waiting for the listener.
		CommonUtils.sendInviteStat("1", null, "1004");
	}

	public void clickOnWeiChat(View v) {
		inviteToWeixin(this);
	}

	/**
	 * Stops with a centred toast when wxapi.isWXAppInstalled() is false. In that case nothing is sent and no stat
	 * is recorded. On success the stat is "1001".
	 * MainActivity's new-user tasks share through it too.
	 */
	static void inviteToWeixin(Activity activity) {

		IWXAPI wxapi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID",
				true);
		// Registration comes before the install check and the send.
		wxapi.registerApp("YOUR_WECHAT_APP_ID");
		if (!wxapi.isWXAppInstalled()) {
			Toast toast = Toast.makeText(activity,
					R.string.toast_weixin_not_installed, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return;
		}

		String targetUrl = GKHttpWrapper.SERVER_URL_HTTP
				+ AppPreferences.getInstance(activity).getInviteUrl() + "?f="
				+ AppPreferences.getInstance(activity).getUid();
		String pubDescription = AppPreferences.getInstance(activity)
				.getInviteContent();

		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = targetUrl;
		WXMediaMessage msg = new WXMediaMessage();
		msg.title = activity.getResources().getString(R.string.invite_reward);
		msg.mediaObject = webpage;
		msg.description = pubDescription;
		// The thumbnail is decoded from a drawable resource on every call.
		msg.setThumbImage(BitmapFactory.decodeResource(activity.getResources(),
				R.drawable.ic_share_to_weixin_logo));
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.scene = 0;
		// The current time in milliseconds serves as the request's transaction string.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		wxapi.sendReq(req);
		CommonUtils.sendInviteStat("1", null, "1001");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// onCreate expects this extra; it is used for the cookies, the page load and the
		// guidance-button check below.
		url = intent.getStringExtra("url");
		question = intent.getIntExtra("question", 0);
		setContentView(R.layout.web_activity);
		initWebView();

		// custom action bar view
		final ActionBar actionBar = getSupportActionBar();
		ViewGroup actionbar_View = (ViewGroup) LayoutInflater.from(
				WebViewActivity.this).inflate(R.layout.main_actionbar, null);

		MainActionBarView v = (MainActionBarView) actionbar_View
				.findViewById(R.id.actionbar_head);
		v.hideAllButtons();
		v.setImageShowIds("b2|");
		if (question == 1) {
			v.setTextTitle(getString(R.string.action_privacy));
		} else if (question == 2) {
			v.setTextTitle(getString(R.string.protocol_link));
		} else if (question == 3) {
			v.setTextTitle(getString(R.string.invite_reward));
		} else {
			v.setTextTitle(getString(R.string.app_name));
		}
		actionBar.setCustomView(actionbar_View);

		// The guidance buttons stay visible only on URLs containing "app/inviteactivity/info".
		if (!url.contains("app/inviteactivity/info")) {
			this.findViewById(R.id.guidance_buttons).setVisibility(View.GONE);
		}

	}

	/** The invite page's share item, handled below. */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (question == 3) {
			// Only question 3 gets this item, and it is always shown in the action bar.
			MenuItemCompat.setShowAsAction(menu.add(0, R.id.action_invite_pride, 0, R.string.share_to), MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			// app icon in action bar clicked; close this page.
			finish();
			ret = true;
			break;
		case R.id.action_invite_pride:
			ShareDialog dlg = new ShareDialog(this, 1);
			// Same link as inviteToQQ and inviteToWeixin build; the invite content is passed twice
			// to setShareDataAndShow.
			String targetUrl = GKHttpWrapper.SERVER_URL_HTTP
					+ AppPreferences.getInstance(this).getInviteUrl() + "?f="
					+ AppPreferences.getInstance(this).getUid();
			String pubDescription = AppPreferences.getInstance(this)
					.getInviteContent();

			dlg.setShareDataAndShow(R.string.share_to, null, targetUrl,
					this.getString(R.string.share_a_secret), pubDescription,
					pubDescription, this.getString(R.string.share_app_with_a_link,
									targetUrl), false);
			break;
		default:
			break;
		}

		return ret;
	}
}
