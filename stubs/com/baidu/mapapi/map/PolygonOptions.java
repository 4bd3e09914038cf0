// Stand-in for the Baidu map SDK's PolygonOptions: describes a Polygon.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

import com.baidu.mapapi.model.LatLng;

public class PolygonOptions extends OverlayOptions {

	private List<LatLng> points = new ArrayList<LatLng>();

	public PolygonOptions points(List<LatLng> points) {
		this.points = new ArrayList<LatLng>(points);
		return this;
	}

	/**
	 * Stroke and fill colour are ignored here, unlike the SDK, which draws them.
	 */
	public PolygonOptions stroke(Stroke stroke) {
		return this;
	}

	public PolygonOptions fillColor(int fillColor) {
		return this;
	}

	@Override
	Overlay createOverlay() {
		return new Polygon(points);
	}
}
