/*
 * Fetches map tiles over HTTP into a local per-zoom folder and reports them to a
 * TileManagerDelegate. requestTile derives a local file path and a remote URL from zoom, column
 * and row, then wraps them in a GetHttpTileTask whose completion hands the result, or an error, to
 * the delegate. While paused, new tasks wait in a shared queue that startProcessingCommands runs
 * and clears, and stopProcessingCommands discards. openTile reads the same local path if it
 * exists, else a bundled placeholder image.
 */
package com.ls.widgets.map.providers;

import android.app.Dialog;
import android.content.Context;

import com.ls.widgets.map.commands.GetHttpTileTask;
import com.ls.widgets.map.config.OfflineMapConfig;
import com.ls.widgets.map.interfaces.TileManagerDelegate;
import com.telbevex.app.R;
import com.quanotec.util.FileUtils;
import com.quanotec.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.RejectedExecutionException;

public class HttpTileProvider extends TileProvider {
	
	protected Queue<GetHttpTileTask> commandQueue;
	private String url;
   	private String destName;
	private Context context;
	private static final String TAG = "IcsTestActivity";
	private Dialog mDialog = null;
	private String DBDIR;
	
	public HttpTileProvider(Context ctx, OfflineMapConfig cfg,String name) {
		super(cfg);
		context = ctx;
		destName=name;
		commandQueue = new LinkedList<GetHttpTileTask>();
	}
	
	@Override
	public void requestTile(final int zoomLevel, final int col, final int row, final TileManagerDelegate delegate) {
		
		this.delegate = delegate;
		
		// For zoom 3, column 5, row 7 the file becomes …/map/<destName>/3/5_7.png and the URL
		// becomes the root path plus "@3.5.7.png".
		DBDIR=FileUtils.getFiles()+"/map/"+destName+"/"+zoomLevel+"/";
    	
    	String fileName=DBDIR+col+"_"+row+".png";
    	url = config.getMapRootPath() + "@" + zoomLevel + "." + col + "." + row + ".png";
    	GetHttpTileTask task = new GetHttpTileTask(context, url,fileName) {
			@Override
			protected void onPostExecute(Boolean result) {
				// A true result passes the task's stream to the delegate; anything else reports an
				// error with no exception.
				try {
					if (result.equals(true))
						delegate.onTileReady(zoomLevel, col, row, this.getResult());
					else
						delegate.onError(null);
				} finally {
					// The stream is closed after the delegate call even if it throws, and a failed
					// close is reported as a further error.
					try {
						this.closeStream();
					} catch (IOException e) {
						e.printStackTrace();
						delegate.onError(null);
					}
				}
			}
		};
		
		if (paused) {
			// The queue is locked because startProcessingCommands and stopProcessingCommands drain
			// it under the same lock.
			synchronized (commandQueue) {
				commandQueue.add(task);
			}	
		} else {
			try {
				task.execute();
			} catch (RejectedExecutionException e) {
				delegate.onError(e);
			}
		}
		
	
	}

	@Override
	protected InputStream loadingTile() {
		return context.getResources().openRawResource(R.drawable.no_pic);
	}

	@Override
	protected InputStream openTile(int zoomLevel, int col, int row) throws IOException {
		
		InputStream stream=null;
		
		DBDIR=FileUtils.getFiles()+"/map/"+destName+"/"+zoomLevel+"/";
    	
    	String fileName=DBDIR+col+"_"+row+".png";
    	url = config.getMapRootPath() + "@" + zoomLevel + "." + col + "." + row + ".png";
    	//判断本地文件是否存在
    	if(Utils.fileIsExists(fileName))
    	{
    		
			File f=new File(fileName);
			stream=new FileInputStream(f);     				
    	}    	
    	else
    	{   		
    		stream=context.getResources().openRawResource(R.drawable.no_pic); 		
    	}
    	
    	return stream;
	}

	@Override
	public void startProcessingCommands() {
		paused = false;
		synchronized (commandQueue) {
			for (GetHttpTileTask task : commandQueue) {
				task.execute();
			}	
			// Cleared after the loop, since removing during the for-each would break the
			// iteration.
			commandQueue.clear();
		}
		
	}

	@Override
	public void pauseProcessingCommands() {
		paused = true;
	}

	@Override
	public void stopProcessingCommands() {
		// Only queued tasks are dropped; the paused flag is unchanged.
		synchronized (commandQueue) {
			commandQueue.clear();
		}
	}

}
