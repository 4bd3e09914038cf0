/*
 * Lists scenic destinations near the device. A Baidu location client stores each fixed position in
 * the application object, and only the first fix sends an /around query with distance 5000.
 * Network replies are routed by request tag and turned into handler messages. Nearby results and
 * refreshes are parsed into listData and shown in the list. A tapped row fetches that destination
 * and opens one of two detail screens depending on its child count. A stored destination id
 * fetches child destinations and opens their list screen. Pull-to-refresh repeats the nearby query
 * using the coordinates last stored in the application object.
 */
package com.telbevex.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.google.gson.JsonObject;
import com.quanotec.bean.YWDScenic;
import com.quanotec.pulltorefresh.pullableview.PullToRefreshListLayout;
import com.quanotec.util.DialogFactory;
import com.quanotec.util.JSONContents;
import com.quanotec.util.MyDestAroundAdapter;
import com.quanotec.util.ScreenUtils;
import com.quanotec.util.SharePreferenceUtil;
import com.quanotec.util.YWDAPI;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAroundScenicActivity extends Activity implements
		YWDAPI.RequestCallback, PullToRefreshListLayout.OnRefreshListener {
	/**
	 * Created anew by listAround over listData, and null until the first nearby result has been
	 * shown; this is why message 3 checks it before notifying.
	 */
	private MyDestAroundAdapter destAroundApapter;
	/**
	 * One map per nearby destination, keyed by the JSON field names. It is refilled in place by
	 * get_around_dest, so an adapter already bound to it sees the new rows.
	 */
	private ArrayList<HashMap<String, Object>> listData = new ArrayList<HashMap<String, Object>>();
	/**
	 * Child destinations parsed from the "child_dest" reply; the whole list is passed to the child
	 * list screen as an extra.
	 */
	private ArrayList<HashMap<String, Object>> childs_dest = new ArrayList<HashMap<String, Object>>();
	/**
	 * The layout passed to the latest onRefresh or onLoadMore call. It stays null until one of
	 * those gestures happens, and refreshFinish is called on it once a refresh reply or failure
	 * arrives.
	 */
	private PullToRefreshListLayout pullToRefreshLayout;

	// 定位相关
	LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();
	private YWDApplication app;

	/**
	 * Cleared once the first fixed location has sent the nearby query, so that later fixes only
	 * update the stored coordinates.
	 */
	private boolean first = true;
	BitmapDescriptor mCurrentMarker;

	private PullToRefreshListLayout refresh_view;// 下拉刷新控件
	ListView listView;
	/**
	 * Shown by message 1 when any request fails, and hidden again whenever a nearby result parses.
	 */
	private LinearLayout lin_not_in_ningbo;
	/**
	 * Top bar that the scroll listener shows or hides depending on scroll direction and position.
	 */
	private LinearLayout lin_top;
	private ImageButton btn_bottom_more, btn_photo;
	private YWDScenic scenic_main_contents;
	/**
	 * Preference store "saveUser", which supplies the destination id and name used by the child
	 * query.
	 */
	private SharePreferenceUtil util;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_around_scenic);

		refresh_view = (PullToRefreshListLayout) findViewById(R.id.refresh_view);
		// 设置可以刷新
		refresh_view.setOnRefreshListener(this);
		listView = (ListView) findViewById(R.id.lv_around_dest);
		lin_top = (LinearLayout) findViewById(R.id.lin_top);
		lin_not_in_ningbo = (LinearLayout) findViewById(R.id.lin_not_in_ningbo);
		btn_bottom_more = (ImageButton) findViewById(R.id.btn_bottom_more);
		btn_bottom_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(MyAroundScenicActivity.this,
						CenterActivity.class));
			}
		});
		btn_photo = (ImageButton) findViewById(R.id.btn_photo);
		btn_photo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(MyAroundScenicActivity.this,
						ZXingCaptureActivity.class));
			}
		});

		DialogFactory.showRequestDialog(this);
		util = new SharePreferenceUtil(this, "saveUser");
		// Child destinations are only requested when a destination id is stored; a successful
		// reply opens the child list screen straight away.
		if (util.getDestId() != "") {
			YWDAPI.Get("/around").setTag("child_dest")
					.addParam("destid", util.getDestId()).setCallback(this)
					.execute();
		}

		// 定位初始化
		app = (YWDApplication) getApplicationContext();
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// With a 1000 ms scan span, fixes keep arriving about once a second, which is why the
		// first flag guards the nearby query.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		// Started only after the listener and options are set, so the very first fix already uses
		// them.
		mLocClient.start();

	}

	@Override
	protected void onDestroy() {
		// Unregistering before stopping means no further fixes reach this activity's listener.
		mLocClient.unRegisterLocationListener(myListener);
		mLocClient.stop();
		super.onDestroy();
	}

	/**
	 * Called from messages 2 and 4. Each call binds a new adapter over listData and attaches new
	 * click and scroll listeners.
	 */
	private void listAround() {
		destAroundApapter = new MyDestAroundAdapter(this, listData);
		listView.setAdapter(destAroundApapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row's map supplies its destid for a /dest query asking for the topic and
				// around_topic fields; the reply comes back tagged "dest_scenic".
				String destid = listData.get(position).get("destid").toString();
				DialogFactory.showRequestDialog(MyAroundScenicActivity.this);
				YWDAPI.Get("/dest").setTag("dest_scenic")
						.addParam("destid", destid)
						.addParam("field", "topic,around_topic")
						.setCallback(MyAroundScenicActivity.this).execute();
			}

		});

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// When scrolling stops, the bar is shown if the last row is visible and hidden if
				// the first row is visible. Because the checks run in this order, a list that fits
				// on screen ends with the bar hidden.
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					scrollFlag = false;
					if (listView.getLastVisiblePosition() == listView.getCount() - 1) {
						lin_top.setVisibility(View.VISIBLE);
					}
					if (listView.getFirstVisiblePosition() == 0) {
						lin_top.setVisibility(View.GONE);
					}
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					scrollFlag = true;
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					scrollFlag = false;
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Acts only during a finger drag once the list's bottom reaches the screen height.
				// If the first visible row grows, for example from 3 to 5, the bar is shown and 5
				// is stored; if it shrinks, the bar is hidden; if it is equal, nothing is stored.
				if (scrollFlag
						&& ScreenUtils.getScreenViewBottomHeight(listView) >= ScreenUtils
								.getScreenHeight(MyAroundScenicActivity.this)) {
					if (firstVisibleItem > lastVisibleItemPosition) {
						// 上划，启用顶部的更多
						lin_top.setVisibility(View.VISIBLE);
					} else if (firstVisibleItem < lastVisibleItemPosition) {
						lin_top.setVisibility(View.GONE);
					} else {
						return;
					}
					lastVisibleItemPosition = firstVisibleItem;
				}
			}
		});
	}

	// 获取附近景点
	private boolean get_around_dest(String results) {
		// listData is cleared first. The method returns true only when "error" is the string
		// "false" and every entry parses; a JSONException part way through leaves the rows added
		// so far and returns false.
		boolean success = false;
		listData.clear();
		JSONObject jo;
		try {
			jo = new JSONObject(results);
			if (jo.getString("error").equals("false")) {
				String result = jo.getString("dests");
				JSONArray json_array = new JSONArray(result);
				for (int i = 0; i < json_array.length(); i++) {
					JSONObject obj = (JSONObject) json_array.opt(i);
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("destid", obj.getString("destid"));
					map.put("name", obj.getString("name"));
					map.put("cover", obj.getString("cover"));
					map.put("type", obj.getString("type"));
					// "level" holds a JSON array encoded as a string, and each element is appended
					// followed by a space, so ["A","B"] becomes "A B ".
					JSONArray level = new JSONArray(obj.getString("level"));
					String str_level = "";
					for (int j = 0; j < level.length(); j++) {
						str_level += level.get(j).toString() + " ";
					}
					map.put("level", str_level);
					map.put("scenicarea", obj.getString("scenicarea"));
					map.put("scenicareas", obj.getString("scenicareas"));
					map.put("baidu_lnglat", obj.getString("baidu_lnglat"));
					map.put("ticket", obj.getString("ticket"));
					map.put("map", obj.getString("map"));
					map.put("panorama", obj.getString("panorama"));
					map.put("video_count", obj.getString("video_count"));
					map.put("audio_count", obj.getString("audio_count"));
					map.put("distance", obj.getString("distance"));
					map.put("in_scenic", obj.getString("in_scenic"));
					map.put("child_count", obj.getString("child_count"));
					map.put("path", obj.getString("path"));
					listData.add(map);
				}
				success = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return success;
	}

	// 获取子景点
	private boolean get_childs_dest(String results) {
		// Parses the same reply shape as get_around_dest but without "scenicareas", and writes
		// into childs_dest instead of listData.
		boolean success = false;
		childs_dest.clear();
		JSONObject jo;
		try {
			jo = new JSONObject(results);
			if (jo.getString("error").equals("false")) {
				String result = jo.getString("dests");
				JSONArray json_array = new JSONArray(result);
				for (int i = 0; i < json_array.length(); i++) {
					JSONObject obj = (JSONObject) json_array.opt(i);
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("destid", obj.getString("destid"));
					map.put("name", obj.getString("name"));
					map.put("cover", obj.getString("cover"));
					map.put("type", obj.getString("type"));
					JSONArray level = new JSONArray(obj.getString("level"));
					String str_level = "";
					for (int j = 0; j < level.length(); j++) {
						str_level += level.get(j).toString() + " ";
					}
					map.put("level", str_level);
					map.put("scenicarea", obj.getString("scenicarea"));
					map.put("baidu_lnglat", obj.getString("baidu_lnglat"));
					map.put("ticket", obj.getString("ticket"));
					map.put("map", obj.getString("map"));
					map.put("panorama", obj.getString("panorama"));
					map.put("video_count", obj.getString("video_count"));
					map.put("audio_count", obj.getString("audio_count"));
					map.put("distance", obj.getString("distance"));
					map.put("in_scenic", obj.getString("in_scenic"));
					map.put("child_count", obj.getString("child_count"));
					map.put("path", obj.getString("path"));
					childs_dest.add(map);
				}
				success = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return success;
	}

	/**
	 * Message codes: 1 reports a failure and shows the not-in-area layout; 2 builds the list from
	 * the first nearby result; 3 reports a parse failure; 4 rebuilds the list and ends a refresh;
	 * 5 notifies the adapter and ends the gesture.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				lin_not_in_ningbo.setVisibility(View.VISIBLE);
				Toast.makeText(MyAroundScenicActivity.this.getApplicationContext(),
						"网络未连接或不在宁波地区!", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				listAround();
				DialogFactory.hideRequestDialog();
				break;
			case 3:
				if (destAroundApapter != null) {
					destAroundApapter.notifyDataSetChanged();
				}
				Toast.makeText(MyAroundScenicActivity.this.getApplicationContext(),
						"网络不给力!", Toast.LENGTH_SHORT).show();
				break;
			case 4:
				listAround();
				DialogFactory.hideRequestDialog();
				pullToRefreshLayout.refreshFinish(0);
				break;
			case 5:
				destAroundApapter.notifyDataSetChanged();
				DialogFactory.hideRequestDialog();
				pullToRefreshLayout.refreshFinish(0);
				break;
			}

		};
	};

	@Override
	public void onFailure(String ErrorCode, int HttpCode, YWDAPI.Request request) {
		// Every failed request shows the not-in-area layout. For a refresh, the gesture is also
		// ended here so its indicator stops.
		handler.sendMessage(handler.obtainMessage(1));
		DialogFactory.hideRequestDialog();
		if (request.getTag() == "onRefresh") {
			pullToRefreshLayout.refreshFinish(0);
		}
	}

	@Override
	public void OnSuccess(JsonObject json, YWDAPI.Request request) {
		if (request.getTag() == "get_around") {
			if (get_around_dest(json.toString())) {
				lin_not_in_ningbo.setVisibility(View.GONE);
				handler.sendMessage(handler.obtainMessage(2));
			} else {
				handler.sendMessage(handler.obtainMessage(3));
			}
		} else if (request.getTag() == "dest_scenic") {
			scenic_main_contents = JSONContents
					.ScenicMainContents(json.toString());
			if (scenic_main_contents != null) {
				Bundle setBundle = new Bundle();
				setBundle.putSerializable("contents", scenic_main_contents);

				// The child count arrives as a string. A count above 0 opens YWDScenicActivity,
				// and 0 or less opens LastScenicActivity; both receive the parsed contents under
				// "contents".
				int count = Integer.valueOf(scenic_main_contents
						.getChilds_count());
				if (count > 0) {
					Intent intent = new Intent(this, YWDScenicActivity.class);
					intent.putExtras(setBundle);
					startActivity(intent);
				} else {
					Intent intent = new Intent(this, LastScenicActivity.class);
					intent.putExtras(setBundle);
					startActivity(intent);
				}

			} else {
				handler.sendMessage(handler.obtainMessage(3));
			}

			DialogFactory.hideRequestDialog();

		} else if (request.getTag() == "onRefresh") {
			if (get_around_dest(json.toString())) {
				lin_not_in_ningbo.setVisibility(View.GONE);
				handler.sendMessage(handler.obtainMessage(4));
			} else {
				handler.sendMessage(handler.obtainMessage(3));
				// Message 3 does not end the refresh, so this path ends it directly.
				pullToRefreshLayout.refreshFinish(0);
			}
		} else if (request.getTag() == "onLoadMore") {
			if (get_around_dest(json.toString())) {
				lin_not_in_ningbo.setVisibility(View.GONE);
				handler.sendMessage(handler.obtainMessage(5));
			} else {
				handler.sendMessage(handler.obtainMessage(3));
			}
		}else if(request.getTag() == "child_dest"){
			if (get_childs_dest(json.toString())) {			
				String destid = util.getDestId();
				Intent intent = new Intent(this, MyAroundChildsScenicActivity.class);
				// The whole ArrayList of maps travels as a serializable extra, together with the
				// stored destination id and name.
				intent.putExtra("LIST_CHILDS", childs_dest);// 传递数据
				Bundle setBundle = new Bundle();
				setBundle.putSerializable("destid", destid);
				setBundle.putSerializable("dest_name", util.getDestName());
				intent.putExtras(setBundle);
				startActivity(intent);
				
			} else {
				handler.sendMessage(handler.obtainMessage(3));
			}
			
		}

	}

	private int lastVisibleItemPosition = 0;
	private boolean scrollFlag = false;// 标记是否滑动

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Positions that isFix rejects are ignored; only accepted fixes update the shared
			// coordinates.
			if (!YWDApplication.isFix(location)) {
			} else {
				app.setLat(location.getLatitude());
				app.setLon(location.getLongitude());
				if (first) {
					// Longitude comes first, then latitude, for example "120.1,30.2".
					String baidu_lnglat = location.getLongitude() + ","
							+ location.getLatitude();
					YWDAPI.Get("/around").setTag("get_around")
							.addParam("baidu_lnglat", baidu_lnglat)
							.addParam("distance", 5000).setCallback(MyAroundScenicActivity.this)
							.execute();
					first = false;
				}
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}

	}

	@Override
	public void onRefresh(
			com.quanotec.pulltorefresh.pullableview.PullToRefreshListLayout pullToRefreshLayout) {
		// 下拉刷新
		this.pullToRefreshLayout = pullToRefreshLayout;
		// Uses the same longitude-first order and distance as the first query, taking the
		// coordinates from the application object rather than a new fix.
		String baidu_lnglat = app.getLon() + "," + app.getLat();
		YWDAPI.Get("/around").setTag("onRefresh")
				.addParam("baidu_lnglat", baidu_lnglat).addParam("distance", 5000)
				.setCallback(MyAroundScenicActivity.this).execute();

	}

	@Override
	public void onLoadMore(
			com.quanotec.pulltorefresh.pullableview.PullToRefreshListLayout pullToRefreshLayout) {
		// 加载更多
		this.pullToRefreshLayout = pullToRefreshLayout;
		// Sends no request: the load-more gesture is simply finished after 2000 ms and the list
		// stays as it is.
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 千万别忘了告诉控件加载完毕了哦！
				pullToRefreshLayout.loadmoreFinish(0);
			}
		}.sendEmptyMessageDelayed(0, 2000);

	}

}
