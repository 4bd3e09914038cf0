// Stand-in for the LS offline map widget's MapScrolledEvent: how far the map content moved on screen
// (positive dx: to the right, positive dy: down).
package com.ls.widgets.map.events;

public class MapScrolledEvent {
	private final int dx;
	private final int dy;

	public MapScrolledEvent(int dx, int dy) {
		this.dx = dx;
		this.dy = dy;
	}

	public int getDX() {
		return dx;
	}

	public int getDY() {
		return dy;
	}
}
