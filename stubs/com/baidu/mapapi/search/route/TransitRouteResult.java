// Stand-in for the Baidu map SDK's TransitRouteResult: the answer of a transit route search.
package com.baidu.mapapi.search.route;

import java.util.ArrayList;
import java.util.List;

import com.baidu.mapapi.search.core.SearchResult;

public class TransitRouteResult extends SearchResult {

	private final List<TransitRouteLine> routeLines = new ArrayList<TransitRouteLine>();

	/** Empty when error is not NO_ERROR. */
	public List<TransitRouteLine> getRouteLines() {
		return routeLines;
	}
}
