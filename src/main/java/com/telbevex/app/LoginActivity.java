/*
 * Runs the login screen, which signs a user in with a username and password or through QQ, Weibo
 * or WeChat authorization by UMShareAPI. Each path ends in a YWDAPI POST that calls back into
 * OnSuccess or onFailure with this activity as the callback. On success, login() parses the reply
 * and stores the user's name, id, avatar and access token in both SharePreferenceUtil and the
 * application. The result then goes through the handler, which shows a toast and, on success,
 * closes the screen. Both text fields strip the characters listed in stringFilter as the user
 * types.
 */
package com.telbevex.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.quanotec.util.DialogFactory;
import com.quanotec.util.SharePreferenceUtil;
import com.quanotec.util.YWDAPI;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity implements YWDAPI.RequestCallback {
	private YWDApplication application;
	private TextView btn_register;
	private Button btn_login;
	private ImageView btn_back;
	private static final String TAG = "weibosdk";// 微博

	/**
	 * Filled from the text fields only when the login button is pressed.
	 */
	private String username = "";
	private String password = "";
	private String qq_site_access_token = "";
	private String qq_expires_in = "";
	/**
	 * Set from "screen_name" by the QQ and Weibo profile callbacks. login() falls back to it when
	 * the server's user name is empty.
	 */
	private String nickname = "";

	private LinearLayout lin_qq_login;
	private LinearLayout lin_sina_login;
	private LinearLayout lin_weixin_login;
	private EditText ed_account;
	private EditText ed_pass;
	private SharePreferenceUtil util;

	private UMShareAPI mShareAPI = null;

	/**
	 * Set to false when a third-party button is pressed or authorization fails, and to true when
	 * authorization completes.
	 */
	private boolean isLogin = true;

	/**
	 * Passed to deleteOauth so a stored QQ or Weibo authorization can be cleared before a new one
	 * starts. Its results are only logged.
	 */
	private UMAuthListener umdelAuthListener = new UMAuthListener() {
		@Override
		public void onComplete(SHARE_MEDIA platform, int action,
				Map<String, String> data) {
			Log.i("sssss", "");
		}

		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {

			Log.i("sssss", "");
		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {

			Log.i("sssss", "");
		}
	};

	/**
	 * These hold third-party values between the authorization callback and the nested profile
	 * callback that sends them to the server.
	 */
	private String qq_openid = "";
	private String access_token = "";
	private String expires_in = "";
	private String uid = "";
	/**
	 * Handles the first stage of third-party login. It saves the token from the authorization
	 * data, then asks the platform for the user's profile, whose callback sends the server
	 * request.
	 */
	private UMAuthListener umAuthListener = new UMAuthListener() {
		@Override
		public void onComplete(final SHARE_MEDIA platform, int action,
				final Map<String, String> data) {
			isLogin = true;

			// The dialog is shown only here, so the outer onError and onCancel below have no
			// dialog to hide.
			DialogFactory.showRequestDialog(LoginActivity.this);
			Toast.makeText(getApplicationContext(), "授权成功！", Toast.LENGTH_SHORT)
					.show();
			access_token = data.get("access_token").toString();
			expires_in = data.get("expires_in").toString();
			if (platform == SHARE_MEDIA.SINA)
				uid = data.get("uid").toString();
			mShareAPI.getPlatformInfo(LoginActivity.this, platform,
					new UMAuthListener() {
						@Override
						public void onComplete(SHARE_MEDIA platform,
								int action, Map<String, String> datas) {
							// With no profile data, no request is sent, so the dialog is hidden
							// here to avoid leaving it on screen.
							if (datas != null) {
								if (platform == SHARE_MEDIA.QQ) {
									nickname = datas.get("screen_name")
											.toString();
									qq_openid = datas.get("openid").toString();
									// QQ takes its openid from the profile data. The tag
									// "qq_login" selects the branch in OnSuccess.
									YWDAPI.Request request = YWDAPI.Post(
											"/user/login/openid")
											.setTag("qq_login")
											.addParam("site", "qq")
											.addParam("site_access_token",
													access_token)
											.addParam("expires_in", expires_in)
											.addParam("openid", qq_openid)
											.setCallback(LoginActivity.this);
									request.execute();

								} else if (platform == SHARE_MEDIA.SINA) {
									nickname = datas.get("screen_name")
											.toString();
									YWDAPI.Request request = YWDAPI.Post(
											"/user/login/openid")
											.setTag("weibo_login")
											.addParam("site", "weibo")
											.addParam("site_access_token",
													access_token)
											.addParam("expires_in", expires_in)
											.addParam("openid", uid)
											.setCallback(LoginActivity.this);
									request.execute();
								} else if (platform == SHARE_MEDIA.WEIXIN) {
									String openid = datas.get("openid")
											.toString();
									String header = datas.get("headimgurl")
											.toString();
									String name = datas.get("nickname")
											.toString();
									// WeChat also sends the profile nickname and avatar URL. Its
									// openid comes from the profile data, as with QQ.
									YWDAPI.Request request = YWDAPI
											.Post("/user/login/openid")
											.setTag("weixin_login")
											.addParam("site", "weixin")
											.addParam("site_access_token",
													access_token)
											.addParam("expires_in", expires_in)
											.addParam("openid", openid)
											.addParam("screen_name", name)
											.addParam("avatar", header)
											.setCallback(LoginActivity.this);
									request.execute();

								}
							} else {
								DialogFactory.hideRequestDialog();
							}
						}

						@Override
						public void onError(SHARE_MEDIA platform, int action,
								Throwable t) {
							isLogin = false;
							DialogFactory.hideRequestDialog();

							Toast.makeText(getApplicationContext(), "授权失败！",
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onCancel(SHARE_MEDIA platform, int action) {
							isLogin = false;
							DialogFactory.hideRequestDialog();

							Toast.makeText(getApplicationContext(), "取消授权！",
									Toast.LENGTH_SHORT).show();
						}
					});

		}

		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			isLogin = false;

			Toast.makeText(getApplicationContext(), "授权失败！",
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
			isLogin = false;

			Toast.makeText(getApplicationContext(), "取消授权！",
					Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		application = (YWDApplication) getApplicationContext();

		// Must be set before any button is pressed, since the click listeners and onActivityResult
		// all use it.
		mShareAPI = UMShareAPI.get(this);

		btn_register = (TextView) this.findViewById(R.id.btn_register);
		btn_register.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(LoginActivity.this,
						RegisterActivity.class));
			}

		});
		// Clears the exit flag so onStart does not finish this screen straight away. Another
		// screen can set it to true, and then this activity closes on its next start.
		application.setExit(false);
		btn_back = (ImageView) this.findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
				overridePendingTransition(R.anim.layout_null,
						R.anim.slide_down_out);
			}

		});
		// Opens the "saveUser" preferences that login() writes the signed-in user into.
		util = new SharePreferenceUtil(this, "saveUser");

		lin_qq_login = (LinearLayout) this.findViewById(R.id.lin_qq_login);
		ed_account = (EditText) this.findViewById(R.id.et_account);
		ed_account.addTextChangedListener(new TextWatcher() {
			private int textLength = 0;
			int selectionEnd = 0;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// textLength and selectionEnd do not affect the filtering.
				textLength = before + count;
				String editable = ed_account.getText().toString();
				String str = stringFilter(editable);
				if (!editable.equals(str)) {
					// setText fires this listener again. On that second pass the text is already
					// filtered, so the strings match and the recursion stops.
					ed_account.setText(str);
				}
				ed_account.setSelection(ed_account.length());// 光标移到末尾
				textLength = ed_account.length();

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		ed_pass = (EditText) this.findViewById(R.id.et_pass);
		ed_pass.addTextChangedListener(new TextWatcher() {
			private int textLength = 0;
			int selectionEnd = 0;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				textLength = before + count;
				String editable = ed_pass.getText().toString();
				String str = stringFilter(editable);
				if (!editable.equals(str)) {
					ed_pass.setText(str);
				}
				ed_pass.setSelection(ed_pass.length());// 光标移到末尾
				textLength = ed_pass.length();

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		btn_login = (Button) this.findViewById(R.id.btn_login);
		btn_login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				username = ed_account.getText().toString();
				password = ed_pass.getText().toString();
				// Only the password is checked for emptiness. An empty username is still sent to
				// the server.
				if (password.length() > 0) {
					DialogFactory.showRequestDialog(LoginActivity.this);
					YWDAPI.Request request = YWDAPI.Post("/user/login")
							.setTag("login").addParam("username", username)
							.addParam("password", password)
							.setCallback(LoginActivity.this);
					request.execute();
				} else {
					Toast.makeText(getApplicationContext(), "请输入密码！",
							Toast.LENGTH_SHORT).show();

				}

			}

		});
		// 授权QQ
		lin_qq_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isLogin = false;
				// Clears any stored QQ authorization first, so the user goes through a new
				// authorization and fresh tokens come back. The WeChat button does not do this.
				mShareAPI
						.deleteOauth(LoginActivity.this, SHARE_MEDIA.QQ,
								umdelAuthListener);
				mShareAPI.doOauthVerify(LoginActivity.this, SHARE_MEDIA.QQ,
						umAuthListener);

			}
		});
		lin_weixin_login = (LinearLayout) this
				.findViewById(R.id.lin_weixin_login);
		lin_weixin_login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				isLogin = false;
				mShareAPI.doOauthVerify(LoginActivity.this, SHARE_MEDIA.WEIXIN,
						umAuthListener);
			}

		});
		lin_sina_login = (LinearLayout) this.findViewById(R.id.lin_sina_login);
		lin_sina_login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				isLogin = false;

				mShareAPI
						.deleteOauth(LoginActivity.this, SHARE_MEDIA.SINA,
								umdelAuthListener);

				mShareAPI.doOauthVerify(LoginActivity.this, SHARE_MEDIA.SINA,
						umAuthListener);

			}

		});
	}

	/**
	 * QQ and Weibo report their authorization result through this activity's result. Forwarding it
	 * lets UMShareAPI complete the flow and call umAuthListener.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mShareAPI.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.layout_null, R.anim.slide_down_out);
	}

	@Override
	protected void onStart() {
		Log.d(TAG, "-->onStart");

		super.onStart();
		// Runs on every return to the foreground, not just the first start, so a later exit
		// request still closes this screen.
		if (application.isExit())
			finish();
	}

	// 登陆认证
	private boolean login(String results) {
		boolean loginSucceed = false;
		try {
			JSONObject jsonObject = new JSONObject(results.toString());
			boolean error = jsonObject.getBoolean("error");
			if (error == false) {
				// 登陆成功，保存用户信息
				String user = jsonObject.getString("user");
				// "user" is read as a string and parsed again, so it works whether the server
				// sends it as a nested object or as JSON text.
				JSONObject object = new JSONObject(user);
				if (object.getString("name").length() == 0) {
					util.setUserName(nickname);
					application.setUserName(nickname);
				} else {
					util.setUserName(object.getString("name"));
					application.setUserName(object.getString("name"));

				}
				util.setAccess_token(jsonObject.getString("access_token"));
				util.setUserAvatar(object.getString("avatar"));
				util.setUserId(object.getString("userid"));
				application.setUserId(object.getString("userid"));
				application.setUserAvatar(object.getString("avatar"));
				application.setAccess_token(jsonObject
						.getString("access_token"));
				return true;
			}
		} catch (JSONException e) {
			// A missing key or malformed reply lands here and counts as a failed login. No failure
			// message is shown for it.
			DialogFactory.hideRequestDialog();
			return loginSucceed;
		}
		DialogFactory.hideRequestDialog();
		return loginSucceed;
	}

	@Override
	public void onFailure(String ErrorCode, int HttpCode, YWDAPI.Request request) {
		// Every HTTP or network failure, whichever request it came from, shows the same
		// wrong-credentials toast.
		handler.sendMessage(handler.obtainMessage(1));
		DialogFactory.hideRequestDialog();

	}

	@Override
	public void OnSuccess(JsonObject json, YWDAPI.Request request) {
		// Dispatches on the tag set when the request was built. All four branches do the same
		// work: store the user, give the token to YWDAPI for later requests, then close the screen
		// through the handler.
		if (request.getTag() == "login") {
			if (login(json.toString())) {
				String access_token = json.get("access_token").getAsString();
				YWDAPI.SetAccessToken(access_token);
				handler.sendMessage(handler.obtainMessage(2));
				DialogFactory.hideRequestDialog();
			}
		} else if (request.getTag() == "qq_login") {
			if (login(json.toString())) {
				String access_token = json.get("access_token").getAsString();
				YWDAPI.SetAccessToken(access_token);
				handler.sendMessage(handler.obtainMessage(2));
				DialogFactory.hideRequestDialog();
			}
		} else if (request.getTag() == "weibo_login") {
			if (login(json.toString())) {
				String access_token = json.get("access_token").getAsString();
				YWDAPI.SetAccessToken(access_token);
				handler.sendMessage(handler.obtainMessage(2));
				DialogFactory.hideRequestDialog();
			}
		} else if (request.getTag() == "weixin_login") {
			if (login(json.toString())) {
				String access_token = json.get("access_token").getAsString();
				YWDAPI.SetAccessToken(access_token);
				handler.sendMessage(handler.obtainMessage(2));
				DialogFactory.hideRequestDialog();
			}
		}
	}

	/**
	 * Created while the activity is built on the main thread, so toasts and finish() run there no
	 * matter which thread the request callbacks come from. Message 1 means failure and message 2
	 * means success.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 1:
				Toast.makeText(getApplicationContext(), "登录失败!用户名或密码错误",
						Toast.LENGTH_SHORT).show();
				break;
			case 2:
				// Finishing before the toast is shown is fine, because the toast uses the
				// application context, which outlives this activity.
				LoginActivity.this.finish();
				Toast.makeText(getApplicationContext(), "登录成功!",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	// 过滤特殊字符
	public static String stringFilter(String str) throws PatternSyntaxException {
		String regEx = "[/\\:*?<>|\"\n\t ]"; //过滤 / : * ? < > | " 换行 TAB 空格
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.replaceAll("");
	}
}
