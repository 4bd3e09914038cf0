// Stand-in for the OverlayManager of the Baidu map SDK's demo sources (written here from its callers):
// puts the overlays a subclass describes in getOverlayOptions() on a BaiduMap, takes them off again,
// and zooms the map to show them. Set it as the map's marker-click listener to get onMarkerClick.
package com.baidu.mapapi.overlayutil;

import java.util.ArrayList;
import java.util.List;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polygon;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {

	private final BaiduMap baiduMap;
	/** The overlays on the map, in the order of getOverlayOptions(). */
	final List<Overlay> overlays = new ArrayList<Overlay>();

	public OverlayManager(BaiduMap baiduMap) {
		this.baiduMap = baiduMap;
	}

	/** The overlays to show; null or empty for none. */
	public abstract List<OverlayOptions> getOverlayOptions();

	/** Puts the overlays on the map (replacing the ones this manager added before). */
	public final void addToMap() {
		removeFromMap();
		List<OverlayOptions> options = getOverlayOptions();
		if (options == null) {
			return;
		}
		for (OverlayOptions option : options) {
			overlays.add(baiduMap.addOverlay(option));
		}
	}

	/** Takes the overlays this manager added off the map. */
	public final void removeFromMap() {
		for (Overlay overlay : overlays) {
			overlay.remove();
		}
		overlays.clear();
	}

	/** Centres and zooms the map so all the points of the added overlays are in view. */
	public void zoomToSpan() {
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		for (Overlay overlay : overlays) {
			if (overlay instanceof Marker) {
				builder.include(((Marker) overlay).getPosition());
			} else if (overlay instanceof Polyline) {
				for (LatLng point : ((Polyline) overlay).getPoints()) {
					builder.include(point);
				}
			} else if (overlay instanceof Polygon) {
				for (LatLng point : ((Polygon) overlay).getPoints()) {
					builder.include(point);
				}
			}
		}
		LatLngBounds bounds = builder.build();
		if (bounds != null) {
			baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
		}
	}

	/** Does nothing by default; returns whether the click was handled. */
	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}
}
