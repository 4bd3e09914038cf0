// Stand-in for the DrivingRouteOverlay of the Baidu map SDK's demo sources (written here from its callers):
// shows a driving route line on a BaiduMap as node markers (start and terminal icons from
// getStartMarker()/getTerminalMarker(), null meaning no icon) and a line through its way points.
// A click on the marker of step i (when this overlay is the marker-click listener) calls onRouteNodeClick(i).
package com.baidu.mapapi.overlayutil;

import java.util.ArrayList;
import java.util.List;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;

public class DrivingRouteOverlay extends OverlayManager {

	private DrivingRouteLine routeLine;

	public DrivingRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setData(DrivingRouteLine routeLine) {
		this.routeLine = routeLine;
	}

	@Override
	public List<OverlayOptions> getOverlayOptions() {
		if (routeLine == null) {
			return null;
		}
		List<LatLng> entrances = new ArrayList<LatLng>();
		List<LatLng> wayPoints = new ArrayList<LatLng>();
		LatLng end = null;
		for (DrivingRouteLine.DrivingStep step : routeLine.getAllStep()) {
			entrances.add(step.getEntrance().getLocation());
			wayPoints.addAll(step.getWayPoints());
			end = step.getExit().getLocation();
		}
		return RouteOverlayOptions.build(entrances, end, wayPoints, getStartMarker(), getTerminalMarker(), 0xFF3A7BD5);
	}

	/** Icon of the start marker; none by default. */
	public BitmapDescriptor getStartMarker() {
		return null;
	}

	/** Icon of the terminal marker; none by default. */
	public BitmapDescriptor getTerminalMarker() {
		return null;
	}

	/** Called for a click on the marker of step i; does nothing by default. */
	public boolean onRouteNodeClick(int i) {
		return false;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		int i = overlays.indexOf(marker);
		if (routeLine != null && i >= 0 && i < routeLine.getAllStep().size()) {
			return onRouteNodeClick(i);
		}
		return false;
	}
}
