// Stand-in for the Baidu map SDK's RoutePlanSearch (Baidu's route-planning server): it plans the
// direct route from the start point to the end point, one step whose way points are the two points.
// Distance is the great-circle distance in metres; duration is distance over a speed per mode
// (walking 1.2 m/s, transit 6 m/s, driving 10 m/s). A node without a location gives RESULT_NOT_FOUND.
// The answer goes to the listener on the main looper.
package com.baidu.mapapi.search.route;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchResult;

public class RoutePlanSearch {

	private static final double WALKING_SPEED = 1.2;
	private static final double TRANSIT_SPEED = 6;
	private static final double DRIVING_SPEED = 10;
	private static final double EARTH_RADIUS = 6371000;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetRoutePlanResultListener listener;

	private RoutePlanSearch() {
	}

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	public boolean walkingSearch(WalkingRoutePlanOption option) {
		final WalkingRouteResult result = new WalkingRouteResult();
		LatLng from = locationOf(option.from);
		LatLng to = locationOf(option.to);
		if (from == null || to == null) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		} else {
			// The SDK measures along the roads it plans. This is the straight-line distance.
			int distance = distance(from, to);
			List<WalkingRouteLine.WalkingStep> steps = new ArrayList<WalkingRouteLine.WalkingStep>();
			steps.add(new WalkingRouteLine.WalkingStep(new RouteNode(from), new RouteNode(to), points(from, to),
					"步行约" + distance + "米到达终点", "从" + format(from) + "出发", "到达" + format(to)));
			result.getRouteLines().add(new WalkingRouteLine(steps, distance, duration(distance, WALKING_SPEED)));
		}
		deliver(l -> l.onGetWalkingRouteResult(result));
		return true;
	}

	public boolean drivingSearch(DrivingRoutePlanOption option) {
		final DrivingRouteResult result = new DrivingRouteResult();
		LatLng from = locationOf(option.from);
		LatLng to = locationOf(option.to);
		if (from == null || to == null) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		} else {
			int distance = distance(from, to);
			List<DrivingRouteLine.DrivingStep> steps = new ArrayList<DrivingRouteLine.DrivingStep>();
			steps.add(new DrivingRouteLine.DrivingStep(new RouteNode(from), new RouteNode(to), points(from, to),
					"驾车行驶约" + distance + "米到达终点", "从" + format(from) + "出发", "到达" + format(to)));
			result.getRouteLines().add(new DrivingRouteLine(steps, distance, duration(distance, DRIVING_SPEED)));
		}
		deliver(l -> l.onGetDrivingRouteResult(result));
		return true;
	}

	public boolean transitSearch(TransitRoutePlanOption option) {
		final TransitRouteResult result = new TransitRouteResult();
		LatLng from = locationOf(option.from);
		LatLng to = locationOf(option.to);
		if (from == null || to == null) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		} else {
			int distance = distance(from, to);
			List<TransitRouteLine.TransitStep> steps = new ArrayList<TransitRouteLine.TransitStep>();
			steps.add(new TransitRouteLine.TransitStep(new RouteNode(from), new RouteNode(to), points(from, to),
					"从" + format(from) + "乘车约" + distance + "米到达" + format(to), null));
			result.getRouteLines().add(new TransitRouteLine(steps, distance, duration(distance, TRANSIT_SPEED)));
		}
		deliver(l -> l.onGetTransitRouteResult(result));
		return true;
	}

	/** Hands the answer to the listener, if one is still set, on the main looper. */
	private void deliver(final Consumer<OnGetRoutePlanResultListener> answer) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					answer.accept(listener);
				}
			}
		});
	}

	/** Drops the listener and any answer not yet delivered. */
	public void destroy() {
		listener = null;
		handler.removeCallbacksAndMessages(null);
	}

	private static LatLng locationOf(PlanNode node) {
		return node == null ? null : node.location;
	}

	private static List<LatLng> points(LatLng from, LatLng to) {
		List<LatLng> points = new ArrayList<LatLng>();
		points.add(from);
		points.add(to);
		return points;
	}

	/** Great-circle distance in whole metres (haversine). */
	private static int distance(LatLng a, LatLng b) {
		double lat1 = Math.toRadians(a.latitude);
		double lat2 = Math.toRadians(b.latitude);
		double dLat = lat2 - lat1;
		double dLng = Math.toRadians(b.longitude - a.longitude);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return (int) Math.round(2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h))));
	}

	private static int duration(int distance, double speed) {
		return (int) Math.round(distance / speed);
	}

	private static String format(LatLng point) {
		return String.format(Locale.US, "(%.6f, %.6f)", point.latitude, point.longitude);
	}
}
