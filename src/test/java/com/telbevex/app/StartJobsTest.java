/*
 * Robolectric tests that drive the app from the launch screen through home, its tabs, the scanner,
 * the back key, the article web page and the older menu screen, checking which activity each
 * action starts and with what url. Before each test the API server is started through TestServer,
 * and after it the main looper runs a little longer so late replies are handled in their own test.
 * The helpers chain: launch runs WelcomeActivity and waits for both a started intent and a loaded
 * profile link, home builds HomeActivity from that intent and waits for banner items, and started
 * pops the next start and checks its class.
 */
package com.telbevex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.pelnodor.bannerview.ViewFlow;
import com.quanotec.bean.YWDBeanMainConfigTypes;
import com.quanotec.util.FileUtils;
import com.quanotec.util.JSONUtils;
import com.quanotec.util.SharePreferenceUtil;
import com.telbevex.app.Home.HomeActivity;
import com.telbevex.app.More.PackageActivity;
import com.telbevex.app.More.PathActivity;
import com.telbevex.app.SharedData.Links;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.util.List;

/** Jobs 1-8: the start, the home tabs, scan, back, the article page and the old home menu. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

	/**
	 * The running application cast to YWDApplication, read and written by the tests for login
	 * state.
	 */
	private YWDApplication app;

	@Before
	public void setUp() {
		// Starts the server only on the first call in the JVM; a port that is already bound is
		// tolerated.
		TestServer.start();
		app = (YWDApplication) RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		TestServer.settle();
	}

	/**
	 * Shadow of the running application, whose queue of started intents launch polls.
	 */
	private static ShadowApplication shadowApp() {
		return shadowOf(RuntimeEnvironment.getApplication());
	}

	/** Launches WelcomeActivity as the launcher does and returns the intent it starts. */
	private Intent launch() {
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		// Peeks rather than pops, so the intent is still queued for the getNextStartedActivity
		// below; waiting on the profile link too means the home links are loaded before any test
		// reads them.
		TestServer.await(() -> shadowApp().peekNextStartedActivity() != null
				&& Links.getHome("profile").length() > 0);
		return shadowApp().getNextStartedActivity();
	}

	/** Home as the launch opens it, once the banner's ads from /home have arrived. */
	private HomeActivity home() {
		// HomeActivity is built from the very intent the launch started.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch()).setup().get();
		ViewFlow banner = (ViewFlow) home.findViewById(R.id.viewflow);
		// The adapter stays null or empty until the home reply is handled, so both checks are
		// needed.
		TestServer.await(() -> banner.getAdapter() != null && banner.getAdapter().getCount() > 0);
		return home;
	}

	/**
	 * Pops the next started intent, so two calls in a row check two separate starts in the order
	 * they happened.
	 */
	private static Intent started(Activity activity, Class<?> expected) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertNotNull("nothing started", intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void launchRestoresLoginLoadsConfigAndOpensHome() {
		// Seeds the saved login before launch, which must restore it into the application.
		SharePreferenceUtil saved = new SharePreferenceUtil(app, "saveUser");
		saved.setUserName("demo");
		saved.setAccess_token("saved-token-123");
		saved.setUserPhone("13800138000");

		Intent intent = launch();

		assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("demo", app.getUserName());
		assertEquals("saved-token-123", app.getAccess_token());
		assertTrue(Links.getHome("profile").endsWith("page/profile.html"));
		assertFalse(app.getHtml_tpl().isEmpty());
		// The types and categorys lists are merged into one so every icon set is checked in a
		// single loop.
		List<YWDBeanMainConfigTypes> types = JSONUtils.setSvgBeanDestTypes("types");
		types.addAll(JSONUtils.setSvgBeanDestTypes("categorys"));
		// Guards against the loop below passing with nothing to check.
		assertFalse(types.isEmpty());
		for (YWDBeanMainConfigTypes type : types) {
			for (String kind : new String[] {"map_unselected", "map_selected", "filterbox_unselected", "filterbox_selected", "filterbar_unselected", "filterbar_selected"}) {
				// Each type needs six non-empty icon files, named kind plus typeid plus ".png1";
				// for kind "map_selected" and typeid 3 the file is map_selected3.png1. File.length
				// gives 0 for a missing file, so a missing icon fails here too.
				assertTrue(kind + type.getTypeid(), new File(FileUtils.map_icons + kind + type.getTypeid() + ".png1").length() > 0);
			}
		}
	}

	@Test
	public void homeShowsTheBannerAndATileOpensItsArticle() {
		HomeActivity home = home();
		ViewFlow banner = (ViewFlow) home.findViewById(R.id.viewflow);
		// Waits until the shown banner page's image has a drawable, meaning its picture has
		// arrived.
		TestServer.await(() -> ((ImageView) ((ViewGroup) banner.getSelectedView()).getChildAt(0)).getDrawable() != null);
		home.findViewById(R.id.home_btn4_3).performClick();
		assertEquals(Links.getHome("road"), started(home, ArticleViewActivity.class).getStringExtra("url"));
	}

	@Test
	public void toolsTabListsTheToolLinks() throws Exception {
		HomeActivity home = home();
		home.findViewById(R.id.btn_tools).performClick();
		// Runs the posted work of the tab switch before the list is read.
		shadowOf(home.getMainLooper()).idle();

		ListView tools = (ListView) home.findViewById(R.id.lv_tools);
		// One row per key of the tools object.
		assertEquals(Links.getTools().length(), tools.getAdapter().getCount());
		tools.performItemClick(tools, 0, 0);
		// Row 0 is expected to open the value stored under the object's first key.
		String first = Links.getTools().getString(Links.getTools().keys().next());
		assertEquals(first, started(home, ArticleViewActivity.class).getStringExtra("url"));
	}

	@Test
	public void scanOpensTheCaptureScreenWhichOpensTheLinkItReads() throws Exception {
		HomeActivity home = home();
		home.findViewById(R.id.btn_scan).performClick();
		started(home, ZXingCaptureActivity.class);

		String link = Links.getHome("news");
		// Encodes the news link as a 200 by 200 QR matrix.
		BitMatrix matrix = new QRCodeWriter().encode(link, BarcodeFormat.QR_CODE, 200, 200);
		int[] pixels = new int[200 * 200];
		for (int y = 0; y < 200; y++) {
			for (int x = 0; x < 200; x++) {
				// Pixels are row-major: x 5, y 2 lands at index 2 * 200 + 5 = 405.
				pixels[y * 200 + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		// Only created, not started; the decoded result is handed straight to handleResult.
		ZXingCaptureActivity capture = Robolectric.buildActivity(ZXingCaptureActivity.class).create().get();
		capture.handleResult(ZXingCaptureActivity.decode(pixels, 200, 200));
		assertEquals(link, started(capture, ArticleViewActivity.class).getStringExtra("url"));
	}

	@Test
	public void moreTabRowsFollowTheLogin() {
		HomeActivity home = home();
		home.findViewById(R.id.btn_more).performClick();
		shadowOf(home.getMainLooper()).idle();

		// Logged out, the login row opens LoginActivity and the path row starts nothing.
		home.findViewById(R.id.btn_login).performClick();
		started(home, LoginActivity.class);
		home.findViewById(R.id.tv_about).performClick();
		assertEquals(Links.getAbout("aboutus"), started(home, ArticleViewActivity.class).getStringExtra("url"));
		home.findViewById(R.id.tv_package).performClick();
		started(home, PackageActivity.class);
		home.findViewById(R.id.tv_path).performClick();
		assertEquals(null, shadowOf(home).getNextStartedActivity());

		// Setting a name and token on the application changes what the same rows open, without
		// rebuilding home.
		app.setUserName("demo");
		app.setAccess_token("logged-in-token");
		home.findViewById(R.id.btn_login).performClick();
		started(home, PersonalInformationActivity.class);
		home.findViewById(R.id.tv_path).performClick();
		started(home, PathActivity.class);
		home.findViewById(R.id.tv_checked).performClick();
		started(home, MyTrackedActivity.class);
	}

	@Test
	public void backTwiceLeavesHome() {
		HomeActivity home = home();
		SecurityManager before = System.getSecurityManager();
		final int[] exitStatus = {-1};
		// checkPermission allows everything, while checkExit records the status and throws, so
		// System.exit cannot end the test JVM.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				exitStatus[0] = status;
				throw new SecurityException("exit");
			}
		});
		try {
			home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			// The first back press must not exit.
			assertEquals(-1, exitStatus[0]);
			try {
				// The second press reaches System.exit, whose SecurityException is swallowed.
				home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			} catch (SecurityException expected) {
			}
		} finally {
			// Restored in finally so a failed assertion does not leave the exit guard in place.
			System.setSecurityManager(before);
		}
		assertEquals(0, exitStatus[0]);
	}

	@Test
	public void articleBridgeOpensDestsAndRoadsAndWalksItsHistory() {
		launch();
		Intent open = new Intent(app, ArticleViewActivity.class).putExtra("url", Links.getHome("spot"));
		ArticleViewActivity article = Robolectric.buildActivity(ArticleViewActivity.class, open).setup().get();
		// The bridge web view is the first child of the first child of the content frame.
		BridgeWebView web = (BridgeWebView) ((ViewGroup) ((ViewGroup) article.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);

		// Acts as the page calling the "Dest" handler; which screen opens depends on the
		// destination the reply describes, so each call waits for a start.
		web.dispatchFromPage("Dest", "{\"destid\":43215}");
		TestServer.await(() -> shadowOf(article).peekNextStartedActivity() != null);
		started(article, YWDScenicActivity.class);
		web.dispatchFromPage("Dest", "{\"destid\":67720}");
		TestServer.await(() -> shadowOf(article).peekNextStartedActivity() != null);
		started(article, LastScenicActivity.class);
		web.dispatchFromPage("Road", "{\"roadid\":10}");
		TestServer.await(() -> shadowOf(article).peekNextStartedActivity() != null);
		started(article, YWDOldRoadActivity.class);
		// The road handler leaves the chosen road in SetContent.
		assertEquals("10", com.quanotec.util.SetContent.getRoad().getRoadid());

		WebViewClient client = shadowOf(web).getWebViewClient();
		// Reports two page starts, spot then news, so a history step back from news lands on spot.
		client.onPageStarted(web, Links.getHome("spot"), null);
		client.onPageStarted(web, Links.getHome("news"), null);
		web.dispatchFromPage("HistoryBack", "");
		shadowOf(article.getMainLooper()).idle();
		assertEquals(Links.getHome("spot"), shadowOf(web).getLastLoadedUrl());
		// Reports the reloaded spot page as started; the back key then finishes the activity.
		client.onPageStarted(web, Links.getHome("spot"), null);
		article.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(article.isFinishing());
	}

	@Test
	public void oldHomeMenuOpensItsShortcuts() {
		// Binds the service MainActivity depends on before it is built.
		RoadJobsTest.bindNatureService();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Pairs of view id and the activity its click must start.
		Object[][] shortcuts = {
				{R.id.tv_menu_one, YWDScenicActivity.class},
				{R.id.tv_menu_three, YWDChaKouActivity.class},
				{R.id.tv_menu_four, LastScenicActivity.class},
				{R.id.tv_menu_five, YWDOldRoadActivity.class},
				{R.id.tv_menu_seven, HandMapListActivity.class},
				{R.id.tv_menu_eight, MyAroundScenicActivity.class},
				{R.id.btn_take_photos, ZXingCaptureActivity.class},
				{R.id.btn_center, CenterActivity.class}};
		for (Object[] shortcut : shortcuts) {
			main.findViewById((Integer) shortcut[0]).performClick();
			// Some shortcuts start their screen only after a reply, so each click waits.
			TestServer.await(() -> shadowOf(main).peekNextStartedActivity() != null);
			Intent intent = started(main, (Class<?>) shortcut[1]);
			// Only the junction screen is also built, to check it shows a non-empty name.
			if (shortcut[1] == YWDChaKouActivity.class) {
				Activity junction = Robolectric.buildActivity(YWDChaKouActivity.class, intent).setup().get();
				assertFalse(((TextView) junction.findViewById(R.id.tv_name)).getText().toString().isEmpty());
			}
		}
	}
}
