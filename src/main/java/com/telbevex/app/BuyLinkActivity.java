/*
 * Shows the web page whose address comes in the "buy_link" extra of the starting intent, on a
 * title-less screen whose back button closes it. Each link the page follows loads again in the
 * same WebView.
 */
package com.telbevex.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

public class BuyLinkActivity extends Activity {
	private WebView wv_buy;
	private Bundle getBundle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_buy_link);
		ImageButton btn_back=(ImageButton)findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		getBundle=getIntent().getExtras();
		wv_buy = (WebView) findViewById(R.id.wv_buy);
		// Loading the URL here and returning true marks the navigation as handled, so links open
		// inside this screen rather than in another app.
		wv_buy.setWebViewClient(new WebViewClient(){
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				/* 当WebView加载的页面中有链接的时候会调用这个方法，我们添加这句就不会跳转到系统自带浏览器了。 */
					view.loadUrl(url);
					return true;
			}
		});
		//WebView加载web资源
		WebSettings webSettings=wv_buy.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		// A cached copy is used whenever one exists, even a stale one. The network is used only
		// when nothing is cached.
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);  
		webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
		webSettings.setLoadsImagesAutomatically(true);
		//加载需要显示的网页
		wv_buy.loadUrl(getBundle.getString("buy_link"));
	}
}
