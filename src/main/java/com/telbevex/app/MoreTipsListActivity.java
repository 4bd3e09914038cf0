/*
 * Lists up to 50 tips for a destination and lets a logged-in user add one. Each onResume shows a
 * request dialog and sends GET /tips tagged "dest_tips". On success, listtips parses the JSON into
 * list_tips and message 2 makes the handler build the adapter; a failure or parse error sends
 * message 1, which shows a network toast. Adding a tip sends POST /tips/add tagged "tips_add", and
 * its success sends the same GET so the list reloads.
 */
package com.telbevex.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.quanotec.util.DialogFactory;
import com.quanotec.util.MyCustomDialog;
import com.quanotec.util.TipsIntroAdapter;
import com.quanotec.util.YWDAPI;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreTipsListActivity extends Activity implements
		View.OnClickListener, YWDAPI.RequestCallback {

	private static final String STATE_POSITION = "STATE_POSITION";
	public static final String EXTRA_IMAGE_URLS = "image_urls";
	public static final String EXTRA_IMAGE_INDEX = "image_index";
	private YWDApplication app;
	private ListView lv_tips;
	private Button btn_add;
	private ArrayList<HashMap<String, Object>> list_tips = new ArrayList<HashMap<String, Object>>();
	private TipsIntroAdapter tipsadapter;
	private String destid, tv_content;
	private int type = 0;
	private int event_type = 0;
	/**
	 * Created as a field on the main thread, so messages are handled there: 1 shows the network
	 * toast and 2 rebuilds the list.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(getApplicationContext(), "网络不给力!",
						Toast.LENGTH_SHORT).show();
				break;
			case 2:
				initView();
				break;
			default:
				break;

			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_more_tips_list);
		app = (YWDApplication) getApplicationContext();
		ImageButton btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The destination id is read from the extra named "image_index" and cast to String; it is
		// null if the extra is absent.
		destid = (String) getIntent().getSerializableExtra(EXTRA_IMAGE_INDEX);

		ImageButton btn_bottom_more = (ImageButton) this
				.findViewById(R.id.btn_bottom_more);
		btn_bottom_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MoreTipsListActivity.this,
						CenterActivity.class);
				startActivity(intent);
			}
		});
		this.btn_add = (Button) findViewById(R.id.btn_add);
		this.btn_add.setOnClickListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every resume, so coming back from the login screen or another activity reloads
		// the tips.
		DialogFactory.showRequestDialog(this);
		YWDAPI.Get("/tips").setTag("dest_tips").addParam("destid", destid)
				.addParam("count", "50").setCallback(this).execute();

	}

	/**
	 * Builds a new adapter over list_tips after each successful load, so the list shows whatever
	 * listtips left in it.
	 */
	private void initView() {
		this.lv_tips = (ListView) this.findViewById(R.id.lv_tips);
		this.tipsadapter = new TipsIntroAdapter(this, this.list_tips);
		this.lv_tips.setAdapter(this.tipsadapter);

	}

	@Override
	public void onClick(View v) {
		MyCustomDialog dialog = new MyCustomDialog(this, "",
				new MyCustomDialog.OnCustomDialogListener() {

					@Override
					public void back(String content) {
						tv_content = content;

						// A token longer than five characters counts as logged in; otherwise an
						// alert offers to open LoginActivity.
						if (app.getAccess_token().length() > 5) {
							event_type = 1;

							DialogFactory.showRequestDialog(MoreTipsListActivity.this);
							YWDAPI.Post("/tips/add").setTag("tips_add")
									.addParam("destid", destid)
									.addParam("tip", tv_content)
									.setCallback(MoreTipsListActivity.this)
									.execute();
						} else {
							AlertDialog.Builder alert = new AlertDialog.Builder(
									MoreTipsListActivity.this);
							alert.setTitle("提醒");
							alert.setMessage("请先登录,登录后才可操作");
							alert.setPositiveButton("好",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											Intent intent = new Intent(
													MoreTipsListActivity.this,
													LoginActivity.class);
											startActivity(intent);
										}
									});
							alert.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
										}
									}).create();
							alert.show();
						}
					}
				});
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.show();
	}

	/**
	 * Returns false only on a JSONException. A true "error" flag or an empty tips array still
	 * returns true and leaves the earlier list_tips entries in place, because the list is cleared
	 * only when new tips arrived.
	 */
	private boolean listtips(String results) {
		try {
			JSONObject jsonObject = new JSONObject(results.toString());

			boolean is = jsonObject.getBoolean("error");

			if (!is) {
				JSONArray array = jsonObject.getJSONArray("tips");
				if (array.length() > 0) {
					this.list_tips.clear();
					for (int i = 0; i < array.length(); i++) {
						JSONObject jsonObject2 = (JSONObject) array.opt(i);

						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("tipid", jsonObject2.getString("tipid"));
						map.put("tip", jsonObject2.getString("tip"));
						map.put("created_on",
								jsonObject2.getString("created_on"));
						map.put("audit_status",
								jsonObject2.getString("audit_status"));

						JSONObject user = new JSONObject(
								jsonObject2.getString("user"));
						map.put("userid", user.getString("userid"));
						map.put("name", user.getString("name"));
						map.put("avatar", user.getString("avatar"));
						list_tips.add(map);

					}
				}
			}

		} catch (JSONException e) {
			return false;
		}
		return true;

	}

	@Override
	public void onFailure(String ErrorCode, int HttpCode, YWDAPI.Request request) {
		// The toast goes through the handler, and the dialog is closed for both GET and POST
		// failures.
		handler.sendMessage(handler.obtainMessage(1));
		DialogFactory.hideRequestDialog();

	}

	@Override
	public void OnSuccess(JsonObject json, YWDAPI.Request request) {
		// A "dest_tips" result refreshes the list; a "tips_add" result keeps the dialog open and
		// sends a new GET, whose callback then closes it.
		if (request.getTag() == "dest_tips") {
			if (listtips(json.toString())) {
				handler.sendMessage(handler.obtainMessage(2));
			} else {
				handler.sendMessage(handler.obtainMessage(1));
			}

			DialogFactory.hideRequestDialog();
		} else if (request.getTag() == "tips_add") {
			YWDAPI.Get("/tips").setTag("dest_tips").addParam("destid", destid)
					.addParam("count", "50").setCallback(this).execute();
		}
	}
}
