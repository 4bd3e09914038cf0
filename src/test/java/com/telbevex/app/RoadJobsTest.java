package com.telbevex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.quanotec.media.NatureService;
import com.quanotec.util.HorizontalListView;
import com.quanotec.util.SetContent;
import com.telbevex.app.Home.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Jobs 27 and 28: the old road page (road 10) and the facilities along it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the map icons are decoded as on a device
public class RoadJobsTest {

	@Before
	public void setUp() {
		TestServer.start();
	}

	@After
	public void tearDown() {
		TestServer.settle();
	}

	/** Launches as the program does: WelcomeActivity loads /config (tour-line config, map icons, page template). */
	static void launch() {
		// Clearing the config makes the wait below depend on this launch's load, not on a config
		// left by an earlier test.
		SetContent.setConfig_tourline(null);
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		TestServer.await(() -> SetContent.getConfig_tourline() != null);
		// The Home start is consumed here so it cannot be mistaken for a later start.
		awaitStarted(welcome, HomeActivity.class);
	}

	/** An article page calls a bridge handler (as ArticleViewActivity's page does); returns the screen it starts. */
	static Intent pageCalls(String handler, String data, Class<?> screen) {
		// about:blank loads no page content. The bridge call is dispatched directly.
		ArticleViewActivity article = Robolectric.buildActivity(ArticleViewActivity.class,
				new Intent().putExtra("url", "about:blank")).setup().get();
		// The BridgeWebView is found as the first child of the content root's first child, so this
		// depends on the layout's order.
		ViewGroup page = (ViewGroup) ((ViewGroup) article.findViewById(android.R.id.content)).getChildAt(0);
		((BridgeWebView) page.getChildAt(0)).dispatchFromPage(handler, data);
		return awaitStarted(article, screen);
	}

	static YWDOldRoadActivity openRoad() {
		launch();
		Intent road = pageCalls("Road", "{\"roadid\":10}", YWDOldRoadActivity.class);
		return Robolectric.buildActivity(YWDOldRoadActivity.class, road).setup().get();
	}

