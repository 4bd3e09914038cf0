// Stand-in for the Baidu map SDK's TextureMapView: here the same view as the MapView stand-in.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;

public class TextureMapView extends MapView {

	public TextureMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
