// Stand-in for the TransitRouteOverlay of the Baidu map SDK's demo sources (written here from its callers):
// shows a transit route line on a BaiduMap as node markers (start and terminal icons from
// getStartMarker()/getTerminalMarker(), null meaning no icon) and a line through its way points.
package com.baidu.mapapi.overlayutil;

import java.util.ArrayList;
import java.util.List;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.TransitRouteLine;

public class TransitRouteOverlay extends OverlayManager {

	private TransitRouteLine routeLine;

	public TransitRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setData(TransitRouteLine routeLine) {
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
		for (TransitRouteLine.TransitStep step : routeLine.getAllStep()) {
			entrances.add(step.getEntrance().getLocation());
			wayPoints.addAll(step.getWayPoints());
			end = step.getExit().getLocation();
		}
		return RouteOverlayOptions.build(entrances, end, wayPoints, getStartMarker(), getTerminalMarker(), 0xFFE08A1E);
	}

	/** Icon of the start marker; none by default. */
	public BitmapDescriptor getStartMarker() {
		return null;
	}

	/** Icon of the terminal marker; none by default. */
	public BitmapDescriptor getTerminalMarker() {
		return null;
	}
}
