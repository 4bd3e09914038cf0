// Stand-in for the LS offline map widget's GetHttpTileTask (modified fork): fetches one tile in the
// background. A tile already stored at fileName is used as it is; otherwise it is downloaded from url
// and stored there first. The result is true when the tile could be read as a picture; getResult()
// then gives it.
package com.ls.widgets.map.commands;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class GetHttpTileTask extends AsyncTask<Void, Void, Boolean> {
	private final Context context;
	private final String url;
	private final String fileName;
	private InputStream stream;
	private Drawable result;

	public GetHttpTileTask(Context context, String url, String fileName) {
		this.context = context;
		this.url = url;
		this.fileName = fileName;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		File file = new File(fileName);
		try {
			if (!file.exists()) {
				download(file);
			}
			stream = new FileInputStream(file);
			Bitmap bitmap = BitmapFactory.decodeStream(stream);
			if (bitmap == null) {
				return false;
			}
			result = new BitmapDrawable(context.getResources(), bitmap);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	private void download(File file) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
			}
			file.getParentFile().mkdirs();
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			} catch (IOException e) {
				out.close();
				file.delete();
				throw e;
			} finally {
				out.close();
				in.close();
			}
		} finally {
			connection.disconnect();
		}
	}

	public Drawable getResult() {
		return result;
	}

	public void closeStream() throws IOException {
		if (stream != null) {
			stream.close();
			stream = null;
		}
	}
}
