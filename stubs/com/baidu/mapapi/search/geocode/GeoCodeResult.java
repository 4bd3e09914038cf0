// Stand-in for the Baidu map SDK's GeoCodeResult: the point found for an address (never asked for here).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
