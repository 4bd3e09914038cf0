// Stand-in for the Baidu map SDK's Polyline: a line overlay keeping its points, colour and width.
package com.baidu.mapapi.map;

import java.util.List;

import com.baidu.mapapi.model.LatLng;

public class Polyline extends Overlay {

	private final List<LatLng> points;
	private final int color;
	private final int width;

	Polyline(List<LatLng> points, int color, int width) {
		this.points = points;
		this.color = color;
		this.width = width;
	}

	public List<LatLng> getPoints() {
		return points;
	}

	public int getColor() {
		return color;
	}

	public int getWidth() {
		return width;
	}
}
