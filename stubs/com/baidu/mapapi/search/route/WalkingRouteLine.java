// Stand-in for the Baidu map SDK's WalkingRouteLine: a walking route, as WalkingSteps.
package com.baidu.mapapi.search.route;

import java.util.List;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

public class WalkingRouteLine extends RouteLine<WalkingRouteLine.WalkingStep> {

	WalkingRouteLine(List<WalkingStep> steps, int distance, int duration) {
		super(steps, distance, duration);
	}

	public static class WalkingStep extends RouteStep {

		private final RouteNode entrance;
		private final RouteNode exit;
		private final String instructions;
		private final String entranceInstructions;
		private final String exitInstructions;

		WalkingStep(RouteNode entrance, RouteNode exit, List<LatLng> wayPoints, String instructions,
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
