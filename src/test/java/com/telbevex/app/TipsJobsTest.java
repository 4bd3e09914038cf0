/*
 * Tests the tips screen of destination 43215: a logged-in user adds a tip and finds it at the top
 * of the list, while a logged-out user who tries gets a login prompt whose button opens
 * LoginActivity. setUp clears the application's token and tearDown clears the API's token after
 * settling, so a login made in one test does not carry into the next.
 */
package com.telbevex.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.quanotec.util.YWDAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Job 25: MoreTipsListActivity, a destination's tips; adding one. */
@RunWith(RobolectricTestRunner.class)
public class TipsJobsTest {

	private final YWDApplication app = (YWDApplication) RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		TestServer.start();
		// Each test begins logged out; the adding test logs in explicitly through DestFixture.
		app.setAccess_token("");
	}

	@After
	public void tearDown() {
		TestServer.settle();
		YWDAPI.SetAccessToken("");
	}

	/** The screen takes the dest id as a String under "image_index". */
	private MoreTipsListActivity openTipsOfTheLake() {
		Intent intent = new Intent(app, MoreTipsListActivity.class).putExtra("image_index", "43215");
		MoreTipsListActivity tips = Robolectric.buildActivity(MoreTipsListActivity.class, intent).setup().get();
		// The list's adapter is set only once the tips reply is handled.
		TestServer.await(() -> tips.findViewById(R.id.lv_tips) != null && ((ListView) tips.findViewById(R.id.lv_tips)).getAdapter() != null);
		return tips;
	}

	/** Types into the add dialog and presses 确定. */
	private static void enterTip(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// In the dialog's layout the text field is child 0 and the row of buttons child 1.
		ViewGroup root = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		((EditText) root.getChildAt(0)).setText(text);
		ViewGroup buttons = (ViewGroup) root.getChildAt(1);
		for (int i = 0; i < buttons.getChildCount(); i++) {
			// Buttons are found by label, not position; each one matching is clicked.
			if ("确定".contentEquals(((Button) buttons.getChildAt(i)).getText())) {
				buttons.getChildAt(i).performClick();
			}
		}
	}

	@Test
	public void tipsListAndAnAddedTipShowsInIt() {
		DestFixture.logIn();
		MoreTipsListActivity tips = openTipsOfTheLake();
		ListView list = (ListView) tips.findViewById(R.id.lv_tips);
		// Counted first so the wait below can look for exactly one more row.
		int before = list.getAdapter().getCount();

		tips.findViewById(R.id.btn_add).performClick();
		enterTip("Rent a boat before ten.");
		TestServer.await(() -> list.getAdapter().getCount() == before + 1);
		// The new tip is expected at position 0; rows are maps holding the text under "tip".
		assertEquals("Rent a boat before ten.", ((java.util.Map<?, ?>) list.getAdapter().getItem(0)).get("tip"));
	}

	@Test
	public void addingATipLoggedOutLeadsToLogin() {
		MoreTipsListActivity tips = openTipsOfTheLake();
		tips.findViewById(R.id.btn_add).performClick();
		enterTip("Anything");
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请先登录,登录后才可操作", shadowOf(prompt).getMessage().toString());
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the posted start of LoginActivity before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(LoginActivity.class.getName(), shadowOf(tips).getNextStartedActivity().getComponent().getClassName());
	}
}
