/*
 * Shared helper around the Baidu location client and location-related UI. start builds and
 * configures the client with a BaiduLocationListener, which writes each result into the static
 * latitude and longitude. The helper also measures and formats distances, checks and opens GPS
 * settings, and shows the GPS and guide dialogs, whose buttons are the listener classes in this
 * package.
 */
package com.fennoro.mm.util;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.provider.Settings;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.fennoro.mm.R;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

public class LocationHelper {

	/**
	 * Latest fix, written by BaiduLocationListener and reset to 0.0 by LocationHandler; 0.0 is
	 * also the value before any fix.
	 */
	public static double latitude = 0.0;
	public static double longitude = 0.0;
	
	public static boolean enabled = true;
	
	static  LocationHelper instance = null;

	private LocationHelper() {
	}

	/**
	 * Creates the instance on the first call and returns it afterward; the null check is not
	 * synchronized.
	 */
	public static LocationHelper getInstance() {
		if(instance==null){
			instance = new LocationHelper();
		}
		return instance;
	}
	public float distanceBetween(
	double fromLatitude, double fromLongitude, 
	double toLatitude, double toLongitude) {
		
	    // Wraps both points in Location objects and returns distanceTo, in meters; the provider
	    // strings are only labels.
	    Location from = new Location("pointA");
	        
	    from.setLatitude(fromLatitude);
	    from.setLongitude(fromLongitude);

	    Location to = new Location("pointB");

	    to.setLatitude(toLatitude);
	    to.setLongitude(toLongitude);

	    return from.distanceTo(to);
	}
	
	public String formatDistance(float distance) {

		DecimalFormat df = new DecimalFormat(".0");
		String distanceString = "";
		// below 100 m shows 100m
		if (distance >= 0 && distance < 100f) {
			distanceString = "100m";
		}
		// from 100 m up to 1 km rounds up to the next 100 m
		else if (distance >= 100f && distance < 1000f) {
			// Rounds up to the next 100 unless the value is already a multiple of 100. Example:
			// 250 gives (int)2.5*100+100 = "300m", and 300 gives "300m".
			distanceString = distance % 100f != 0 ? (int) (distance / 100) * 100 + 100
					+ "m"
					: (int) (distance / 100) * 100 + "m";
		}
		// from 1 km up to 10 km shows x.y km
		else if (distance >= 1000f && distance <= 10000f) {
			// Example: 2340 gives 2.34, which prints as "2.3km"; 5000 gives "5.0km".
			distanceString = df.format(distance / 1000f) + "km";
		}
		// Negative values, NaN and anything over 10000 match no branch and return an empty string.
		return distanceString;
	}

	public LocationClient locationClient;
	/**
	 * start applies high-accuracy mode and the gcj02 coordinate type.
	 */
	private LocationClientOption.LocationMode accuracyMode = LocationClientOption.LocationMode.Hight_Accuracy;
	public BaiduLocationListener locationListener;
	private String coordType = "gcj02";
	/**
	 * 600000 ms, which is ten minutes.
	 */
	int scanInterval = 1000 * 60 * 10;
	/**
	 * LocationHandler reads this flag; when it is false, a message clears the coordinates.
	 */
	public boolean isLocating = false;

	/**
	 * Must run before requestLocation, startLocating and stopLocating, because they dereference
	 * locationClient. Using the application context keeps the client from holding the caller's
	 * context.
	 */
	public void start(Context context) {
		locationClient = new LocationClient(context.getApplicationContext()); // 创建定位客户端
		locationListener = new BaiduLocationListener(this);
		locationClient.registerLocationListener(locationListener); // 注册监听函数
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(accuracyMode);// 设置定位模式
		option.setCoorType(coordType);// 设置返回的定位结果坐标系
		// Requests address data, which BaiduLocationListener reads through getAddrStr.
		option.setIsNeedAddress(true);
		locationClient.setLocOption(option);
	}

	public void startLocating(){
		locationClient.start();
	}
	public boolean isGpsEnabled(Context context) {
		LocationManager lm = ((LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE));
		// Checks only the GPS provider, so network location alone still returns false.
		return lm.isProviderEnabled(LocationManager.GPS_PROVIDER) ? true : false;
	}

	private int counter = 0;

	/**
	 * Requests only when the client exists and isStarted() returns true. Otherwise it just logs.
	 */
	public void requestLocation() {
		if (locationClient != null) {
		}
		if (locationClient != null && locationClient.isStarted()) {
			locationClient.requestLocation();
		} else {
			Logger.debug("百度地图没有启动:locClient is null or not started");

		}
	}

	public void openLocationSettings(Context context) {
		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		// NEW_TASK lets the intent start from a non-Activity context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException ex) {
			// Falls back to the general settings screen when no activity handles location
			// settings; a failure of the fallback is ignored.
			intent.setAction(Settings.ACTION_SETTINGS);
			try {
				context.startActivity(intent);
			} catch (Exception e) {

			}
		}
	}

	public void stopLocating() {
		locationClient.stop();
	}

	/**
	 * Timer state that LocationHandler cancels and clears.
	 */
	Timer timer;
	TimerTask timerTask;

	public void showGpsDialog(final Context context) {
			// Not cancelable, so the dialog closes only through OK, which opens settings, or
			// Cancel, which just dismisses it.
			AlertDialog dialog = new AlertDialog.Builder(context)
					.setTitle(context.getString(R.string.nearby_dialog_opengps_title))
					.setMessage(context.getString(R.string.nearby_dialog_opengps_msg))
					.setCancelable(false)
					.setInverseBackgroundForced(true)
					.setPositiveButton(context.getString(R.string.ok),
							new OpenSettingsClickListener(this,context))
					.setNegativeButton(context.getString(R.string.cancel),
							new DismissClickListener(this)).create();
			dialog.show();
		
	}

	public void showGuideDialog(final Context context) {

		// Has only OK and is not cancelable, so closing it always sets the first-nearby flag
		// through GuideClickListener.
		AlertDialog dialog = new AlertDialog.Builder(context )
				.setTitle(context.getString(R.string.nearby_dialog_guide_title))
				.setMessage(context.getString(R.string.nearby_dialog_guide_msg))
				.setCancelable(false)
				.setInverseBackgroundForced(true)
				.setPositiveButton(context.getString(R.string.ok),
						new GuideClickListener(this,context)).create();
		dialog.show();

	}

	/**
	 * Built with the no-argument Handler constructor while the singleton is constructed, so it
	 * binds to that thread's Looper. The first getInstance call must run on a thread that has one.
	 */
	Handler handler = new LocationHandler(this);

}
