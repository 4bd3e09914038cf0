// Stand-in for the Baidu map SDK's UiSettings: gesture switches of a BaiduMap.
package com.baidu.mapapi.map;

public class UiSettings {

	private boolean overlookingGesturesEnabled = true;

	/**
	 * Only stored here and never read, while the SDK switches this gesture off.
	 */
	public void setOverlookingGesturesEnabled(boolean enabled) {
		overlookingGesturesEnabled = enabled;
	}
}
