// Stand-in for the LS offline map widget's MapGraphicsConfig: colours and pictures of the
// my-location pointer. This stand-in has no location source, so it only keeps them.
package com.ls.widgets.map.config;

public class MapGraphicsConfig {
	private int accuracyAreaColor;
	private int accuracyAreaBorderColor;
	private int dotPointerDrawableId;
	private int arrowPointerDrawableId;

	public void setAccuracyAreaColor(int color) {
		accuracyAreaColor = color;
	}

	public void setAccuracyAreaBorderColor(int color) {
		accuracyAreaBorderColor = color;
	}

	public void setDotPointerDrawableId(int id) {
		dotPointerDrawableId = id;
	}

	public void setArrowPointerDrawableId(int id) {
		arrowPointerDrawableId = id;
	}
}
