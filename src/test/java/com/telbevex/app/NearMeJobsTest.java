/*
 * Drives the near-me screens and the hand-drawn map list through Robolectric against the test
 * server. The first test follows the chain of screens from the nearby list to its children, then
 * checks a pull-to-refresh and the remembered area. The second test moves the reported location
 * and checks the sort modes. Each expected screen is read off the application's queue of started
 * activities, one intent per awaitStarted call, so the calls must come in the order the screens
 * are launched.
 */
package com.telbevex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;


/** Jobs 23 (places near me and their children) and 24 (hand-drawn maps), both from the old menu. */
@RunWith(RobolectricTestRunner.class)
public class NearMeJobsTest {

	@Before
	public void setUp() {
		DestFixture.config();
	}

	@After
	public void tearDown() {
		// Let background work end before the next test starts.
		TestServer.settle();
		// The hand-drawn map test sets these properties; clearing them keeps later tests in the
		// same JVM from inheriting the old-town fix.
		System.clearProperty("ywd.location.lat");
		System.clearProperty("ywd.location.lng");
	}

	private static Intent awaitStarted() {
		// peekNextStartedActivity leaves the intent queued, so polling here does not lose it.
		TestServer.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		// getNextStartedActivity removes the intent, so the next call waits for a later launch
		// rather than returning this one again.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static String name(ListView list, int row) {
		// Builds a new row through the adapter with no recycled view, so it works even though the
		// list has never been laid out.
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.tv_dest_name)).getText().toString();
	}

	@Test
	public void placesNearMeListAndOpenTheirChildren() {
		// the location stand-in's default fix is by the lake
		MyAroundScenicActivity near = Robolectric.buildActivity(MyAroundScenicActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MyAroundScenicActivity.class)).setup().get();
		ListView list = (ListView) near.findViewById(R.id.lv_around_dest);
		TestServer.await(() -> list.getAdapter() != null);
		assertEquals(7, list.getAdapter().getCount());
		assertEquals("Siming Lake Scenic Area", name(list, 0));
		// within 100 m of the lake: "are you in this area?", yes opens its children
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您在Siming Lake Scenic Area景区内?", shadowOf(prompt).getMessage().toString());
		// Confirming starts the children screen before the row click below, so the first
		// awaitStarted gets the children intent and the second gets the lake's own page.
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent childs = awaitStarted();
		assertEquals(MyAroundChildsScenicActivity.class.getName(), childs.getComponent().getClassName());
		assertEquals("43215", childs.getStringExtra("destid"));

		shadowOf(list).performItemClick(0);
		Intent lake = awaitStarted();
		assertEquals(YWDScenicActivity.class.getName(), lake.getComponent().getClassName());
		assertNotNull(lake.getSerializableExtra("contents"));

		MyAroundChildsScenicActivity sub = Robolectric.buildActivity(MyAroundChildsScenicActivity.class, childs).setup().get();
		ListView subList = (ListView) sub.findViewById(R.id.lv_around_dest);
		assertEquals(9, subList.getAdapter().getCount());
		shadowOf(subList).performItemClick(1);
		Intent bridge = awaitStarted();
		assertEquals(LastScenicActivity.class.getName(), bridge.getComponent().getClassName());
		assertNotNull(bridge.getSerializableExtra("contents"));
		// a pull from the top of a screen opened with one child shows all the children the server has
		ArrayList<HashMap<String, Object>> one = new ArrayList<HashMap<String, Object>>(((ArrayList<HashMap<String, Object>>)
				childs.getSerializableExtra(MyAroundChildsScenicActivity.LIST_CHILDS)).subList(0, 1));
		MyAroundChildsScenicActivity pulled = Robolectric.buildActivity(MyAroundChildsScenicActivity.class,
				new Intent(childs).putExtra(MyAroundChildsScenicActivity.LIST_CHILDS, one)).setup().get();
		ListView pulledList = (ListView) pulled.findViewById(R.id.lv_around_dest);
		assertEquals(1, pulledList.getAdapter().getCount());
		View pull = pulled.findViewById(R.id.refresh_view);
		// One finger goes down at y=10, moves to y=100 and then y=400, and lifts there, 10 ms
		// apart: a 390-pixel downward drag that starts at the top.
		pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 100, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 10, 400, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 10, 400, 0));
		// The list grows from 1 row to the 9 rows that sub showed when it was built from the full
		// intent.
		TestServer.await(() -> pulledList.getAdapter().getCount() == 9);

		// the children screen remembered the lake: "around me" goes straight back to it
		Robolectric.buildActivity(MyAroundScenicActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyAroundScenicActivity.class)).setup();
		assertEquals(MyAroundChildsScenicActivity.class.getName(), awaitStarted().getComponent().getClassName());
	}

	@Test
	public void handDrawnMapsListByNumberOrDistance() {
		// the user is in the old town (the location client reports each second of the looper's clock)
		YWDApplication app = (YWDApplication) RuntimeEnvironment.getApplication();
		System.setProperty("ywd.location.lat", "29.8655");
		System.setProperty("ywd.location.lng", "121.5445");
		// Advancing the looper's clock one second lets the location client report the new fix
		// before the list is built.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		HandMapListActivity maps = Robolectric.buildActivity(HandMapListActivity.class,
				new Intent(app, HandMapListActivity.class)).setup().get();
		ListView list = (ListView) maps.findViewById(R.id.lv_hand_map);
		TestServer.await(() -> list.getAdapter() != null);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("Siming Lake Scenic Area", name(list, 0));

		maps.findViewById(R.id.btn_check).performClick();
		// The sort menu is a popup window, found through the application shadow rather than
		// through the activity's views.
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_distance).performClick();
		// Sorting by distance puts first the area nearest the old-town fix set above.
		assertEquals("Old Town Historic District", name(list, 0));
		maps.findViewById(R.id.btn_check).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_defult).performClick();
		assertEquals("Siming Lake Scenic Area", name(list, 0));
	}
}
