// Stand-in for the LS map demo's MapObjectModel (modified 5-argument form): one place on the map, by
// id, map point and caption. The fifth argument names a raw resource the demo kept with a place; no
// caller reads it back. Places made this way have no geographic location.
package com.ls.demo.model;

import android.location.Location;

public class MapObjectModel {
	private final int id;
	private final int x;
	private final int y;
	private final String caption;

	public MapObjectModel(int id, int x, int y, String caption, int rawResId) {
		this.id = id;
		this.x = x;
		this.y = y;
		this.caption = caption;
	}

	public int getId() {
		return id;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public String getCaption() {
		return caption;
	}

	/** Null: the place is given by its map point. */
	public Location getLocation() {
		return null;
	}
}
