// Stand-in for the LS offline map widget's OnLocationChangedListener: told of a new own position.
package com.ls.widgets.map.interfaces;

import android.location.Location;

import com.ls.widgets.map.MapWidget;

public interface OnLocationChangedListener {
	void onLocationChanged(MapWidget v, Location location);
}
