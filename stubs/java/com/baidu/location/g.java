// Stand-in for the Baidu location SDK's BDLocationListener.
package com.baidu.location;

public interface g {
	void a(BDLocation location);
}
