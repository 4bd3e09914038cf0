// Stand-in for the LS offline map widget's ObjectTouchEvent: one map object hit by a tap.
package com.ls.widgets.map.events;

public class ObjectTouchEvent {
	private final int layerId;
	private final Object objectId;

	public ObjectTouchEvent(int layerId, Object objectId) {
		this.layerId = layerId;
		this.objectId = objectId;
	}

	public int getLayerId() {
		return layerId;
	}

	public Object getObjectId() {
		return objectId;
	}
}
