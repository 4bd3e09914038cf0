/*
 * Lets the user pick a remembered destination from a Baidu map and a nearby-destinations list. On
 * create it reads the current destination's Baidu coordinates from SetContent, centres the map
 * there at zoom 18 with a draggable marker, and prepares the location client, which onStart
 * starts. The first location fix, or a tap on the my-location text, requests "/dest/around" with
 * that fix as "longitude,latitude". OnSuccess passes the JSON to module, which appends rows to
 * lvdata, and the handler then builds the list. Picking a row stores its name and id in
 * YWDApplication, while back restores the values read at start.
 */
package com.telbevex.app;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonObject;
import com.quanotec.bean.YWDBeanDestAndChakou;
import com.quanotec.bean.ZhouBian;
import com.quanotec.util.DialogFactory;
import com.quanotec.util.ListViewNearbyAdapter;
import com.quanotec.util.SetContent;
import com.quanotec.util.YWDAPI;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseMemoryDestActivity extends Activity implements YWDAPI.RequestCallback{

	private MapView mMapView = null; // 地图View
	private BaiduMap mBaiduMap;
	private TextView tv_my_loc;
	/**
	 * Set only on the first location fix, longitude first; every around request sends this string,
	 * including later taps on the my-location text.
	 */
	private String baidu_lnglat;

	/**
	 * Icon for every marker initOverlay adds; recycled in onDestroy.
	 */
	BitmapDescriptor bdA = BitmapDescriptorFactory
			.fromResource(R.drawable.poi_dest_selected);

	// 定位相关
	private LocationClient mLocationClient;
	private Marker mMarkerA;
	private MyLocationConfiguration.LocationMode mCurrentMode;
	BitmapDescriptor mCurrentMarker;
	/**
	 * Latest fix, overwritten on each location callback; center2myLoc reads these, so before any
	 * fix they hold 0.0.
	 */
	private double Latitude;
	private double Longitude;
	public MyLocationListener mMyLocationListener = new MyLocationListener();

	private ListViewNearbyAdapter adapter_nearby;
	private ListView lv_nearby;

	/**
	 * Stays true until the first fix, so the automatic around request is sent once.
	 */
	private boolean isFristLocation = true;
	private YWDApplication app;
	// 加载中
	private Dialog mDialog;

	/**
	 * Rows for the nearby list: row 0 is the "无" placeholder and row 1 the current destination
	 * when one exists. module only appends; the my-location tap clears the list before
	 * re-requesting.
	 */
	ArrayList<HashMap<String, Object>> lvdata = new ArrayList<HashMap<String, Object>>();
	/**
	 * Values held by the app when the screen opened; back and the my-location tap write them back.
	 */
	private String memoryDestId;
	private String memoryDestName;
	private YWDBeanDestAndChakou list_dest_content;
	/**
	 * Marker position and target of center2destLoc, starting at the current destination and
	 * changed by list clicks.
	 */
	private double myLon1;
	private double myLat1;
	/**
	 * Copy of the starting destination position, used for row 1 so that row keeps it after
	 * myLon1/myLat1 change.
	 */
	private double myLon2, myLat2;

	private InfoWindow mInfoWindow;

	/**
	 * Callbacks post here: what 1 shows the network toast, what 2 builds the list from lvdata.
	 */
	private Handler handler = new Handler() {
		@Override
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

	/**
	 * Asks for bd09ll coordinates, the system the map uses, with a 1000 ms scan span so fixes keep
	 * arriving; the client is started in onStart.
	 */
	private void initMyLocation() {
		mLocationClient = new LocationClient(this); // 声明LocationClient类
		mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener); // 注册监听函数

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型

		//设置扫描间隔，单位是毫秒
		int span = 1000;
		option.setScanSpan(span);

		mLocationClient.setLocOption(option);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_choose_memory_dest);

		// Null when no destination is open; later steps check for this before using it.
		list_dest_content = SetContent.getMain_data();

		app = (YWDApplication) getApplicationContext();
		memoryDestName = app.getMemorydestName();
		memoryDestId = app.getMemorydestId();

		Button btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				app.setMemorydestName(memoryDestName);
				app.setMemorydestId(memoryDestId);
				ChooseMemoryDestActivity.this.finish();
			}
		});

		Button btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ChooseMemoryDestActivity.this.finish();
			}
		});

		// The list is [longitude, latitude], so index 0 feeds myLon1 and index 1 myLat1. Without a
		// destination both stay 0.0, and the map opens at 0,0.
		if (list_dest_content != null && list_dest_content.getBaidu_lnglat().size() > 0) {
			myLon1 = (Double) list_dest_content.getBaidu_lnglat().get(0);
			myLat1 = (Double) list_dest_content.getBaidu_lnglat().get(1);
			myLon2 = myLon1;
			myLat2 = myLat1;
		}

		// 我当前位置
		tv_my_loc = (TextView) findViewById(R.id.tv_my_loc);
		tv_my_loc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Re-saves the starting name and id, recentres on the latest fix, and re-requests
				// nearby places with the first-fix string.
				app.setMemorydestName(memoryDestName);
				app.setMemorydestId(memoryDestId);
				center2myLoc();
				lvdata.clear();
				DialogFactory.showRequestDialog(ChooseMemoryDestActivity.this);
				YWDAPI.Get("/dest/around").setTag("dest_around")
				.addParam("baidu_lnglat", baidu_lnglat)
				.setCallback(ChooseMemoryDestActivity.this)
				.execute();
			}
		});

		// Hidden again by onFailure or OnSuccess once the first around request returns.
		DialogFactory.showRequestDialog(this);
		// 地图
		// 获取地图控件引用
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();

		// LatLng takes latitude before longitude.
		LatLng cenpt = new LatLng(myLat1, myLon1);
		// 地图状态
		// 设定中心点坐标
		// 定义地图状态
		MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(18).build();
		// 隐藏缩放控件
		mMapView.showZoomControls(false);
		// 定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		// 改变地图状态
		mBaiduMap.setMapStatus(mMapStatusUpdate);

		initMyLocation();

		initOverlay();
	
	}
	
	 private void center2myLoc() {
	        LatLng ll = new LatLng(Latitude, Longitude);
	        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
	        mBaiduMap.animateMapStatus(u);
	        
	    }

	 private void center2destLoc(){
		 LatLng ll = new LatLng(myLat1, myLon1);
	     MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
	     mBaiduMap.animateMapStatus(u);
	 }
	/**
	 * Runs on each return to the screen; the isStarted check avoids starting the client twice.
	 */
	@Override
	protected void onStart() {
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		if (!mLocationClient.isStarted()) {
			mLocationClient.start();
		}
		super.onStart();
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		lv_nearby = (ListView) findViewById(R.id.lv_nearby);
		adapter_nearby = new ListViewNearbyAdapter(this, lvdata);
		lv_nearby.setAdapter(adapter_nearby);

		lv_nearby.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Marker overlays are cleared first because initOverlay adds a new marker without
				// removing the old one.
				mBaiduMap.clear();
				app.setMemorydestName(lvdata.get(position).get("name")
						.toString());
				app.setMemorydestId(lvdata.get(position).get("destid")
						.toString());

				 // 无坐标的目的地不移动地图
				 if (position != 0 && lvdata.get(position).get("myLon1") != null) {
					 myLon1 = Double.valueOf(lvdata.get(position).get("myLon1").toString());
					 myLat1 = Double.valueOf(lvdata.get(position).get("myLat1").toString());
					 
					 initOverlay();
					 center2destLoc();
				 }
				 
				adapter_nearby.setSelectIndex(position);
				adapter_nearby.notifyDataSetChanged();
			}
		});
		// Preselects row 1, the current destination, when one exists; otherwise -1 selects
		// nothing.
		adapter_nearby.setSelectIndex(list_dest_content != null ? 1 : -1);
		adapter_nearby.notifyDataSetChanged();
	}

	/**
	 * 添加覆盖物
	 */
	public void initOverlay() {
		// add marker overlay
		int z = 9;
		LatLng llA = new LatLng(myLat1, myLon1);
		boolean b = true;
		OverlayOptions ooA;
		ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();
		ooA = new MarkerOptions().position(llA).icon(bdA).zIndex(z).draggable(b);
		mMarkerA = (Marker) (mBaiduMap.addOverlay(ooA));

		giflist.add(bdA);

		mBaiduMap.setOnMarkerDragListener(new BaiduMap.OnMarkerDragListener() {
			public void onMarkerDrag(Marker marker) {
			}

			public void onMarkerDragEnd(Marker marker) {
				Toast.makeText(
						ChooseMemoryDestActivity.this,
						"拖拽结束，新位置：" + marker.getPosition().latitude + ", "
								+ marker.getPosition().longitude,
						Toast.LENGTH_LONG).show();
			}

			public void onMarkerDragStart(Marker marker) {
			}
		});
	}

	/**
	 * 解析数据
	 */
	private boolean module(String results) {
		boolean module = false;

		// Every key holds an empty string so the adapter can read any field of this row.
		HashMap<String, Object> map1 = new HashMap<String, Object>();
		map1.put("destid", "");
		map1.put("name", "无");
		map1.put("cover", "");
		map1.put("type", "");
		map1.put("category", "");
		map1.put("dest_types", "");
		map1.put("poitype", "");
		map1.put("baidu_lnglat", "");
		map1.put("google_lnglat", "");
		map1.put("baidu_range", "");
		map1.put("google_range", "");
		map1.put("xy", "");
		map1.put("videos", "");
		map1.put("audios", "");
		map1.put("myLon1", "");
		map1.put("myLat1", "");

		lvdata.add(map1);

		// the current destination's row, when a destination is open
		if (list_dest_content != null) {
			// "poitype" is "dest" and the coordinates come from myLon2/myLat2, the position at
			// start.
			HashMap<String, Object> map2 = new HashMap<String, Object>();
			map2.put("destid", "" + list_dest_content.getDestid());
			map2.put("name", list_dest_content.getName());
			map2.put("cover", "");
			map2.put("type", "");
			map2.put("category", "");
			map2.put("dest_types", "");
			map2.put("poitype", "dest");
			map2.put("baidu_lnglat", "");
			map2.put("google_lnglat", "");
			map2.put("baidu_range", "");
			map2.put("google_range", "");
			map2.put("xy", "");
			map2.put("videos", "");
			map2.put("audios", "");
			map2.put("myLon1", myLon2);
			map2.put("myLat1", myLat2);

			lvdata.add(map2);
		}

		try {
			JSONObject jsonObject = new JSONObject(results);
			boolean error = jsonObject.getBoolean("error");
			JSONArray array_around = jsonObject.getJSONArray("dests");
			ArrayList<ZhouBian> array_zhoubian = new ArrayList<ZhouBian>();
			// Rows are added only when the error flag is false and the array is non-empty.
			if (!error & array_around.length() > 0) {
				for (int i = 0; i < array_around.length(); i++) {
					JSONObject jo_around = (JSONObject) array_around.opt(i);
					// the current destination is the second row already
					if (list_dest_content != null && jo_around.getString("destid").equals("" + list_dest_content.getDestid())) {
						continue;
					}
					HashMap<String, Object> map = new HashMap<String, Object>();

					map.put("destid", jo_around.getString("destid"));
					map.put("name", jo_around.getString("name"));
					map.put("cover", jo_around.getString("cover"));
					map.put("type", jo_around.getString("type"));
					map.put("category", jo_around.getString("category"));
					map.put("dest_types", jo_around.getString("dest_types"));
					map.put("poitype", jo_around.getString("poitype"));
					map.put("baidu_lnglat",
							jo_around.getString("baidu_lnglat"));
					map.put("google_lnglat",
							jo_around.getString("google_lnglat"));
					map.put("baidu_range", jo_around.getString("baidu_range"));
					map.put("google_range", jo_around.getString("google_range"));
					map.put("xy", jo_around.getString("xy"));
					map.put("videos", jo_around.getString("videos"));
					map.put("audios", jo_around.getString("audios"));

					// The same field is stored above as text and read here as an array; if it is
					// not an array, getJSONArray throws and module returns false.
					JSONArray array_lnglat = jo_around
							.getJSONArray("baidu_lnglat");
					if (array_lnglat.length() > 0) {
						map.put("myLon1", array_lnglat.get(0));
						map.put("myLat1", array_lnglat.get(1));
					}

					lvdata.add(map);

				}

				app.setArray_zhoubian(array_zhoubian);
			}
			// True even when the response carried an error or no destinations, so the list still
			// shows the fixed rows.
			module = true;

		} catch (JSONException e) {
			module = false;
		}

		return module;
	}

	/**
	 * 清除所有Overlay
	 */
	public void clearOverlay(View view) {
		mBaiduMap.clear();
	}

	/**
	 * 重新添加Overlay
	 */
	public void resetOverlay(View view) {
		// The view argument is unused, so null is passed.
		clearOverlay(null);
		initOverlay();
	}

	@Override
	protected void onPause() {
		// The map view must follow the activity's pause and resume.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 回收 bitmap 资源
		bdA.recycle();
		mLocationClient.stop();
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		// The location listener checks for this null and ignores fixes that arrive after
		// destruction.
		mMapView = null;
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListener implements BDLocationListener {

		/**
		 * Each fix updates the map's location layer and Latitude/Longitude, with accuracy and
		 * direction fixed at 0.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(0)
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(0).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			Latitude = location.getLatitude();
			Longitude = location.getLongitude();
			MyLocationConfiguration config = new MyLocationConfiguration(
					ChooseMemoryDestActivity.this.mCurrentMode, true,
					ChooseMemoryDestActivity.this.mCurrentMarker);
			mBaiduMap.setMyLocationConfigeration(config);
			// Only the first fix builds baidu_lnglat and sends the automatic around request; when
			// a destination exists, the map stays on it.
			if (isFristLocation) {
				baidu_lnglat = Longitude+","+Latitude;
				// 无当前目的地时地图移到我当前位置
				if (list_dest_content == null)
					center2myLoc();
				
				YWDAPI.Get("/dest/around").setTag("dest_around")
				.addParam("baidu_lnglat", baidu_lnglat)
				.setCallback(ChooseMemoryDestActivity.this).execute();
				
				isFristLocation = false;
			}
		}
	}

	@Override
	public void onFailure(String ErrorCode, int HttpCode, YWDAPI.Request request) {
		handler.sendMessage(handler.obtainMessage(1));
		DialogFactory.hideRequestDialog();
	}

	@Override
	public void OnSuccess(JsonObject json, YWDAPI.Request request) {
		// Only the "dest_around" response is handled: a parse success posts what 2 to build the
		// list, a parse failure posts what 1, and the dialog closes in both cases.
		if (request.getTag()=="dest_around") {
			if (module(json.toString())) {
				handler.sendMessage(handler.obtainMessage(2));
			}else{
				handler.sendMessage(handler.obtainMessage(1));
			}	
			DialogFactory.hideRequestDialog();
		}
	}
}
