// Stand-in for the Baidu map SDK's MapView: a plain FrameLayout holding one blank child (the map
// surface) and its BaiduMap. Nothing is drawn; see BaiduMap for what is kept and how to fire events.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

	private final BaiduMap map = new BaiduMap(this);

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View surface = new View(context);
		surface.setBackgroundColor(0xFFE9E5DC);
		// Like a real map, the surface takes the whole gesture (so the map keeps getting its touches).
		surface.setClickable(true);
		addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public BaiduMap getMap() {
		return map;
	}

	/** The stand-in has no zoom buttons. */
	public void showZoomControls(boolean show) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	/**
	 * Empty here, while the SDK's map view releases its map in onDestroy.
	 */
	public void onDestroy() {
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w > 0 && h > 0) {
			map.viewSized();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		map.touched(event);
		return super.dispatchTouchEvent(event);
	}
}
