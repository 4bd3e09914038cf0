// Stand-in for the LS offline map widget's MapObject: a picture pinned to a map point. The pivot is
// the point of the picture that sits on the map point. A scalable object grows and shrinks with the
// zoom; a touchable one is reported when tapped.
package com.ls.widgets.map.model;

import android.graphics.Point;
import android.graphics.drawable.Drawable;

public class MapObject {
	private final Object id;
	private final Drawable drawable;
	private final Point position;
	private final Point pivotPoint;
	private final boolean touchable;
	private final boolean scalable;

	public MapObject(Object id, Drawable drawable, Point position, Point pivotPoint, boolean isTouchable, boolean isScalable) {
		this.id = id;
		this.drawable = drawable;
		this.position = position;
		this.pivotPoint = pivotPoint;
		this.touchable = isTouchable;
		this.scalable = isScalable;
	}

	public Object getId() {
		return id;
	}

	public Drawable getDrawable() {
		return drawable;
	}

	public Point getPosition() {
		return position;
	}

	public Point getPivotPoint() {
		return pivotPoint;
	}

	public boolean isTouchable() {
		return touchable;
	}

	public boolean isScalable() {
		return scalable;
	}
}
