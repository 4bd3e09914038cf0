// Stand-in for the LS offline map widget's TileProvider (the modified fork the in-tree
// HttpTileProvider extends): the source the map widget asks for tiles, one request per
// zoom level, column and row. While paused, a provider holds its requests back.
package com.ls.widgets.map.providers;

import com.ls.widgets.map.config.OfflineMapConfig;
import com.ls.widgets.map.interfaces.TileManagerDelegate;

import java.io.IOException;
import java.io.InputStream;

public abstract class TileProvider {
	protected OfflineMapConfig config;
	protected TileManagerDelegate delegate;
	protected boolean paused;

	public TileProvider(OfflineMapConfig config) {
		this.config = config;
	}

	/** Asks for one tile; the answer goes to delegate.onTileReady or delegate.onError. */
	public abstract void requestTile(int zoomLevel, int col, int row, TileManagerDelegate delegate);

	/** The picture to show while a tile is on its way. */
	protected abstract InputStream loadingTile();

	/** The stored tile, read directly. */
	protected abstract InputStream openTile(int zoomLevel, int col, int row) throws IOException;

	public abstract void startProcessingCommands();

	public abstract void pauseProcessingCommands();

	public abstract void stopProcessingCommands();
}
