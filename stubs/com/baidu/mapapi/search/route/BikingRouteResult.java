// Stand-in for the Baidu map SDK's BikingRouteResult: the answer of a cycling route search (never asked for here).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class BikingRouteResult extends SearchResult {
}
