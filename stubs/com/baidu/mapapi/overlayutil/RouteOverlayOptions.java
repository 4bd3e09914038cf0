// Part of the stand-in for the Baidu map SDK's demo route overlays: builds what a route overlay shows.
package com.baidu.mapapi.overlayutil;

import java.util.ArrayList;
import java.util.List;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;

final class RouteOverlayOptions {

	private RouteOverlayOptions() {
	}

	/**
	 * A marker at each step's entrance (node i at index i; the first one with the start icon), a
	 * marker with the terminal icon at the end, then a line through all the way points.
	 */
	static List<OverlayOptions> build(List<LatLng> entrances, LatLng end, List<LatLng> wayPoints,
			BitmapDescriptor startIcon, BitmapDescriptor terminalIcon, int color) {
		List<OverlayOptions> options = new ArrayList<OverlayOptions>();
		for (int i = 0; i < entrances.size(); i++) {
			options.add(new MarkerOptions().position(entrances.get(i)).icon(i == 0 ? startIcon : null).zIndex(10));
		}
		if (end != null) {
			options.add(new MarkerOptions().position(end).icon(terminalIcon).zIndex(10));
		}
		if (wayPoints.size() >= 2) {
			options.add(new PolylineOptions().width(10).color(color).points(wayPoints));
		}
		return options;
	}
}
