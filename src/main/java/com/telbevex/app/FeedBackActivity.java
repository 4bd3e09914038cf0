/*
 * Shows a feedback page without a title bar; the back button finishes the activity. A WebView from
 * the layout is set to a wide viewport, zoom, file access and single-column layout, then inline
 * HTML is loaded into it with no base URL.
 */
package com.telbevex.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;

public class FeedBackActivity extends Activity {

	private WebView wv_feedback;
	private ImageButton btn_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_feed_back);

		btn_back = (ImageButton) this.findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				FeedBackActivity.this.finish();
			}
		});

		wv_feedback = (WebView) findViewById(R.id.wv_feedback);
		wv_feedback = (WebView) findViewById(R.id.wv_about);
		WebSettings wsettings = wv_feedback.getSettings();

		wsettings.setUseWideViewPort(true); // 使用宽视口
		wsettings.setSupportZoom(true);
		wsettings.setAllowFileAccess(true);
		// 设置布局，使用单列方式
		wsettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		wsettings.setLoadWithOverviewMode(true);
		wsettings.setLoadsImagesAutomatically(true);
		wv_feedback.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);

	}
}
