/*
 * Tests the route planner and the next-stop map under Robolectric, with data from the test server.
 * The route test places the user with a system property, builds the planner from a destination the
 * server returns, and checks that the drive, transit and walk buttons each refill the step list.
 * It then checks that the maps-app button ends in an install offer. The next-stop test builds the
 * stop list the way the line screen would pass it, marks one stop as visited, and reads each
 * marker's icon back to check position and tint.
 */
package com.telbevex.app;

import static com.telbevex.app.DestFixture.get;
import static com.telbevex.app.MemoryJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quanotec.bean.LineLishi;
import com.quanotec.bean.YWDBeanDestAndChakou;
import com.quanotec.util.JSONUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/** Job 33 (route to a place) and the next-stop map of job 32. */
@RunWith(RobolectricTestRunner.class)
public class RouteJobsTest {

	private final YWDApplication app = (YWDApplication) RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		TestServer.start();
	}

	@After
	public void tearDown() {
		TestServer.settle();
		// Only the latitude is set in this class, so only it is cleared.
		System.clearProperty("ywd.location.lat");
	}

	/** Job 33: the place's marker and address, drive/transit/walk routes with their steps, and the maps-app hand-off. */
	@Test
	public void routesByDriveTransitWalkThenOffersMapsApp() {
		// the route starts where the location client puts the user (kept there for the whole test:
		// the client reports again each second of the looper's clock)
		System.setProperty("ywd.location.lat", "29.8425");
		// The location client reports on each second of the looper's clock; idling one second
		// makes the planner start from 29.8425.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		YWDBeanDestAndChakou dest = JSONUtils.set_main(get("/dest", "destid", "43494").toString()).getDest();
		// The server's baidu_lnglat holds longitude first, so index 1 goes to "lat" and index 0 to
		// "lon". Both are passed as strings.
		Intent start = new Intent(app, RoutePlanDemo.class).putExtra("lat", "" + dest.getBaidu_lnglat().get(1))
				.putExtra("lon", "" + dest.getBaidu_lnglat().get(0)).putExtra("name", dest.getName());
		RoutePlanDemo route = Robolectric.buildActivity(RoutePlanDemo.class, start).setup().get();
		BaiduMap map = ((MapView) route.findViewById(R.id.bmapView)).getMap();
		// Lets the activity place its markers first, so overlay 0 is the destination's marker when
		// it is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		map.getOnMarkerClickListener().onMarkerClick((Marker) map.getOverlays().get(0));
		assertEquals(dest.getName(), ((TextView) map.getInfoWindow().getView().findViewById(R.id.tv_name)).getText());
		assertTrue(((TextView) map.getInfoWindow().getView().findViewById(R.id.tv_address)).getText().toString()
				.startsWith("地址:29.8445"));

		ListView steps = route.findViewById(R.id.listview);
		route.findViewById(R.id.drive).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, route.findViewById(R.id.lin_result).getVisibility());
		// After a drive search, overlay 0 is the start marker at the latitude set from the system
		// property. The 1e-9 tolerance absorbs floating-point noise only.
		assertEquals(29.8425, ((Marker) map.getOverlays().get(0)).getPosition().latitude, 1e-9);
		assertEquals(1, steps.getAdapter().getCount());
		assertTrue(step(steps, 0).startsWith("驾车行驶约"));
		assertTrue(text(route, R.id.tv_longs).endsWith(" 米"));
		assertTrue(text(route, R.id.tv_time).endsWith("分钟"));
		// Clicking a step should highlight it as a polyline. 0xFF00FF00 is opaque green in ARGB,
		// and the loop accepts it at any position among the overlays.
		steps.performItemClick(null, 0, 0);
		boolean green = false;
		for (Overlay overlay : map.getOverlays()) {
			green |= overlay instanceof Polyline && ((Polyline) overlay).getColor() == 0xFF00FF00;
		}
		assertTrue(green);

		route.findViewById(R.id.transit).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(step(steps, 0).contains("乘车约"));
		route.findViewById(R.id.walk).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(step(steps, 0).startsWith("步行约"));

		route.findViewById(R.id.btn_ohter).performClick();
		// The first dialog asks to hand the route to the maps app; confirming it leads, after the
		// looper idles, to a second dialog that offers installation.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您尚未安装百度地图app或app版本过低，点击确认安装？", shadowOf(offer).getMessage().toString());
	}

	/** Job 32 (part): the current and next stop (visited one tinted) fitted on the map; "my location" toggles the view. */
	@Test
	public void nextStopMapShowsCurrentAndNextStop() throws Exception {
		// Takes the stops of the first line the server recommends for the lake, so names and
		// coordinates match what the line screens receive.
		JsonArray dests = get("/dest/lines", "destid", "43215").getAsJsonArray("lines").get(0).getAsJsonObject()
				.getAsJsonArray("dests");
		ArrayList<HashMap<String, Object>> stops = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < dests.size(); i++) {
			JsonObject d = dests.get(i).getAsJsonObject();
			HashMap<String, Object> stop = new HashMap<String, Object>();
			stop.put("destid", d.get("destid").getAsString());
			stop.put("name", d.get("name").getAsString());
			// Longitude is index 0 and latitude index 1 of baidu_lnglat, stored under the separate
			// keys the activity reads.
			stop.put("baidu_lon", d.getAsJsonArray("baidu_lnglat").get(0).getAsDouble());
			stop.put("baidu_lat", d.getAsJsonArray("baidu_lnglat").get(1).getAsDouble());
			stops.add(stop);
		}
		// Adds the third stop to the application's line history, so that stop should get the
		// visited icon.
		app.getLine_lishi().add(new LineLishi(stops.get(2).get("destid").toString()));
		// index 1 makes the second stop current and the third stop next.
		Intent start = new Intent(app, NextLineActivity.class).putExtra("STATE_DATA", stops).putExtra("index", 1);

		// visible() attaches the activity's window, so the map and marker views are laid out
		// before they are read.
		NextLineActivity next = Robolectric.buildActivity(NextLineActivity.class, start).setup().visible().get();
		shadowOf(Looper.getMainLooper()).idle();
		BaiduMap map = ((MapView) next.findViewById(R.id.bmapView)).getMap();
		Set<String> marked = new HashSet<String>();
		// The marker's icon keeps its view in the private field "view", read by reflection to
		// reach the background image.
		Field iconView = BitmapDescriptor.class.getDeclaredField("view");
		iconView.setAccessible(true);
		for (Overlay overlay : map.getOverlays()) {
			LatLng at = ((Marker) overlay).getPosition();
			ImageView background = ((View) iconView.get(((Marker) overlay).getIcon())).findViewById(R.id.img_bg);
			// Each marker becomes one "lat,lng,resource" string, so markers drawn twice at the
			// same place collapse in the set.
			marked.add(at.latitude + "," + at.longitude + ","
					+ shadowOf(background.getDrawable()).getCreatedFromResId());
		}
		double lat1 = (Double) stops.get(1).get("baidu_lat"), lat2 = (Double) stops.get(2).get("baidu_lat");
		assertEquals(Set.of(lat1 + "," + stops.get(1).get("baidu_lon") + "," + R.drawable.line_map_dest,
				lat2 + "," + stops.get(2).get("baidu_lon") + "," + R.drawable.line_map_dest_visit), marked);
		// one overlay manager: each of the two stops is put on the map directly and once through it
		assertEquals(4, map.getOverlays().size());
		double fitted = map.getMapStatus().target.latitude;
		// A fitted view is centred strictly between the two stops' latitudes, not on either stop.
		assertTrue(fitted > Math.min(lat1, lat2) && fitted < Math.max(lat1, lat2));
		assertNotNull(map.getMyLocationData());

		CheckBox myLocation = next.findViewById(R.id.btn_my_loc);
		myLocation.performClick();
		// The first click centres the map on the application's reported latitude.
		assertEquals(app.getLat(), map.getMapStatus().target.latitude, 1e-9);
		myLocation.performClick();
		// The second click restores exactly the fitted centre saved above.
		assertEquals(fitted, map.getMapStatus().target.latitude, 1e-9);
	}

	private static String step(ListView steps, int position) {
		// Like name() in the near-me test, this inflates a fresh row through the adapter instead
		// of reading an on-screen child.
		return ((TextView) steps.getAdapter().getView(position, null, steps).findViewById(R.id.tv_exit)).getText()
				.toString();
	}
}
