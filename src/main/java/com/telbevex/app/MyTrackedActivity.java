/*
 * Shows the user's track check-ins in two lists. Ongoing tracks are requested at start with
 * ranktime "year", and history records are requested on demand from a popup that offers week,
 * month or year. Two tab buttons swap their colours and hide or show the history layout. Replies
 * are parsed by JSONUtils.set_track and passed to the handler, which binds an adapter to the
 * matching ListView. onFailure does nothing, so a failed request leaves both lists unchanged.
 */
package com.telbevex.app;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.quanotec.bean.YWDBeanTrack;
import com.quanotec.util.DensityUtils;
import com.quanotec.util.JSONUtils;
import com.quanotec.util.ListHistoryTrackAdapter;
import com.quanotec.util.YWDAPI;

import java.util.List;

public class MyTrackedActivity extends Activity implements YWDAPI.RequestCallback {
	private Button btn_checking, btn_checked;
	private List<YWDBeanTrack> list_my_tracking;
	private List<YWDBeanTrack> list_my_tracked;
	/**
	 * Shared by both lists and reassigned to whichever list was built most recently.
	 */
	private ListHistoryTrackAdapter adapter;
	private ListView lv_ing, lv_end;
	private RelativeLayout rel_histroy;
	private ImageButton btn_paiming, btn_back;
	/**
	 * Null when no popup exists. A new popup is built on each open, and the popup's own handlers
	 * null this field when they dismiss it.
	 */
	private PopupWindow popupwindowmeun;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_tracked);

		rel_histroy = (RelativeLayout) findViewById(R.id.rel_histroy);
		btn_paiming = (ImageButton) findViewById(R.id.btn_paiming);
		btn_paiming.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A second tap dismisses the open popup; because isShowing is then false, the next
				// tap builds a fresh one.
				if ((popupwindowmeun != null) && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();
				} else {
					initmPopupWindowMeunView();
					popupwindowmeun.showAsDropDown(btn_paiming, 0, 0);
				}
			}
		});
		lv_ing = (ListView) findViewById(R.id.lv_ing);
		lv_end = (ListView) findViewById(R.id.lv_end);
		btn_checking = (Button) findViewById(R.id.btn_checking);
		btn_checking.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				btn_checking.setTextColor(Color.WHITE);
				// The selected tab gets white text on blue, and the other tab gets grey text on
				// light grey.
				btn_checking.setBackgroundColor(0xff4ACBF6);
				btn_checked.setTextColor(0xff555555);
				btn_checked.setBackgroundColor(0xffE6E6E6);
				rel_histroy.setVisibility(View.GONE);

			}
		});
		btn_checked = (Button) findViewById(R.id.btn_checked);
		btn_checked.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				btn_checked.setTextColor(Color.WHITE);
				btn_checked.setBackgroundColor(0xff4ACBF6);
				btn_checking.setTextColor(0xff555555);
				btn_checking.setBackgroundColor(0xffE6E6E6);
				rel_histroy.setVisibility(View.VISIBLE);
			
			}
		});
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Ongoing tracks are loaded once at start; the reply is tagged "get_my_track".
		YWDAPI.Get("/track/progress/mine").setTag("get_my_track")
				.addParam("ranktime", "year").setCallback(this).execute();
	}

	// 配置popupwindow的布局
	public void initmPopupWindowMeunView() {
		View customView = getLayoutInflater().inflate(
				R.layout.popview_ranktime_item, null, false);
		// 创建PopupWindow实例
		int w = DensityUtils.dp2px(this, 150.0F);
		int h = DensityUtils.dp2px(this, 120.0F);
		popupwindowmeun = new PopupWindow(customView, w, h);

		// 设置动画效果
		popupwindowmeun.setAnimationStyle(R.style.AnimationFade);
		// 点击其他地方消失
		customView.setOnTouchListener(new View.OnTouchListener() {
			// A touch on the popup body dismisses it. Returning false leaves the event unconsumed.
			public boolean onTouch(View v, MotionEvent event) {
				if ((popupwindowmeun != null) && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();
					popupwindowmeun = null;
				}
				return false;
			}
		});

		TextView btn_week = (TextView) customView.findViewById(R.id.btn_week);
		btn_week.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if ((popupwindowmeun != null) && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();
					popupwindowmeun = null;
				}
				// Every range option dismisses the popup and sends the same tag, so all history
				// replies land in the same OnSuccess branch; only the ranktime parameter differs.
				YWDAPI.Get("/track/record/mine").setTag("get_history_track")
						.addParam("ranktime", "week").setCallback(MyTrackedActivity.this)
						.execute();
			}
		});

		TextView btn_month = (TextView) customView.findViewById(R.id.btn_month);
		btn_month.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if ((popupwindowmeun != null) && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();
					popupwindowmeun = null;
				}
				YWDAPI.Get("/track/record/mine").setTag("get_history_track")
						.addParam("ranktime", "month")
						.setCallback(MyTrackedActivity.this).execute();
			}
		});

		TextView btn_year = (TextView) customView.findViewById(R.id.btn_year);
		btn_year.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if ((popupwindowmeun != null) && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();
					popupwindowmeun = null;
				}
				YWDAPI.Get("/track/record/mine").setTag("get_history_track")
						.addParam("ranktime", "year").setCallback(MyTrackedActivity.this)
						.execute();
			}
		});

	}

	/**
	 * Message 2 binds the history list. Message 3 updates the ongoing tab's label with the item
	 * count and then binds the ongoing list.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				Toast.makeText(MyTrackedActivity.this.getApplicationContext(), "网络不给力!",
						Toast.LENGTH_SHORT).show();
				break;
			case 2:
				initend();
				break;
			case 3:
				// With 3 ongoing tracks, for example, the label reads "进行中的签到(3)".
				btn_checking.setText("进行中的签到(" + list_my_tracking.size() + ")");
				initing();
				break;

			}
		};

	};

	/**
	 * Binds a new adapter over list_my_tracking each time it is called; tapping a row has no
	 * effect.
	 */
	private void initing() {
		adapter = new ListHistoryTrackAdapter(this, list_my_tracking);
		lv_ing.setAdapter(adapter);
		lv_ing.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
	}

	private void initend() {
		adapter = new ListHistoryTrackAdapter(this, list_my_tracked);
		lv_end.setAdapter(adapter);
		lv_end.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
	}

	@Override
	public void onFailure(String ErrorCode, int HttpCode, YWDAPI.Request request) {

	}

	@Override
	public void OnSuccess(JsonObject json, YWDAPI.Request request) {

		// Reference comparison against the literal tags, as in the other screens. An empty
		// ongoing result sends no message; an empty history is shown as an empty list.
		if (request.getTag() == "get_history_track") {
			list_my_tracked = JSONUtils.set_track(json.toString());
			handler.sendMessage(handler.obtainMessage(2));
		} else if (request.getTag() == "get_my_track") {
			list_my_tracking = JSONUtils.set_track(json.toString());
			if (list_my_tracking.size() > 0) {
				handler.sendMessage(handler.obtainMessage(3));
			}
		}

	}

}
