// Stand-in for the Baidu map SDK's DrivingRouteLine: a driving route, as DrivingSteps.
package com.baidu.mapapi.search.route;

import java.util.List;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

public class DrivingRouteLine extends RouteLine<DrivingRouteLine.DrivingStep> {

	DrivingRouteLine(List<DrivingStep> steps, int distance, int duration) {
		super(steps, distance, duration);
	}

	public static class DrivingStep extends RouteStep {

		private final RouteNode entrance;
		private final RouteNode exit;
		private final String instructions;
		private final String entranceInstructions;
		private final String exitInstructions;

		DrivingStep(RouteNode entrance, RouteNode exit, List<LatLng> wayPoints, String instructions,
				String entranceInstructions, String exitInstructions) {
			super(wayPoints);
			this.entrance = entrance;
			this.exit = exit;
			this.instructions = instructions;
			this.entranceInstructions = entranceInstructions;
			this.exitInstructions = exitInstructions;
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

		public String getEntranceInstructions() {
			return entranceInstructions;
		}

		public String getExitInstructions() {
			return exitInstructions;
		}
	}
}
