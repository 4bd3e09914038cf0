/*
 * Tests tour line screens: the line home's tag and duration filters and its search, the result
 * list's sort and filter panel, a line's page with its facts, map markers, favourite and
 * navigation mode, and the favourites list with editing and deleting. It reuses launch,
 * awaitStarted and markers from RoadJobsTest and adds text, title and openLine for shared use.
 * Choices confirmed on the line home are kept, so a newly built YWDLineHomeActivity shows them,
 * while a cancelled choice is dropped.
 */
package com.telbevex.app;

import static com.telbevex.app.RoadJobsTest.awaitStarted;
import static com.telbevex.app.RoadJobsTest.launch;
import static com.telbevex.app.RoadJobsTest.markers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.quanotec.bean.YWDBeanTourLine;
import com.quanotec.util.SetContent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 29 to 31: search tour lines, a tour line's map page, favourite lines. */
@RunWith(RobolectricTestRunner.class)
public class TourLineJobsTest {

	@Before
	public void setUp() {
		TestServer.start();
	}

	@After
	public void tearDown() {
		TestServer.settle();
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static String title(ListView list, int position) {
		// List items are YWDBeanTourLine beans, so titles are read from the data, not the row
		// views.
		return ((YWDBeanTourLine) list.getAdapter().getItem(position)).getTitle();
	}

	static YWDTourLineDetailActivity openLine(String tourlineid) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), YWDTourLineDetailActivity.class)
				.putExtra("tourlineid", tourlineid);
		YWDTourLineDetailActivity screen = Robolectric.buildActivity(YWDTourLineDetailActivity.class, intent)
				.setup().get();
		// Returns only once the page's top block is visible.
		TestServer.await(() -> screen.findViewById(R.id.lin_top).getVisibility() == View.VISIBLE);
		return screen;
	}

	/** Job 29: tags from the launch's /config; search by tag, then sort and filter the list, open a line. */
	@Test
	public void searchLinesByTagThenSortFilterAndOpen() {
		// The launch loads the configuration that supplies the five tags.
		launch();

		YWDLineHomeActivity home = Robolectric.buildActivity(YWDLineHomeActivity.class).setup().get();
		home.findViewById(R.id.lin_shihe).performClick();
		GridView tags = home.findViewById(R.id.gridview_shihe);
		assertEquals(5, tags.getAdapter().getCount());
		// A null view with position 3 and id 3 selects the fourth tag, "lake".
		tags.performItemClick(null, 3, 3);
		home.findViewById(R.id.tv_shihe_ok).performClick();
		assertEquals("lake", text(home, R.id.tv_shihe));
		home.findViewById(R.id.tv_search).performClick();
		YWDLineListActivity screen = Robolectric.buildActivity(YWDLineListActivity.class,
				awaitStarted(home, YWDLineListActivity.class)).setup().get();
		ListView lines = screen.findViewById(R.id.lv_lines);
		// Two lines carry the "lake" tag, the family walk first.
		assertEquals(2, lines.getAdapter().getCount());
		assertEquals("Lakeside Family Walk", title(lines, 0));

		screen.findViewById(R.id.lin_order).performClick();
		ListView orders = screen.findViewById(R.id.lv_order);
		// The fourth sort option is longest first; choosing it reorders the list after a reply.
		assertEquals("Longest first", orders.getAdapter().getItem(3));
		orders.performItemClick(null, 3, 3);
		TestServer.await(() -> "Highway Cycling Day".equals(title(lines, 0)));

		screen.findViewById(R.id.lin_shaixuan).performClick();
		// The filter panel shows the tag chosen on the home already selected, in white text.
		assertEquals(0xFFFFFFFF, cellColour(screen, R.id.gridview_shihe, 3));
		((GridView) screen.findViewById(R.id.gridview_haoshi)).performItemClick(null, 0, 0);
		screen.findViewById(R.id.btn_shaixuan_ok).performClick();
		// Adding the first duration leaves a single matching line.
		TestServer.await(() -> lines.getAdapter().getCount() == 1);
		assertEquals("Lakeside Family Walk", title(lines, 0));

		lines.performItemClick(null, 0, 0);
		// The line id is passed as the String "2".
		assertEquals("2", awaitStarted(screen, YWDTourLineDetailActivity.class).getStringExtra("tourlineid"));

		// the line home opened again shows the kept tag and duration selected and in its summary rows
		YWDLineHomeActivity again = Robolectric.buildActivity(YWDLineHomeActivity.class).setup().get();
		assertEquals("lake", text(again, R.id.tv_shihe));
		assertEquals("Under 3 hours", text(again, R.id.tv_haoshi));
		assertEquals(0xFFFFFFFF, cellColour(again, R.id.gridview_shihe, 3));
		assertEquals(0xFFFFFFFF, cellColour(again, R.id.gridview_haoshi, 0));
		// a tag tapped and then cancelled is not kept
		again.findViewById(R.id.lin_shihe).performClick();
		((GridView) again.findViewById(R.id.gridview_shihe)).performItemClick(null, 1, 1);
		// Cancelling after tapping tag 1 must keep tag 3 as the kept choice.
		again.findViewById(R.id.tv_shihe_cannel).performClick();
		YWDLineHomeActivity third = Robolectric.buildActivity(YWDLineHomeActivity.class).setup().get();
		assertEquals(0xFFFFFFFF, cellColour(third, R.id.gridview_shihe, 3));
	}

	/** The text colour of a filter grid's cell, white when the cell is selected. */
	private static int cellColour(Activity screen, int grid, int position) {
		// getView with no recycled view or parent builds a fresh cell from the adapter's current
		// state.
		return ((TextView) ((GridView) screen.findViewById(grid)).getAdapter().getView(position, null, null)).getCurrentTextColor();
	}

	/** Job 29: a search nothing matches stays on the form with a message. */
	@Test
	public void searchWithNoMatchingLineSaysSo() {
		launch();
		YWDLineHomeActivity home = Robolectric.buildActivity(YWDLineHomeActivity.class).setup().get();
		((GridView) home.findViewById(R.id.gridview_shihe)).performItemClick(null, 1, 1);
		((GridView) home.findViewById(R.id.gridview_haoshi)).performItemClick(null, 2, 2);
		// Tag 1 with duration 2 matches no line.
		home.findViewById(R.id.tv_search).performClick();
		TestServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("没有符合条件的线路!", ShadowToast.getTextOfLatestToast());
		// The form stays open: no screen was started.
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	/** Job 30: facts (the line's calorie), markers and their cards, favourite, navigation to a junction. */
	@Test
	public void tourLinePageShowsFactsMarkersFavouriteAndNavigation() {
		YWDTourLineDetailActivity screen = openLine("3");
		assertEquals("Highway Cycling Day", text(screen, R.id.tv_summery));
		assertEquals("cycling,lake", text(screen, R.id.tv_shihe));
		assertEquals("2.9km", text(screen, R.id.tv_distance));
		// Calorie, distance and hours are shown with their units appended.
		assertEquals("259千卡", text(screen, R.id.tv_calorie));
		assertEquals("9小时", text(screen, R.id.tv_hour));

		BaiduMap map = ((MapView) screen.findViewById(R.id.bmapView)).getMap();
		// The markers appear once the line's points have loaded; four are expected.
		TestServer.await(() -> markers(map).size() == 4);
		// the junction's card opens the junction screen
		map.getOnMarkerClickListener().onMarkerClick(markers(map).get(2));
		// The third marker's card names the junction, and the card opens LastScenicActivity.
		assertEquals("Pine Pass Junction", text(screen, R.id.tv_check_name));
		screen.findViewById(R.id.rel_dest_detail).performClick();
		awaitStarted(screen, LastScenicActivity.class);
		// the car park gets a bubble leading to the route planner
		map.getOnMarkerClickListener().onMarkerClick(markers(map).get(1));
		// The car park shows a bubble instead of a card; its click opens the route planner.
		map.getInfoWindow().getOnInfoWindowClickListener().onInfoWindowClick();
		assertEquals("Pass Parking", awaitStarted(screen, RoutePlanDemo.class).getStringExtra("name"));

		screen.findViewById(R.id.lin_shouchang).performClick();
		// The favourite label changes only after the server's reply.
		TestServer.await(() -> "已收藏".equals(text(screen, R.id.tv_favourite)));

		// navigation mode: only the highway entrance, which opens the route planner
		screen.findViewById(R.id.btn_nav).performClick();
		// In navigation mode the entrance is the last marker added.
		Marker entrance = markers(map).get(markers(map).size() - 1);
		map.getOnMarkerClickListener().onMarkerClick(entrance);
		Intent route = awaitStarted(screen, RoutePlanDemo.class);
		assertEquals("West Highway Entrance", route.getStringExtra("name"));
		// The latitude is passed as the String form of the marker's own position.
		assertEquals(String.valueOf(entrance.getPosition().latitude), route.getStringExtra("lat"));
	}

	/** Job 31: a line made favourite shows in my favourites; edit, tick and delete it there. */
	@Test
	public void favouriteLinesOpenEditAndDelete() throws InterruptedException {
		YWDTourLineDetailActivity line = openLine("1");
		line.findViewById(R.id.lin_shouchang).performClick();
		TestServer.await(() -> "已收藏".equals(text(line, R.id.tv_favourite)));

		CenterActivity center = Robolectric.buildActivity(CenterActivity.class).setup().get();
		center.findViewById(R.id.tv_favourite).performClick();
		YWDMyFavouriteActivity screen = Robolectric.buildActivity(YWDMyFavouriteActivity.class,
				awaitStarted(center, YWDMyFavouriteActivity.class)).setup().get();
		ListView lines = screen.findViewById(R.id.lv_lines);
		int count = lines.getAdapter().getCount();
		int row = 0;
		// Scans rows until the heritage hike's title is found, since its position depends on other
		// favourites.
		while (!"Post Road Heritage Hike".equals(title(lines, row))) {
			row++;
		}
		lines.performItemClick(null, row, row);
		assertEquals("1", awaitStarted(screen, YWDTourLineDetailActivity.class).getStringExtra("tourlineid"));

		screen.findViewById(R.id.tv_edit).performClick();
		// In edit mode the edit button's label changes to its cancel text.
		assertEquals("取消", text(screen, R.id.tv_edit));
		((CheckBox) lines.getAdapter().getView(row, null, lines).findViewById(R.id.cb_delete)).setChecked(true);
		screen.findViewById(R.id.tv_delete).performClick();
		assertEquals("删除成功!", ShadowToast.getTextOfLatestToast());
		// The deleted row leaves the list at once, one fewer than before.
		assertEquals(count - 1, lines.getAdapter().getCount());

		// the server has forgotten it too
		Thread.sleep(300);
		// Reopening the favourites fetches them again into SetContent.
		center.findViewById(R.id.tv_favourite).performClick();
		awaitStarted(center, YWDMyFavouriteActivity.class);
		// No favourite in the fetched list may have line id 1.
		for (YWDBeanTourLine favourite : SetContent.getTourlines()) {
			assertFalse(favourite.getTourlineid() == 1);
		}
	}
}
