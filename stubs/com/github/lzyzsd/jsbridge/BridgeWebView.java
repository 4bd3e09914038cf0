// Stand-in for the JsBridge library's BridgeWebView: a WebView whose pages call named Java handlers.
// The page side is a JavaScript interface named "WebViewJavascriptBridge"; a page calls
// WebViewJavascriptBridge.callHandler('Dest', '{"destid":1}') and the handler registered under that
// name runs on the main thread with the data string. Replies to the page are not carried.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {
	private final Map<String, BridgeHandler> handlers = new HashMap<String, BridgeHandler>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public BridgeWebView(Context context) {
		super(context);
		init();
	}

	public BridgeWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// The library's view installs its own BridgeWebViewClient here; this one sets no web view
		// client, and page calls arrive through the interface below.
		getSettings().setJavaScriptEnabled(true);
		addJavascriptInterface(new PageBridge(), "WebViewJavascriptBridge");
	}

	public void registerHandler(String name, BridgeHandler handler) {
		handlers.put(name, handler);
	}

	/**
	 * A page's call: runs the handler registered under handlerName on the main thread with data.
	 * An unknown name is ignored. Tests may call this directly as the page would.
	 */
	public void dispatchFromPage(final String handlerName, final String data) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				BridgeHandler handler = handlers.get(handlerName);
				if (handler != null) {
					handler.handler(data, new CallBackFunction() {
						@Override
						public void onCallBack(String reply) {
						}
					});
				}
			}
		});
	}

	/** The web view client pages of a bridge view run under; links stay in the view. */
	public static class BridgeWebViewClient extends WebViewClient {
	}

	private class PageBridge {
		@JavascriptInterface
		public void callHandler(String handlerName, String data) {
			dispatchFromPage(handlerName, data);
		}
	}
}
