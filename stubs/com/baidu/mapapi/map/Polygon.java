// Stand-in for the Baidu map SDK's Polygon: an area overlay keeping its points.
package com.baidu.mapapi.map;

import java.util.List;

import com.baidu.mapapi.model.LatLng;

public class Polygon extends Overlay {

	private final List<LatLng> points;

	Polygon(List<LatLng> points) {
		this.points = points;
	}

	public List<LatLng> getPoints() {
		return points;
	}
}
