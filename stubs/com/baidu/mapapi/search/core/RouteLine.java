// Stand-in for the Baidu map SDK's RouteLine: one planned route, as steps with its length and travel time.
package com.baidu.mapapi.search.core;

import java.util.List;

public class RouteLine<T extends RouteStep> {

	private final List<T> steps;
	private final int distance;
	private final int duration;

	/** distance in metres, duration in seconds. */
	protected RouteLine(List<T> steps, int distance, int duration) {
		this.steps = steps;
		this.distance = distance;
		this.duration = duration;
	}

	public List<T> getAllStep() {
		return steps;
	}

	/** Length in metres. */
	public int getDistance() {
		return distance;
	}

	/** Travel time in seconds. */
	public int getDuration() {
		return duration;
	}
}
