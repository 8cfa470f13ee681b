/*
 * Receives results from the Baidu location client that LocationHelper.start registers it with. It
 * copies each fix's coordinates into LocationHelper's static latitude and longitude and stops the
 * owner's client. It also builds a text summary whose fields depend on the fix type.
 */
package com.fennoro.mm.util;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

class BaiduLocationListener implements BDLocationListener {

	/**
	 * Helper whose locationClient is stopped on each result; set once in the constructor.
	 */
	final LocationHelper owner;

	BaiduLocationListener(LocationHelper locationHelper) {
		
		super();
		this.owner = locationHelper;

	}

	/**
	 * Called for every result. The static coordinates are overwritten each time, so they hold the
	 * latest result. Then stop() is called on the client, as stopLocating does.
	 */
	@Override
	public void onReceiveLocation(BDLocation location) {
		LocationHelper.latitude = location.getLatitude();
		LocationHelper.longitude = location.getLongitude();
		owner.locationClient.stop();

		// 256 is only the starting capacity; the buffer grows if the summary is longer.
		StringBuffer sb = new StringBuffer(256);
		sb.append("time : ");
		sb.append(location.getTime());
		sb.append("\nerror code : ");
		sb.append(location.getLocType());
		sb.append("\nlatitude : ");
		sb.append(location.getLatitude());
		sb.append("\nlontitude : ");
		sb.append(location.getLongitude());
		sb.append("\nradius : ");
		sb.append(location.getRadius());
		// Only GPS fixes add speed, satellite count, direction and address; network fixes add
		// address and operators instead.
		if (location.getLocType() == BDLocation.TypeGpsLocation) {// GPS定位结果
			sb.append("\nspeed : ");
			sb.append(location.getSpeed());
			sb.append("\nsatellite : ");
			sb.append(location.getSatelliteNumber());
			sb.append("\ndirection : ");
			sb.append("\naddr : ");
			sb.append(location.getAddrStr());
			sb.append(location.getDirection());
		} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
			sb.append("\naddr : ");
			sb.append(location.getAddrStr());
			sb.append("\noperationers : ");
			sb.append(location.getOperators());
		} else if (location.getLocType() == 66) {

		} else if (location.getLocType() == 67) {

		}

	}
}
