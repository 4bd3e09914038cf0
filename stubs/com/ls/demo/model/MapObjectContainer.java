// Stand-in for the LS map demo's MapObjectContainer: the places shown on the map, in order.
package com.ls.demo.model;

import java.util.ArrayList;
import java.util.List;

public class MapObjectContainer {
	private final List<MapObjectModel> objects = new ArrayList<MapObjectModel>();

	public void addObject(MapObjectModel object) {
		objects.add(object);
	}

	public int size() {
		return objects.size();
	}

	public MapObjectModel getObject(int index) {
		return objects.get(index);
	}

	/** The place with this id, or null. */
	public MapObjectModel getObjectById(int id) {
		for (MapObjectModel object : objects) {
			if (object.getId() == id) {
				return object;
			}
		}
		return null;
	}
}
