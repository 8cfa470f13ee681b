// Stand-in for the Baidu location SDK's LocationClient over android.location.LocationManager.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private static final String[] PROVIDERS = {LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER};

	private final LocationManager manager;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option;
	private boolean started;

	private final LocationListener updates = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			deliver(location);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	public LocationClient(Context context) {
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/**
	 * The option is only stored: this stub ignores it, so the SDK's scan interval and other
	 * settings have no effect.
	 */
	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	/** Registers for updates from the network and gps providers that exist. */
	public void start() {
		if (started) {
			return;
		}
		started = true;
		List<String> available = manager.getAllProviders();
		for (String provider : PROVIDERS) {
			if (available.contains(provider)) {
				try {
					manager.requestLocationUpdates(provider, 0L, 0f, updates, Looper.getMainLooper());
				} catch (SecurityException e) {
				}
			}
		}
	}

	public boolean isStarted() {
		return started;
	}

	/** Delivers the newest last-known fix to the listeners on the main thread; 0 if one was found. */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		// The SDK asks its service for a new fix, but this stub only replays the newest last-known
		// one.
		Location best = null;
		for (String provider : PROVIDERS) {
			try {
				Location last = manager.getLastKnownLocation(provider);
				if (last != null && (best == null || last.getTime() > best.getTime())) {
					best = last;
				}
			} catch (SecurityException | IllegalArgumentException e) {
			}
		}
		if (best == null) {
			return 6;
		}
		final Location fix = best;
		handler.post(new Runnable() {
			@Override
			public void run() {
				deliver(fix);
			}
		});
		return 0;
	}

	/** Unregisters from the LocationManager. */
	public void stop() {
		if (!started) {
			return;
		}
		started = false;
		manager.removeUpdates(updates);
	}

	private void deliver(Location location) {
		BDLocation result = new BDLocation(location);
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
			listener.onReceiveLocation(result);
		}
	}
}
