/*
 * Checks the web-page screens, TestActivity's upload and the QianTongGuZhen map page under
 * Robolectric, with TestServer started before and settled after each test. BuyLinkActivity is
 * judged by the last URL its WebView loaded. DescActivity is judged by the data it loaded once the
 * application's HTML template is set. The upload test logs in through YWDAPI with TestActivity as
 * the callback and watches the "api" log tag for either outcome. The map test reads BaiduMap state
 * and layout heights directly.
 */
package com.telbevex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.quanotec.util.YWDAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;


/** Jobs 40 and 41: the web pages, adding a comment, and the demo screens. */
@RunWith(RobolectricTestRunner.class)
public class PagesJobsTest {

	@Before
	public void setUp() {
		TestServer.start();
	}

	@After
	public void tearDown() {
		TestServer.settle();
	}

	/** Job 40: BuyLink and Desc show their pages; Desc fills the template. */
	@Test
	public void webPagesShowTheirContent() {
		String link = YWDAPI.base_url + "page/aboutus.html";
		Activity buy = Robolectric.buildActivity(BuyLinkActivity.class,
				new Intent().putExtra("buy_link", link)).setup().get();
		assertEquals(link, shadowOf((WebView) buy.findViewById(R.id.wv_buy)).getLastLoadedUrl());

		YWDApplication app = (YWDApplication) RuntimeEnvironment.getApplication();
		// The <!--{HTML}--> marker is where DescActivity's desc extra must be placed, as the next
		// assert shows.
		app.setHtml_tpl("<html><body><!--{HTML}--></body></html>");
		Activity desc = Robolectric.buildActivity(DescActivity.class,
				new Intent().putExtra("desc", "<p>Moon Bridge</p>")).setup().get();
		WebView page = desc.findViewById(R.id.wv_desc);
		assertEquals("<html><body><p>Moon Bridge</p></body></html>", shadowOf(page).getLastLoadDataWithBaseURL().data);
		assertNotNull(shadowOf(page).getJavascriptInterface("YWDJSBridge"));
		// A console line of the form android:height:N reports the page height. After the looper
		// runs, the WebView height must equal N dp in pixels, for example 120 dp at density 1.5
		// gives Math.round(180.0) = 180.
		shadowOf(page).getWebChromeClient().onConsoleMessage("android:height:120", 1, "");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120,
				desc.getResources().getDisplayMetrics())), page.getLayoutParams().height);
	}

	/** Job 41: TestActivity's demo, after "login", uploads its asset photo as a memory. */
	@Test
	public void testActivityUploadsItsPhotoAfterLogin() {
		TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
		// TestActivity is the login callback. The test expects it to go on to upload its asset
		// photo once the login succeeds.
		YWDAPI.Post("/user/login").setTag("login").addParam("username", "lina")
				.addParam("password", "lina2024").setCallback(test).execute();
		// Waits for either success or failure so a failing upload ends the wait; only success then
		// passes the assert.
		TestServer.await(() -> ShadowLog.getLogsForTag("api").stream()
				.anyMatch(l -> l.msg.startsWith("留念发布成功") || l.msg.startsWith("onFailure")));
		assertTrue(ShadowLog.getLogsForTag("api").stream().anyMatch(l -> l.msg.startsWith("留念发布成功")));
	}

	/** Job 41: QianTongGuZhen shows the town on its map; the map opens full screen and closes. */
	@Test
	public void townPageShowsMapAndExpandsIt() {
		QianTongGuZhenActivity screen = Robolectric.buildActivity(QianTongGuZhenActivity.class).setup().get();
		BaiduMap map = ((MapView) screen.findViewById(R.id.bmapView)).getMap();
		assertEquals(29.840601, map.getMapStatus().target.latitude, 1e-6);
		Marker marker = (Marker) map.getOverlays().get(0);
		// The marker was not moved, so the toast reports its original coordinates.
		map.getOnMarkerDragListener().onMarkerDragEnd(marker);
		assertEquals("拖拽结束，新位置：29.840601, 121.560881", ShadowToast.getTextOfLatestToast());

		screen.findViewById(R.id.name).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.more).getVisibility());

		View grid = screen.findViewById(R.id.maps);
		// The map grid's height before expanding, which closing must restore.
		int small = grid.getLayoutParams().height;
		screen.findViewById(R.id.tv_map).performClick();
		// Expanded, the grid fills the display height minus 55 px.
		assertEquals(screen.getWindowManager().getDefaultDisplay().getHeight() - 55, grid.getLayoutParams().height);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.open_map).getVisibility());
		screen.findViewById(R.id.open_map).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_map).getVisibility());
		assertEquals(small, grid.getLayoutParams().height);
	}
}
