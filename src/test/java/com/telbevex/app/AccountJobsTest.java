/*
 * Robolectric tests that drive the account screens against the local TestServer: password login,
 * QQ sign-in through a stubbed share account, registration, and the profile's phone mask, password
 * change and logout. Each test types into real views and clicks. It then blocks in
 * TestServer.await until the screen finishes or a toast appears, and checks the toast text, the
 * application's session getters and the "saveUser" preferences file. setUp starts the server
 * before each test, and tearDown settles it and removes the stubbed QQ account.
 */
package com.telbevex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.quanotec.util.SharePreferenceUtil;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** Jobs 9 to 12: login by password and by QQ, register, personal information. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	/**
	 * The application whose session getters the screens fill once a reply arrives.
	 */
	private YWDApplication app;

	@Before
	public void setUp() {
		TestServer.start();
		app = (YWDApplication) RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		TestServer.settle();
		// Clearing the stubbed QQ account keeps the sign-in set up by the QQ test from reaching
		// later tests.
		UMShareAPI.setTestAccount(SHARE_MEDIA.QQ, null);
	}

	/** Logs in through LoginActivity, as the other screens' login prompts do. */
	static LoginActivity logIn(String name, String password) {
		// setup() runs the create, start and resume steps, so the views below exist before text is
		// typed into them.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_account)).setText(name);
		((EditText) login.findViewById(R.id.et_pass)).setText(password);
		// Resetting first means the await below can only be satisfied by a toast from this click,
		// not by one left over from an earlier login.
		ShadowToast.reset();
		login.findViewById(R.id.btn_login).performClick();
		// Success finishes the screen and a refusal shows a toast, so waiting for either lets one
		// helper serve both cases; the caller then asserts which one happened.
		TestServer.await(() -> login.isFinishing() || ShadowToast.getLatestToast() != null);
		return login;
	}

	/** Job 9: a wrong password is refused with its message; the right one stores the session. */
	@Test
	public void loginRefusesWrongPasswordThenLogsIn() {
		LoginActivity refused = logIn("demo", "nope");
		assertFalse(refused.isFinishing());
		assertEquals("登录失败!用户名或密码错误", ShadowToast.getTextOfLatestToast());
		// A refused login leaves no token behind.
		assertEquals("", app.getAccess_token());

		LoginActivity login = logIn("demo", "demo123");
		assertTrue(login.isFinishing());
		assertEquals("登录成功!", ShadowToast.getTextOfLatestToast());
		assertEquals("demo", app.getUserName());
		assertTrue(app.getAccess_token().length() > 5);
		// Matching the token in the application against a freshly opened "saveUser" file shows
		// that the login also committed it to preferences.
		assertEquals(app.getAccess_token(), new SharePreferenceUtil(app, "saveUser").getAccess_token());
		// the password is not kept on the phone, from a login or a registration
		assertFalse(app.getSharedPreferences("saveUser", 0).getAll().containsValue("demo123"));
		// The same check is repeated after a registration, which also writes to "saveUser".
		register("walker9", "pw9");
		assertFalse(app.getSharedPreferences("saveUser", 0).getAll().containsValue("pw9"));
	}

	/** Job 10: QQ sign-in, then /user/login/openid; the platform nickname becomes the user name. */
	@Test
	public void qqLoginSendsOpenidAndKeepsNickname() {
		// The map mimics what the share library returns after a QQ authorisation: openid is what
		// the app sends to the server, and screen_name is the nickname it should keep.
		Map<String, String> account = new HashMap<String, String>();
		account.put("access_token", "qq-token-7");
		account.put("expires_in", "7776000");
		account.put("openid", "QQ-OPENID-7");
		account.put("screen_name", "Little Fish");
		UMShareAPI.setTestAccount(SHARE_MEDIA.QQ, account);

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.lin_qq_login).performClick();
		// Only a finished screen counts here, because a successful openid login finishes
		// LoginActivity.
		TestServer.await(login::isFinishing);

		assertEquals("登录成功!", ShadowToast.getTextOfLatestToast());
		assertEquals("Little Fish", app.getUserName());
		assertEquals("Little Fish", new SharePreferenceUtil(app, "saveUser").getUserName());
		assertTrue(app.getAccess_token().length() > 5);
	}

	/**
	 * Unlike logIn, this waits only for a toast, since both a refusal and a success show one; the
	 * caller checks whether the screen finished.
	 */
	private RegisterActivity register(String name, String password) {
		RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		((EditText) screen.findViewById(R.id.et_account)).setText(name);
		((EditText) screen.findViewById(R.id.et_pass)).setText(password);
		ShadowToast.reset();
		screen.findViewById(R.id.btn_reguster).performClick();
		TestServer.await(() -> ShadowToast.getLatestToast() != null);
		return screen;
	}

	/** Job 11: an existing name is refused with the reply's message; a new one registers. */
	@Test
	public void registerRefusesExistingNameThenRegisters() {
		// "demo" already exists on the server (logIn signs in with it), so this registration must
		// be refused.
		RegisterActivity refused = register("demo", "x1");
		assertEquals("注册失败！该手机已经注册！", ShadowToast.getTextOfLatestToast());
		assertFalse(refused.isFinishing());

		RegisterActivity screen = register("walker11", "pw11");
		assertEquals("注册成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
		// A successful registration also sets the application's exit flag, checked here as part of
		// the saved session.
		assertTrue(app.isExit());
		assertEquals("walker11", app.getUserName());
		assertEquals("walker11", new SharePreferenceUtil(app, "saveUser").getUserName());
		// the profile opens next: no phone was collected, so none is shown
		Activity profile = Robolectric.buildActivity(PersonalInformationActivity.class).setup().get();
		// Registration asks only for a name and a password, so the profile has no phone to show.
		assertEquals("", ((TextView) profile.findViewById(R.id.tv_phone_number)).getText().toString());
	}

	/** Job 12: masked phone, change password, log out. */
	@Test
	public void profileMasksPhoneChangesPasswordAndLogsOut() {
		register("walker12", "old12");
		// The phone is set directly because registration never collects one.
		app.setUserPhone("13812345678");

		PersonalInformationActivity profile = Robolectric.buildActivity(PersonalInformationActivity.class)
				.setup().get();
		// The mask keeps the first two and last two digits and replaces the rest, so 13812345678
		// (11 digits) shows as 13 followed by seven stars and 78.
		assertEquals("13*******78", ((TextView) profile.findViewById(R.id.tv_phone_number)).getText().toString());

		profile.findViewById(R.id.btn_pass).performClick();
		// getNextStartedActivity returns and removes the intent the profile started, so the
		// password screen is built from exactly what the profile sent.
		Intent next = shadowOf(profile).getNextStartedActivity();
		ChangePassActivity change = Robolectric.buildActivity(ChangePassActivity.class, next).setup().get();
		((EditText) change.findViewById(R.id.ed_old_pass)).setText("old12");
		((EditText) change.findViewById(R.id.et_new_pass)).setText("new12");
		((EditText) change.findViewById(R.id.et_new_pass1)).setText("new12");
		ShadowToast.reset();
		change.findViewById(R.id.btn_change).performClick();
		// The change screen finishes only after the server accepts the old password.
		TestServer.await(change::isFinishing);
		assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());

		// Logging out finishes the profile and clears the session in memory and in "saveUser",
		// checked in the three asserts that follow.
		profile.findViewById(R.id.btn_out).performClick();
		assertTrue(profile.isFinishing());
		assertEquals("", app.getUserName());
		assertEquals("", app.getAccess_token());
		assertEquals("", new SharePreferenceUtil(app, "saveUser").getAccess_token());
		// the new password is the one that works now
		assertTrue(logIn("walker12", "new12").isFinishing());
	}
}
