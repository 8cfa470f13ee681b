/*
 * Static wrapper around one shared AsyncHttpClient that sends requests to the app server, adds
 * device parameters and passes results to NetDataCallback while posting UI messages to
 * MainActivity.uiHandler. initUrl must run first: it stores the Context used by addRequestParams,
 * clickOnTip and getUserAgent, installs the persistent cookie store and user agent, and replaces
 * SERVER_URL and SERVER_URL_HTTP with the stored custom URL. Server replies carry a "status"
 * string where "0" means success, "1000" sends message 3 and any other value is parsed as an
 * integer failure code. A non-empty "msg" is shown through message 0, and messages 1 and 2 bracket
 * a request for the loading prompt.
 */
package com.fennoro.mm.net;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.fennoro.mm.AppPreferences;
import com.fennoro.mm.MainActivity;
import com.fennoro.mm.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.fennoro.mm.util.CommonUtils;
import com.fennoro.mm.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

public class GKHttpWrapper {
	private static final String TAG = GKHttpWrapper.class.getSimpleName();
	
	public static String SERVER_URL = "https://app-server.example/";// 服务器

	public static String SERVER_URL_HTTP = "https://app-server.example/";
	
	public static String SERVER_URL_BaiduImage = "http://image.baidu.com/";
	public static String SERVER_URL_PIC = "http://app-server.example/";
	
	private static Context mContext;
	
	private static String API_URL = null;
	private static AsyncHttpClient client = new AsyncHttpClient();
	public static String mUserAgent = "";
	static AlertDialog dialog;
	
