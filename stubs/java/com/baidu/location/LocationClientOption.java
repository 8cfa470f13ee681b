// Stand-in for the Baidu location SDK's LocationClientOption (values are kept, not acted on).
package com.baidu.location;

public class LocationClientOption {
	public LocationMode mode;
	public String coorType;
	public boolean needAddress;

	public void setLocationMode(LocationMode mode) {
		this.mode = mode;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	public enum LocationMode {
		Hight_Accuracy
	}
}
