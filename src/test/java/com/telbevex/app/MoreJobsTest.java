/*
 * Exercises the offline package, track recording and check-in screens against TestServer, which is
 * started and settled around each test. Robolectric records started services without running them,
 * so the package test replays the recorded intent into a DownloadService it builds itself. The
 * track test registers a real PathRecordingService binder with the shadow application before
 * PathActivity binds. It then feeds location fixes through the ywd.location system properties
 * while advancing the main looper. The check-in test logs in through AccountJobsTest and switches
 * ranktime with pickRanktime.
 */
package com.telbevex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.TextureMapView;
import com.quanotec.util.FileUtils;
import com.telbevex.app.Common.DownloadService;
import com.telbevex.app.More.PackageActivity;
import com.telbevex.app.More.PathActivity;
import com.telbevex.app.More.PathAddActivity;
import com.telbevex.app.More.PathDetailActivity;
import com.telbevex.app.More.PathRecordingService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;

/** Jobs 37 to 39: offline package, recorded tracks, check-in tracks. */
@RunWith(RobolectricTestRunner.class)
public class MoreJobsTest {

	@Before
	public void setUp() {
		TestServer.start();
	}

	@After
	public void tearDown() {
		TestServer.settle();
	}

	/** Job 37: a newer package is offered, downloaded by DownloadService and unzipped. */
	@Test
	public void packageIsOfferedDownloadedAndUnzipped() {
		PackageActivity screen = Robolectric.buildActivity(PackageActivity.class).setup().get();
		TextView info = screen.findViewById(R.id.tv_info);
		View update = screen.findViewById(R.id.btn_update);
		// The update button becomes visible only once the server's package is known; the info text
		// then ends with the update suffix.
		TestServer.await(() -> update.getVisibility() == View.VISIBLE);
		assertTrue(info.getText().toString().endsWith(" 更新)"));

		update.performClick();
		// The service is only recorded here, so the intent is inspected for its "start" flag and
		// then replayed by hand.
		Intent start = shadowOf(screen).getNextStartedService();
		assertEquals("start", start.getStringExtra("flag"));
		// startCommand gets flags 0 and startId 1.
		Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
		TestServer.await(() -> "下载成功".equals(info.getText().toString()));

		// 0 is the default when the key is absent, so the assert fails if the server's package
		// time was never saved.
		assertEquals(1717300000L, screen.getSharedPreferences("package", 0).getLong("last_updated", 0));
		assertTrue(new File(FileUtils.getFiles() + "offlinedata/", "data.json").exists());
		// Unlike data.json, the panorama file is awaited rather than asserted.
		TestServer.await(() -> new File(FileUtils.getFiles() + "offlinedata/", "panorama/index.html").exists());
	}

	/** Job 38: record a track from location fixes, save it, see it listed and open it. */
	@Test
	public void trackIsRecordedSavedListedAndOpened() {
		AccountJobsTest.logIn("lina", "lina2024");
		PathRecordingService service = Robolectric.buildService(PathRecordingService.class).create().get();
		// Without this, PathActivity's bindService would receive no binder. The shadow hands this
		// service's own binder to any bind on that component.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), PathRecordingService.class),
				service.onBind(new Intent()));
		PathActivity screen = Robolectric.buildActivity(PathActivity.class).setup().get();
		ListView list = screen.findViewById(R.id.listView);
		// layout_list becoming visible means the saved-track list has loaded.
		TestServer.await(() -> screen.findViewById(R.id.layout_list).getVisibility() == View.VISIBLE);
		// 不保存 goes back to the list
		screen.findViewById(R.id.btn_add).performClick();
		screen.findViewById(R.id.stopRecording).performClick();
		// The negative button discards the recording. Idling the main looper lets the posted work
		// finish before the visibility check.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_list).getVisibility());

		// The two properties supply the location fixes. They are set before btn_add so that
		// recording starts at the first fix.
		try {
			System.setProperty("ywd.location.lat", "29.8401");
			System.setProperty("ywd.location.lng", "121.5601");
			screen.findViewById(R.id.btn_add).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_recording).getVisibility());
			// Only the latitude moves, by 0.0011. Idling 5 seconds lets the recorder pick up this
			// second fix, which gives the two-point polyline checked later.
			System.setProperty("ywd.location.lat", "29.8412");
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		} finally {
			// Cleared in finally so a failing step does not leave fixes behind for later tests in
			// the same JVM.
			System.clearProperty("ywd.location.lat");
			System.clearProperty("ywd.location.lng");
		}
		screen.findViewById(R.id.stopRecording).performClick();
		// The save dialog's view is the EditText for the track title; the positive button saves
		// it.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("Lake loop");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestServer.await(() -> list.getCount() == 1);
		assertEquals("Lake loop", ((TextView) list.getAdapter().getView(0, null, list)
				.findViewById(R.id.tv_title)).getText().toString());

		list.performItemClick(null, 0, 0);
		Intent open = shadowOf(screen).getNextStartedActivity();
		PathDetailActivity detail = Robolectric.buildActivity(PathDetailActivity.class, open).setup().get();
		// The track is drawn as overlay 0. Its second point must match the second fix: 29.8412
		// latitude and an unchanged longitude.
		Polyline line = (Polyline) ((TextureMapView) detail.findViewById(R.id.mapView)).getMap()
				.getOverlays().get(0);
		assertEquals(2, line.getPoints().size());
		assertEquals(29.8412, line.getPoints().get(1).latitude, 1e-4);
		assertEquals(121.5601, line.getPoints().get(1).longitude, 1e-4);

		PathAddActivity add = Robolectric.buildActivity(PathAddActivity.class).setup().get();
		// The first child of the content root is the page layout, whose first child carries the
		// title text.
		ViewGroup page = (ViewGroup) ((ViewGroup) add.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("添加轨迹", ((TextView) page.getChildAt(0)).getText().toString());
	}

	/** Job 39: ongoing check-ins on open; history by the ranktime chosen in the popup. */
	@Test
	public void checkinsShowOngoingAndHistoryByRanktime() {
		AccountJobsTest.logIn("lina", "lina2024");
		MyTrackedActivity screen = Robolectric.buildActivity(MyTrackedActivity.class).setup().get();
		TextView ongoing = screen.findViewById(R.id.btn_checking);
		// The label includes the ongoing count, so the wait also proves exactly one check-in was
		// returned.
		TestServer.await(() -> ongoing.getText().toString().equals("进行中的签到(1)"));
		ListView ing = screen.findViewById(R.id.lv_ing);
		ListView end = screen.findViewById(R.id.lv_end);
		assertEquals(1, ing.getCount());

		screen.findViewById(R.id.btn_checked).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.rel_histroy).getVisibility());
		// lina finished a track 39 days ago: not in the last month, in the last year
		pickRanktime(screen, R.id.btn_year);
		// The adapter stays null until the year query answers.
		TestServer.await(() -> end.getAdapter() != null);
		assertEquals(1, end.getCount());
		pickRanktime(screen, R.id.btn_month);
		// The month range excludes the 39-day-old track, so the list empties.
		TestServer.await(() -> end.getCount() == 0);
	}

	/**
	 * Opens the ranking popup and clicks the chosen item. It then sleeps 500 ms of real time and
	 * calls TestServer.await with a condition that already holds. The interrupt is rethrown
	 * unchecked, so the helper needs no throws clause.
	 */
	private static void pickRanktime(MyTrackedActivity screen, int item) {
		screen.findViewById(R.id.btn_paiming).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		TestServer.await(() -> true);
	}
}