	static {
		try {
			client.addHeader("Accept-Encoding", "gzip");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds "device" (the telephony device id, or ANDROID_ID when that is empty) and, when
	 * MainActivity.homeLabel is non-empty, "label"; callers pass a non-null params so the
	 * additions reach their request.
	 */
	private static void addRequestParams(RequestParams params) {
		if(params == null) {
			params = new RequestParams();
		}
		
		final TelephonyManager tm = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);

		String imei = tm.getDeviceId();
		if (TextUtils.isEmpty(imei)) {
			imei = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
		}

		params.put("device", imei);
		
		if (!TextUtils.isEmpty(MainActivity.homeLabel)) {
			params.put("label", MainActivity.homeLabel);
		}
	}
	
	/**
	 * Does nothing while dialog is showing or when the app is not in the foreground; otherwise
	 * posts message 0 carrying the net_error string.
	 */
	public static void clickOnTip(){
		if(dialog!=null && dialog.isShowing()){
			return;
		}
		if(CommonUtils.isAppInForeground(mContext, mContext.getPackageName())) {
			Message msg = new Message();
			msg.what=0;
			msg.obj=mContext.getResources().getString(R.string.net_error);
			MainActivity.uiHandler.sendMessage(msg);
		}
	 }
	/**
	 * Sends a GET to API_URL with the device parameters added.
	 */
	public static void get(RequestParams params, final NetDataCallback callback) {
		if (params == null) {
			params = new RequestParams();
		}
		addRequestParams(params);
		client.get(API_URL, params, new JsonHttpResponseHandler() {
			// Array replies go only to the base handler, so callback hears nothing for them.
			@Override
			public void onSuccess(int statusCode, JSONArray response) {
				super.onSuccess(statusCode, response);
			}

			@Override
			public void onSuccess(JSONObject response) {
				// A missing "status" or "error" field, a non-numeric status, or an exception
				// thrown by callback.onSuccess all end in the catch and are reported as failure
				// -1.
				try {
					if (response.getString("status").equals("0")) {
						callback.onSuccess(response);
					} else {
						Throwable error = new Throwable(response.getString("error"));
						callback.onFailure(Integer.parseInt(response.getString("status")), error);
					}
				} catch (Exception e) {
					e.printStackTrace();
					callback.onFailure(-1, e);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				callback.onFailure(-1, error);
			}
		});
	}

	/**
	 * Despite its name, this goes through getFromBackground with the loading prompt on, so it is a
	 * POST to SERVER_URL; a null url does nothing.
	 */
	public static void get(String url, RequestParams params, final NetDataCallback callback) {
		if (url != null) {
			if (params == null) {
				params = new RequestParams();
			}

			getFromBackground(url, params, callback, true);
		}
	}
	
	/**
	 * 图片下载百度
	 * @param url
	 * @param params
	 * @param callback
	 */
	public static void getBaiduPicFromBackground(String url, RequestParams params,
			final NetDataCallback callback) {

		// Unlike the server calls, the URL is prefixed with SERVER_URL_BaiduImage, no device
		// parameters are added and the reply is passed on without a status check.
		if (url != null) {
			if (params == null) {
				params = new RequestParams();
			}

			final NetDataCallback realCallback = callback;
			JsonHttpResponseHandler responseHandler = new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(JSONObject response) {
					Logger.debug(response.toString());
						realCallback.onSuccess(response);
				}

				@Override
				public void onFailure(Throwable error, String content) {
					realCallback.onFailure(-1, error);
					Logger.error(error.getMessage());

					// The net-error tip is skipped only when the message starts with
					// "Unterminated"; a null error or message still shows it.
					if(error==null || error.getMessage()==null || !error.getMessage().startsWith("Unterminated")){
					    clickOnTip();
					}

				}

			};
			final String endUrl=SERVER_URL_BaiduImage + url;
			Logger.debug("url:"+endUrl);
			client.get(endUrl, params, responseHandler);
		}
	}

	
	/**
	 * The url is used as given, with no server prefix and no added parameters.
	 */
	public static void getBinaryData(String url, BinaryHttpResponseHandler handler) {
		client.get(url, handler);
	}

	public static void getFromBackground(String url, RequestParams params,
			final NetDataCallback callback) {
		getFromBackground(url, params, callback, false);
	}

	/**
	 * 以 POST 方式请求服务器
	 *
	 * @param url
	 * @param params
	 * @param callback
	 * @param isOpenDialog 是否发送显示/隐藏加载提示的消息
	 */
	private static void getFromBackground(String url, RequestParams params,
										  final NetDataCallback callback, final boolean isOpenDialog) {

		// A null url is ignored without any callback.
		if (url != null) {
			if (params == null) {
				params = new RequestParams();
			}
			addRequestParams(params);

			if(isOpenDialog)
				MainActivity.uiHandler.sendEmptyMessage(1);

			JsonHttpResponseHandler responseHandler = new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(JSONObject response) {
					Logger.debug(response.toString());

					String ret = null;
					try {
						// getString throws when "status" is missing; the catch then prints it, so
						// callback gets neither call but message 2 is still sent.
						ret = response.getString("status");
						if (ret != null && ret.equals("0")) {
							callback.onSuccess(response);
						}else if(ret!=null && ret.equals("1000")){
							//弹出提示框
							MainActivity.uiHandler.sendEmptyMessage(3);
							// Returning here skips both the msg display and message 2.
							return;
						}else {
							callback.onFailure(Integer.parseInt(ret), null);
						}
						// The server msg is shown for any status that reaches this point, success
						// or failure.
						if (response.has("msg")) {
							String msg = response.getString("msg");
							if (!TextUtils.isEmpty(msg)) {
								Message message = new Message();
								message.what = 0;
								message.obj = msg;
								MainActivity.uiHandler.sendMessage(message);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (isOpenDialog)
						MainActivity.uiHandler.sendEmptyMessage(2);
				}

				@Override
				public void onFailure(Throwable error, String content) {
					callback.onFailure(-1, error);
					Logger.error(error.getMessage());

					// Same rule as the image request: only "Unterminated" messages skip the
					// net-error tip.
					if(error==null || error.getMessage()==null || !error.getMessage().startsWith("Unterminated")){
						clickOnTip();
					}

					if (isOpenDialog)
						MainActivity.uiHandler.sendEmptyMessage(2);
				}


			};
			// SERVER_URL is the custom URL set by initUrl once that has run.
			final String endUrl=SERVER_URL + url;
			Logger.debug("url:"+endUrl);
			client.post(endUrl, params, responseHandler);
		}
	}

	/**
	 * Builds "android-model-os-resolution-channel-version-deviceId" with an optional "-label"
	 * suffix; e.g. Pixel-7, 13, 1080x2400, store, versionName 1.2 with versionCode 5 gives
	 * "android-Pixel_7-13-1080x2400-store-1.2.5-..." followed by the device id.
	 */
	public static String getUserAgent() {
		// '-' separates the UA fields, so it is replaced in each value
		String RELEASE = Build.VERSION.RELEASE.replace("-", "_");
		String MODEL = Build.MODEL.replace("-", "_");
		String DISPLAY = Build.DISPLAY.replace("-", "_");

		String PACKAGE=mContext.getPackageName().replace("-", "_");
		String VERSION = "";

		PackageManager pm = mContext.getPackageManager();
		String channel = "";
		try {
			PackageInfo info = pm.getPackageInfo(PACKAGE, 0);
			// versionName and versionCode are joined with a dot, so 1.2 and 5 give "1.2.5".
			VERSION = info.versionName + "." + String.valueOf(info.versionCode);
			ApplicationInfo appInfo = mContext.getApplicationContext()
					.getPackageManager()
					.getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
			// The channel comes from the "channel" meta-data entry of the application.
			channel = appInfo.metaData.get("channel").toString();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		String deviceId = null;
		final TelephonyManager tm = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		deviceId = tm.getDeviceId();

		if (TextUtils.isEmpty(deviceId)) {
			deviceId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
		}

		String format = "android" + "-%s-%s-%s-%s-%s-%s";

		String mdevice = MODEL;
		String mos = RELEASE;
		String mresolution = MainActivity.screenWidth + "x"+ MainActivity.screenHeight;
		String mchannel = channel;
		String mversion = VERSION;
		String mdeviceId = deviceId;

		mdevice = mdevice.replace("-", "_");
		mos = mos.replace("-", "_");
		mchannel = mchannel.replace("-", "_");
		mversion = mversion.replace("-", "_");
		mdeviceId = mdeviceId.replace("-", "_");

		String UA = String.format(format, mdevice, mos, mresolution, mchannel, mversion,
				mdeviceId);
		if (!TextUtils.isEmpty(MainActivity.homeLabel)) { // 如果首页标签不为空则显示标签在UA里
			String label = "";
			try {
				// Treats each char of homeLabel as one byte and decodes those bytes as UTF-8; the
				// result is appended without the '-' replacement the other fields get.
				label = new String(MainActivity.homeLabel.getBytes("ISO-8859-1"), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			UA += ("-" + label);
		}

		return UA;
	}

	public static void initUrl(Context context){
		// mContext is set first because getUserAgent, called two lines below, reads it.
		mContext = context;
		client.setCookieStore(new PersistentCookieStore(context));
		client.setUserAgent(getUserAgent());
		// Both base URLs are replaced by the stored custom URL, so the defaults above only hold
		// before initUrl.
		SERVER_URL=AppPreferences.getInstance(context).getCustomUrl();
		SERVER_URL_HTTP=AppPreferences.getInstance(context).getCustomUrl();
	}

	/**
	 * Always sends message 1 before the request and message 2 after it, including for status
	 * "1000", which here does not return early.
	 */
	public static void post(String url, RequestParams params, final NetDataCallback callback) {
		if (url != null) {
			if (params == null) {
				params = new RequestParams();
			}
			addRequestParams(params);

			MainActivity.uiHandler.sendEmptyMessage(1);
			Logger.debug(SERVER_URL + url);
			client.post(SERVER_URL + url, params, new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(JSONObject response) {
					try {
						Logger.debug(response.toString());

						String ret = response.getString("status");
						if (ret != null && ret.equals("0")) {
							callback.onSuccess(response);
						}else if(ret!=null && ret.equals("1000")){
							//弹出提示框
							MainActivity.uiHandler.sendEmptyMessage(3);
						}else {
							callback.onFailure(Integer.parseInt(ret), null);
						}
						if (response.has("msg")) {
							String msg = response.getString("msg");
							if (!TextUtils.isEmpty(msg)) {
								Message message = new Message();
								message.what = 0;
								message.obj = msg;
								MainActivity.uiHandler.sendMessage(message);
							}
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
					MainActivity.uiHandler.sendEmptyMessage(2);
				}

				@Override
				public void onFailure(Throwable error, JSONArray response) {
					// Unlike the background request, every failure here shows the net-error tip,
					// with no "Unterminated" check.
					clickOnTip();

					callback.onFailure(-1, error);
					Logger.error(error.getMessage());

					MainActivity.uiHandler.sendEmptyMessage(2);
				}

				@Override
				public void onFailure(Throwable error, JSONObject response) {
					clickOnTip();

					callback.onFailure(-1, error);
					Logger.error(error.getMessage());

					MainActivity.uiHandler.sendEmptyMessage(2);
				}

				// A connection error or a body that is not JSON is failed like any other.
				@Override
				public void onFailure(Throwable error, String content) {
					// The cast picks the JSONObject overload, so this case shares its tip, -1
					// callback and message 2.
					onFailure(error, (JSONObject) null);
				}
			});

		}
	}

	/**
	 * Recomputes the UA from current values such as MainActivity.homeLabel and the screen size,
	 * and needs initUrl to have set mContext.
	 */
	public static void resetUserAgent() {
		client.setUserAgent(getUserAgent());
	}
	
}
