// Stand-in for the Baidu map SDK's VehicleInfo: the bus or metro line a transit step rides. The
// stand-in route search knows no lines, so its transit steps carry none.
package com.baidu.mapapi.search.core;

public class VehicleInfo {

	private final String title;

	public VehicleInfo(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}
}
