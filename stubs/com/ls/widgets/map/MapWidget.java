// Stand-in for the LS offline map widget's MapWidget (the modified fork with the 7-argument
// constructor). A plain view that shows a tiled picture map with layers of objects on it:
// - the map is width x height map units at the highest zoom level (the config's max zoom limit);
//   each level below halves it (getScale() = 2^(zoom - maxZoom));
// - tiles (256 px) come from an HttpTileProvider made from mapUrl and destName; the widget asks it
//   for the tiles in view whenever its size, zoom or scroll changes;
// - dragging scrolls the map (OnMapScrollListener), a pinch (when enabled) or zoomIn/zoomOut change
//   the zoom level between the config's limits (MapEventsListener before and after), and a tap is
//   reported to the OnMapTouchListener with the touchable objects under it.
// There is no location source, so OnLocationChangedListener is kept but never called.
// Test hooks: getLayerById(id).getMapObjects() reads the objects; tap(x, y) taps a view point and
// tapMapObject(object) taps where an object sits.
package com.ls.widgets.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.ls.widgets.map.config.MapGraphicsConfig;
import com.ls.widgets.map.config.OfflineMapConfig;
import com.ls.widgets.map.events.MapScrolledEvent;
import com.ls.widgets.map.events.MapTouchedEvent;
import com.ls.widgets.map.events.ObjectTouchEvent;
import com.ls.widgets.map.interfaces.Layer;
import com.ls.widgets.map.interfaces.MapEventsListener;
import com.ls.widgets.map.interfaces.OnLocationChangedListener;
import com.ls.widgets.map.interfaces.OnMapScrollListener;
import com.ls.widgets.map.interfaces.OnMapTouchListener;
import com.ls.widgets.map.interfaces.TileManagerDelegate;
import com.ls.widgets.map.model.MapObject;
import com.ls.widgets.map.providers.HttpTileProvider;
import com.ls.widgets.map.providers.TileProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MapWidget extends ViewGroup {
	private static final int TILE_SIZE = 256;
	private static final String KEY_ZOOM = "com.ls.widgets.map.zoom";
	private static final String KEY_SCROLL_X = "com.ls.widgets.map.scrollX";
	private static final String KEY_SCROLL_Y = "com.ls.widgets.map.scrollY";

	private final OfflineMapConfig config;
	private final MapGraphicsConfig graphicsConfig = new MapGraphicsConfig();
	private final TileProvider tileProvider;
	private final int mapWidth;
	private final int mapHeight;
	private int zoomLevel;
	private boolean centerPending;

	private final Map<Long, MapLayer> layers = new LinkedHashMap<Long, MapLayer>();
	private final Map<String, Drawable> tiles = new HashMap<String, Drawable>();
	private final Set<String> requestedTiles = new HashSet<String>();

	private OnMapTouchListener touchListener;
	private OnMapScrollListener scrollListener;
	private OnLocationChangedListener locationListener;
	private final List<MapEventsListener> eventsListeners = new ArrayList<MapEventsListener>();

	private final int touchSlop;
	private final ScaleGestureDetector scaleDetector;
	private float downX, downY, lastX, lastY;
	private boolean dragging;
	private boolean multiTouch;
	private float pinchFactor;

	private final TileManagerDelegate tileDelegate = new TileManagerDelegate() {
		@Override
		public void onTileReady(int zoom, int col, int row, Drawable tile) {
			tiles.put(tileKey(zoom, col, row), tile);
			postInvalidate();
		}

		@Override
		public void onError(Exception e) {
		}
	};

	public MapWidget(Bundle savedState, Context context, String mapUrl, int initialZoom, int width, int height, String destName) {
		super(context);
		setWillNotDraw(false);
		config = new OfflineMapConfig(mapUrl);
		config.setMinZoomLevelLimit(initialZoom);
		config.setMaxZoomLevelLimit(initialZoom);
		mapWidth = width;
		mapHeight = height;
		zoomLevel = initialZoom;
		tileProvider = new HttpTileProvider(context, config, destName);
		if (savedState != null && savedState.containsKey(KEY_ZOOM)) {
			zoomLevel = savedState.getInt(KEY_ZOOM);
			scrollTo(savedState.getInt(KEY_SCROLL_X), savedState.getInt(KEY_SCROLL_Y));
		}
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScaleBegin(ScaleGestureDetector detector) {
				pinchFactor = 1f;
				return true;
			}

			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				pinchFactor *= detector.getScaleFactor();
				return true;
			}

			@Override
			public void onScaleEnd(ScaleGestureDetector detector) {
				if (pinchFactor > 1.5f) {
					zoomIn();
				} else if (pinchFactor < 0.67f) {
					zoomOut();
				}
			}
		});
	}

	public OfflineMapConfig getConfig() {
		return config;
	}

	public MapGraphicsConfig getMapGraphicsConfig() {
		return graphicsConfig;
	}

	public Layer createLayer(long id) {
		MapLayer layer = new MapLayer(id);
		layers.put(id, layer);
		return layer;
	}

	public Layer getLayerById(long id) {
		return layers.get(id);
	}

	public void setOnMapTouchListener(OnMapTouchListener listener) {
		touchListener = listener;
	}

	public void addMapEventsListener(MapEventsListener listener) {
		eventsListeners.add(listener);
	}

	public void setOnMapScrolledListener(OnMapScrollListener listener) {
		scrollListener = listener;
	}

	public void setOnLocationChangedListener(OnLocationChangedListener listener) {
		locationListener = listener;
	}

	public int getZoomLevel() {
		return zoomLevel;
	}

	/** View pixels per map unit at the current zoom level. */
	public float getScale() {
		return (float) Math.pow(2, zoomLevel - config.getMaxZoomLevelLimit());
	}

	public boolean zoomIn() {
		if (zoomLevel >= config.getMaxZoomLevelLimit()) {
			return false;
		}
		for (MapEventsListener l : new ArrayList<MapEventsListener>(eventsListeners)) {
			l.onPreZoomIn();
		}
		setZoomKeepingCenter(zoomLevel + 1);
		for (MapEventsListener l : new ArrayList<MapEventsListener>(eventsListeners)) {
			l.onPostZoomIn();
		}
		return true;
	}

	public boolean zoomOut() {
		if (zoomLevel <= config.getMinZoomLevelLimit()) {
			return false;
		}
		for (MapEventsListener l : new ArrayList<MapEventsListener>(eventsListeners)) {
			l.onPreZoomOut();
		}
		setZoomKeepingCenter(zoomLevel - 1);
		for (MapEventsListener l : new ArrayList<MapEventsListener>(eventsListeners)) {
			l.onPostZoomOut();
		}
		return true;
	}

	private void setZoomKeepingCenter(int level) {
		float oldScale = getScale();
		float centerX = (getScrollX() + getWidth() / 2f) / oldScale;
		float centerY = (getScrollY() + getHeight() / 2f) / oldScale;
		zoomLevel = level;
		float scale = getScale();
		scrollTo(Math.round(centerX * scale - getWidth() / 2f), Math.round(centerY * scale - getHeight() / 2f));
		requestVisibleTiles();
		invalidate();
	}

	/** Puts the middle of the map in the middle of the view (once the view has a size). */
	public void centerMap() {
		if (getWidth() == 0 || getHeight() == 0) {
			centerPending = true;
			return;
		}
		centerPending = false;
		float scale = getScale();
		scrollTo(Math.round((mapWidth * scale - getWidth()) / 2f), Math.round((mapHeight * scale - getHeight()) / 2f));
		requestVisibleTiles();
		invalidate();
	}

	public void saveState(Bundle outState) {
		outState.putInt(KEY_ZOOM, zoomLevel);
		outState.putInt(KEY_SCROLL_X, getScrollX());
		outState.putInt(KEY_SCROLL_Y, getScrollY());
	}

	/**
	 * A tap at (screenX, screenY) in view coordinates: tells the OnMapTouchListener the map point and
	 * the touchable objects whose pictures cover it, topmost first.
	 */
	public void tap(int screenX, int screenY) {
		float scale = getScale();
		int contentX = screenX + getScrollX();
		int contentY = screenY + getScrollY();
		ArrayList<ObjectTouchEvent> hits = new ArrayList<ObjectTouchEvent>();
		List<MapLayer> ordered = new ArrayList<MapLayer>(layers.values());
		for (int i = ordered.size() - 1; i >= 0; i--) {
			MapLayer layer = ordered.get(i);
			for (int j = layer.objects.size() - 1; j >= 0; j--) {
				MapObject object = layer.objects.get(j);
				if (object.isTouchable() && objectBounds(object, scale).contains(contentX, contentY)) {
					hits.add(new ObjectTouchEvent((int) layer.id, object.getId()));
				}
			}
		}
		if (touchListener != null) {
			touchListener.onTouch(this, new MapTouchedEvent((int) (contentX / scale), (int) (contentY / scale), screenX, screenY, hits));
		}
	}

	/** Taps the view point where the object's map point is. */
	public void tapMapObject(MapObject object) {
		float scale = getScale();
		tap((int) (object.getPosition().x * scale) - getScrollX(), (int) (object.getPosition().y * scale) - getScrollY());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (config.isPinchZoomEnabled()) {
			scaleDetector.onTouchEvent(event);
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = x;
			downY = lastY = y;
			dragging = false;
			multiTouch = false;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			multiTouch = true;
			break;
		case MotionEvent.ACTION_MOVE:
			if (multiTouch) {
				break;
			}
			if (!dragging && (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop)) {
				dragging = true;
			}
			if (dragging) {
				moveMap(Math.round(x - lastX), Math.round(y - lastY));
				lastX = x;
				lastY = y;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!dragging && !multiTouch) {
				tap(Math.round(x), Math.round(y));
			}
			break;
		default:
			break;
		}
		return true;
	}

	private void moveMap(int dx, int dy) {
		if (dx == 0 && dy == 0) {
			return;
		}
		scrollBy(-dx, -dy);
		if (scrollListener != null) {
			scrollListener.onScrolledEvent(this, new MapScrolledEvent(dx, dy));
		}
		requestVisibleTiles();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (centerPending) {
			centerMap();
		} else {
			requestVisibleTiles();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
	}

	private void requestVisibleTiles() {
		if (getWidth() == 0 || getHeight() == 0) {
			return;
		}
		int[] range = visibleTiles();
		for (int col = range[0]; col <= range[2]; col++) {
			for (int row = range[1]; row <= range[3]; row++) {
				String key = tileKey(zoomLevel, col, row);
				if (requestedTiles.add(key)) {
					tileProvider.requestTile(zoomLevel, col, row, tileDelegate);
				}
			}
		}
	}

	/** First column, first row, last column, last row of the tiles in view (may be empty). */
	private int[] visibleTiles() {
		float scale = getScale();
		int cols = (int) Math.ceil(mapWidth * scale / TILE_SIZE);
		int rows = (int) Math.ceil(mapHeight * scale / TILE_SIZE);
		int firstCol = Math.max(0, Math.floorDiv(getScrollX(), TILE_SIZE));
		int firstRow = Math.max(0, Math.floorDiv(getScrollY(), TILE_SIZE));
		int lastCol = Math.min(cols - 1, Math.floorDiv(getScrollX() + getWidth() - 1, TILE_SIZE));
		int lastRow = Math.min(rows - 1, Math.floorDiv(getScrollY() + getHeight() - 1, TILE_SIZE));
		return new int[] { firstCol, firstRow, lastCol, lastRow };
	}

	private static String tileKey(int zoom, int col, int row) {
		return zoom + "/" + col + "/" + row;
	}

	/** The object's picture in content coordinates (view coordinates plus scroll). */
	private Rect objectBounds(MapObject object, float scale) {
		Drawable drawable = object.getDrawable();
		float size = object.isScalable() ? scale : 1f;
		int width = Math.max(1, Math.round(drawable.getIntrinsicWidth() * size));
		int height = Math.max(1, Math.round(drawable.getIntrinsicHeight() * size));
		int left = (int) (object.getPosition().x * scale - object.getPivotPoint().x * size);
		int top = (int) (object.getPosition().y * scale - object.getPivotPoint().y * size);
		return new Rect(left, top, left + width, top + height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int[] range = visibleTiles();
		for (int col = range[0]; col <= range[2]; col++) {
			for (int row = range[1]; row <= range[3]; row++) {
				Drawable tile = tiles.get(tileKey(zoomLevel, col, row));
				if (tile != null) {
					tile.setBounds(col * TILE_SIZE, row * TILE_SIZE, (col + 1) * TILE_SIZE, (row + 1) * TILE_SIZE);
					tile.draw(canvas);
				}
			}
		}
		float scale = getScale();
		for (MapLayer layer : layers.values()) {
			for (MapObject object : layer.objects) {
				object.getDrawable().setBounds(objectBounds(object, scale));
				object.getDrawable().draw(canvas);
			}
		}
	}

	private class MapLayer implements Layer {
		private final long id;
		private final List<MapObject> objects = new ArrayList<MapObject>();

		MapLayer(long id) {
			this.id = id;
		}

		@Override
		public void clearAll() {
			objects.clear();
			postInvalidate();
		}

		@Override
		public void addMapObject(MapObject object) {
			objects.add(object);
			postInvalidate();
		}

		@Override
		public List<MapObject> getMapObjects() {
			return Collections.unmodifiableList(objects);
		}
	}
}
