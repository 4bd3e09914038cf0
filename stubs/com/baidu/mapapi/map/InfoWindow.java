// Stand-in for the Baidu map SDK's InfoWindow: a bubble (view or image) shown above a point of the map.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick();
	}

	private final View view;
	private final BitmapDescriptor bitmapDescriptor;
	private final LatLng position;
	private final int yOffset;
	private final OnInfoWindowClickListener listener;

	public InfoWindow(View view, LatLng position, int yOffset) {
		this(view, null, position, yOffset, null);
	}

	public InfoWindow(BitmapDescriptor bitmapDescriptor, LatLng position, int yOffset,
			OnInfoWindowClickListener listener) {
		this(null, bitmapDescriptor, position, yOffset, listener);
	}

	private InfoWindow(View view, BitmapDescriptor bitmapDescriptor, LatLng position, int yOffset,
			OnInfoWindowClickListener listener) {
		this.view = view;
		this.bitmapDescriptor = bitmapDescriptor;
		this.position = position;
		this.yOffset = yOffset;
		this.listener = listener;
	}

	public View getView() {
		return view;
	}

	public BitmapDescriptor getBitmapDescriptor() {
		return bitmapDescriptor;
	}

	public LatLng getPosition() {
		return position;
	}

	public int getYOffset() {
		return yOffset;
	}

	/** The listener a tap on the bubble goes to (null for a view window). */
	public OnInfoWindowClickListener getOnInfoWindowClickListener() {
		return listener;
	}
}
