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

	public String a() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(location.getTime()));
	}

	public double b() {
		return location.getLatitude();
	}

	public double c() {
		return location.getLongitude();
	}

	public float d() {
		return location.getSpeed();
	}

	public float e() {
		return location.getAccuracy();
	}

	public int f() {
		return LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? TypeGpsLocation : TypeNetWorkLocation;
	}

	public int g() {
		return location.getExtras() != null ? location.getExtras().getInt("satellites") : 0;
	}

	public float h() {
		return location.getBearing();
	}

	public String i() {
		return null;
	}

	public int k() {
		return 0;
	}
}
