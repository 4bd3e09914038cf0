// Stand-in for the Baidu map SDK's Overlay: something drawn on a BaiduMap (base of Marker, Polyline, Polygon).
package com.baidu.mapapi.map;

public abstract class Overlay {

	BaiduMap map;
	int zIndex;

	public int getZIndex() {
		return zIndex;
	}

	/** Takes this overlay off its map. */
	public void remove() {
		if (map != null) {
			map.removeOverlay(this);
		}
	}
}
