/*
 * Runs one download at a time in a started service. onStartCommand marks flag as downloading
 * before handing the URL to a new thread. download streams the response to a file and broadcasts
 * the whole-number percent each time it changes, then resets flag and stops the service. Other
 * screens read this state through getInstance, which is non-null only between onCreate and
 * onDestroy.
 */
package com.telbevex.app.Common;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.quanotec.util.FileUtils;
import com.telbevex.app.More.PackageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the offline package for PackageActivity: started with flag "start", url and fileSize
 * (bytes), it saves the URL's file in offlinedata/ under the URL's file name (where PackageActivity
 * has put "<name>.json") on its own thread, and reports with PackageActivity's broadcasts:
 * progress (int "progress", percent), success (File "file") or failure.
 */
public class DownloadService extends Service {

	/**
	 * While flag holds this value, onStartCommand ignores further start requests.
	 */
	public static final int FLAG_DOWNLOADING = 1;
	/** No download in progress. */
	public static final int FLAG_IDLE = 3;

	private static DownloadService instance;
	/**
	 * Volatile because the worker thread writes flag and progress while the getters are called
	 * from other threads.
	 */
	private volatile int flag = FLAG_IDLE;
	private volatile int progress;

	/** The running service, or null. */
	public static DownloadService getInstance() {
		return instance;
	}

	public int getFlag() {
		return flag;
	}

	/** Percent downloaded. */
	public int getProgress() {
		return progress;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	@Override
	public void onDestroy() {
		instance = null;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Start commands arrive one at a time on the main thread, so this check keeps a second
		// start from launching a second worker while one runs.
		if (intent != null && "start".equals(intent.getStringExtra("flag")) && flag != FLAG_DOWNLOADING) {
			flag = FLAG_DOWNLOADING;
			progress = 0;
			final String url = intent.getStringExtra("url");
			final int fileSize = intent.getIntExtra("fileSize", 0);
			new Thread() {
				@Override
				public void run() {
					download(url, fileSize);
				}
			}.start();
		}
		return START_NOT_STICKY;
	}

	private void download(String url, int fileSize) {
		// The file is named after the URL's last path segment: a URL ending in /pkg/abc.zip is
		// saved as offlinedata/abc.zip.
		File file = new File(FileUtils.getFiles() + "offlinedata/", url.substring(url.lastIndexOf('/') + 1));
		sendProgress();
		try {
			file.getParentFile().mkdirs();
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			InputStream in = conn.getInputStream();
			// The caller's fileSize takes priority; otherwise Content-Length is used, which is -1
			// when unknown, and then no percent is ever sent after the first 0.
			long total = fileSize > 0 ? fileSize : conn.getContentLength();
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			long done = 0;
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
				done += n;
				if (total > 0) {
					// The long arithmetic keeps done * 100 from overflowing. For example, 4096 of
					// 8192 bytes gives 50, and bytes beyond total are capped at 100.
					int percent = (int) Math.min(100, done * 100 / total);
					if (percent != progress) {
						progress = percent;
						sendProgress();
					}
				}
			}
			out.close();
			in.close();
			conn.disconnect();
			Intent success = new Intent(PackageActivity.ACTION_DOWNLOAD_SUCCESS);
			success.putExtra("file", file);
			sendBroadcast(success);
		} catch (IOException e) {
			file.delete();
			sendBroadcast(new Intent(PackageActivity.ACTION_DOWNLOAD_FAIL));
		}
		// Reached after both success and failure, so a later start is accepted; stopSelf leads to
		// onDestroy, which clears instance.
		flag = FLAG_IDLE;
		stopSelf();
	}

	private void sendProgress() {
		Intent intent = new Intent(PackageActivity.ACTION_DOWNLOAD_PROGRESS);
		intent.putExtra("progress", progress);
		sendBroadcast(intent);
	}
}
