// Stand-in for the Baidu location SDK's BDLocation, filled from an android.location.Location.
package com.baidu.location;

import android.location.Location;
import android.location.LocationManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BDLocation {
	public static final int TypeGpsLocation = 61;
	public static final int TypeNetWorkLocation = 161;

	private final Location location;

	public BDLocation(Location location) {
		this.location = location;
	}

	public String getTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(location.getTime()));
	}

	public double getLatitude() {
		return location.getLatitude();
	}

	public double getLongitude() {
		return location.getLongitude();
	}

	public float getSpeed() {
		return location.getSpeed();
	}

	public float getRadius() {
		return location.getAccuracy();
	}

	public int getLocType() {
		return LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? TypeGpsLocation : TypeNetWorkLocation;
	}

	public int getSatelliteNumber() {
		return location.getExtras() != null ? location.getExtras().getInt("satellites") : 0;
	}

	public float getDirection() {
		return location.getBearing();
	}

	/**
	 * Always null in this stub, while the Baidu SDK can return a street address when addresses are
	 * requested.
	 */
	public String getAddrStr() {
		return null;
	}

	public int getOperators() {
		return 0;
	}
}
