/*
 * Shows a map of roads and their points of interest. On creation it merges the main road with its
 * related roads and sorts their POIs into four category lists. It then centres the map on the
 * first POI of the category named by the around_tag extra, draws each road as plain polylines, and
 * builds a second, hidden set of altitude-shaded segments per road. The five category buttons
 * share onClick, which clears the map and redraws the roads plus one category's markers. The road
 * button instead shows a list; a row tap swaps that road's plain overlay for its shaded one on a
 * worker thread, then fills a detail panel through UIHandler. Marker taps are resolved through
 * dest_name_detail, which grows in step with the markers, and open either a detail panel or an
 * info window leading to route planning.
 */
package com.telbevex.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.google.gson.JsonObject;
import com.quanotec.adapter.ListRoadAdapter;
import com.quanotec.bean.TopicDetail;
import com.quanotec.bean.YWDBeanChild;
import com.quanotec.bean.YWDBeanDestAndChakou;
import com.quanotec.bean.YWDBeanMainConfigTypes;
import com.quanotec.bean.YWDBeanRoad;
import com.quanotec.bean.YWDScenic;
import com.quanotec.util.BitmapUtils;
import com.quanotec.util.DialogFactory;
import com.quanotec.util.FileUtils;
import com.quanotec.util.JSONUtils;
import com.quanotec.util.LiOverlayManager;
import com.quanotec.util.SetContent;
import com.quanotec.util.YWDAPI;
import com.quanotec.util.YWDImage;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the view click listener for the five category buttons and the request callback for
 * the destination lookup started from the detail panel.
 */
public class OverlayAroundRoadActivity extends Activity implements View.OnClickListener,YWDAPI.RequestCallback {


	/**
	 * Grey palette for roads of type gonglu: entry i repeats the hex value of 50+i in all three
	 * channels, so index 0 is 323232 and index 150 is C8C8C8; 50+i is at least 50, so every part
	 * has two digits.
	 */
	private String[] ColorsRoad = new String[151];
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private UiSettings mUiSettings;
	/**
	 * Markers added by initOverlay; cleared together with dest_name_detail before each redraw.
	 */
	private List<Marker> listMarker = new ArrayList<Marker>();;
	private BitmapDescriptor bdA;
	private BitmapDescriptor old_bdA;
	private Marker checked_marker = null;
	private InfoWindow mInfoWindow;
	private List<OverlayOptions> list;
	/**
	 * posit is the list_roads index of the road whose shaded overlay is on the map, or -1;
	 * checked_arg is the road row just tapped, read by UIThread and UIHandler.
	 */
	private int posit = -1,checked_arg = -1;
	private BitmapDescriptor bdA1;
	private String map_selected_mapid;
	private LiOverlayManager overlayManager;
	private String around_tag = "";
	private RelativeLayout lay_dest_detail;
	private ListView lv_road;
	private YWDBeanRoad road_main_contents;	
	private List<YWDBeanRoad> list_roads = new ArrayList<YWDBeanRoad>();
	private RelativeLayout rel_bottom;
	private ArrayList<HashMap<String,Object>> dest_categorys = new ArrayList<HashMap<String,Object>>();
	private List<YWDBeanChild> dest_categorys_scenic = new ArrayList<YWDBeanChild>();
	private List<YWDBeanChild> dest_categorys_cesuo = new ArrayList<YWDBeanChild>();
	private List<YWDBeanChild> dest_categorys_tingchechang = new ArrayList<YWDBeanChild>();
	private List<YWDBeanChild> dest_categorys_canyindian = new ArrayList<YWDBeanChild>();
	/**
	 * POIs that have a marker on the map, in marker order; the marker click listener finds the
	 * tapped entry by comparing the marker title with each entry's destid.
	 */
	private List<YWDBeanChild> dest_name_detail = new ArrayList<YWDBeanChild>();
	/**
	 * One manager per road, in list_roads order, holding its plain polylines; rebuilt by every
	 * initOverlayRoad call.
	 */
	private List<OverlayManager> arrayListAllRoadOverlay = new ArrayList<OverlayManager>();
	/**
	 * One manager per road, in list_roads order, holding its altitude-shaded segments; filled by
	 * initOverlaySelectRoadIntersect and put on the map only while that road is selected.
	 */
	private List<OverlayManager> arrayListAllSelectRoadOverlay = new ArrayList<OverlayManager>();
	private int type = 0;
	private int event_type = 0;
	private UIHandler UIhandler;
	private String topicid ="",distance;
	
	private String picid ;
	/**
	 * Per-button counters: zero means the category is not drawn, so the next tap on its button
	 * redraws; a tap on the button already drawn only increments its counter, and each tap resets
	 * the other four to zero.
	 */
	private int int_scenic = 0,int_cesuo = 0,int_tingchechang = 0,int_canyindian = 0,int_road = 0;
	private String scenic_type = "";
	/**
	 * Default map centre, replaced in onCreate by the first POI of the around_tag category when
	 * one exists; center2destLoc returns to it.
	 */
	private double myLon1 = 121.560881,myLat1 = 29.840601;
	private ImageButton btn_scenic,btn_cesuo,btn_tingchechang,btn_canyindian,btn_road;
	private TextView tv_title;
	private TextView tv_top_title;
	
	
	/**
	 * 定位SDK的核心类
	 */
	LocationClient mLocClient;
	/**
	 * 定位图层显示方式
	 */
	private MyLocationConfiguration.LocationMode mCurrentMode;
	/**
	 * 最新一次的经纬度
	 */
	private double mCurrentLantitude;
	private double mCurrentLongitude;
	/**
	 * 定位图标
	 */
	BitmapDescriptor mCurrentMarker;
	
