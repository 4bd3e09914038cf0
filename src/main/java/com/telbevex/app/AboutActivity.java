/*
 * Shows a title-less screen whose back button closes it, with a WebView set up for zooming and
 * fit-to-width layout into which an inline HTML string is loaded.
 */
package com.telbevex.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;

public class AboutActivity extends Activity{

	//声明控件
	private ImageButton btn_back;
	private WebView wv_about; //声明webView控件
	
    @Override  
    protected void onCreate(Bundle savedInstanceState) {  
    	super.onCreate(savedInstanceState);    	
    	// Must run before setContentView, because window features cannot be requested once content
    	// has been added.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);    	
        setContentView(R.layout.activity_about);  
        
        btn_back = (ImageButton)this.findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {						
        	@Override
			public void onClick(View arg0) {
				AboutActivity.this.finish();
			} 
		}); 
        final String mimeType = "text/html";
        final String encoding = "utf-8";
        final String html = "";
        wv_about = (WebView) findViewById(R.id.wv_about);
 
        WebSettings settings = wv_about.getSettings();
        // Wide viewport together with overview mode makes the page open zoomed out to its full
        // width, while SINGLE_COLUMN lays text out to the screen width.
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(true);
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        settings.setLoadsImagesAutomatically(true);

        // The content comes from the string rather than a network fetch; with a null base URL,
        // relative links have no page address to resolve against.
        wv_about.loadDataWithBaseURL(null, html, mimeType, encoding, null);
    }
}
