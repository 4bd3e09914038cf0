// Stand-in for the LS offline map widget's OfflineMapConfig: where the map's tiles live and how the
// widget may be zoomed.
package com.ls.widgets.map.config;

public class OfflineMapConfig {
	private final String mapRootPath;
	private boolean zoomBtnsVisible;
	private boolean pinchZoomEnabled;
	private boolean flingEnabled;
	private boolean mapCenteringEnabled;
	private int maxZoomLevelLimit;
	private int minZoomLevelLimit;

	public OfflineMapConfig(String mapRootPath) {
		this.mapRootPath = mapRootPath;
	}

	public String getMapRootPath() {
		return mapRootPath;
	}

	public void setZoomBtnsVisible(boolean visible) {
		zoomBtnsVisible = visible;
	}

	public void setPinchZoomEnabled(boolean enabled) {
		pinchZoomEnabled = enabled;
	}

	public boolean isPinchZoomEnabled() {
		return pinchZoomEnabled;
	}

	public void setFlingEnabled(boolean enabled) {
		flingEnabled = enabled;
	}

	public void setMapCenteringEnabled(boolean enabled) {
		mapCenteringEnabled = enabled;
	}

	public void setMaxZoomLevelLimit(int level) {
		maxZoomLevelLimit = level;
	}

	public int getMaxZoomLevelLimit() {
		return maxZoomLevelLimit;
	}

	public void setMinZoomLevelLimit(int level) {
		minZoomLevelLimit = level;
	}

	public int getMinZoomLevelLimit() {
		return minZoomLevelLimit;
	}
}