	private Button btn_km;
	private CheckBox btn_my_loc;
	public MyLocationListenner myListener = new MyLocationListenner();
	private boolean isFirstLoc = false;// 是否首次定位
	private LinearLayout lay_road_detail;
	private String road_id = "";
	private int last_arg = -1;
	/**
	 * Red-yellow-green gradient for roads not of type gonglu, filled in onCreate: indices 0 to 255
	 * run from FF0000 to FFFF00 and indices 256 to 511 from FFFF00 to 00FF00.
	 */
	private String[] Colors = new String[512];
	private String destid = "";
	private TextView  tv_check_name;
	private TextView tv_allmap;
	/**
	 * Index in dest_name_detail of the selected marker, or -1 when no marker is selected.
	 */
	private int last_mark_posit = -1;
	private ImageView img_dest_cover;
	private ImageView img_cover,img_back;
	private TextView tv_road_title,tv_road_name,tv_min_altitude,tv_max_altitude,tv_road_lenth,tv_heigh,tv_is_key_dest;
	private String dest_type = "scenic";
	private List<YWDBeanChild> lvdata = new ArrayList<YWDBeanChild>();
	private String topic_type = "";
	// 地图覆盖物图标集
	private List<YWDBeanMainConfigTypes> list_dest_category = new ArrayList<YWDBeanMainConfigTypes>();
	private TopicDetail topicDetail;
	private YWDScenic contents;
	private Bundle getBundle;
	private String dest_id;
	UIThread thread;
	/**
	 * Shows a short toast on the main thread: what 1 for a network failure, what 2 for a data
	 * error; other codes show nothing.
	 */
	private Handler handler1 = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what) {
			case 1:
				Toast.makeText(getApplicationContext(), "网络不给力!",
						Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(getApplicationContext(), "数据错误!",
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
	private YWDApplication app;
	private YWDBeanDestAndChakou scenic_main_contents;
	public static final String DESTID = "dest_id";
	private ListRoadAdapter road_adapter;
	private ListView lv_tese;
	private static final String DBDIR = FileUtils.getFiles() + "/icons/";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features cannot be requested once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_overlay_around_road);

		
		// First half of Colors: red fixed at FF, green rising with i, blue 00. Values below 16 get
		// a leading zero so each entry has six hex digits; for example, i=10 gives FF0a00.
		for (int i = 0; i <= 255; i++) {
			if (i < 16) {
				Colors[i] = "FF0" + (Integer.toHexString(i)) + "00";
			} else {
				Colors[i] = "FF" + (Integer.toHexString(i)) + "00";

			}
		}

		// Second half, filled from the end: index 511-i gets red i and green FF, so index 511 is
		// 00FF00 and index 256 is FFFF00.
		for (int i = 0; i <= 255; i++) {
			if (i < 16) {
				Colors[511 - i] = "0" + (Integer.toHexString(i)) + "FF00";
			} else {
				Colors[511 - i] = (Integer.toHexString(i)) + "FF00";
			}
		}
		for (int i = 0; i <= 150; i++) {
			ColorsRoad[i] = Integer.toHexString(50 + i)
					+ Integer.toHexString(50 + i) + Integer.toHexString(50 + i);
		}
		// Icon definitions from the "category" and "types" groups are merged; BitmapUtils takes
		// the id-51 marker bitmaps from this list.
		list_dest_category = JSONUtils.setSvgBeanDestTypes("category");
		list_dest_category.addAll( JSONUtils.setSvgBeanDestTypes("types"));
		UIhandler = new UIHandler();
		app = (YWDApplication) getApplicationContext();
		getBundle = getIntent().getExtras();
		// around_tag picks the starting centre and the category drawn first; any value other than
		// the four handled below draws no markers and leaves list null.
		around_tag = getBundle.getString("around_tag");

		// The main road comes first in list_roads, followed by the related roads, so it is index 0
		// for list rows and for both overlay manager lists.
		road_main_contents = SetContent.getRoad();
		list_roads.add(road_main_contents);
		
		list_roads.addAll(SetContent.getRoads());
		tv_allmap = (TextView) findViewById(R.id.tv_allmap);
		
		img_cover = (ImageView) findViewById(R.id.img_cover);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_top_title = (TextView) findViewById(R.id.tv_top_titles);
		tv_check_name = (TextView) findViewById(R.id.tv_check_name);
		lay_road_detail = (LinearLayout) findViewById(R.id.lay_road_detail);
		tv_road_title = (TextView) findViewById(R.id.tv_road_title);
		tv_road_name = (TextView) findViewById(R.id.tv_road_name);
		
		tv_max_altitude = (TextView) findViewById(R.id.tv_max_altitude);
		tv_road_lenth = (TextView) findViewById(R.id.tv_road_lenth);
		tv_min_altitude = (TextView) findViewById(R.id.tv_min_altitude);
		tv_is_key_dest = (TextView) findViewById(R.id.tv_is_key_dest);
		lay_dest_detail = (RelativeLayout) findViewById(R.id.lay_dest_detail);
		
		// Tapping the destination panel fetches the selected destid with its topic fields;
		// OnSuccess handles the reply under the tag "dest_scenic".
		lay_dest_detail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DialogFactory.showRequestDialog(OverlayAroundRoadActivity.this);
				YWDAPI.Get("/dest").setTag("dest_scenic")
			    .addParam("destid", destid).addParam("field","topic,around_topic")
			    .setCallback(OverlayAroundRoadActivity.this).execute();
			}
		});
		lv_tese = (ListView) findViewById(R.id.lv_tese);
		img_dest_cover = (ImageView) findViewById(R.id.img_dest_cover);
		img_back = (ImageView) findViewById(R.id.img_back);
		// Returns from a road's detail panel to the road list. It first restores the selected
		// road's plain overlay and removes its shaded one, so only one of each pair stays on the
		// map.
		img_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(posit >=0){
					arrayListAllRoadOverlay.get(posit).addToMap();
					arrayListAllSelectRoadOverlay.get(posit).removeFromMap();
					posit = -1;
				}
				lay_road_detail.setVisibility(View.GONE);
				lv_road.setVisibility(View.VISIBLE);
			}
		});
		tv_title.setText(road_main_contents.getTitle());
		// Highlights the title and animates back to the default centre.
		tv_title.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tv_title.setTextColor(0xFF2CBCEB);
				tv_title.setBackgroundResource(R.drawable.zhoubian_left_lan);
				center2destLoc();
			}
		});

			// Splits every road's POIs into four lists by poitype; POIs of any other type are not
			// kept here. A POI listed under several roads is added once per road.
			for (int i = 0; i < list_roads.size(); i++) {
				for(int j = 0; j < list_roads.get(i).getDests().size(); j++){
					String poi_type = list_roads.get(i).getDests().get(j).getPoitype();
					
					
					if(poi_type.equals("dest")){
						dest_categorys_scenic.add(list_roads.get(i).getDests().get(j));
					}else if(poi_type.equals("tingchechang")){
						dest_categorys_tingchechang.add(list_roads.get(i).getDests().get(j));
					}else if(poi_type.equals("cesuo")){
						dest_categorys_cesuo.add(list_roads.get(i).getDests().get(j));
					}else if(poi_type.equals("canyindian")){
						dest_categorys_canyindian.add(list_roads.get(i).getDests().get(j));
					}
				}
				
			}
		
		dest_id = (String) getIntent().getSerializableExtra("dest_id");
		btn_my_loc = (CheckBox) findViewById(R.id.btn_my_loc);
		// Checked moves the view to the latest fix at zoom 14; both fields hold 0.0 until the
		// location listener has run. Unchecked returns to the default centre at the current zoom.
		btn_my_loc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (btn_my_loc.isChecked()) {
					isFirstLoc = true;
					LatLng ll = new LatLng(mCurrentLantitude, mCurrentLongitude);
					MapStatus mMapStatus = new MapStatus.Builder().target(ll)
							.zoom(14.0f).build();
					MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
							.newMapStatus(mMapStatus);
					mBaiduMap.animateMapStatus(mMapStatusUpdate);
				} else {
					center2destLoc();
				}
			}
		});	
		tv_heigh = (TextView) findViewById(R.id.tv_heigh);
		lv_road = (ListView) findViewById(R.id.listview);
		rel_bottom = (RelativeLayout) findViewById(R.id.rel_bottom);
		btn_scenic = (ImageButton) findViewById(R.id.btn_scenic);
		btn_cesuo = (ImageButton) findViewById(R.id.btn_cesuo);
		btn_tingchechang = (ImageButton) findViewById(R.id.btn_tingchechang);
		btn_canyindian = (ImageButton) findViewById(R.id.btn_canyindian);
		btn_road = (ImageButton) findViewById(R.id.btn_road);
		btn_scenic.setOnClickListener(this);
		btn_cesuo.setOnClickListener(this);
		btn_tingchechang.setOnClickListener(this);
		btn_canyindian.setOnClickListener(this);
		btn_road.setOnClickListener(this);
		if(list_roads.size() == 0){
			btn_road.setVisibility(View.GONE);
		}
		// Hides the scenic button when no road has a POI of type dest.
		if(dest_categorys_scenic.size() < 1){
			btn_scenic.setVisibility(View.GONE);
		}
		ImageButton btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg1) {
				OverlayAroundRoadActivity.this.finish();
			}
		});
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		mUiSettings = mBaiduMap.getUiSettings();
		mUiSettings.setOverlookingGesturesEnabled(false);
		// 地图初始化
		LatLng cenpt = new LatLng(myLat1, myLon1);

		// baidu_lnglat holds the longitude at index 0 and the latitude at index 1, which is why
		// get(1) feeds the latitude.
		if(around_tag.equals("canyindian")){
			if(dest_categorys_canyindian.size() > 0 && dest_categorys_canyindian.get(0).getBaidu_lnglat().size() > 0){
				myLat1 = dest_categorys_canyindian.get(0).getBaidu_lnglat().get(1);
				myLon1 = dest_categorys_canyindian.get(0).getBaidu_lnglat().get(0);
				cenpt = new LatLng(myLat1, myLon1);
			}
		}else if(around_tag.equals("tingchechang")){
			if(dest_categorys_tingchechang.size() > 0 && dest_categorys_tingchechang.get(0).getBaidu_lnglat().size() > 0){
				myLat1 = dest_categorys_tingchechang.get(0).getBaidu_lnglat().get(1);
				myLon1 = dest_categorys_tingchechang.get(0).getBaidu_lnglat().get(0);
				cenpt = new LatLng(myLat1, myLon1);
			}
		}else if(around_tag.equals("dest")){
			if(dest_categorys_scenic.size() > 0 && dest_categorys_scenic.get(0).getBaidu_lnglat().size() > 0){
				myLat1 = dest_categorys_scenic.get(0).getBaidu_lnglat().get(1);
				myLon1 = dest_categorys_scenic.get(0).getBaidu_lnglat().get(0);
				cenpt = new LatLng(myLat1, myLon1);
			}
		}else if(around_tag.equals("cesuo")){
			if(dest_categorys_cesuo.size() > 0 && dest_categorys_cesuo.get(0).getBaidu_lnglat().size() > 0){
				myLat1 = dest_categorys_cesuo.get(0).getBaidu_lnglat().get(1);
				myLon1 = dest_categorys_cesuo.get(0).getBaidu_lnglat().get(0);
				cenpt = new LatLng(myLat1, myLon1);
			}
		}
		// Zoom 18 is only the starting view; initOverlay below calls zoomToSpan, which can replace
		// it.
		MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(18f)
				.build();
		mMapView.showZoomControls(false);//zoom控制器

		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		mBaiduMap.setMapStatus(mMapStatusUpdate);
		
		// list is null until initOverlay has run, and a single marker has no span to fit, which is
		// why the size is checked.
		mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
			public void onMapLoaded() {
				// 当地图载入完毕时，将所有点置于地图的可视区域
				if (list != null && list.size() > 1) {
					overlayManager.zoomToSpan();
				}

			}
		});

		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			/**
			 * 地图内 Poi 单击事件回调函数
			 * 
			 * @param poi
			 *            点击的 poi 信息
			 */
			public boolean onMapPoiClick(MapPoi poi) {

				return false;

			}

			/**
			 * 地图单击事件回调函数
			 * 
			 * @param point
			 *            点击的地理坐标
			 */
			public void onMapClick(LatLng point) {
				// Tapping empty map closes both panels and the road list and unhighlights the
				// title and road button. It resets int_road so the next road tap redraws, and
				// restores the selected marker's saved icon.
				lay_dest_detail.setVisibility(View.GONE);
				lay_road_detail.setVisibility(View.GONE);
				lv_road.setVisibility(View.GONE);
				tv_title.setTextColor(0xffffffff);
				tv_title.setBackgroundResource(R.drawable.zhoubian_left_bai);
				btn_road.setBackgroundResource(R.drawable.around_daolu_unselect);
				int_road = 0;
				mBaiduMap.hideInfoWindow();
				if(posit >0){
					arrayListAllRoadOverlay.get(posit).addToMap();
					arrayListAllSelectRoadOverlay.get(posit).removeFromMap();
				}
				
				if (checked_marker != null)
					checked_marker.setIcon(old_bdA);
				last_mark_posit = -1;
				checked_marker = null;
			}
		});

		// 使用百度地图定位SDK官方提供的地图位置覆盖物快速开发

		mBaiduMap.setMyLocationEnabled(true);
		// Requests fixes in bd09ll coordinates, the same system as the POI and road coordinates,
		// with a scan span of 10000; each fix reaches MyLocationListenner.
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(10000);
		mLocClient.setLocOption(option);
		mLocClient.start();

		// Plain road overlays are drawn first, then the hidden shaded sets are built, then the
		// markers. initOverlaySelectRoadIntersect runs only here, because it appends to
		// arrayListAllSelectRoadOverlay, whose indices must match list_roads.
		dest_name_detail.clear();
		listMarker.clear();
		initOverlayRoad();
		initOverlaySelectRoadIntersect();
		// Setting the starting category's counter to 1 marks it as drawn, so a first tap on that
		// same button does not redraw it.
		if(around_tag.equals("canyindian")){
			int_canyindian =1;
			btn_canyindian.setBackgroundResource(R.drawable.around_canyindian_select);
			initOverlay(dest_categorys_canyindian,"51");
		}else if(around_tag.equals("tingchechang")){
			int_tingchechang = 1;
			btn_tingchechang.setBackgroundResource(R.drawable.around_tingchechang_select);
			initOverlay(dest_categorys_tingchechang,"51");
		}else if(around_tag.equals("dest")){
			int_scenic = 1;
			btn_scenic.setBackgroundResource(R.drawable.around_dest_select);
			initOverlay(dest_categorys_scenic,"51");
		}else if(around_tag.equals("cesuo")){
			btn_cesuo.setBackgroundResource(R.drawable.around_cesuo_select);
			initOverlay(dest_categorys_cesuo,"51");
			int_cesuo = 1;
		}
		
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			/**
			 * 地图 Marker 覆盖物点击事件监听函数
			 * 
			 * @param marker
			 *            被点击的 marker
			 */
			public boolean onMarkerClick(final Marker marker) {
				
				// The selected-state bitmap for id 51 is built on each tap, before the matching
				// marker is known.
				Bitmap bitmap = BitmapUtils.getMap_selected(list_dest_category,51);
				View popups_view = (View) getLayoutInflater().inflate(R.layout.map_point_detail, null ,false);
				Button button_titles = (Button) popups_view.findViewById(R.id.tv_map_point_detail);
				// There is no break, so with duplicate destids each matching entry runs in turn
				// and the last one decides what is shown.
				for (int i = 0; i < dest_name_detail.size(); i++) {
					
					if (marker.getTitle().equals("" + dest_name_detail.get(i).getDestid()) ) {
						
						// Restores the previous selection, then saves this marker's current icon
						// in old_bdA before replacing it, so the next selection or a map tap can
						// put it back.
						if (checked_marker != null)
							checked_marker.setIcon(old_bdA);
						last_mark_posit = i;
						checked_marker = marker;
						old_bdA = checked_marker.getIcon();
						
						// 设置infowindow
						
						button_titles.setText(dest_name_detail.get(last_mark_posit).getName());
						button_titles.setTextSize(12);
												
						// Coordinates are handed on as strings: the longitude from index 0 and the
						// latitude from index 1.
						String myLon = ""
								+ dest_name_detail.get(
										last_mark_posit).getBaidu_lnglat().get(0);
						String myLat = ""
								+ dest_name_detail.get(
										last_mark_posit).getBaidu_lnglat().get(1);
						final String name = dest_name_detail.get(
								last_mark_posit).getName();

						InfoWindow.OnInfoWindowClickListener listener = null;
						
						// Used only by the info window shown for POIs that are neither road
						// markers nor destinations; it opens RoutePlanDemo with lat, lon and name.
						listener = new InfoWindow.OnInfoWindowClickListener() {
							public void onInfoWindowClick() {
								Intent intent = new Intent(OverlayAroundRoadActivity.this,RoutePlanDemo.class);
								Bundle setBundle = new Bundle();
								setBundle.putString("lat", myLat);
								setBundle.putString("lon", myLon);
								setBundle.putString("name", name);
								intent.putExtras(setBundle);
								startActivity(intent);
								
							}
						};
						
						String poitype = dest_name_detail.get(last_mark_posit).getPoitype();
						
						// lubiao and gonglukou POIs get the blue icon and the destination panel
						// with cover and altitude; the panorama link shows only when the POI has
						// panoramas.
						if(poitype.equals("lubiao") ||poitype.equals("gonglukou")){
							scenic_type = "lukou";
							bdA = BitmapDescriptorFactory
									.fromResource(R.drawable.poi_blue);
							if(dest_name_detail.get(i).getPanoramas().size() >0){
								tv_allmap.setVisibility(View.VISIBLE);
							}else{
								tv_allmap.setVisibility(View.GONE);
							}
							
							lay_dest_detail.setVisibility(View.VISIBLE);
							YWDImage.Create(OverlayAroundRoadActivity.this, dest_name_detail.get(last_mark_posit).getCover(), 350, 350, 1, 50).into(img_dest_cover);
							
							tv_heigh.setText("" + dest_name_detail.get(last_mark_posit).getAltitude());
							tv_check_name.setText(dest_name_detail.get(last_mark_posit).getName());
							checked_marker.setIcon(bdA);
							mBaiduMap.hideInfoWindow();
							destid = "" + dest_name_detail.get(last_mark_posit).getDestid();
						}else if(poitype.equals("dest")){
							scenic_type = "dest";
							lay_dest_detail.setVisibility(View.VISIBLE);
							if(dest_name_detail.get(i).getPanoramas().size() >0){
								tv_allmap.setVisibility(View.VISIBLE);
							}else{
								tv_allmap.setVisibility(View.GONE);
							}
							YWDImage.Create(OverlayAroundRoadActivity.this, dest_name_detail.get(last_mark_posit).getCover(), 350, 350, 1, 50).into(img_dest_cover);
							
							tv_heigh.setText("" + dest_name_detail.get(last_mark_posit).getAltitude());
							tv_check_name.setText(dest_name_detail.get(last_mark_posit).getName());
							
							if(dest_name_detail.get(last_mark_posit).is_key_dest()){
								View view = (View) getLayoutInflater().inflate(R.layout.map_is_key_dest, null ,false);
								TextView tv_num = (TextView) view.findViewById(R.id.tv_name);
								ImageView img_bg = (ImageView) view.findViewById(R.id.img_bg);
								img_bg.setImageResource(R.drawable.poi_keydest_selected);
								tv_num.setText(dest_name_detail.get(last_mark_posit).getName());
								bdA = BitmapDescriptorFactory.fromView(view);
							}else{
								bdA = BitmapDescriptorFactory
							     		 .fromBitmap(bitmap);
							}
							checked_marker.setIcon(bdA);
							destid = "" + dest_name_detail.get(last_mark_posit).getDestid();
							
							mBaiduMap.hideInfoWindow();
						}else{
							lay_dest_detail.setVisibility(View.GONE);
							lay_road_detail.setVisibility(View.GONE);
							LatLng ll = marker.getPosition();
							mInfoWindow = new InfoWindow(
									BitmapDescriptorFactory
											.fromView(popups_view), ll,
									-80, listener);
							mBaiduMap.showInfoWindow(mInfoWindow);
						}
						
					}
				}
				return true;
			}
		});
	}	

	/**
	 * 添加OverLay
	 * 
	 */
	public void initOverlay(List<YWDBeanChild> lvdata ,String mapid) {
		// Draws one marker per item of lvdata and appends each item to dest_name_detail in the
		// same order, after clearing the selection; callers clear the map and both lists first
		// when switching category. mapid is only stored in map_selected_mapid, and icons follow
		// each item's poitype, with the unselected id-51 bitmap as the fallback.
		Bitmap bitmap = BitmapUtils.getMap_unselected(list_dest_category,51);
		// add marker overlay
		map_selected_mapid = mapid;
		last_mark_posit = -1;
		checked_marker = null;
		list = new ArrayList<OverlayOptions>();
		
		// One label view is reused for every key destination; fromView is called right after
		// setText, so each marker icon captures its own name.
		View view = (View) getLayoutInflater().inflate(R.layout.map_is_key_dest, null ,false);
		TextView tv_num = (TextView) view.findViewById(R.id.tv_name);
		ImageView img_bg = (ImageView) view.findViewById(R.id.img_bg);
		img_bg.setImageResource(R.drawable.poi_keydest);
		for (int i = 0; i < lvdata.size(); i++) {
			
			String poitype = lvdata.get(i).getPoitype();
			if(poitype.equals("dest")){
				if(lvdata.get(i).is_key_dest()){
					
					tv_num.setText(lvdata.get(i).getName());
					bdA = BitmapDescriptorFactory.fromView(view);
				}else{
					bdA = BitmapDescriptorFactory
				     		 .fromBitmap(bitmap);
				}
			}else if(poitype.equals("cesuo")){
				bdA = BitmapDescriptorFactory
			     		 .fromResource(R.drawable.poi_cesuo);
			}else if(poitype.equals("tingchechang")){
				bdA = BitmapDescriptorFactory
			     		 .fromResource(R.drawable.poi_tingchechang);
			}else if(poitype.equals("canyindian")){
				bdA = BitmapDescriptorFactory
			     		 .fromBitmap(bitmap);
			}else{
				bdA = BitmapDescriptorFactory
			     		 .fromBitmap(bitmap);
			}
			
			
			// The latitude comes from index 1 and the longitude from index 0 of baidu_lnglat.
			LatLng latLng = new LatLng(lvdata.get(i).getBaidu_lnglat()
					.get(1), lvdata.get(i).getBaidu_lnglat().get(0));
			OverlayOptions overlayOptions = new MarkerOptions()
					.position(latLng).icon(bdA).zIndex(9).draggable(false)
					.title(""+lvdata.get(i).getDestid());
			
			Marker marker = (Marker) mBaiduMap.addOverlay(overlayOptions);
			// The title carries the destid as text, and the marker click listener depends on it to
			// find the POI.
			marker.setTitle("" + lvdata.get(i).getDestid());
			// Raises key destinations above markers that overlap them.
			if(lvdata.get(i).is_key_dest()){
				marker.setToTop();
			}
			listMarker.add(marker);
			list.add(overlayOptions);
			dest_name_detail.add(lvdata.get(i));
		}
		
		// 将覆盖物显示在地图上
		overlayManager = new LiOverlayManager(mBaiduMap);

		// 向覆盖物管理器设置数据源
		overlayManager.setData(list);

		// 将所有的覆盖物添加到地图上及与地图的交互
		overlayManager.addToMap();

		// 设置地图中心点以及缩放级别
		overlayManager.zoomToSpan();
	}
	
	/**
	 * 添加OverLay
	 * 
	 */
	public void initOverlayRoad() {
		// Rebuilds one plain manager per road and adds it to the map; posit is reset because no
		// road is selected afterwards. Each section becomes one 7-wide polyline, white for type
		// gonglu and 0xFF055E86 otherwise; empty coordinate pairs are skipped.
		arrayListAllRoadOverlay.clear();
		posit = -1;
		
		for (int i = 0; i < list_roads.size(); i++) {
			List<OverlayOptions> lists = new ArrayList<OverlayOptions>();
			for (int j = 0; j < list_roads.get(i).getSections().size(); j++) {
				List<LatLng> points = new ArrayList<LatLng>();
				for (int k = 0; k < list_roads.get(i).getSections().get(j)
						.getBaidu_coords().size(); k++) {
					if (list_roads.get(i).getSections().get(j).getBaidu_coords()
							.get(k).size() > 0) {
						LatLng p1 = new LatLng(list_roads.get(i).getSections()
								.get(j).getBaidu_coords().get(k).get(1),
								list_roads.get(i).getSections().get(j)
										.getBaidu_coords().get(k).get(0));
						points.add(p1);
					}
				}
				OverlayOptions ooPolyline = null;
				if(list_roads.get(i).getType().equals("gonglu")){
				  ooPolyline = new PolylineOptions().width(7)
						.color(0xffffffff).points(points);
				}else{
					ooPolyline = new PolylineOptions().width(7)
							.color(0xFF055E86).points(points);
				}

				lists.add(ooPolyline);
			}
			
			LiOverlayManager mOverlayManager = new LiOverlayManager(mBaiduMap);
			mOverlayManager.setData(lists);
			mOverlayManager.addToMap();
			arrayListAllRoadOverlay.add(mOverlayManager);

		}
		
	}
	/**
	 * 添加OverLay
	 * 
	 */
	public void initOverlaySelectRoadIntersect() {
		// Builds one shaded manager per road but does not add it to the map. Roads of type gonglu
		// go to initOverlaySelectGongluIntersect; the others are shaded here from the 512-entry
		// Colors gradient. Either branch appends exactly one manager, which keeps
		// arrayListAllSelectRoadOverlay aligned with list_roads.
		for (int i = 0; i < list_roads.size(); i++) {
			String road_type = list_roads.get(i).getType();
			if(road_type.equals("gonglu")){
				initOverlaySelectGongluIntersect(i);
			}else{
			int max_altitude = list_roads.get(i).getMax_altitude();
			int min_altitude = list_roads.get(i).getMin_altitude();
			List<OverlayOptions> lists = new ArrayList<OverlayOptions>();
			for (int j = 0; j < list_roads.get(i).getSections().size(); j++) {
				int start_altitude = list_roads.get(i).getSections().get(j)
						.getStart_altitude();
				int end_altitude = list_roads.get(i).getSections().get(j)
						.getEnd_altitude();
				List<LatLng> points = new ArrayList<LatLng>();

				for (int k = 0; k < list_roads.get(i).getSections().get(j)
						.getBaidu_coords().size(); k++) {
					if (list_roads.get(i).getSections().get(j).getBaidu_coords()
							.get(k).size() > 0) {
						LatLng p1 = new LatLng(list_roads.get(i).getSections()
								.get(j).getBaidu_coords().get(k).get(1),
								list_roads.get(i).getSections().get(j)
										.getBaidu_coords().get(k).get(0));
						points.add(p1);
					}
				}
				// A segment needs two points, so a section with fewer draws nothing.
				if (points.size() < 2) {
					continue;
				}

				// step is the number of gradient entries per altitude unit over the whole road,
				// rounded half up. For example, min 100 and max 356 give 512/256 = 2, while a
				// range of 1100 gives 0.47, which rounds to 0 and gives every section index 511.
				double change;
				if(max_altitude - min_altitude == 0){
					 change = 1;
				}else{
					 change = (float) 512/(float)(max_altitude - min_altitude);
				}
				 
				int step = new BigDecimal(change).setScale(0,
						BigDecimal.ROUND_HALF_UP).intValue();
				// 海拔越高，颜色索引越小
				int start_color = 512 - (start_altitude - min_altitude) * step - 1;
				// With step 2 and min 100, an altitude of 100 maps to 511 (green) and 228 maps to
				// 255 (yellow).
				int end_color = 512 - (end_altitude - min_altitude) * step - 1;
				boolean flag = start_altitude > end_altitude;
				// g is the colour change per coordinate; it divides by the raw coordinate count,
				// which can exceed the point count since empty coordinates are skipped. Sections
				// with fewer than two points were skipped above, so the count is never zero.
				int g = (start_color - end_color)
						/ list_roads.get(i).getSections().get(j)
								.getBaidu_coords().size();

				// Each consecutive pair of points becomes its own two-point polyline so each piece
				// can take its own colour. For a rising section with start_color 511, end_color
				// 255 and four coordinates, g is 64, giving indices 447, 383 and 319. When flag is
				// set, g is zero or negative and the index counts back from end_color.
				for (int k = 1; k < points.size(); k++) {
					List<LatLng> points1 = new ArrayList<LatLng>();
					points1.add(points.get(k-1));
					points1.add(points.get(k));
					int colornumber;
					if (flag) {
						colornumber = end_color + (points.size() - k) * g;
					} else {
						colornumber = start_color - k * g;
					}
					// Clamping keeps the index within 0 to 511, since nothing above bounds the
					// products to the array size.
					if (colornumber > 511) {
						colornumber = 511;
					}
					if (colornumber < 0) {
						colornumber = 0;
					}
					String colorHex = "#" + Colors[colornumber];
					OverlayOptions ooPolyline = new PolylineOptions().width(7)
							.color(Color.parseColor(colorHex)).points(points1);

					lists.add(ooPolyline);
				}
			}
			LiOverlayManager overlayManager = new LiOverlayManager(mBaiduMap);
			overlayManager.setData(lists);
			arrayListAllSelectRoadOverlay.add(overlayManager);
			}
		}

		
	}
	
	/**
	 * 添加OverLay
	 * 
	 */
	public void initOverlaySelectGongluIntersect(int index) {
			// Same shading as the other branch but over the 151-entry grey ColorsRoad, so a higher
			// altitude gives a smaller index and a darker grey. step and g become 1 when they come
			// out zero; for example, a range of 400 gives 151/400 = 0.38, which rounds to 0 and
			// becomes 1.
			int max_altitude = list_roads.get(index).getMax_altitude();
			int min_altitude = list_roads.get(index).getMin_altitude();
			List<OverlayOptions> lists = new ArrayList<OverlayOptions>();
			for (int j = 0; j < list_roads.get(index).getSections().size(); j++) {
				int start_altitude = list_roads.get(index).getSections().get(j)
						.getStart_altitude();
				int end_altitude = list_roads.get(index).getSections().get(j)
						.getEnd_altitude();
				List<LatLng> points = new ArrayList<LatLng>();
				
				for (int k = 0; k < list_roads.get(index).getSections().get(j)
						.getBaidu_coords().size(); k++) {
					if (list_roads.get(index).getSections().get(j).getBaidu_coords()
							.get(k).size() > 0) {
						LatLng p1 = new LatLng(list_roads.get(index).getSections()
								.get(j).getBaidu_coords().get(k).get(1),
								list_roads.get(index).getSections().get(j)
										.getBaidu_coords().get(k).get(0));
						points.add(p1);
					}
				}
				if (points.size() < 2) {
					continue;
				}

				double change;
				if(max_altitude - min_altitude == 0){
					 change = 1;
				}else{
					 change = (float) 151/(float)(max_altitude - min_altitude);
				}
				int step = new BigDecimal(change).setScale(0,
						BigDecimal.ROUND_HALF_UP).intValue();
				if(step == 0){
					step = 1;
				}
				// 海拔越高，颜色索引越小
				int start_color = 151 - (start_altitude - min_altitude) * step - 1;
				int end_color = 151 - (end_altitude - min_altitude) * step - 1;
				boolean flag = start_altitude > end_altitude;
				int g = (start_color - end_color)
						/ list_roads.get(index).getSections().get(j)
								.getBaidu_coords().size();

				if(g == 0){
					g = 1;
				}
				
				for (int k = 1; k < points.size(); k++) {
					List<LatLng> points1 = new ArrayList<LatLng>();
					points1.add(points.get(k-1));
					points1.add(points.get(k));
					int colornumber;
					if (flag) {
						colornumber = end_color + (points.size() - k) * g;
					} else {
						colornumber = start_color - k * g;
					}
					if (colornumber > 150) {
						colornumber = 150;
					}
					if (colornumber < 0) {
						colornumber = 0;
					}
					String colorHex = "#" + ColorsRoad[colornumber];
					OverlayOptions ooPolyline = new PolylineOptions().width(7)
							.color(Color.parseColor(colorHex)).points(points1);

					lists.add(ooPolyline);
				}
			}
			// Appends once per call, so calls must come in list_roads order, once per road, for
			// the index to match the road.
			LiOverlayManager overlayManager = new LiOverlayManager(mBaiduMap);
			overlayManager.setData(lists);
			arrayListAllSelectRoadOverlay.add(overlayManager);

		
	}
	

	/**
	 * Removes every overlay from the map, roads and markers alike; the manager lists still hold
	 * their objects.
	 */
	public void clearOverlay(View view) {
		mBaiduMap.clear();
	}

	/**
	 * Empties the tracking lists and the map, then redraws the plain roads and the scenic markers;
	 * the button counters are left unchanged.
	 */
	public void resetOverlay(View view) {
		dest_name_detail.clear();
		listMarker.clear();
		clearOverlay(null);
		initOverlayRoad();
		initOverlay(dest_categorys_scenic,"51");
	}

	@Override
	protected void onPause() {
		// The MapView has to be told of each lifecycle step; pause and resume pass it on before
		// the superclass call.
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
		// Stops location updates after the map view is destroyed and recycles the icon last held
		// in bdA.
		mMapView.onDestroy();
		mLocClient.stop();
		if (bdA != null)
			bdA.recycle();
		super.onDestroy();
	}
	
	private boolean getroad(String results) {
		return false;

	}
	
	@Override
	public void onClick(View arg0) {
		// Each category case sets dest_type and picid and redraws only when its counter is zero. A
		// redraw clears the tracking lists and the map, redraws the plain roads, draws the
		// category's markers and highlights only its own button.
		switch (arg0.getId()) {
		case R.id.btn_scenic:
			dest_type = "scenic";
			picid = "51";
			if(int_scenic == 0){
				dest_name_detail.clear();
				listMarker.clear();
				mBaiduMap.clear();
				initOverlayRoad();
				initOverlay(dest_categorys_scenic,picid);
				btn_scenic.setBackgroundResource(R.drawable.around_dest_select);
				btn_cesuo.setBackgroundResource(R.drawable.aroundcesuo_unselect);
				btn_tingchechang.setBackgroundResource(R.drawable.around_tingchechang_unselect);
				btn_canyindian.setBackgroundResource(R.drawable.around_canyindian_unselect);
				btn_road.setBackgroundResource(R.drawable.around_daolu_unselect);
				lv_road.setVisibility(View.GONE);
				lay_road_detail.setVisibility(View.GONE);
				lay_dest_detail.setVisibility(View.GONE);
			}
			int_scenic++;
			int_cesuo = 0;
			int_canyindian = 0;
			int_tingchechang = 0;
			int_road = 0;
			break;
		case R.id.btn_road:
			dest_type = "road";
			// The road case draws roads with no markers and shows the road list through initView.
			if(int_road == 0){
					dest_name_detail.clear();
					listMarker.clear();
					
					mBaiduMap.clear();
					initOverlayRoad();
					lay_road_detail.setVisibility(View.GONE);
					lay_dest_detail.setVisibility(View.GONE);
					initView();
				btn_scenic.setBackgroundResource(R.drawable.around_dest_unselect);
				btn_cesuo.setBackgroundResource(R.drawable.aroundcesuo_unselect);
				btn_tingchechang.setBackgroundResource(R.drawable.around_tingchechang_unselect);
				btn_canyindian.setBackgroundResource(R.drawable.around_canyindian_unselect);
				btn_road.setBackgroundResource(R.drawable.around_daolu_select);
				lv_road.setVisibility(View.VISIBLE);
				lay_road_detail.setVisibility(View.GONE);
				lay_dest_detail.setVisibility(View.GONE);
			}
			int_scenic = 0;
			int_cesuo = 0;
			int_canyindian = 0;
			int_tingchechang = 0;
			int_road++;
			break;
		case R.id.btn_cesuo:
			dest_type = "cesuo";
			picid = "52";
			if(int_cesuo == 0){
				dest_name_detail.clear();
				listMarker.clear();
				mBaiduMap.clear();
				initOverlayRoad();
				initOverlay(dest_categorys_cesuo,picid);
				btn_scenic.setBackgroundResource(R.drawable.around_dest_unselect);
				btn_cesuo.setBackgroundResource(R.drawable.around_cesuo_select);
				btn_tingchechang.setBackgroundResource(R.drawable.around_tingchechang_unselect);
				btn_canyindian.setBackgroundResource(R.drawable.around_canyindian_unselect);
				btn_road.setBackgroundResource(R.drawable.around_daolu_unselect);
				lv_road.setVisibility(View.GONE);
				lay_road_detail.setVisibility(View.GONE);
				lay_dest_detail.setVisibility(View.GONE);
			}
			int_scenic = 0;
			int_cesuo++;
			int_canyindian = 0;
			int_tingchechang = 0;
			int_road = 0;
			break;
		case R.id.btn_tingchechang:
			dest_type = "tingchechang";
			picid = "54";
			if(int_tingchechang == 0){
				dest_name_detail.clear();
				listMarker.clear();
				mBaiduMap.clear();
				initOverlayRoad();
				initOverlay(dest_categorys_tingchechang,picid);
				btn_scenic.setBackgroundResource(R.drawable.around_dest_unselect);
				btn_cesuo.setBackgroundResource(R.drawable.aroundcesuo_unselect);
				btn_tingchechang.setBackgroundResource(R.drawable.around_tingchechang_select);
				btn_canyindian.setBackgroundResource(R.drawable.around_canyindian_unselect);
				btn_road.setBackgroundResource(R.drawable.around_daolu_unselect);
				lv_road.setVisibility(View.GONE);
				lay_road_detail.setVisibility(View.GONE);
				lay_dest_detail.setVisibility(View.GONE);
			}
			int_scenic = 0;
			int_cesuo = 0;
			int_canyindian = 0;
			int_tingchechang++;
			int_road = 0;
			break;
		case R.id.btn_canyindian:
			dest_type = "canyindian";
			picid = "53";
			if(int_canyindian == 0){
				dest_name_detail.clear();
				listMarker.clear();
				mBaiduMap.clear();
				initOverlayRoad();
				initOverlay(dest_categorys_canyindian,picid);
				btn_scenic.setBackgroundResource(R.drawable.around_dest_unselect);
				btn_cesuo.setBackgroundResource(R.drawable.aroundcesuo_unselect);
				btn_tingchechang.setBackgroundResource(R.drawable.around_tingchechang_unselect);
				btn_canyindian.setBackgroundResource(R.drawable.around_canyindian_select);
				btn_road.setBackgroundResource(R.drawable.around_daolu_unselect);
				lv_road.setVisibility(View.GONE);
				lay_road_detail.setVisibility(View.GONE);
				lay_dest_detail.setVisibility(View.GONE);
			}
			int_scenic = 0;
			int_cesuo = 0;
			int_canyindian++;
			int_tingchechang = 0;
			int_road = 0;
			break;
		default:
			break;
		}
	}
	private void initView() {
		// Each call creates a new adapter over list_roads, so row positions match overlay indices.
		road_adapter = new ListRoadAdapter(this, list_roads);
		lv_road.setAdapter(road_adapter);
		lv_road.setVisibility(View.VISIBLE);
		lv_road.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				checked_arg = arg2;
				// A tap on a row other than the selected road sets event_type 6 and starts
				// UIThread behind a progress dialog; tapping the selected road again does nothing.
				if(posit != arg2){
				event_type = 6;
				DialogFactory.showRequestDialog(OverlayAroundRoadActivity.this);
				thread = new UIThread();
				thread.start();
				}
			}
		});
	}
	
	/**
	 * 居中到目的地
	 */
	private void center2destLoc() {
		// newLatLng changes only the centre, so the current zoom is kept.
		LatLng ll = new LatLng(myLat1, myLon1);
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
		mBaiduMap.animateMapStatus(u);
	}
	@Override
	public void onFailure(String ErrorCode, int HttpCode,
			com.quanotec.util.YWDAPI.Request request) {
		// Hides the progress dialog and shows the network toast through handler1.
		DialogFactory.hideRequestDialog();
		handler1.sendMessage(handler1.obtainMessage(1));
	}
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			// Stores the fix for the my-location button and draws it with the launch icon, with
			// the direction fixed at 100; the display configuration is rebuilt on each fix.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();

			mCurrentLantitude = location.getLatitude();
			mCurrentLongitude = location.getLongitude();
			mCurrentMarker = BitmapDescriptorFactory
					.fromResource(R.drawable.launch);
			MyLocationConfiguration config = new MyLocationConfiguration(
					mCurrentMode, true, mCurrentMarker);
			mBaiduMap.setMyLocationConfigeration(config);

			mBaiduMap.setMyLocationData(locData);

		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * Created in onCreate, so its messages are handled on the main thread.
	 */
	private class UIHandler extends Handler {
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			msg.getData();
			
			// Fills the road detail panel for checked_arg and shows the first landscape image when
			// there is one.
			if (event_type == 6) {
				
				DialogFactory.hideRequestDialog();
				lay_road_detail.setVisibility(View.VISIBLE);
				lay_dest_detail.setVisibility(View.GONE);
				tv_road_title.setText(list_roads.get(checked_arg).getTitle());
				
				// The distance is shown as given, followed by KM.
				tv_road_lenth.setText("全长"+list_roads.get(checked_arg).getDistance() + "KM");
				
				tv_max_altitude.setText(list_roads.get(checked_arg).getMax_altitude() + "");
				tv_min_altitude.setText(list_roads.get(checked_arg).getMin_altitude() + "");
				if(list_roads.get(checked_arg).getLandscape().size() >0){
					YWDImage.Create(OverlayAroundRoadActivity.this, list_roads.get(checked_arg).getLandscape().get(0).getPath(), 300, 200, 1, 50).into(img_cover);
				}
				
				// posit moves to the new road only here, after UIThread has used its old value to
				// restore the previous road.
				posit = checked_arg;
				lv_road.setVisibility(View.GONE);
			}
			
			// event_type is reset after every message, so a later message does nothing unless a
			// new row tap sets it again.
			event_type = 0;
			
		}
	}
	/**
	 * Worker started for each road row tap; it sends one message to UIhandler when it is done.
	 */
	private class UIThread extends Thread {
		@Override
		public void run() {
			try {
				
				// Switches the tapped road to its shaded overlay and returns the previous road, if
				// any, to plain; posit still holds the previous selection at this point.
				if (event_type == 6) {
					arrayListAllRoadOverlay.get(checked_arg).removeFromMap();
					
					arrayListAllSelectRoadOverlay.get(checked_arg).addToMap();
					
					if(posit >= 0){
						arrayListAllRoadOverlay.get(posit).addToMap();
						arrayListAllSelectRoadOverlay.get(posit).removeFromMap();
					}
				}
					Thread.sleep(1);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// 创建一个msg
			Message msg = new Message();
			// 将数据设置到msg
			Bundle bundle = new Bundle();
			bundle.putString("color", "黄色");
			msg.setData(bundle);
			// 发送这个msg
			UIhandler.sendMessage(msg);
		}
	}
	
	@Override
	public void OnSuccess(JsonObject json, YWDAPI.Request request) {
		// Only the "dest_scenic" reply is handled. The parsed destination is stored through
		// SetContent, then YWDScenicActivity opens when it has children and LastScenicActivity
		// otherwise. A missing destination shows the network toast.
		if (request.getTag() == "dest_scenic") {
			scenic_main_contents = JSONUtils.set_main(json.toString()).getDest();
			if (scenic_main_contents != null) {
				SetContent.setMain_data(scenic_main_contents);
				Bundle setBundle = new Bundle();
				 
				int count = scenic_main_contents.getChilds_count();
				if (count > 0) {
					Intent intent = new Intent(this, YWDScenicActivity.class);
					intent.putExtras(setBundle);
					startActivity(intent);
				} else {
					Intent intent = new Intent(this, LastScenicActivity.class);
					intent.putExtras(setBundle);
					startActivity(intent);
				}

			} else 	handler1.sendMessage(handler1.obtainMessage(1));
		}

		// The progress dialog is hidden for every successful reply, whatever its tag.
		DialogFactory.hideRequestDialog();
	}
	
}
