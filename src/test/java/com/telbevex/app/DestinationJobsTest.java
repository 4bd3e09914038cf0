/*
 * Robolectric tests that walk the destination screens: the user centre, an area's page, a leaf
 * spot's tabs, and a guide with comments posted on it, on the spot and on a topic. Each test
 * reaches its screen the way the old home menu does. fromMainMenu loads the dest that was open
 * before, clicks a MainActivity shortcut and builds the screen from the intent that click starts.
 * The helpers each take one repeated step: started waits for, consumes and checks the next started
 * intent, tab builds a spot tab from its tab spec, and logIn reuses AccountJobsTest's login. setUp
 * binds the audio service and gives every media source a fixed length so audio items can play.
 */
package com.telbevex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.quanotec.media.NatureService;
import com.quanotec.util.FileUtils;
import com.quanotec.util.PhoneInfo;
import com.quanotec.util.SetContent;
import com.quanotec.util.YWDAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Jobs 13 to 17: the centre, an area's page, a leaf spot's tabs, a guide, and comments on both. */
@RunWith(RobolectricTestRunner.class)
public class DestinationJobsTest {

	private YWDApplication app;

	@Before
	public void setUp() {
		// config() returns the application, kept for its session and music getters.
		app = DestFixture.config();
		// the host binds the audio service the screens ask for
		NatureService service = Robolectric.setupService(NatureService.class);
		// The binder is registered on the shadow application, so any screen binding NatureService
		// gets this running service.
		shadowApp().setComponentNameAndServiceForBindService(new ComponentName(app, NatureService.class),
				service.onBind(new Intent(app, NatureService.class)));
		// Every source reports 4000 ms of media and no preparation delay, so players prepare
		// whatever audio URL the fixtures give.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
	}

	@After
	public void tearDown() {
		TestServer.settle();
	}

	private static ShadowApplication shadowApp() {
		return shadowOf(RuntimeEnvironment.getApplication());
	}

	/** Waits for the screen a click or a reply starts and checks which it is. */
	private static Intent started(Class<?> expected) {
		TestServer.await(() -> shadowApp().peekNextStartedActivity() != null);
		// Consuming the intent here means each call checks the next screen in order, never one
		// already checked.
		Intent intent = shadowApp().getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
	}

	private static void clickItem(Activity screen, int id, int position) {
		AdapterView<?> list = screen.findViewById(id);
		// No view and id 0 are passed, so only the position reaches the list's item click
		// listener.
		list.performItemClick(null, position, 0);
	}

