/*
 * Shows a list of tour lines taken from SetContent under two drop-down panels: a filter panel with
 * a tag grid and a duration grid, and an ordering list. The filter picks are stored on
 * YWDApplication (value plus grid position), so they outlive this screen and are reused by both
 * kinds of query. Confirming the filter or tapping an order sends GET /tourlines with a completion
 * callback. OnSuccess and onFailure post Handler messages that swap the list or show a toast. The
 * type field tells showPopWindow and HidePopWindow which panel to animate, while isorder and
 * isshaixuan record which one is open.
 */
package com.telbevex.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.quanotec.adapter.ListLineSearchOrderAdapter;
import com.quanotec.adapter.ListLineSearchTypeAdapter;
import com.quanotec.adapter.ListTourLineListAdapter;
import com.quanotec.bean.YWDBeanConfigTourLine;
import com.quanotec.bean.YWDBeanTourLine;
import com.quanotec.util.DialogFactory;
import com.quanotec.util.JSONUtils;
import com.quanotec.util.PhoneInfo;
import com.quanotec.util.SetContent;
import com.quanotec.util.YWDAPI;

import java.util.ArrayList;
import java.util.List;

public class YWDLineListActivity extends Activity implements YWDAPI.RequestCallback {

	// 筛选列表逻辑
	private LinearLayout lin_shaixuan_detail;
	private GridView gridview_shihe;

	private LinearLayout lin_black;

	private YWDApplication app;

	/**
	 * True while the order panel is shown; lin_order clicks are ignored in that state.
	 */
	private boolean isorder = false;

	/**
	 * True while the filter panel is shown; lin_shaixuan clicks are ignored in that state.
	 */
	private boolean isshaixuan = false;

	private GridView gridview_haoshi;

	private ListLineSearchTypeAdapter haoshi_adapter;

	private Button btn_shaixuan_cannal, btn_shaixuan_ok;

	PhoneInfo info;

	private ListView lv_lines, lv_order;

	private List<YWDBeanTourLine> list_tour_line = new ArrayList<YWDBeanTourLine>();

	private ListTourLineListAdapter list_line_adapter;

	private ListLineSearchTypeAdapter shihe_adapter;

	private ListLineSearchOrderAdapter order_adapter;

	private LinearLayout lin_order;

	private LinearLayout lin_shaixuan;

	private ImageView btn_shaixuan, btn_order;

	private YWDBeanConfigTourLine config_tour_line = null;

	private ImageButton btn_back;

	/**
	 * Selects the panel that showPopWindow and HidePopWindow act on: "shaixuan" means the filter
	 * panel, and any other value means lv_order.
	 */
	private String type = "shaixuan";

	private List<String> shihe = new ArrayList<String>(); // 适合

	private List<String> haoshi = new ArrayList<String>(); // 耗时

