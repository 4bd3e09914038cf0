package com.quanotec.util;

import android.net.Uri;
import android.util.Log;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class MyWebView extends WebViewClient {
	/**
	 * Computed once, when the class loads, from FileUtils.getFiles().
	 */
	public static File CacheDir = new File(FileUtils.getFiles()+"/cache/webview");
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Log.i("YWD", "shouldOverrideUrlLoading:" + url);
		view.loadUrl(url);
		// Returning true tells the WebView the load was handled here, after it was restarted in
		// the same view.
		return true;
	}

	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, String str_url) {
		String file_path = CacheDir + Uri.parse(str_url).getPath();
		if (str_url.startsWith("http://")
				&& Uri.parse(str_url).getPath().startsWith("/image/")) {
			// A path that resolves outside CacheDir, for example through ".." segments, returns
			// null, and the WebView then loads the request itself.
			if (!isInCacheDir(new File(file_path))) {
				return null;
			}
			try {
				URL url = new URL(str_url);
				File local_file = new File(file_path);

				if (!local_file.exists()) {
					if (!local_file.getParentFile().exists()) {
						local_file.getParentFile().mkdirs();
					}

					// Downloads to a temporary file and moves it into place only when complete.
					File tmp_file = File.createTempFile("img", ".tmp", local_file.getParentFile());
					InputStream is = null;
					FileOutputStream out = null;
					try {
						is = url.openConnection().getInputStream();
						out = new FileOutputStream(tmp_file);

						int len = 0;
						byte[] buffer = new byte[4096];
						while ((len = is.read(buffer)) != -1) {
							out.write(buffer, 0, len);
						}
						out.flush();
						out.close();
						out = null;
						// Only a fully written file is renamed into place, so a broken download
						// never leaves a partial cache entry.
						tmp_file.renameTo(local_file);
					} finally {
						if (is != null) {
							try {
								is.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						if (out != null) {
							try {
								out.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						// After a successful rename the temp path no longer exists, so this
						// deletes only what a failed download left behind.
						tmp_file.delete();
					}
				}
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			// serve whatever is in the cache, even if the download above failed
			try {
				WebResourceResponse response = null;
				// The MIME type is chosen by substring: ".png" gives image/png, ".jpg" or ".jpeg"
				// gives image/jpeg, and anything else is labelled image/gif; a missing cache file
				// falls through to null.
				if (str_url.contains(".png")) {
					response = new WebResourceResponse("image/png",
							"utf-8", new FileInputStream(new File(file_path)));
				} else if (str_url.contains(".jpg") || str_url.contains(".jpeg")) {
					response = new WebResourceResponse("image/jpeg", "utf-8",
							new FileInputStream(new File(file_path)));
				} else {
					response = new WebResourceResponse("image/gif",
							"utf-8", new FileInputStream(new File(file_path)));
				}
				return response;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Canonical paths resolve ".." and symbolic links; the appended separator keeps a sibling
	 * folder such as "webview2" from matching.
	 */
	private static boolean isInCacheDir(File file) {
		try {
			String base = CacheDir.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

}
