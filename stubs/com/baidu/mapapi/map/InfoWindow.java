// Stand-in for the Baidu map SDK's InfoWindow: a bubble (view or image) shown above a point of the map.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick();
	}

	private final View view;
	private final OnInfoWindowClickListener listener;

	/**
	 * Position and offset are unused here, whereas the SDK places the bubble by them.
	 */
	public InfoWindow(View view, LatLng position, int yOffset) {
		this.view = view;
		this.listener = null;
	}

	public InfoWindow(BitmapDescriptor bitmapDescriptor, LatLng position, int yOffset,
			OnInfoWindowClickListener listener) {
		this.view = null;
		this.listener = listener;
	}

	public View getView() {
		return view;
	}

	/** The listener a tap on the bubble goes to (null for a view window). */
	public OnInfoWindowClickListener getOnInfoWindowClickListener() {
		return listener;
	}
}
