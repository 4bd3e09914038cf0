// Stand-in for the Baidu map SDK's PolylineOptions: describes a Polyline.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

import com.baidu.mapapi.model.LatLng;

public class PolylineOptions extends OverlayOptions {

	private List<LatLng> points = new ArrayList<LatLng>();
	private int color = 0xFF000000;

	/**
	 * Width is ignored here, while the SDK draws the line at it.
	 */
	public PolylineOptions width(int width) {
		return this;
	}

	public PolylineOptions color(int color) {
		this.color = color;
		return this;
	}

	public PolylineOptions points(List<LatLng> points) {
		this.points = new ArrayList<LatLng>(points);
		return this;
	}

	@Override
	Overlay createOverlay() {
		return new Polyline(points, color);
	}
}
