/*
 * Shows a destination description in a WebView. The app's HTML template has its "<!--{HTML}-->"
 * marker replaced by the intent's "desc" extra and is loaded with no base URL. The page reports
 * its content height by logging "android:height:N" to the console; the chrome client catches that,
 * and the handler resizes the WebView to N dp.
 */
package com.telbevex.app;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.quanotec.bean.YWDJSBridge;
import com.quanotec.util.DensityUtils;
import com.quanotec.util.MyWebView;

public class DescActivity extends Activity{
	
	private WebView wv_desc;
	private String html_tpl="";
	private String desc="";
	private YWDApplication app;
	private Bundle getBundle;
	/**
	 * Numeric text taken from the page's console message, in dp.
	 */
	private String height;

	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
			   Log.i("ssssss", "height:"+height);
				// For example, "android:height:320" leaves "320", which becomes dp2px(320) pixels.
				// A value that fails to parse is caught and the size stays unchanged.
				try {
					RelativeLayout.LayoutParams linearParams =(RelativeLayout.LayoutParams) wv_desc.getLayoutParams();
					linearParams.height = DensityUtils.dp2px(DescActivity.this, Integer.valueOf(height));
					wv_desc.setLayoutParams(linearParams);
				} catch (Exception e) {
				}
				break;
				default:
					break;
			}
			
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_desc);
		
		app = (YWDApplication) getApplicationContext();
		getBundle = getIntent().getExtras();
		wv_desc = (WebView)findViewById(R.id.wv_desc);
		html_tpl = app.getHtml_tpl();
		// The description HTML is read from the "desc" extra.
		desc = getBundle.getString("desc");
		
		final WebSettings settings = wv_desc.getSettings();
		settings.setJavaScriptEnabled(true); // 设置是否支持JS
		
		wv_desc.setWebViewClient(new MyWebView());
		settings.setUseWideViewPort(true);
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); // 设置缓存模式
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); 
		settings.setLoadWithOverviewMode(true);
		settings.setLoadsImagesAutomatically(true);  // 加载图片
		
		// String.replace substitutes every occurrence of the marker.
		html_tpl = html_tpl.replace("<!--{HTML}-->", desc);
		wv_desc.loadDataWithBaseURL(null, html_tpl, "text/html", "utf-8", null);
		// Exposes a YWDJSBridge object to the page's script under the same name.
		wv_desc.addJavascriptInterface(new YWDJSBridge(DescActivity.this),"YWDJSBridge");
		wv_desc.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onConsoleMessage(String message, int lineNumber,
					String sourceID) {				
				// Other console messages are ignored; the resize is posted to the handler.
				if (message.startsWith("android:height:")) {
					height = message.replaceAll("android:height:","");
					Log.i("sssssss", "android:height"+height);
					handler.sendMessage(handler.obtainMessage(1));
				}
				
			}
		});	
		
		ImageButton btn_back = (ImageButton)findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Back simply closes the screen.
				DescActivity.this.finish();
				
			}
		});
	}
}
