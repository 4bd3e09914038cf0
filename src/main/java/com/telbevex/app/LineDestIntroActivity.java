/*
 * Shows a line destination's description as HTML inside the application's template in a WebView,
 * with a back button that closes the screen and a second button that opens CenterActivity.
 */
package com.telbevex.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;

public class LineDestIntroActivity extends Activity {
	private YWDApplication app;
	private Bundle getBundle;
	private WebView wv_desc ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_line_dest_intro);
		getBundle = this.getIntent().getExtras();
		app = (YWDApplication) getApplicationContext();
		wv_desc = (WebView) findViewById(R.id.wv_desc);
		String html_tpl = app.getHtml_tpl();
		// The launching intent must carry extras with a "desc" string; its text goes into the page
		// as markup, without escaping.
		String desc = getBundle.getString("desc");
		WebSettings websettings = wv_desc.getSettings();
		websettings.setJavaScriptEnabled(true); // 启动javascript脚本
		websettings.setUseWideViewPort(true);// 设计使用宽出内容
		websettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); // 设置为本地缓存
		websettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 设置只有一行也自动换行
		websettings.setLoadWithOverviewMode(true);// 以概览模式加载页面
		websettings.setLoadsImagesAutomatically(true);
		// replace swaps every occurrence of the marker; a template without the marker is shown
		// unchanged.
		html_tpl =html_tpl.replace("<!--{HTML}-->", desc);
		// The page is built from the string itself rather than fetched; with a null base URL the
		// WebView uses about:blank as its base.
		wv_desc.loadDataWithBaseURL(null, html_tpl, "text/html", "utf-8", null);	
		ImageButton btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}

		});
		
		ImageButton btn_bottom_more = (ImageButton) findViewById(R.id.btn_bottom_more);
		btn_bottom_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					startActivity(new Intent(LineDestIntroActivity.this, CenterActivity.class));
			}

		});
		
	}


}
