package com.quanotec.bean;

import android.content.Context;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * Object registered as "YWDJSBridge" on the web views that show the HTML template pages.
 */
public class YWDJSBridge {

	private Context context;
	private WebView webView;
	private ProgressBar progressBar;

	public YWDJSBridge(Context context) {
		this.context = context;
	}
	/**
	 * The one-argument constructor leaves webView and progressBar null, so any use of them must
	 * check.
	 */
	public YWDJSBridge(Context context, WebView webView, ProgressBar progressBar) {
		this.context = context;
		this.webView = webView;
		this.progressBar = progressBar;
	}

}
