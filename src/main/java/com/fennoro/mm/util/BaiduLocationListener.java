package com.fennoro.mm.util;

import com.baidu.location.BDLocation;

class BaiduLocationListener implements com.baidu.location.g {

	final LocationHelper owner;

	BaiduLocationListener(LocationHelper locationHelper) {
		
		super();
		this.owner = locationHelper;

	}

	/**
	 * Called for every result. The static coordinates are overwritten each time, so they hold the
	 * latest result. Then e() is called on the client, as stopLocating does.
	 */
	@Override
	public void a(BDLocation location) {
		LocationHelper.latitude = location.b();
		LocationHelper.longitude = location.c();
		owner.locationClient.e();

		StringBuffer sb = new StringBuffer(256);
		sb.append("time : ");
		sb.append(location.a());
		sb.append("\nerror code : ");
		sb.append(location.f());
		sb.append("\nlatitude : ");
		sb.append(location.b());
		sb.append("\nlontitude : ");
		sb.append(location.c());
		sb.append("\nradius : ");
		sb.append(location.e());
		if (location.f() == 61) {// GPS定位结果
			sb.append("\nspeed : ");
			sb.append(location.d());
			sb.append("\nsatellite : ");
			sb.append(location.g());
			sb.append("\ndirection : ");
			sb.append("\naddr : ");
			sb.append(location.i());
			sb.append(location.h());
		} else if (location.f() == 161) {// 网络定位结果
			sb.append("\naddr : ");
			sb.append(location.i());
			sb.append("\noperationers : ");
			sb.append(location.k());
		} else if (location.f() == 66) {

		} else if (location.f() == 67) {

		}

	}
}
