// Stand-in for the Baidu location SDK's LocationClientOption.LocationMode.
package com.baidu.location;

public enum ad {
	Hight_Accuracy
}
