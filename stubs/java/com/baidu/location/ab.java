// Stand-in for the Baidu location SDK's LocationClientOption (values are kept, not acted on).
package com.baidu.location;

public class ab {
	public ad mode;
	public String coorType;
	public boolean needAddress;

	public void a(ad mode) {
		this.mode = mode;
	}

	public void a(String coorType) {
		this.coorType = coorType;
	}

	public void a(boolean needAddress) {
		this.needAddress = needAddress;
	}
}
