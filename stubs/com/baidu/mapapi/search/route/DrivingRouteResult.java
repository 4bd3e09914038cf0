// Stand-in for the Baidu map SDK's DrivingRouteResult: the answer of a driving route search.
package com.baidu.mapapi.search.route;

import java.util.ArrayList;
import java.util.List;

import com.baidu.mapapi.search.core.SearchResult;

public class DrivingRouteResult extends SearchResult {

	private final List<DrivingRouteLine> routeLines = new ArrayList<DrivingRouteLine>();

	/** Empty when error is not NO_ERROR. */
	public List<DrivingRouteLine> getRouteLines() {
		return routeLines;
	}
}
