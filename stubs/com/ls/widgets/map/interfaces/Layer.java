// Stand-in for the LS offline map widget's Layer: a set of map objects drawn above the tiles.
package com.ls.widgets.map.interfaces;

import com.ls.widgets.map.model.MapObject;

import java.util.List;

public interface Layer {
	void clearAll();

	void addMapObject(MapObject object);

	/** The layer's objects in the order they were added (read-only). */
	List<MapObject> getMapObjects();
}
