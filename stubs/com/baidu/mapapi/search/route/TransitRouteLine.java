// Stand-in for the Baidu map SDK's TransitRouteLine: a public-transport route, as TransitSteps.
package com.baidu.mapapi.search.route;

import java.util.List;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.core.VehicleInfo;

public class TransitRouteLine extends RouteLine<TransitRouteLine.TransitStep> {

	TransitRouteLine(List<TransitStep> steps, int distance, int duration) {
		super(steps, distance, duration);
	}

	public static class TransitStep extends RouteStep {

		private final RouteNode entrance;
		private final RouteNode exit;
		private final String instructions;
		private final VehicleInfo vehicleInfo;

		TransitStep(RouteNode entrance, RouteNode exit, List<LatLng> wayPoints, String instructions,
				VehicleInfo vehicleInfo) {
			super(wayPoints);
			this.entrance = entrance;
			this.exit = exit;
			this.instructions = instructions;
			this.vehicleInfo = vehicleInfo;
		}

		public RouteNode getEntrance() {
			return entrance;
		}

		public RouteNode getExit() {
			return exit;
		}

		public String getInstructions() {
			return instructions;
		}

		/** The line ridden, or null (always null from the stand-in search, which knows no lines). */
		public VehicleInfo getVehicleInfo() {
			return vehicleInfo;
		}
	}
}
