// Stand-in for the Baidu map SDK's Marker: a point overlay keeping the position, icon, title and z-index it was given.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {

	private final LatLng position;
	private BitmapDescriptor icon;
	private String title;

	Marker(LatLng position, BitmapDescriptor icon, String title, int zIndex) {
		this.position = position;
		this.icon = icon;
		this.title = title;
		this.zIndex = zIndex;
	}

	public LatLng getPosition() {
		return position;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}

	public void setIcon(BitmapDescriptor icon) {
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/** Draws this marker above the other overlays (moves it to the end of the map's list; the z-index stays). */
	public void setToTop() {
		if (map != null) {
			map.moveToTop(this);
		}
	}
}
