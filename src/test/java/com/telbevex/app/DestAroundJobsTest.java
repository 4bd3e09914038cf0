/*
 * Robolectric tests of the around-destination map, with native graphics so the marker icons
 * decode. The @Before method rebuilds the state that YWDScenicActivity leaves: config, destination
 * 43215 as the current destination, its 5 km around list and roads in SetContent, and extras
 * copied from that destination. The tests tap the category, distance, topic and road controls,
 * then read the map's Marker overlays by title, which here is a destination id, to see what was
 * redrawn.
 */
package com.telbevex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.quanotec.util.JSONUtils;
import com.quanotec.util.SetContent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

/** Job 20: OverlayAroundDestActivity, the map of what is around a destination. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the map icons are decoded as on a device
public class DestAroundJobsTest {

	private OverlayAroundDestActivity around;
	private BaiduMap map;

	/** YWDScenicActivity's around-map thumbnail: dest/around, then dest/roads, then the screen. */
	@Before
	public void openAroundMapOfTheLake() {
		// Loads config first; the types, categories and map icons it stores are needed to draw
		// markers.
		DestFixture.config();
		// The extras below are copied from this main data, so it must be set first.
		DestFixture.mainDest(43215);
		SetContent.setList_around_dest(JSONUtils.set_main(DestFixture.get("dest/around", "destid", "43215",
				"distance", 5000).toString()).getDests());
		SetContent.setRoads(JSONUtils.set_main(DestFixture.get("dest/roads", "destid", "43215").toString()).getRoads());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OverlayAroundDestActivity.class);
		intent.putExtra("dest_id", "43215");
		Bundle extras = new Bundle();
		// the old town's two topics are around the lake
		extras.putInt("around_all", 2);
		extras.putString("DestName", SetContent.getMain_data().getName());
		// Sent as strings; the screen gets only the text form of these values.
		extras.putString("Baidu_lnglat", SetContent.getMain_data().getBaidu_lnglat().toString());
		extras.putString("Cover", SetContent.getMain_data().getCover());
		extras.putString("Baidu_range", SetContent.getMain_data().getBaidu_range().toString());
		intent.putExtras(extras);
		around = Robolectric.buildActivity(OverlayAroundDestActivity.class, intent).setup().get();
		TestServer.await(() -> true);
		// The map is read after setup, once the screen has drawn its first markers.
		map = ((MapView) around.findViewById(R.id.bmapView)).getMap();
	}

	@After
	public void tearDown() {
		TestServer.settle();
	}

	private Set<String> markerTitles() {
		// A sorted set keeps failure messages stable; String.valueOf turns a null title into
		// "null", because TreeSet can't hold null.
		Set<String> titles = new TreeSet<String>();
		for (Overlay overlay : map.getOverlays()) {
			if (overlay instanceof Marker) {
				titles.add(String.valueOf(((Marker) overlay).getTitle()));
			}
		}
		return titles;
	}

	private Marker marker(String title) {
		for (Overlay overlay : map.getOverlays()) {
			if (overlay instanceof Marker && title.equals(((Marker) overlay).getTitle())) {
				return (Marker) overlay;
			}
		}
		// Fails the test naming the title, rather than returning null to a click call.
		throw new AssertionError("no marker " + title);
	}

	private static Intent nextStarted() {
		// Removes the intent it returns, unlike the peekNextStartedActivity calls the waits use.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void categoriesTypesAndDistanceRedrawTheMapAndACardOpensTheSpot() {
		// scenic spots within 5 km, and the lake itself
		assertTrue(markerTitles().containsAll(Arrays.asList("43215", "43494", "43495", "67720", "67869")));
		// Switching to hotels replaces the scenic markers, so 43494 disappears.
		around.findViewById(R.id.btn_hotel).performClick();
		assertTrue(markerTitles().containsAll(Arrays.asList("43310", "67872")));
		assertFalse(markerTitles().contains("43494"));

		// a second tap on the category opens its type menu: waterfalls only
		around.findViewById(R.id.btn_scenic).performClick();
		around.findViewById(R.id.btn_scenic).performClick();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.lay_btn_three).performClick();
		assertTrue(markerTitles().contains("43495"));
		assertFalse(markerTitles().contains("43494"));

		// The distance change fetches again, so the test waits for the redraw: 43494 comes back
		// and 67869 lies outside 1 km.
		around.findViewById(R.id.btn_km).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.btn_km1000).performClick();
		TestServer.await(() -> markerTitles().contains("43494") && !markerTitles().contains("67869"));

		// The listener is called directly, as a map tap would call it.
		map.getOnMarkerClickListener().onMarkerClick(marker("67720"));
		assertEquals("Moon Bridge", ((TextView) around.findViewById(R.id.tv_check_name)).getText().toString());
		around.findViewById(R.id.lay_dest_detail).performClick();
		// The card opens LastScenicActivity only after loading the spot, which also replaces
		// SetContent's main data.
		TestServer.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		assertEquals(LastScenicActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals("Moon Bridge", SetContent.getMain_data().getName());
	}

	@Test
	public void topicButtonListsAroundTopicsAndMapsOne() {
		around.findViewById(R.id.btn_tese).performClick();
		ListView topics = (ListView) around.findViewById(R.id.lv_tese);
		TestServer.await(() -> topics.getAdapter() != null);
		// The topic list appears only after its request, and holds six topics.
		assertEquals(6, topics.getAdapter().getCount());
		// the lake fish feast: the restaurant and the night stalls
		shadowOf(topics).performItemClick(0);
		TestServer.await(() -> markerTitles().contains("43311"));
		assertTrue(markerTitles().contains("-1"));
		assertFalse(markerTitles().contains("43494"));
		// the topic's header opens the topic
		around.findViewById(R.id.layout_topic_check).performClick();
		TestServer.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		assertNotNull(nextStarted().getSerializableExtra("topicDetail"));
		// the lake's own marker can still be tapped
		map.getOnMarkerClickListener().onMarkerClick(marker("43215"));
		// boating on the lake: its places replace the feast's
		around.findViewById(R.id.btn_tese).performClick();
		shadowOf(topics).performItemClick(1);
		TestServer.await(() -> markerTitles().contains("43312"));
		// The second topic's markers replace the first's, rather than adding to them.
		assertFalse(markerTitles().contains("43311"));
	}

	@Test
	public void roadButtonListsIntersectingRoadsAndShowsOne() {
		around.findViewById(R.id.btn_road).performClick();
		ListView roads = (ListView) around.findViewById(R.id.listview);
		TestServer.await(() -> roads.getAdapter() != null);
		shadowOf(roads).performItemClick(1);
		// The road's detail panel appears after its data is fetched, and the title is read only
		// then.
		TestServer.await(() -> around.findViewById(R.id.lay_road_detail).getVisibility() == View.VISIBLE);
		assertEquals("Lakeside Highway", ((TextView) around.findViewById(R.id.tv_road_title)).getText().toString());
	}
}
