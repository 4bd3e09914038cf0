package com.telbevex.app;

import static com.telbevex.app.RoadJobsTest.awaitStarted;
import static com.telbevex.app.RoadJobsTest.bindNatureService;
import static com.telbevex.app.RoadJobsTest.launch;
import static com.telbevex.app.RoadJobsTest.markers;
import static com.telbevex.app.RoadJobsTest.pageCalls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.util.HashMap;
import java.util.List;

/** Job 32: a destination's recommended line, its stops, the stop-by-stop map and a stop's text. */
@RunWith(RobolectricTestRunner.class)
public class LineJobsTest {

	@Before
	public void setUp() {
		TestServer.start();
	}

	@After
	public void tearDown() {
		TestServer.settle();
	}

	@Test
	public void recommendedLineStopsMapAndStopText() {
		launch();
		bindNatureService();
		// an article page opens Siming Lake, whose page lists its recommended lines
		YWDScenicActivity dest = Robolectric.buildActivity(YWDScenicActivity.class,
				pageCalls("Dest", "{\"destid\":43215}", YWDScenicActivity.class)).setup().get();
		ListView lines = dest.findViewById(R.id.lv_recommend);
		TestServer.await(() -> lines.getAdapter() != null && lines.getAdapter().getCount() > 0);
		lines.performItemClick(null, 0, 0);

		ActivityController<LineDetailActivity> detailScreen = Robolectric.buildActivity(LineDetailActivity.class,
				awaitStarted(dest, LineDetailActivity.class)).setup();
		LineDetailActivity detail = detailScreen.get();
		assertEquals("Lake classic loop", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
		ListView stops = detail.findViewById(R.id.lv_line_dest);
		assertEquals(4, stops.getAdapter().getCount());
		View moonBridgeRow = stops.getAdapter().getView(1, null, stops);
		moonBridgeRow.findViewById(R.id.lin_read).performClick();
		String moonBridge = awaitStarted(detail, LineDestIntroActivity.class).getStringExtra("desc");
		// the second stop's own track plays, and its row keeps the playing icon through redraws
		ListView tracks = moonBridgeRow.findViewById(R.id.lv_music);
		tracks.performItemClick(null, 0, 0);
		for (int redraw = 0; redraw < 2; redraw++) {
			ImageView icon = tracks.getAdapter().getView(0, null, tracks).findViewById(R.id.explain_audio);
			assertEquals(R.drawable.explain_play, shadowOf(icon.getDrawable()).getCreatedFromResId());
		}
		// its video strip opens the video, not the stop's audio
		AdapterView<?> strip = moonBridgeRow.findViewById(R.id.horizon_listview_audio);
		strip.performItemClick(null, 0, 0);
		assertEquals("video/mp4", shadowOf(detail).getNextStartedActivity().getType());

		detail.findViewById(R.id.btn_bottom_map).performClick();
		Intent walk = awaitStarted(detail, LineMapActivity.class);
		assertEquals(4, ((List<HashMap<String, Object>>) walk.getSerializableExtra("line_dest")).size());
		// closing the line lets go of the audio service and the progress receiver, its stops' too
		ShadowApplication host = shadowOf(detail.getApplication());
		detailScreen.pause().stop();
		int unbound = host.getUnboundServiceConnections().size(), receivers = host.getRegisteredReceivers().size();
		detailScreen.destroy();
		assertEquals(unbound + 2, host.getUnboundServiceConnections().size());
		assertEquals(receivers - 1, host.getRegisteredReceivers().size());
		LineMapActivity map = Robolectric.buildActivity(LineMapActivity.class, walk).setup().get();
		assertEquals(4, markers(((MapView) map.findViewById(R.id.bmapView)).getMap()).size());
		// it starts at the stop nearest to me; one back is the Moon Bridge, then its text
		assertEquals("Lakeside Teahouse", ((TextView) map.findViewById(R.id.tv_dest_name)).getText().toString());
		map.findViewById(R.id.layout_front).performClick();
		assertEquals("2", ((TextView) map.findViewById(R.id.tv_number)).getText().toString());
		assertEquals("Moon Bridge", ((TextView) map.findViewById(R.id.tv_dest_name)).getText().toString());
		map.findViewById(R.id.btn_du).performClick();
		Intent text = awaitStarted(map, LineDestIntroActivity.class);
		assertEquals(moonBridge, text.getStringExtra("desc"));
		assertEquals(View.VISIBLE, map.findViewById(R.id.rel_looked).getVisibility());
		// the next stop was not read, so it has no visited badge
		map.findViewById(R.id.layout_next).performClick();
		assertEquals(View.GONE, map.findViewById(R.id.rel_looked).getVisibility());
		// the first stop, picked on the map, has no previous stop
		BaiduMap baiduMap = ((MapView) map.findViewById(R.id.bmapView)).getMap();
		baiduMap.getOnMarkerClickListener().onMarkerClick(markers(baiduMap).get(0));
		assertEquals("1", ((TextView) map.findViewById(R.id.tv_number)).getText().toString());
		assertTrue(map.findViewById(R.id.layout_front).getVisibility() != View.VISIBLE);

		LineDestIntroActivity intro = Robolectric.buildActivity(LineDestIntroActivity.class, text).setup().get();
		WebView web = intro.findViewById(R.id.wv_desc);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains(moonBridge));
	}
}
