/*
 * Runs a registration screen that collects an account name and password, strips certain characters
 * from both as they are typed, and posts them to "/user/register" through YWDAPI with this
 * activity as the callback. The API callbacks post numbered messages to a Handler, which shows the
 * toasts and finishes the screen. On success, register() parses the response and copies the token
 * and user fields into both the "saveUser" preferences and the application object. The field code
 * is shared: register() writes it and the Handler's failure case reads it.
 */
package com.telbevex.app;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.quanotec.util.DialogFactory;
import com.quanotec.util.SharePreferenceUtil;
import com.quanotec.util.YWDAPI;
import com.quanotec.util.YWDAPI.Request;
import com.quanotec.util.YWDAPI.RequestCallback;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends Activity implements RequestCallback {
	private ImageView btn_back;
	private EditText ed_account;
	private EditText ed_pass;
	private EditText et_securitycode;
	private Button btn_sendsecurity;
	private Button btn_reguster;
	private String username;
	private String password;
	private String securitycode;
	private String phonenumber = "";
	private int type = 0;// 0 未登录 1 登录
	private TextView btn_register;
	private YWDApplication app;
	private int eventFlag = 0;
	private SharePreferenceUtil util;
	private String code = "";
	/**
	 * Message codes: 1 is a network failure, 2 means the security code was sent, 3 is a successful
	 * registration, which also sets the application exit flag before finishing, and 4 is a
	 * rejected registration.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(getApplicationContext(), "网络不给力!",
						Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(getApplicationContext(), "验证码发送成功！",
						Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(getApplicationContext(), "注册成功！",
						Toast.LENGTH_SHORT).show();
				app.setExit(true);
				RegisterActivity.this.finish();
				break;
			case 4:
				// Only the server code "parameter-securitycode-error" gets the wrong-code message;
				// every other failure, including a JSON parse failure, is reported as an
				// already-registered phone.
				if (code.equals("parameter-securitycode-error"))
					Toast.makeText(getApplicationContext(), "注册失败！验证码错误！",
							Toast.LENGTH_SHORT).show();
				else
					Toast.makeText(getApplicationContext(), "注册失败！该手机已经注册！",
							Toast.LENGTH_SHORT).show();
				break;
			}

		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register);
		util = new SharePreferenceUtil(RegisterActivity.this, "saveUser");
		app = (YWDApplication) this.getApplicationContext();
		btn_back = (ImageView) this.findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				RegisterActivity.this.finish();
			}

		});
		ed_account = (EditText) this.findViewById(R.id.et_account);
		// Each edit refilters the whole text. setText triggers onTextChanged again, but that
		// second pass finds nothing to strip, so it does not loop. For example, typing "ab c"
		// leaves "abc". The cursor is then moved to the end so it does not land in a stale
		// position.
		ed_account.addTextChangedListener(new TextWatcher() {
			private int cou = 0;
			int selectionEnd = 0;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				cou = before + count;
				String editable = ed_account.getText().toString();
				String str = stringFilter(editable.toString());
				if (!editable.equals(str)) {
					ed_account.setText(str);
				}
				ed_account.setSelection(ed_account.length());
				cou = ed_account.length();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});
		ed_pass = (EditText) this.findViewById(R.id.et_pass);
		// Applies the same filter-and-reposition logic as the account field, but to the password.
		ed_pass.addTextChangedListener(new TextWatcher() {
			private int cou = 0;
			int selectionEnd = 0;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				cou = before + count;
				String editable = ed_pass.getText().toString();
				String str = stringFilter(editable.toString());
				if (!editable.equals(str)) {
					ed_pass.setText(str);
				}
				ed_pass.setSelection(ed_pass.length());
				cou = ed_pass.length();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});
		et_securitycode = (EditText) this.findViewById(R.id.et_securitycode);
		btn_reguster = (Button) this.findViewById(R.id.btn_reguster);
		btn_reguster.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				username = ed_account.getText().toString();
				password = ed_pass.getText().toString();
				// Only the password is required to be non-empty; an empty username is still
				// posted. The phone number and security code are always sent as empty strings from
				// this screen.
				if (password.length() > 0) {
					eventFlag = 2;
					DialogFactory.showRequestDialog(RegisterActivity.this);
					YWDAPI.Post("/user/register").setTag("register")
							.addParam("phonenumber", "")
							.addParam("securitycode", "")
							.addParam("username", username)
							.addParam("password", password)
							.setCallback(RegisterActivity.this).execute();
				} else {
					Toast.makeText(getApplicationContext(), "请输入密码！",
							Toast.LENGTH_SHORT).show();

				}
			}

		});

	}

	@Override
	public void onFailure(String ErrorCode, int HttpCode, Request request) {
		DialogFactory.hideRequestDialog();
		handler.sendMessage(handler.obtainMessage(1));
	}

	@Override
	public void OnSuccess(JsonObject json, Request request) {
		// Routes the response by the tag set when the request was built; this screen only issues
		// the "register" tag.
		if (request.getTag() == "sendsecurity") {
			handler.sendMessage(handler.obtainMessage(2));
			DialogFactory.hideRequestDialog();

		} else if (request.getTag() == "register") {
			// register() runs before the message is posted, so code already holds the server's
			// code when Handler case 4 reads it.
			if (register(json.toString()))
				handler.sendMessage(handler.obtainMessage(3));
			else
				handler.sendMessage(handler.obtainMessage(4));
			DialogFactory.hideRequestDialog();
		}
	}

	private boolean register(String results) {
		try {
			// Success requires "error" to be false, plus "access_token" and a "user" value whose
			// text parses to an object with "avatar", "userid" and "name". If any key is missing,
			// a JSONException is thrown and the method returns false.
			JSONObject jo = new JSONObject(results);
			boolean is = jo.getBoolean("error");
			if (!is) {
				code = "注册成功！";
				String user = jo.getString("user");
				JSONObject jos = new JSONObject(user);
				util.setAccess_token(jo.getString("access_token"));
				util.setUserAvatar(jos.getString("avatar"));
				// phonenumber is still its initial empty string here, so an empty phone number is
				// stored.
				util.setUserPhone(phonenumber);
				util.setUserId(jos.getString("userid"));
				util.setUserName(jos.getString("name"));
				app.setUserId(jos.getString("userid"));
				app.setUserAvatar(jos.getString("avatar"));
				app.setUserName(jos.getString("name"));
				app.setAccess_token(jo.getString("access_token"));
				YWDAPI.SetAccessToken(jo.getString("access_token"));
				app.setUserPhone(phonenumber);
				type = 1;
				return true;
			} else {
				// Records the server's failure code for the Handler; if "code" is absent, the
				// exception path returns false and code keeps its previous value.
				code = jo.getString("code");
				return false;
			}
		} catch (JSONException e1) {
			return false;
		}
	}

	/**
	 * Removes slash, colon, asterisk, question mark, angle brackets, pipe, double quote, newline,
	 * tab and space. The backslash is left in place because "\\:" becomes an escaped colon in the
	 * regex. For example, "a b/c:d" becomes "abcd".
	 */
	public static String stringFilter(String str) throws PatternSyntaxException {
		// 清除掉所有特殊字符
		String regEx = "[/\\:*?<>|\"\n\t ]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.replaceAll("");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The Back key closes the screen directly and consumes the event, so the superclass never
		// sees it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			RegisterActivity.this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
