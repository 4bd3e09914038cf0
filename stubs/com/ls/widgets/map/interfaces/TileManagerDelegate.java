// Stand-in for the LS offline map widget's TileManagerDelegate: receives the tiles a TileProvider
// was asked for.
package com.ls.widgets.map.interfaces;

import android.graphics.drawable.Drawable;

public interface TileManagerDelegate {
	void onTileReady(int zoomLevel, int col, int row, Drawable tile);

	void onError(Exception e);
}
