// Stand-in for the Baidu map SDK's BitmapDescriptor: a marker or info-window image, kept as the
// drawable id, bitmap or view it was made from (nothing is drawn here).
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.view.View;

public class BitmapDescriptor {

	final int resourceId;
	Bitmap bitmap;
	View view;

	BitmapDescriptor(int resourceId, Bitmap bitmap, View view) {
		this.resourceId = resourceId;
		this.bitmap = bitmap;
		this.view = view;
	}

	/** Lets go of the image. */
	public void recycle() {
		bitmap = null;
		view = null;
	}
}
