// Stand-in for the Baidu map SDK's WalkingRouteResult: the answer of a walking route search.
package com.baidu.mapapi.search.route;

import java.util.ArrayList;
import java.util.List;

import com.baidu.mapapi.search.core.SearchResult;

public class WalkingRouteResult extends SearchResult {

	private final List<WalkingRouteLine> routeLines = new ArrayList<WalkingRouteLine>();

	/** Empty when error is not NO_ERROR. */
	public List<WalkingRouteLine> getRouteLines() {
		return routeLines;
	}
}
