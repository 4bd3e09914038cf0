/*
 * Robolectric tests for the screens that show an area's children, all set up around the lake
 * fixture with dest id 43215. setUp loads the config, the lake's dest and its children into the
 * test server, then gives the shadow application a real NatureService binder for screens that bind
 * it. Each test builds a screen from an intent and drives it like a user, through its tab host,
 * popup window, hand-drawn MapWidget, Baidu map markers or panorama web view. It then uses
 * awaitStarted to wait for the reply that starts the next screen and checks that intent's class
 * and extras. NATIVE graphics mode makes the map icons decode into real bitmaps.
 */
package com.telbevex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.TextureMapView;
import com.ls.widgets.map.MapWidget;
import com.ls.widgets.map.model.MapObject;
import com.quanotec.media.NatureService;
import com.quanotec.util.SetContent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Jobs 18 (ScenicChildsActivity and its tabs), 19 (AllMapActivity, BrowseAllDestMapActivity) and 21
 * (OverlayListDestActivity), for the lake (43215). Where a job ends on a dest screen, the started intent is checked.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the map icons are decoded as on a device
public class DestChildsJobsTest {

	@Before
	public void setUp() {
		// config() hands back the application, which the service binding below needs.
		YWDApplication app = DestFixture.config();
		// YWDScenicActivity of the lake: its dest, then dest/childs before it opens the children
		DestFixture.mainDest(43215);
		DestFixture.childs(43215);
		// the host binds the audio service the screens ask for
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NatureService.class),
				Robolectric.setupService(NatureService.class).onBind(null));
	}

	@After
	public void tearDown() {
		// Settling the server after each test keeps one test's requests from spilling into the
		// next.
		TestServer.settle();
	}

	/** YWDScenicActivity's extras for the children screen: its topic count, first panorama and the chosen mode. */
	private static Intent childsIntent(String type) {
		// The count 3 reappears at the map tab in the first test, which shows that the host
		// forwards its extras into the tab intent.
		Bundle extras = new Bundle();
		extras.putInt("all", 3);
		extras.putString("panoramaid", "1");
		// The mode picks the tab the host opens on; the tests pass "map", "list" and "allmap".
		extras.putString("scenic_childs_type", type);
		return new Intent(RuntimeEnvironment.getApplication(), ScenicChildsActivity.class).putExtras(extras);
	}

	/** The intent the tab host hands its current tab. */
	private static Intent currentTab(ScenicChildsActivity host) {
		// The outer shadow yields the current TabSpec and the inner one its content intent. The
		// tests build the tab's activity from that intent themselves.
		return shadowOf(shadowOf(host.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
	}

	private static Intent nextStarted() {
		// This consumes the intent from the application's queue, so two calls return two
		// successive started screens.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Waits for the reply that starts the next screen. */
	private static Intent awaitStarted() {
		// peekNextStartedActivity leaves the intent queued, so nextStarted below can still take
		// it. Polling with the consuming call would lose it.
		TestServer.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return nextStarted();
	}

	private static View popup() {
		// Only the most recent popup is returned, so the click that opens the popup must come
		// right before this call.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	@Test
	public void childsScreenOpensMapListAndPanoramaTabs() {
		ScenicChildsActivity host = Robolectric.buildActivity(ScenicChildsActivity.class, childsIntent("map")).setup().get();
		// The title comes from the lake's dest fixture loaded in setUp.
		assertEquals("Siming Lake Scenic Area", ((TextView) host.findViewById(R.id.tv_title)).getText().toString());
		// the lake has its own drawn map, so the map tab is the hand-drawn one
		assertEquals(ScenicChildBrowseMapActivity.class.getName(), currentTab(host).getComponent().getClassName());
		assertEquals(3, currentTab(host).getIntExtra("all", 0));

		// the corner button's popup: list, then 720
		host.findViewById(R.id.btn_list).performClick();
		// The search is inside the popup's own view because its list button shares the id btn_list
		// with the host's corner button.
		popup().findViewById(R.id.btn_list).performClick();
		assertEquals(ScenicChildsListActivity.class.getName(), currentTab(host).getComponent().getClassName());
		host.findViewById(R.id.btn_list).performClick();
		popup().findViewById(R.id.btn_720_map).performClick();
		// Picking the 720 entry swaps in AllMapActivity, and the host passes on the panoramaid "1"
		// it was given.
		assertEquals(AllMapActivity.class.getName(), currentTab(host).getComponent().getClassName());
		assertEquals("1", currentTab(host).getStringExtra("panoramaid"));
	}

	@Test
	public void handDrawnMapTabShowsScenicPinsAndOpensOne() {
		ScenicChildsActivity host = Robolectric.buildActivity(ScenicChildsActivity.class, childsIntent("map")).setup().get();
		Activity map = Robolectric.buildActivity(ScenicChildBrowseMapActivity.class, currentTab(host)).setup().get();
		// The MapWidget is the root layout's first child; layer 0 holds one pin per scenic child.
		MapWidget widget = (MapWidget) ((FrameLayout) map.findViewById(R.id.rootLayout)).getChildAt(0);
		List<MapObject> pins = widget.getLayerById(0).getMapObjects();
		// the two scenic children: Pine Valley, Moon Bridge
		assertEquals(2, pins.size());

		// Index 1 is Moon Bridge in the fixture order named above, so its card's name is checked
		// next.
		widget.tapMapObject(pins.get(1));
		assertEquals("Moon Bridge", ((TextView) map.findViewById(R.id.tv_check_name)).getText().toString());
		map.findViewById(R.id.lay_dest_detail).performClick();
		Intent started = awaitStarted();
		assertEquals(YWDScenicActivity.class.getName(), started.getComponent().getClassName());
		// The started dest screen carries the chosen child's contents as a serializable extra.
		assertNotNull(started.getSerializableExtra("contents"));

		// Pine Valley's own drawn map: its two spots and the valley itself
		DestFixture.mainDest(43494);
		DestFixture.childs(43494);
		// The tab is rebuilt from the same intent and only the fixtures have changed, so the count
		// of 3 comes from the newly loaded valley dest.
		Activity valley = Robolectric.buildActivity(ScenicChildBrowseMapActivity.class, currentTab(host)).setup().get();
		assertEquals(3, ((MapWidget) ((FrameLayout) valley.findViewById(R.id.rootLayout)).getChildAt(0)).getLayerById(0).getMapObjects().size());
	}

	@Test
	public void baiduMapTabShowsScenicMarkersAndOpensOne() {
		Bundle tabExtras = new Bundle();
		tabExtras.putInt("all", 3);
		// The Baidu map tab is built directly with only the "all" extra, without a host.
		Activity map = Robolectric.buildActivity(ScenicChildsBDMapActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ScenicChildsBDMapActivity.class).putExtras(tabExtras)).setup().get();
		BaiduMap baiduMap = ((TextureMapView) map.findViewById(R.id.bmapView)).getMap();
		Marker bridge = null;
		// A TreeSet sorts the titles, so the string comparison below does not depend on the order
		// the overlays were added.
		Set<String> titles = new TreeSet<String>();
		for (Overlay overlay : baiduMap.getOverlays()) {
			if (overlay instanceof Marker) {
				titles.add(((Marker) overlay).getTitle());
				// Marker titles hold dest ids; this keeps the marker titled 67720 for the click
				// below and leaves the previous pick otherwise.
				bridge = "67720".equals(((Marker) overlay).getTitle()) ? (Marker) overlay : bridge;
			}
		}
		// the scenic children: Pine Valley, Moon Bridge
		assertEquals("[43494, 67720]", titles.toString());
		// The map's registered click listener is called directly with the marker, as a tap would
		// call it.
		baiduMap.getOnMarkerClickListener().onMarkerClick(bridge);
		assertEquals("Moon Bridge", ((TextView) map.findViewById(R.id.tv_check_name)).getText().toString());
		map.findViewById(R.id.lay_dest_detail).performClick();
		assertEquals(LastScenicActivity.class.getName(), awaitStarted().getComponent().getClassName());
		// Opening a child replaces the shared main data with that child's dest, here 67720.
		assertEquals(67720, (int) SetContent.getMain_data().getDestid());
	}

	@Test
	public void listTabListsChildrenAndGuidesAndOpensAChild() {
		ScenicChildsActivity host = Robolectric.buildActivity(ScenicChildsActivity.class, childsIntent("list")).setup().get();
		Activity list = Robolectric.buildActivity(ScenicChildsListActivity.class, currentTab(host)).setup().get();
		// Guides arrive in their own reply, so the test waits for that list. The spots list is
		// counted without waiting.
		TestServer.await(() -> ((ListView) list.findViewById(R.id.lv_guides)).getAdapter() != null);
		ListView spots = (ListView) list.findViewById(R.id.lv_more);
		assertEquals(2, spots.getAdapter().getCount());
		assertEquals(1, ((ListView) list.findViewById(R.id.lv_guides)).getAdapter().getCount());

		// Item 0 is Pine Valley, which has children of its own, so it opens another area page
		// rather than a leaf spot page.
		shadowOf(spots).performItemClick(0);
		// Pine Valley has children of its own
		assertEquals(YWDScenicActivity.class.getName(), awaitStarted().getComponent().getClassName());
		assertEquals("Pine Valley", SetContent.getMain_data().getName());
		// Moon Bridge has none: its page, where a signed-in user adds a memory
		shadowOf(spots).performItemClick(1);
		Activity bridge = Robolectric.buildActivity(LastScenicActivity.class, awaitStarted()).setup().get();
		// The login happens after the bridge page is built, so the memory button must check the
		// session when clicked rather than when the page opens.
		AccountJobsTest.logIn("demo", "demo123");
		bridge.findViewById(R.id.btn_liunian).performClick();
		// No wait is needed: with a session present, the click starts the memory screen at once.
		assertEquals(AddMemoryActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void panoramaListsItsSpotsPlaysTheirAudioAndOpensOne() {
		YWDApplication app = (YWDApplication) RuntimeEnvironment.getApplication();
		ScenicChildsActivity host = Robolectric.buildActivity(ScenicChildsActivity.class, childsIntent("allmap")).setup().get();
		AllMapActivity pano = Robolectric.buildActivity(AllMapActivity.class, currentTab(host)).setup().get();
		// the player page comes over https, and a link away from it opens in the browser, not beside the bridge
		WebView player = (WebView) pano.findViewById(R.id.wv_map);
		assertEquals("https://pano.example/panorama/index.html", shadowOf(player).getLastLoadedUrl());
		// Returning true means the web view does not load the link; instead an ACTION_VIEW intent
		// is started, and the last loaded URL stays the player page.
		assertTrue(shadowOf(player).getWebViewClient().shouldOverrideUrlLoading(player, "http://elsewhere.example/"));
		assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
		assertEquals("https://pano.example/panorama/index.html", shadowOf(player).getLastLoadedUrl());
		// the player page calls ywdpanorama.panoready(), then window.panorama(id) calls back panorama(id, '')
		AllMapActivity.MyJSI page = (AllMapActivity.MyJSI) shadowOf(player).getJavascriptInterface("ywdpanorama");
		page.panoready();
		// a spot reported before the panorama's data has come shows no card
		page.dest("43312");
		// A condition that is already true only gives the pending dest report its turn before the
		// card is checked.
		TestServer.await(() -> true);
		assertEquals(View.GONE, pano.findViewById(R.id.lay_dest_detail_all).getVisibility());
		// This is the callback the page makes once window.panorama(id) has run; it starts loading
		// panorama 1's spots.
		page.panorama("1", "");
		TestServer.await(() -> ((ListView) pano.findViewById(R.id.lv_dest)).getAdapter() != null);
		ListView spots = (ListView) pano.findViewById(R.id.lv_dest);
		// Panorama 1 lists three spots, and the teahouse (43312) is among them, so the same report
		// now shows a card.
		assertEquals(3, spots.getAdapter().getCount());

		page.dest("43312");
		TestServer.await(() -> true);
		assertEquals("Lakeside Teahouse", ((TextView) pano.findViewById(R.id.tv_check_name)).getText().toString());
		View play = pano.findViewById(R.id.btn_play);
		assertEquals(View.VISIBLE, play.getVisibility());
		play.performClick();
		// The played audio follows the spot last chosen: 8 for the teahouse the page reported,
		// then 4 after list item 0 is picked.
		assertEquals(8, app.getMusic_id());
		// a spot picked from the list plays its own audio
		shadowOf(spots).performItemClick(0);
		play.performClick();
		assertEquals(4, app.getMusic_id());

		// the lake has a hand-drawn map
		pano.findViewById(R.id.btn_photo).performClick();
		Activity drawn = Robolectric.buildActivity(BrowseAllDestMapActivity.class, nextStarted()).setup().get();
		assertEquals("Siming Lake Scenic Area", ((TextView) drawn.findViewById(R.id.tv_title)).getText().toString());
		// The card of the reported spot opens its leaf page.
		pano.findViewById(R.id.lay_dest_detail_all).performClick();
		assertEquals(LastScenicActivity.class.getName(), awaitStarted().getComponent().getClassName());
	}

	@Test
	public void olderChildrenScreenListsChildrenGuidesAndTopicsAndMapsThem() {
		Bundle extras = new Bundle();
		// This screen takes its mode from "type" rather than "scenic_childs_type".
		extras.putInt("all", 4);
		extras.putString("type", "list");
		OverlayListDestActivity screen = Robolectric.buildActivity(OverlayListDestActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), OverlayListDestActivity.class).putExtras(extras)).setup().get();
		// The two children come from the childs fixture and are listed at once; the guides come
		// from a reply, so the test waits for them.
		assertEquals(2, ((ListView) screen.findViewById(R.id.lv_more)).getAdapter().getCount());
		ListView guides = (ListView) screen.findViewById(R.id.lv_guides);
		TestServer.await(() -> guides.getAdapter() != null);
		RadioButton guideTab = (RadioButton) screen.findViewById(R.id.rbtn_list_bottom_guide);
		assertEquals(View.VISIBLE, guideTab.getVisibility());
		// Checking the guide tab switches the visible list before its first row is clicked.
		guideTab.setChecked(true);
		shadowOf(guides).performItemClick(0);
		Intent guide = awaitStarted();
		assertEquals(ExplainActivity.class.getName(), guide.getComponent().getClassName());
		assertNotNull(guide.getSerializableExtra("detail"));

		// The topics tab fills its list from a reply, hence the wait before counting its four
		// rows.
		screen.findViewById(R.id.btn_tese).performClick();
		ListView topics = (ListView) screen.findViewById(R.id.lv_tese);
		TestServer.await(() -> topics.getAdapter() != null);
		assertEquals(4, topics.getAdapter().getCount());
		shadowOf(topics).performItemClick(1);
		assertEquals(TeSeDetailActivity.class.getName(), awaitStarted().getComponent().getClassName());

		// the map side: the switcher's map entry, then a marker's card
		screen.findViewById(R.id.btn_list).performClick();
		// The map entry in the switcher popup shows the map layer, checked by its visibility
		// below.
		popup().findViewById(R.id.btn_map).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.lay_map).getVisibility());
		BaiduMap baiduMap = ((MapView) screen.findViewById(R.id.bmapView)).getMap();
		Marker valley = null;
		for (Overlay overlay : baiduMap.getOverlays()) {
			// This keeps the Pine Valley marker (43494); because that child has children of its
			// own, its card opens an area page.
			valley = overlay instanceof Marker && "43494".equals(((Marker) overlay).getTitle()) ? (Marker) overlay : valley;
		}
		baiduMap.getOnMarkerClickListener().onMarkerClick(valley);
		assertEquals("Pine Valley", ((TextView) screen.findViewById(R.id.tv_check_name)).getText().toString());
		screen.findViewById(R.id.lay_dest_detail).performClick();
		Intent dest = awaitStarted();
		assertEquals(YWDScenicActivity.class.getName(), dest.getComponent().getClassName());
		assertNotNull(dest.getSerializableExtra("contents"));
	}
}
