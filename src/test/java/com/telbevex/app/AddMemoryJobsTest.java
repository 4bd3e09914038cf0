/*
 * Robolectric tests that drive the add-memory flow one screen at a time. Each test builds the next
 * activity from the intent the previous one started, and registers photo bytes at the content URIs
 * that the camera or gallery step reads from. The tests share state through SetContent's current
 * destination and list, which setMainData fills from a /dest reply, and through the sign-in token.
 * tearDown clears the WeChat test account and YWDAPI's token, so the next test starts signed out.
 */
package com.telbevex.app;

import static com.telbevex.app.DestFixture.get;
import static com.telbevex.app.MemoryJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonObject;
import com.quanotec.bean.YWDBeanDestAndChakou;
import com.quanotec.util.JSONUtils;
import com.quanotec.util.SetContent;
import com.quanotec.util.SharePreferenceUtil;
import com.quanotec.util.YWDAPI;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.util.Map;

import javax.imageio.ImageIO;

/** Job 36 and the memory tab's sign-in: take or pick a photo, caption it, place it, upload it. */
@RunWith(RobolectricTestRunner.class)
public class AddMemoryJobsTest {

	/**
	 * Robolectric's application object for the test, cast so that directory setup, user name and
	 * memory destination id can be read from it.
	 */
	private final YWDApplication app = (YWDApplication) RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		TestServer.start();
		// Creates the app's directories before any screen writes a photo.
		app.mk_dirs();
	}

	@After
	public void tearDown() {
		TestServer.settle();
		// Removes the WeChat account a test registered, so later sign-ins don't succeed without
		// one.
		UMShareAPI.setTestAccount(SHARE_MEDIA.WEIXIN, null);
		YWDAPI.SetAccessToken("");
	}

	/** The empty memory tab signs in through WeChat, then its camera photo is uploaded and shows on the wall. */
	@Test
	public void wechatSignInThenCameraPhotoShowsOnWall() throws Exception {
		// The wall reads SetContent's destination and memory list, so these must be set before the
		// tab is built.
		YWDBeanDestAndChakou dest = setMainData("43495");
		ActivityController<YWDFragmentMemory> tab = Robolectric.buildActivity(YWDFragmentMemory.class).setup();
		YWDFragmentMemory wall = tab.get();
		// Destination 43495 starts with no memories, so the empty-wall panel is visible.
		assertEquals(View.VISIBLE, wall.findViewById(R.id.lin_no_pic).getVisibility());

		// Registered before the tap, so the WeChat sign-in returns these fields; the nickname
		// becomes the app's user name.
		UMShareAPI.setTestAccount(SHARE_MEDIA.WEIXIN, Map.of("access_token", "wx-at", "expires_in", "7200",
				"openid", "wx-open-1", "nickname", "Hiker", "headimgurl", "http://localhost/hiker.png", "unionid", "u1"));
		// While signed out, the first tap shows a dialog, and its positive button starts the
		// WeChat sign-in.
		wall.findViewById(R.id.tv_add_memory).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Waits until the sign-in reply has been written to the "saveUser" preferences.
		TestServer.await(() -> new SharePreferenceUtil(wall, "saveUser").getAccess_token().length() > 4);
		assertEquals("Hiker", app.getUserName());

		// Now signed in, the same tap opens CameraAty instead of the dialog.
		wall.findViewById(R.id.tv_add_memory).performClick();
		Intent camera = shadowOf(wall).getNextStartedActivity();
		assertEquals(CameraAty.class.getName(), camera.getComponent().getClassName());
		// Stopping the tab lets the later restart() run the path taken when returning from the
		// upload.
		tab.pause().stop();

		// Granted before CameraAty is built, so it goes straight to the capture intent instead of
		// asking.
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
		CameraAty cameraAty = Robolectric.buildActivity(CameraAty.class, camera).setup().get();
		Intent capture = shadowOf(cameraAty).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The JPEG is served at the URI the capture intent named as EXTRA_OUTPUT, which is where a
		// camera app writes; the result therefore carries no data intent.
		shadowOf(cameraAty.getContentResolver()).registerInputStream(output, new FileInputStream(photo()));
		shadowOf(cameraAty).receiveResult(capture, Activity.RESULT_OK, null);
		// CameraAty hands the photo on to the caption form and closes itself.
		assertTrue(cameraAty.isFinishing());

		AddMemoryDescActivity desc = Robolectric
				.buildActivity(AddMemoryDescActivity.class, shadowOf(cameraAty).getNextStartedActivity()).setup().get();
		// The place row defaults to the current destination's name.
		assertEquals(dest.getName(), text(desc, R.id.road));
		desc.findViewById(R.id.tv_desc).performClick();
		// The caption dialog's layout is read by position: child 0 is the text field and the
		// second child's second view is the confirm button, so reordering that layout breaks these
		// lines.
		ViewGroup form = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		((EditText) form.getChildAt(0)).setText("Spray at the falls");
		((ViewGroup) form.getChildAt(1)).getChildAt(1).performClick();
		assertEquals("Spray at the falls", text(desc, R.id.tv_desc));

		// The form closes only after the upload succeeds, so waiting for isFinishing waits for the
		// server's reply.
		desc.findViewById(R.id.btn_submit).performClick();
		TestServer.await(desc::isFinishing);
		assertEquals("上传成功！！", ShadowToast.getTextOfLatestToast());

		tab.restart().start().resume();
		// The wall refetches its memories on resume, so the empty panel hides once the reply
		// arrives.
		TestServer.await(() -> wall.findViewById(R.id.lin_no_pic).getVisibility() == View.GONE);
		ViewGroup columns = (ViewGroup) ((ViewGroup) wall.findViewById(R.id.my_scroll_view)).getChildAt(0);
		assertEquals(1, ((ViewGroup) columns.getChildAt(0)).getChildCount());
		// The wall replaces SetContent's memory list, and the new caption comes first.
		assertEquals("Spray at the falls", SetContent.getList_more_memorys().get(0).getDesc());
	}

	/** "留念" → album: the picked picture is placed at another dest nearby and uploaded there. */
	@Test
	public void albumPhotoPlacedAtNearbyDestIsUploadedThere() throws Exception {
		// Signed in first, so "留念" goes straight to the photo choice.
		DestFixture.logIn();
		YWDBeanDestAndChakou dest = setMainData("43494");

		ActivityController<AddMemoryDescActivity> form = fromAlbum(Robolectric.buildActivity(AddMemoryActivity.class).setup().get());
		AddMemoryDescActivity desc = form.get();
		desc.findViewById(R.id.end).performClick();
		ChooseMemoryDestActivity place = Robolectric
				.buildActivity(ChooseMemoryDestActivity.class, shadowOf(desc).getNextStartedActivity()).setup().get();
		ListView nearby = place.findViewById(R.id.lv_nearby);
		// At least three rows are needed, because row 2 is the one picked.
		TestServer.await(() -> nearby.getAdapter() != null && nearby.getCount() > 2);
		// With a current destination, row 1 is that destination, so row 2 is another place nearby.
		assertEquals(dest.getName(), rowTitle(nearby, 1));
		String chosen = rowTitle(nearby, 2);
		assertNotEquals(dest.getName(), chosen);
		nearby.performItemClick(null, 2, 2);
		place.findViewById(R.id.btn_submit).performClick();
		assertTrue(place.isFinishing());
		// Pausing and resuming the form stands for returning from the chooser, and the form reads
		// the chosen place in onResume.
		form.pause().resume();
		assertEquals(chosen, text(desc, R.id.road));

		desc.findViewById(R.id.btn_submit).performClick();
		TestServer.await(desc::isFinishing);
		// The newest memory is listed first under the app's memory destination id, which the
		// chooser changed to the picked place.
		JsonObject newest = get("/memory/list", "destid", app.getMemorydestId()).getAsJsonArray("memorys")
				.get(0).getAsJsonObject();
		assertEquals("demo", newest.getAsJsonObject("user").get("name").getAsString());
		assertEquals(chosen, newest.getAsJsonObject("dest").get("name").getAsString());
	}

	/** A road page opened from Home, no destination opened before: the memory is the road's. */
	@Test
	public void roadPageMemoryIsFiledUnderTheRoad() throws Exception {
		// Clearing the current destination makes the form fall back to the road the page shows.
		SetContent.setMain_data(null);
		YWDOldRoadActivity road = RoadJobsTest.openRoad();
		DestFixture.logIn();
		road.findViewById(R.id.btn_liunian).performClick();
		ActivityController<AddMemoryDescActivity> form = fromAlbum(Robolectric
				.buildActivity(AddMemoryActivity.class, shadowOf(road).getNextStartedActivity()).setup().get());
		AddMemoryDescActivity desc = form.get();
		assertEquals("Old Post Road", text(desc, R.id.road));

		// the place row lists the places around the user, with no current-destination row
		desc.findViewById(R.id.end).performClick();
		ChooseMemoryDestActivity place = Robolectric
				.buildActivity(ChooseMemoryDestActivity.class, shadowOf(desc).getNextStartedActivity()).setup().get();
		ListView nearby = place.findViewById(R.id.lv_nearby);
		TestServer.await(() -> nearby.getAdapter() != null && nearby.getCount() > 1);
		// With no current destination, the first row is "无", and no row stands for the
		// destination.
		assertEquals("无", rowTitle(nearby, 0));
		// and its map has moved to the user's position
		LatLng centre = ((MapView) place.findViewById(R.id.bmapView)).getMap().getMapStatus().target;
		// The chooser centres its map on the user's position, and these are the expected
		// coordinates.
		assertEquals(29.840601, centre.latitude, 1e-6);
		assertEquals(121.560881, centre.longitude, 1e-6);
		// Leaving without choosing keeps the road as the place.
		place.findViewById(R.id.btn_back).performClick();
		form.pause().resume();
		assertEquals("Old Post Road", text(desc, R.id.road));

		((TextView) desc.findViewById(R.id.tv_desc)).setText("Slabs after the rain");
		desc.findViewById(R.id.btn_submit).performClick();
		TestServer.await(desc::isFinishing);
		// The memory is filed by roadid, not destid, so it is listed under road 10.
		assertEquals("Slabs after the rain", get("/memory/list", "roadid", "10").getAsJsonArray("memorys")
				.get(0).getAsJsonObject().get("desc").getAsString());
	}

	/** "留念"'s album button: the picked picture reaches the caption form. */
	private ActivityController<AddMemoryDescActivity> fromAlbum(AddMemoryActivity choice) throws Exception {
		// Returns the form's controller rather than the activity, so callers can pause and resume
		// it.
		choice.findViewById(R.id.btn_album).performClick();
		PhotoPSActivity album = Robolectric
				.buildActivity(PhotoPSActivity.class, shadowOf(choice).getNextStartedActivity()).setup().get();
		Intent pick = shadowOf(album).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Any id under the external images URI works, because the picture's bytes are registered
		// at this exact URI on the next line.
		Uri picked = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7");
		shadowOf(album.getContentResolver()).registerInputStream(picked, new FileInputStream(photo()));
		shadowOf(album).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		// PhotoPSActivity starts the caption form after it has read the picked picture.
		return Robolectric.buildActivity(AddMemoryDescActivity.class, shadowOf(album).getNextStartedActivity()).setup();
	}

	/** Sets the dest as the screens before the memory screens do (a /dest reply through JSONUtils). */
	private static YWDBeanDestAndChakou setMainData(String destid) {
		// Parsed through JSONUtils.set_main as the app parses it, so the fields match what the
		// screens get.
		YWDBeanDestAndChakou dest = JSONUtils.set_main(get("/dest", "destid", destid).toString()).getDest();
		SetContent.setMain_data(dest);
		// The wall shows this list, not a fresh request, until it reloads.
		SetContent.setList_more_memorys(dest.getMemorys());
		SetContent.setDestid(destid);
		return dest;
	}

	/** A small real JPEG, where the camera or gallery app would have put it. */
	private File photo() throws Exception {
		// Each call overwrites the same cache file with a blank 16×12 picture, which is enough for
		// decoding and upload.
		File file = new File(app.getCacheDir(), "shot.jpg");
		ImageIO.write(new BufferedImage(16, 12, BufferedImage.TYPE_INT_RGB), "jpg", file);
		return file;
	}

	/**
	 * Builds a new row from the adapter with no view to reuse, so it reads the adapter's data at
	 * any position, not only rows on screen.
	 */
	private static String rowTitle(ListView list, int position) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.itemtitle)).getText()
				.toString();
	}
}