	private List<String> orders = new ArrayList<String>();
	/**
	 * Request keys kept index-for-index with orders, so the tapped row position picks the matching
	 * server key.
	 */
	private List<String> orders_type = new ArrayList<String>(); // 排序

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_line_list);

		list_tour_line = SetContent.getTourlines();
		config_tour_line = SetContent.getConfig_tourline();

		app = (YWDApplication) getApplicationContext();

		// Views must be bound before setData and setType attach adapters to them. Listeners set
		// here that use haoshi_adapter and shihe_adapter only run on a click, after setType has
		// created both adapters.
		findViewById();
		setData();
		setType();
	}

	private void setType() {
		info = new PhoneInfo(YWDLineListActivity.this);
		
		// Assumes the config was loaded into SetContent beforehand; a null config or null tags
		// list would throw here.
		shihe.addAll(config_tour_line.getTags());

		shihe_adapter = new ListLineSearchTypeAdapter(
				YWDLineListActivity.this, shihe);
		// Restores the highlight from the application-wide selection, so a tag chosen on an
		// earlier visit shows as selected.
		shihe_adapter.selected(app.getLine_tag_posit());
		gridview_shihe.setAdapter(shihe_adapter);
		gridview_shihe.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 判断需要点击的是哪一个position
				if (app.getLine_tag_posit() == position) {
					app.setLine_tag_posit(-1);
					app.setLine_tag("");
					shihe_adapter.selected(-1);
					shihe_adapter.notifyDataSetChanged();
				} else {
					app.setLine_tag(shihe.get(position));
					app.setLine_tag_posit(position);
					shihe_adapter.selected(position);
					shihe_adapter.notifyDataSetChanged();
				}
			}

		});

		// Exactly three duration options are shown, and their order fixes the number sent to the
		// server.
		haoshi.add(config_tour_line.getDurations().getValue1());
		haoshi.add(config_tour_line.getDurations().getValue2());
		haoshi.add(config_tour_line.getDurations().getValue3());

		haoshi_adapter = new ListLineSearchTypeAdapter(
				YWDLineListActivity.this, haoshi);
		haoshi_adapter.selected(app.getLine_duration_posit());
		gridview_haoshi.setAdapter(haoshi_adapter);
		gridview_haoshi.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 判断需要点击的是哪一个position
				if (app.getLine_duration_posit() == position) {
					app.setLine_duration_posit(-1);
					app.setLine_duration("");
					haoshi_adapter.selected(-1);
					haoshi_adapter.notifyDataSetChanged();
				} else {
					// The server gets the 1-based option index rather than the label, so the third
					// chip (position 2) sends "3".
					app.setLine_duration(position + 1 + "");
					app.setLine_duration_posit(position);
					haoshi_adapter.selected(position);
					haoshi_adapter.notifyDataSetChanged();
				}
			}

		});

		orders.add(config_tour_line.getOrders().getCalorie());
		orders.add(config_tour_line.getOrders().getCalorie_desc());
		orders.add(config_tour_line.getOrders().getDistance());
		orders.add(config_tour_line.getOrders().getDistance_desc());
		orders.add(config_tour_line.getOrders().getDuration());
		orders.add(config_tour_line.getOrders().getDuration_desc());

		orders_type.add("calorie");
		orders_type.add("calorie_desc");
		orders_type.add("distance");
		orders_type.add("distance_desc");
		orders_type.add("duration");
		orders_type.add("duration_desc");

		order_adapter = new ListLineSearchOrderAdapter(
				YWDLineListActivity.this, orders);
		lv_order.setAdapter(order_adapter);
		lv_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				order_adapter.selected(position);
				order_adapter.notifyDataSetChanged();
				isorder = false;
				// isorder is cleared before hiding; type is still "order" here, so HidePopWindow
				// animates lv_order out.
				HidePopWindow();

				DialogFactory.showRequestDialog(YWDLineListActivity.this);
				// Carries the current tag and duration from the application along with the order,
				// so any filter stays applied. The reply arrives in OnSuccess under the tag
				// "get_tourlines".
				YWDAPI.Get("/tourlines").setTag("get_tourlines")
						.addParam("tag", app.getLine_tag())
						.addParam("duration", app.getLine_duration())
						.addParam("order", orders_type.get(position))
						.setCallback(YWDLineListActivity.this).execute();
			}

		});

	}

	private void setData() {
		info = new PhoneInfo(YWDLineListActivity.this);
		list_line_adapter = new ListTourLineListAdapter(
				YWDLineListActivity.this, list_tour_line);
		lv_lines.setAdapter(list_line_adapter);
		lv_lines.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			    Intent intent = new Intent(YWDLineListActivity.this,
			    						YWDTourLineDetailActivity.class);
			    Bundle setBundle = new Bundle();
			    // Reads list_tour_line, which the Handler repoints to the latest query result so
			    // that positions match the visible rows.
			    setBundle.putString("tourlineid", "" + list_tour_line.get(position).getTourlineid());
			    intent.putExtras(setBundle);
				startActivity(intent);
			}

		});
	}

	// 查找id
	private void findViewById() {

		btn_shaixuan = (ImageView) findViewById(R.id.btn_shaixuan);
		btn_order = (ImageView) findViewById(R.id.btn_order);
		btn_shaixuan_cannal = (Button) findViewById(R.id.btn_shaixuan_cannal);
		btn_shaixuan_cannal.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears the highlights and the stored picks only. The panel stays open and no
				// request is sent until btn_shaixuan_ok is pressed.
				haoshi_adapter.selected(-1);
				haoshi_adapter.notifyDataSetChanged();

				shihe_adapter.selected(-1);
				shihe_adapter.notifyDataSetChanged();

				app.setLine_tag("");
				app.setLine_tag_posit(-1);

				app.setLine_duration_posit(-1);
				app.setLine_duration("");
			}

		});
		btn_shaixuan_ok = (Button) findViewById(R.id.btn_shaixuan_ok);
		btn_shaixuan_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isshaixuan = false;
				HidePopWindow();

				DialogFactory.showRequestDialog(YWDLineListActivity.this);
				// The order parameter is not sent, so a filter query drops any previously chosen
				// order.
				YWDAPI.Get("/tourlines").setTag("get_tourlines")
						.addParam("tag", app.getLine_tag())
						.addParam("duration", app.getLine_duration())
						.setCallback(YWDLineListActivity.this).execute();
			}

		});
		gridview_shihe = (GridView) findViewById(R.id.gridview_shihe);
		gridview_haoshi = (GridView) findViewById(R.id.gridview_haoshi);
		lin_order = (LinearLayout) findViewById(R.id.lin_order);
		lin_order.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isorder) {
					// If the filter panel is open, it is hidden first while type is still
					// "shaixuan", so the correct panel slides out before type switches.
					if (isshaixuan) {
						btn_shaixuan.setImageResource(R.drawable.navi_jiantou_10);
						HidePopWindow();
						isshaixuan = false;
					}
					type = "order";
					btn_order.setImageResource(R.drawable.navi_jiantou_07);
					showPopWindow();
					isorder = true;
				}
			}

		});
		lin_shaixuan = (LinearLayout) findViewById(R.id.lin_shaixuan);
		lin_shaixuan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isshaixuan) {
					if (isorder) {
						btn_order.setImageResource(R.drawable.navi_jiantou_10);
						HidePopWindow();
						isorder = false;
					}
					type = "shaixuan";
					btn_shaixuan.setImageResource(R.drawable.navi_jiantou_07);
					showPopWindow();
					isshaixuan = true;
				}
			}

		});

		lin_black = (LinearLayout) findViewById(R.id.lin_black);
		// The listener makes the dimmed backdrop consume taps so they do not reach the list
		// beneath it. Closing a panel is left to the panel's own actions.
		lin_black.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}

		});

		lin_shaixuan_detail = (LinearLayout) findViewById(R.id.lin_shaixuan_detail);
		lv_lines = (ListView) findViewById(R.id.lv_lines);
		lv_order = (ListView) findViewById(R.id.lv_order);
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});
	}

	// 隐藏
	private void HidePopWindow() {
		// Both arrows are reset whichever panel is closing, because only one panel is open at a
		// time.
		btn_shaixuan.setImageResource(R.drawable.navi_jiantou_10);
		btn_order.setImageResource(R.drawable.navi_jiantou_10);

		// 隐藏动画效果
		TranslateAnimation mAnimation1 = new TranslateAnimation(0.0f, 0.0f,
				0.0f, -1000.0f);
		mAnimation1.setDuration(300);
		mAnimation1.setFillAfter(false);
		if (type.equals("shaixuan")) {
			lin_shaixuan_detail.setVisibility(View.GONE);
			lin_shaixuan_detail.startAnimation(mAnimation1);
		} else {
			lv_order.setVisibility(View.GONE);
			lv_order.startAnimation(mAnimation1);
		}
		lin_black.setVisibility(View.GONE);
	}

	// 显示
	private void showPopWindow() {
		lin_black.setVisibility(View.VISIBLE);

		// 显示动画效果
		TranslateAnimation mAnimation = new TranslateAnimation(0.0f, 0.0f,
				-1000.0f, 0.0f);
		mAnimation.setDuration(300);
		mAnimation.setFillAfter(false);
		if (type.equals("shaixuan")) {
			lin_shaixuan_detail.setVisibility(View.VISIBLE);
			lin_shaixuan_detail.startAnimation(mAnimation);
		} else {
			lv_order.setVisibility(View.VISIBLE);
			lv_order.startAnimation(mAnimation);
		}

	}
	
	/**
	 * Created as a field, so it is bound to the thread that builds the Activity. OnSuccess and
	 * onFailure route list and toast updates through it rather than touching views directly.
	 * Message 1 shows the "no matching lines" toast, and message 2 installs tourline_list into the
	 * adapter.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {

			case 1:

				Toast.makeText(getApplicationContext(), "没有符合条件的线路!",
						Toast.LENGTH_SHORT).show();

				break;

			case 2:

				// 点击条目时按当前显示的列表取线路
				list_tour_line = tourline_list;
				list_line_adapter.setData(tourline_list);
				list_line_adapter.notifyDataSetChanged();
				
				break;

			default:
				break;
			}

		}

	};

	@Override
	public void onFailure(String ErrorCode, int HttpCode,
			YWDAPI.Request request) {
		Log.i("api", "onFailure: " + request.getTag());
		
		// Shows the same "no matching lines" toast for any failed request, whatever its tag.
		handler.sendMessage(handler.obtainMessage(1));
		
		DialogFactory.hideRequestDialog();
	}
	
	/**
	 * Holds the latest /tourlines result and is shared between OnSuccess, which fills it, and the
	 * Handler, which applies it.
	 */
	List<YWDBeanTourLine> tourline_list = new ArrayList<YWDBeanTourLine>();

	@Override
	public void OnSuccess(JsonObject json, YWDAPI.Request request) {
		if (request.getTag() == "get_tourlines") {

			tourline_list = JSONUtils.set_main(json.toString()).getTourlines();
			
			// Message 2 is posted even when the result is empty, so an empty reply clears the
			// visible list and is then followed by the toast from message 1.
			handler.sendMessage(handler.obtainMessage(2));
			if (tourline_list.size() == 0) {
				handler.sendMessage(handler.obtainMessage(1));
			}
			
			DialogFactory.hideRequestDialog();
			
		} else if (request.getTag() == "get_tourline") {

			// Stores the detail in SetContent before opening the detail screen, which receives no
			// tourlineid extra on this path.
			YWDBeanTourLine tourline_detail = JSONUtils.set_main(json.toString()).getTourline();
			
			if (tourline_detail != null) {
				
				SetContent.setTourline(tourline_detail);
				startActivity(new Intent(YWDLineListActivity.this,
										YWDTourLineDetailActivity.class));
				
			} else {
				handler.sendMessage(handler.obtainMessage(1));
			}
			
			DialogFactory.hideRequestDialog();
			
		}
		
	}
}
