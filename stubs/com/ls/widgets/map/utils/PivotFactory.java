// Stand-in for the LS offline map widget's PivotFactory: the pivot point of a map object's picture.
package com.ls.widgets.map.utils;

import android.graphics.Point;
import android.graphics.drawable.Drawable;

public class PivotFactory {

	public enum PivotPosition {
		PIVOT_CENTER
	}

	public static Point createPivotPoint(Drawable drawable, PivotPosition position) {
		return new Point(Math.max(0, drawable.getIntrinsicWidth()) / 2, Math.max(0, drawable.getIntrinsicHeight()) / 2);
	}
}
