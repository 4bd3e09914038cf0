// Stand-in for the Baidu map SDK's MapStatusUpdate: a change of centre and/or zoom, or a box to fit,
// applied by BaiduMap.setMapStatus/animateMapStatus.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public class MapStatusUpdate {

	static final float MIN_ZOOM = 3f;
	static final float MAX_ZOOM = 21f;

	private final LatLng target;
	private final float zoom;
	private final LatLngBounds bounds;
	private final int width;
	private final int height;

	/** target null keeps the centre, zoom 0 keeps the zoom. */
	MapStatusUpdate(LatLng target, float zoom) {
		this(target, zoom, null, 0, 0);
	}

	/** Fits bounds into width x height pixels; width -1 means the map view's own size. */
	MapStatusUpdate(LatLngBounds bounds, int width, int height) {
		this(null, 0, bounds, width, height);
	}

	private MapStatusUpdate(LatLng target, float zoom, LatLngBounds bounds, int width, int height) {
		this.target = target;
		this.zoom = zoom;
		this.bounds = bounds;
		this.width = width;
		this.height = height;
	}

	MapStatus apply(MapStatus current, int viewWidth, int viewHeight) {
		if (bounds == null) {
			return new MapStatus(target != null ? target : current.target, zoom > 0 ? clamp(zoom) : current.zoom);
		}
		LatLng ne = bounds.northeast;
		LatLng sw = bounds.southwest;
		double midLat = (ne.latitude + sw.latitude) / 2;
		LatLng centre = new LatLng(midLat, (ne.longitude + sw.longitude) / 2);
		int w = width < 0 ? viewWidth : width;
		int h = width < 0 ? viewHeight : height;
		if (w <= 0 || h <= 0) {
			return new MapStatus(centre, current.zoom);
		}
		// Metres per pixel needed so the box fits, turned into a zoom level on the usual
		// 256-pixel-tile scale (156543 m per pixel at zoom 0 on the equator).
		double cos = Math.cos(Math.toRadians(midLat));
		double metresHigh = (ne.latitude - sw.latitude) * 111320;
		double metresWide = (ne.longitude - sw.longitude) * 111320 * cos;
		double metresPerPixel = Math.max(metresHigh / h, metresWide / w);
		if (metresPerPixel <= 0) {
			return new MapStatus(centre, MAX_ZOOM);
		}
		double fit = Math.log(156543.03 * cos / metresPerPixel) / Math.log(2);
		return new MapStatus(centre, clamp((float) fit));
	}

	private static float clamp(float z) {
		return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, z));
	}
}
