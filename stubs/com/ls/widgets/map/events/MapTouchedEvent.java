// Stand-in for the LS offline map widget's MapTouchedEvent: a tap, in map and in view coordinates,
// with the touchable objects under it (topmost first; empty when it hit none).
package com.ls.widgets.map.events;

import java.util.ArrayList;

public class MapTouchedEvent {
	private final int mapX;
	private final int mapY;
	private final int screenX;
	private final int screenY;
	private final ArrayList<ObjectTouchEvent> touchedObjectIds;

	public MapTouchedEvent(int mapX, int mapY, int screenX, int screenY, ArrayList<ObjectTouchEvent> touchedObjectIds) {
		this.mapX = mapX;
		this.mapY = mapY;
		this.screenX = screenX;
		this.screenY = screenY;
		this.touchedObjectIds = touchedObjectIds;
	}

	public ArrayList<ObjectTouchEvent> getTouchedObjectIds() {
		return touchedObjectIds;
	}

	public int getMapX() {
		return mapX;
	}

	public int getMapY() {
		return mapY;
	}

	public int getScreenX() {
		return screenX;
	}

	public int getScreenY() {
		return screenY;
	}
}
