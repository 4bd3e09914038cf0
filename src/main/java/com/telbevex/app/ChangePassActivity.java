/*
 * Lets the user change their password. The change button reads the three fields, requires a
 * non-empty old password and two matching new entries, then shows a request dialog and posts the
 * old and new values to /user/password with this activity as callback. Both callbacks hide the
 * dialog and send a message code to the handler, which shows a toast and, on success, closes the
 * screen.
 */
package com.telbevex.app;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.quanotec.util.DialogFactory;
import com.quanotec.util.YWDAPI;

public class ChangePassActivity extends Activity implements
		YWDAPI.RequestCallback {
	private Button btn_change;
	private String code = "";
	private EditText et_old_pass, et_new_pass, et_new_pass1;
	private String old_pass, new_pass, new_pass1;
	private YWDApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_change_pass);
		app = (YWDApplication) this.getApplicationContext();
		ImageButton btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		et_old_pass = (EditText) findViewById(R.id.ed_old_pass);
		et_new_pass = (EditText) findViewById(R.id.et_new_pass);
		et_new_pass1 = (EditText) findViewById(R.id.et_new_pass1);
		btn_change = (Button) findViewById(R.id.btn_change);
		btn_change.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				old_pass = et_old_pass.getText().toString();
				new_pass = et_new_pass.getText().toString();
				new_pass1 = et_new_pass1.getText().toString();
				// Only the old password's length is checked, so two empty new fields pass the
				// equality test below.
				if (old_pass.length() > 0) {
					if (new_pass.equals(new_pass1)) {
						DialogFactory.showRequestDialog(ChangePassActivity.this);
						// The tag set here is the one OnSuccess compares against before reacting.
						YWDAPI.Post("/user/password").setTag("change_pass")
								.addParam("old", old_pass)
								.addParam("new", new_pass)
								.setCallback(ChangePassActivity.this).execute();
					} else {
						Toast.makeText(getApplicationContext(), "确认密码不一样！", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					Toast.makeText(getApplicationContext(), "请输入旧密码", Toast.LENGTH_SHORT).show();
				}
			}
		});

	}
	
	/**
	 * Message code 1 shows the failure toast; code 2 shows the success toast and finishes the
	 * activity. The handler is created with the activity, so these run on the thread that created
	 * it.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(getApplicationContext(), "修改失败!", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(getApplicationContext(), "修改成功！", Toast.LENGTH_SHORT).show();
				finish();
			};
		};
	};

	@Override
	public void onFailure(String ErrorCode, int HttpCode, YWDAPI.Request request) {
		handler.sendMessage(handler.obtainMessage(1));
		DialogFactory.hideRequestDialog();
	}

	@Override
	public void OnSuccess(JsonObject json, YWDAPI.Request request) {
		// Success acts only for the change_pass tag; for any other request, no toast is shown and
		// the dialog stays up.
		if (request.getTag() == "change_pass") {
			handler.sendMessage(handler.obtainMessage(2));
			DialogFactory.hideRequestDialog();
		}
	}
	
}