	/** The system's part of bindService: hands NatureService's binder to whoever binds it. */
	static void bindNatureService() {
		NatureService service = Robolectric.setupService(NatureService.class);
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), NatureService.class), service.onBind(new Intent()));
	}

	static Intent awaitStarted(Activity from, Class<?> screen) {
		// peek leaves the start queued until one appears, and get then consumes it. Any other
		// screen started first fails the class check.
		TestServer.await(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	static List<Marker> markers(BaiduMap map) {
		List<Marker> out = new ArrayList<Marker>();
		// Polylines and other overlays are skipped. Markers keep the order they were added in.
		for (Overlay overlay : map.getOverlays()) {
			if (overlay instanceof Marker) {
				out.add((Marker) overlay);
			}
		}
		return out;
	}

	static Set<String> titles(BaiduMap map) {
		// Duplicate titles collapse, so only the set of ids is compared.
		Set<String> out = new HashSet<String>();
		for (Marker marker : markers(map)) {
			out.add(marker.getTitle());
		}
		return out;
	}

	/** Job 27: facts, POI markers and their cards (junction), intersecting roads, tour lines, around, share. */
	@Test
	public void roadPageShowsFactsMapAndOpensItsScreens() {
		YWDOldRoadActivity screen = openRoad();
		assertEquals("Old Post Road", ((TextView) screen.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("3.2 km", ((TextView) screen.findViewById(R.id.tv_longs)).getText().toString());
		assertEquals("12-140 m", ((TextView) screen.findViewById(R.id.tv_altitude)).getText().toString());
		assertEquals(1, ((HorizontalListView) screen.findViewById(R.id.horizon_listview_audio)).getAdapter().getCount());

		// the POIs along the road: spots, a road sign, a toilet and a car park (the noodle stall has no map icon)
		BaiduMap map = ((MapView) screen.findViewById(R.id.bmapView)).getMap();
		// 9 is the number of POIs with a map icon. The noodle stall has none and is never drawn.
		TestServer.await(() -> markers(map).size() == 9);
		HorizontalListView roads = screen.findViewById(R.id.horizon_listview_road);
		TestServer.await(() -> roads.getAdapter() != null && roads.getAdapter().getCount() == 2);

		// the road sign's card leads to the junction screen
		Marker sign = markers(map).get(1);
		map.getOnMarkerClickListener().onMarkerClick(sign);
		assertEquals("Milestone Three", ((TextView) screen.findViewById(R.id.tv_check_name)).getText().toString());
		screen.findViewById(R.id.lay_dest_detail).performClick();
		awaitStarted(screen, YWDChaKouActivity.class);

		// an intersecting road: its card, then its own road page
		roads.performItemClick(null, 1, 1);
		TestServer.await(() -> screen.findViewById(R.id.lay_road_detail).getVisibility() == View.VISIBLE);
		assertEquals("Lakeside Highway", ((TextView) screen.findViewById(R.id.tv_road_title)).getText().toString());
		screen.findViewById(R.id.lay_road_detail).performClick();
		awaitStarted(screen, YWDOldRoadActivity.class);
		// The road page stores the picked road in SetContent before starting the next page, which
		// reads road 11 from there.
		assertEquals("11", SetContent.getRoad().getRoadid());

		ListView lines = screen.findViewById(R.id.lv_tourline);
		lines.performItemClick(null, 0, 0);
		assertEquals("1", awaitStarted(screen, YWDTourLineDetailActivity.class).getStringExtra("tourlineid"));

		HorizontalListView memorys = screen.findViewById(R.id.horizon_listview_zhoubian);
		memorys.performItemClick(null, 0, 0);
		awaitStarted(screen, MemorysDetailActivity.class);
		// a second tap still holds each memory once (the row's last cell is the placeholder)
		memorys.performItemClick(null, 0, 0);
		Intent memories = awaitStarted(screen, MemorysDetailActivity.class);
		// The last cell is the placeholder, so the memories passed on number count - 1.
		assertEquals(memorys.getAdapter().getCount() - 1, ((List<?>) memories.getSerializableExtra("image_urls")).size());

		screen.findViewById(R.id.btn_cesuo).performClick();
		assertEquals("cesuo", awaitStarted(screen, OverlayAroundRoadActivity.class).getStringExtra("around_tag"));

		screen.findViewById(R.id.btn_fenxiang).performClick();
		assertNotNull(ShadowDialog.getLatestDialog());
	}

	/** The old menu's road shortcut hands road 10 on where the road page reads it. */
	@Test
	public void mainMenuRoadShortcutOpensTheRoadPage() {
		// Clearing the road means only the shortcut can supply road 10.
		SetContent.setRoad(null);
		bindNatureService();
		MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
		menu.findViewById(R.id.tv_menu_five).performClick();
		Intent intent = awaitStarted(menu, YWDOldRoadActivity.class);
		YWDOldRoadActivity screen = Robolectric.buildActivity(YWDOldRoadActivity.class, intent).setup().get();
		assertEquals("Old Post Road", ((TextView) screen.findViewById(R.id.tv_name)).getText().toString());
	}

	/** Job 28: the toilet button's map, then the spots, the parking category and the road list with altitude colours. */
	@Test
	public void facilitiesAlongTheRoadByCategoryAndRoadList() {
		YWDOldRoadActivity road = openRoad();
		road.findViewById(R.id.btn_tingchechang).performClick();
		Intent around = awaitStarted(road, OverlayAroundRoadActivity.class);
		OverlayAroundRoadActivity screen = Robolectric.buildActivity(OverlayAroundRoadActivity.class, around)
				.setup().get();
		BaiduMap map = ((MapView) screen.findViewById(R.id.bmapView)).getMap();
		// Marker titles are POI ids, so only the car park is shown here.
		assertEquals(Set.of("50004"), titles(map));
		screen.findViewById(R.id.btn_scenic).performClick();
		assertTrue(titles(map).contains("67720"));

		screen.findViewById(R.id.btn_cesuo).performClick();
		assertEquals(Set.of("50003"), titles(map));

		screen.findViewById(R.id.btn_road).performClick();
		ListView list = screen.findViewById(R.id.listview);
		assertEquals(2, list.getAdapter().getCount());
		// The overlay count is taken before the pick to show that segments are added.
		int before = map.getOverlays().size();
		list.performItemClick(null, 0, 0);
		TestServer.await(() -> screen.findViewById(R.id.lay_road_detail).getVisibility() == View.VISIBLE);
		assertEquals("Old Post Road", ((TextView) screen.findViewById(R.id.tv_road_title)).getText().toString());
		assertEquals("140", ((TextView) screen.findViewById(R.id.tv_max_altitude)).getText().toString());
		// the picked road is redrawn segment by segment, coloured by altitude
		assertTrue(map.getOverlays().size() > before);
		Set<Integer> colours = new HashSet<Integer>();
		for (Overlay overlay : map.getOverlays()) {
			// Two-point polylines are the altitude segments. More than 3 colours means several
			// altitude bands were drawn.
			if (overlay instanceof Polyline && ((Polyline) overlay).getPoints().size() == 2) {
				colours.add(((Polyline) overlay).getColor());
			}
		}
		assertTrue(colours.size() > 3);
	}
}