	private static int count(Activity screen, int id) {
		AdapterView<?> list = screen.findViewById(id);
		// A missing adapter counts as 0, so await conditions on a count can be polled before any
		// data has arrived.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** A destination as the old home menu opens it, after another one was open. */
	private static <T extends Activity> T fromMainMenu(int previous, int shortcut, Class<T> screen) {
		// Loading the previous dest first means the shortcut is followed from another dest: area()
		// starts from Moon Bridge (67720) and opens the lake, and spot() starts from the lake
		// (43215) and opens Moon Bridge, as the title checks show.
		DestFixture.mainDest(previous);
		// MainActivity is built with a null intent, as a launch would give it.
		click(open(MainActivity.class, null), shortcut);
		return open(screen, started(screen));
	}

	private static YWDScenicActivity area() {
		return fromMainMenu(67720, R.id.tv_menu_one, YWDScenicActivity.class);
	}

	private static LastScenicActivity spot() {
		return fromMainMenu(43215, R.id.tv_menu_four, LastScenicActivity.class);
	}

	/** One of the spot's tabs, started with the intent its tab holds. */
	@SuppressWarnings("unchecked")
	private static <T extends Activity> T tab(LastScenicActivity spot, int radio, Class<T> screen) {
		click(spot, radio);
		// The tab's content intent is checked before use, so a radio button that switched to the
		// wrong tab fails here rather than later.
		Intent intent = shadowOf(shadowOf(spot.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return open(screen, intent);
	}

	private static void logIn() {
		// The login is asserted so that a later failure cannot come from a silently refused login.
		assertTrue(AccountJobsTest.logIn("demo", "demo123").isFinishing());
	}

	private static void share(Activity screen, int button) {
		click(screen, button);
		AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
		// The share board lists five targets; its first item posts to SINA, whose success toast is
		// checked.
		assertEquals(5, board.getListView().getCount());
		shadowOf(board).clickOnItem(0);
		assertEquals("SINA 分享成功啦", ShadowToast.getTextOfLatestToast());
	}

	/** Job 13: account row, check-ins, favourites from the server, scan, clearing the cache. */
	@Test
	public void centreOpensAccountCheckInsFavouritesScanAndClearsCache() throws Exception {
		YWDScenicActivity area = area();
		click(area, R.id.btn_bottom_more);
		Intent intent = started(CenterActivity.class);
		// The controller is kept so the centre can be paused and resumed after logging in.
		ActivityController<CenterActivity> controller = Robolectric.buildActivity(CenterActivity.class, intent).setup();
		CenterActivity centre = controller.get();
		assertEquals("点此登录", text(centre, R.id.btn_login));
		click(centre, R.id.btn_login);
		started(LoginActivity.class);
		click(centre, R.id.lin_qiandao);
		assertEquals("请先登录,登录后才可操作", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		logIn();
		// Pausing and resuming reruns the resume step, where the centre reads the new session and
		// shows the user name.
		controller.pause().resume();
		assertEquals("demo", text(centre, R.id.btn_login));
		click(centre, R.id.btn_login);
		started(PersonalInformationActivity.class);
		click(centre, R.id.lin_qiandao);
		started(MyTrackedActivity.class);
		click(centre, R.id.btn_photo);
		started(ZXingCaptureActivity.class);

		// A favourite line is added for this device through the server first, so the favourites
		// list has at least one row.
		DestFixture.get("/tourline/favorite/add", "deviceid", new PhoneInfo(app).getPhoneInfoDeviceId(), "tourlineid", 2);
		click(centre, R.id.tv_favourite);
		YWDMyFavouriteActivity favourites = open(YWDMyFavouriteActivity.class, started(YWDMyFavouriteActivity.class));
		assertTrue(count(favourites, R.id.lv_lines) > 0);

		// A file is made in the offline data directory so the test can see that clearing the cache
		// deletes it.
		File cached = new File(FileUtils.offlinedata, "cached.txt");
		cached.getParentFile().mkdirs();
		assertTrue(cached.createNewFile());
		click(centre, R.id.tv_clear);
		// The clear asks for confirmation; only the positive button starts the clearing.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The label goes back to its idle text once clearing has finished, which is the signal to
		// check the toast and the file.
		TestServer.await(() -> "清除缓存".equals(text(centre, R.id.tv_clear)));
		assertEquals("缓存清除成功！！", ShadowToast.getTextOfLatestToast());
		assertFalse(cached.exists());
	}

	/** Job 14: an area's facts and the pages they open, its recommended lines, share. */
	@Test
	public void areaShowsItsFactsLinesAndOpensItsPages() {
		YWDScenicActivity area = area();
		assertEquals("Siming Lake Scenic Area", text(area, R.id.tv_title));
		assertEquals("共9个", text(area, R.id.childs_count));
		assertEquals("1 Lakeshore Road", text(area, R.id.tv_address));

		TestServer.await(() -> count(area, R.id.lv_recommend) == 2);
		clickItem(area, R.id.lv_recommend, 1);
		Intent line = started(LineDetailActivity.class);
		// The extra read back is the clicked position 1, and line_content holds both recommended
		// lines.
		assertEquals(1, line.getIntExtra("", -1));
		assertEquals(2, ((ArrayList<?>) line.getSerializableExtra("line_content")).size());

		click(area, R.id.tv_summary);
		assertEquals(SetContent.getMain_data().getDesc(), started(DescActivity.class).getStringExtra("desc"));
		click(area, R.id.tv_title);
		ImagePagerActivity photos = open(ImagePagerActivity.class, started(ImagePagerActivity.class));
		// The pager opens on the first photo, so the indicator starts with "1 / ".
		assertTrue(text(photos, R.id.tv_indicator).startsWith("1 / "));
		click(area, R.id.tv_check_more_basic);
		YWDBasicInformationActivity facts = open(YWDBasicInformationActivity.class, started(YWDBasicInformationActivity.class));
		assertEquals("地址：1 Lakeshore Road", text(facts, R.id.tv_address));
		click(area, R.id.btn_daohang);
		Intent route = started(RoutePlanDemo.class);
		// The route screen receives the area's coordinates as strings.
		assertEquals("29.8406", route.getStringExtra("lat"));
		assertEquals("121.5609", route.getStringExtra("lon"));
		share(area, R.id.btn_fenxiang);
	}

	/** Job 14: sub-spots, the around map, own and around topics, memories. */
	@Test
	public void areaOpensSubSpotsAroundMapTopicsAndMemories() {
		YWDScenicActivity area = area();
		click(area, R.id.lay_img_list);
		// The image list opens the children screen in list mode.
		assertEquals("list", started(ScenicChildsActivity.class).getStringExtra("scenic_childs_type"));
		click(area, R.id.around_map);
		assertEquals("43215", started(OverlayAroundDestActivity.class).getStringExtra("dest_id"));

		// both topic grids show their 全部 lists on opening
		assertTrue(count(area, R.id.lv_around_topic) > 0);
		// The last topic item opens the full topic list and earlier items open a topic, so the
		// count is taken first to find the last position.
		int topics = count(area, R.id.horizon_listview_topics_all);
		clickItem(area, R.id.horizon_listview_topics_all, 0);
		started(TeSeDetailActivity.class);
		clickItem(area, R.id.horizon_listview_topics_all, topics - 1);
		TopicMoreListActivity own = open(TopicMoreListActivity.class, started(TopicMoreListActivity.class));
		assertEquals(4, count(own, R.id.lv_more));
		click(area, R.id.btn_gengduo);
		started(TopicMoreListActivity.class);

		int memorys = count(area, R.id.horizon_listview_zhoubian);
		clickItem(area, R.id.horizon_listview_zhoubian, 0);
		// The first memory opens the photo viewer at index 0.
		assertEquals(0, started(MemorysDetailActivity.class).getIntExtra("image_index", -1));
		clickItem(area, R.id.horizon_listview_zhoubian, 0);
		// The viewer gets memorys - 1 image URLs because the grid's last item is the "more" entry
		// rather than a photo; with 5 items it gets 4 URLs.
		assertEquals(memorys - 1, ((List<?>) started(MemorysDetailActivity.class).getSerializableExtra("image_urls")).size());
		clickItem(area, R.id.horizon_listview_zhoubian, memorys - 1);
		assertEquals("43215", started(MoreMemorysListActivity.class).getStringExtra("destid"));
		logIn();
		click(area, R.id.btn_liunian);
		// Once logged in, the memory button opens the camera with type 1.
		assertEquals(1, started(CameraAty.class).getIntExtra("type", -1));
	}

	/** Job 14: the audio plays and pauses; the track's progress shows; a check-in moves it. */
	@Test
	public void areaPlaysAudioShowsTrackProgressAndChecksIn() {
		YWDScenicActivity area = area();
		clickItem(area, R.id.horizon_listview_audio, 0);
		assertEquals(1, app.getMusic_id());
		clickItem(area, R.id.horizon_listview_audio, 0);
		// Clicking the playing item again stops it, and the music id falls back to -1.
		assertEquals(-1, app.getMusic_id());
		clickItem(area, R.id.horizon_listview_audio, 1);
		// Item 1 is handed to an outside viewer through ACTION_VIEW rather than played here.
		assertEquals(Intent.ACTION_VIEW, shadowApp().getNextStartedActivity().getAction());

		assertEquals("Scenic Area Gates", text(area, R.id.tv_track_name));
		TestServer.await(() -> text(area, R.id.tv_track_progress).endsWith("%"));

		// A name made unique with nanoTime registers a fresh user, whose track has no check-ins
		// yet, so one check-in at the lake gives exactly 1 of 3 places, shown as 33%.
		String name = "walker" + System.nanoTime();
		String token = DestFixture.get("/user/register", "username", name, "password", "pw123456")
				.get("access_token").getAsString();
		// The token is set both on the API and on the application, so the check-in request and the
		// screen's login check both see the new user.
		YWDAPI.SetAccessToken(token);
		app.setAccess_token(token);
		click(area, R.id.btn_qiandao);
		// the lake is one of the track's three places
		TestServer.await(() -> text(area, R.id.tv_track_progress).equals("33%"));
		// The check-in's progress dialog is closed once the reply has arrived.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** Job 15: the spot's tabs: detail (like, comments, parent area), guides, topics, memories. */
	@Test
	public void spotTabsShowDetailGuidesTopicsAndMemories() {
		LastScenicActivity spot = spot();
		assertEquals("Moon Bridge", text(spot, R.id.tv_title));

		LastScenicDetailActivity detail = tab(spot, R.id.mRadioButton1, LastScenicDetailActivity.class);
		TestServer.await(() -> count(detail, R.id.lv_comment) > 0);
		int likes = Integer.parseInt(text(detail, R.id.read_like_count));
		click(detail, R.id.btn_read_like);
		// Liking raises the count by one and liking again takes it back, so the test waits for
		// likes + 1 and then for likes.
		TestServer.await(() -> text(detail, R.id.read_like_count).equals("" + (likes + 1)));
		click(detail, R.id.btn_read_like);
		TestServer.await(() -> text(detail, R.id.read_like_count).equals("" + likes));
		assertEquals("Siming Lake Scenic Area", text(detail, R.id.tv_path));
		click(detail, R.id.tv_path);
		started(YWDScenicActivity.class);
		// Tapping the parent path loads the lake (43215) into the shared main data.
		assertEquals(43215, SetContent.getMain_data().getDestid());

		assertEquals(View.VISIBLE, spot.findViewById(R.id.mRadioButton2).getVisibility());
		LastScenicGuideActivity guides = tab(spot, R.id.mRadioButton2, LastScenicGuideActivity.class);
		TestServer.await(() -> count(guides, R.id.lv_guides) > 0);
		clickItem(guides, R.id.lv_guides, 0);
		started(ExplainActivity.class);

		assertEquals(View.VISIBLE, spot.findViewById(R.id.mRadioButton3).getVisibility());
		LastScenicTopicActivity topics = tab(spot, R.id.mRadioButton3, LastScenicTopicActivity.class);
		clickItem(topics, R.id.lv_all_topic, 0);
		started(TeSeDetailActivity.class);

		YWDFragmentMemory memorys = tab(spot, R.id.mRadioButton5, YWDFragmentMemory.class);
		assertEquals(View.GONE, memorys.findViewById(R.id.lin_no_pic).getVisibility());
	}

	/** Job 15: the spot's around map, panorama and media, comment, add memory, share. */
	@Test
	public void spotOpensAroundMapMediaCommentMemoryAndShare() {
		LastScenicActivity spot = spot();
		click(spot, R.id.mRadioButton4);
		// The fourth radio button starts the around map for the spot (67720) instead of switching
		// to a tab.
		assertEquals("67720", started(OverlayAroundDestActivity.class).getStringExtra("dest_id"));
		clickItem(spot, R.id.horizon_listview_audio, 0);
		assertEquals(4, app.getMusic_id());
		clickItem(spot, R.id.horizon_listview_audio, 2);
		// Audio item 2 is a panorama entry, so it opens AllMapActivity instead of playing.
		assertEquals("1", started(AllMapActivity.class).getStringExtra("panoramaid"));

		click(spot, R.id.btn_pinglun);
		// Without a session, commenting shows the login prompt instead of opening a screen.
		assertEquals("请先登录,登录后才可操作", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		logIn();
		click(spot, R.id.btn_pinglun);
		Intent comment = started(AddCommentActivity.class);
		assertEquals("dest", comment.getStringExtra("type"));
		// The comment screen is told it is commenting on a dest and which one.
		assertEquals("67720", comment.getStringExtra("destid"));
		click(spot, R.id.btn_liunian);
		started(AddMemoryActivity.class);
		share(spot, R.id.btn_fenxiang);
	}

	/** Jobs 16 and 17: a guide's text, audio, video, photos and comments; a posted comment shows in its list. */
	@Test
	public void guideShowsMediaAndCommentsAndPostedCommentsShow() {
		LastScenicActivity spot = spot();
		LastScenicGuideActivity guides = tab(spot, R.id.mRadioButton2, LastScenicGuideActivity.class);
		TestServer.await(() -> count(guides, R.id.lv_guides) > 0);
		clickItem(guides, R.id.lv_guides, 0);
		// The controller is kept so the guide can be resumed after the comment is posted.
		ActivityController<ExplainActivity> controller = Robolectric.buildActivity(ExplainActivity.class,
				started(ExplainActivity.class)).setup();
		ExplainActivity guide = controller.get();
		assertEquals("A day around Siming Lake", text(guide, R.id.tv_title));
		assertEquals("Bridge, valley and lunch by the water.", text(guide, R.id.tv_summary));
		TestServer.await(() -> count(guide, R.id.lv_comment) > 0);

		clickItem(guide, R.id.lv_music, 1);
		assertEquals(4, app.getMusic_id());
		clickItem(guide, R.id.horizon_listview_video, 0);
		assertEquals(Intent.ACTION_VIEW, shadowApp().getNextStartedActivity().getAction());
		clickItem(guide, R.id.horizon_listview_photogroups, 2);
		// The photo group at position 2 opens the pager at that same index.
		assertEquals(2, started(ImagePagerActivity.class).getIntExtra("image_index", -1));

		logIn();
		String said = "Posted on the guide " + System.nanoTime();
		click(guide, R.id.add_comment);
		post(started(AddCommentActivity.class), said);
		// Resuming the guide makes it load its comments again, so the new one can appear.
		controller.pause().resume();
		TestServer.await(() -> listed(guide, said));

		LastScenicDetailActivity detail = tab(spot, R.id.mRadioButton1, LastScenicDetailActivity.class);
		String onSpot = "Posted on the spot " + System.nanoTime();
		click(detail, R.id.add_comment);
		post(started(AddCommentActivity.class), onSpot);
		// A freshly opened spot and detail tab load the comments anew, showing that the post
		// reached the server.
		LastScenicDetailActivity reopened = tab(spot(), R.id.mRadioButton1, LastScenicDetailActivity.class);
		TestServer.await(() -> listed(reopened, onSpot));
		// a topic's comment is posted too
		post(new Intent(app, AddCommentActivity.class).putExtra("type", "topic").putExtra("topicid", "1"), "Posted on the topic");
		assertEquals("添加成功!", ShadowToast.getTextOfLatestToast());
	}

	private static void post(Intent intent, String content) {
		AddCommentActivity add = open(AddCommentActivity.class, intent);
		((EditText) add.findViewById(R.id.ed_content)).setText(content);
		click(add, R.id.btn_submit);
		// The add screen finishes only after the server accepts the post.
		TestServer.await(add::isFinishing);
	}

	private static boolean listed(Activity screen, String content) {
		AdapterView<?> list = screen.findViewById(R.id.lv_comment);
		// The loop also stops while the adapter is still null, so listed returns false until
		// comments arrive. Matching uses each item's toString, so a match anywhere in the item's
		// text counts.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i).toString().contains(content)) {
				return true;
			}
		}
		return false;
	}
}
