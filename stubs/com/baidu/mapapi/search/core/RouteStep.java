// Stand-in for the Baidu map SDK's RouteStep: base of the steps of a route line, with the points it passes.
package com.baidu.mapapi.search.core;

import java.util.List;

import com.baidu.mapapi.model.LatLng;

public class RouteStep {

	private final List<LatLng> wayPoints;

	protected RouteStep(List<LatLng> wayPoints) {
		this.wayPoints = wayPoints;
	}

	public List<LatLng> getWayPoints() {
		return wayPoints;
	}
}
