package com.telbevex.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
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
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.quanotec.bean.YWDBeanChild;
import com.quanotec.bean.YWDBeanDestAndChakou;
import com.quanotec.bean.YWDBeanMainConfigTypes;
import com.quanotec.bean.YWDBeanRoad;
import com.quanotec.bean.YWDBeanType;
import com.quanotec.util.BitmapUtils;
import com.quanotec.util.DialogFactory;
import com.quanotec.util.JSONUtils;
import com.quanotec.util.LiOverlayManager;
import com.quanotec.util.ListAroundTopicAdapter;
import com.quanotec.util.SetContent;
import com.quanotec.util.YWDAPI;
import com.quanotec.util.YWDImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OverlayAroundDestActivity extends Activity implements YWDAPI.RequestCallback, View.OnClickListener{
	
	private ImageButton btn_front, btn_topic_next, btn_scenic, btn_hotel, btn_food, btn_ent, btn_shopping, btn_transport, btn_life, btn_other, btn_road, // toolbar 按钮
		btn_tese;
	UIThread thread;
	private Bundle getBundle;
	private PopupWindow popupwindow, popupwindowmeun;
	private int posit = -1;
	private RelativeLayout rel_bottom, lay_dest_detail, layout_top, layout_topic_check, layout_topic_top;
	private ListView listview, lv_tese; // 右边 路段列表
	private TextView tv_title, tv_top_title, tv_check_name, btn_km1000, btn_km3000, btn_km5000, // 标题, 选中名字
		tv_road_title, tv_road_name, tv_max_altitude, tv_road_lenth, tv_min_altitude, // 具体路段(路段)
		tv_is_key_dest, img_topic_title;
	private Button btn_km;
	private LinearLayout lin_road_name, lay_road_detail, lay_tese; // 显示查看全部的  , 具体路段
	private InfoWindow mInfoWindow;
	private ImageView img_cover, img_back, img_dest_cover, img_topic_cover, img_topic_type; // img_topic_type小图标
	private List<Marker> listMarker = new ArrayList<Marker>();
	private Bitmap bitmap51filterbox_unseleted, bitmap51seleted, bitmap52filterbox_unseleted, bitmap52seleted, bitmap53filterbox_unseleted, bitmap53seleted, // 过滤器  unseleted  seleted
			bitmap54filterbox_unseleted, bitmap54seleted, bitmap55filterbox_unseleted, bitmap55seleted, bitmap56filterbox_unseleted, bitmap56seleted, 
			bitmap57filterbox_unseleted, bitmap57seleted, bitmap58filterbox_unseleted, bitmap58seleted, 
			bitmap51unseleted, bitmap52unseleted, bitmap53unseleted, bitmap54unseleted, bitmap55unseleted, bitmap56unseleted, bitmap57unseleted, bitmap58unseleted;
	private String DestName, dest_id, Cover, map_selected_mapid, topicid = "";
	private List<YWDBeanRoad> list_roads = new ArrayList<YWDBeanRoad>();
	private YWDBeanDestAndChakou list_dest_content;
	private ListAroundTopicAdapter topicAdapter;
	private LiOverlayManager overlayManager; // 路段Overlay
	private ArrayList<HashMap<String, Object>> list_topic_around = new ArrayList<HashMap<String, Object>>();
	private List<YWDBeanChild> dest_categorys_scenic = new ArrayList<YWDBeanChild>(), dest_categorys_hotel = new ArrayList<YWDBeanChild>(), 
			dest_categorys_food = new ArrayList<YWDBeanChild>(), dest_categorys_ent = new ArrayList<YWDBeanChild>(), dest_categorys_shopping = new ArrayList<YWDBeanChild>(), 
			dest_categorys_transport = new ArrayList<YWDBeanChild>(), dest_categorys_life = new ArrayList<YWDBeanChild>(), dest_categorys_other = new ArrayList<YWDBeanChild>();
	
	
	private List<YWDBeanMainConfigTypes> list_dest_category = new ArrayList<YWDBeanMainConfigTypes>(), dest_types_all = new ArrayList<YWDBeanMainConfigTypes>(), 
			dest_types_scenic = new ArrayList<YWDBeanMainConfigTypes>(), dest_types_hotel = new ArrayList<YWDBeanMainConfigTypes>(),dest_types_food = new ArrayList<YWDBeanMainConfigTypes>(), 
			dest_types_ent = new ArrayList<YWDBeanMainConfigTypes>();
	private int type = 0;
	private BitmapDescriptor old_bdA, bdA1;
	private YWDApplication app;
	private UIHandler UIhandler;
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private UiSettings mUiSettings;
	LocationClient mLocClient;
	private CheckBox btn_my_loc;
	private double mCurrentLantitude, mCurrentLongitude, myLon1, myLat1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_overlay_around_dest);
		
		// 初始化数据
			UIhandler = new UIHandler();
			// The category entries come first in list_dest_category, followed by all types. The
			// bitmap lookups by id below search this combined list.
			list_dest_category = JSONUtils.setSvgBeanDestTypes("category");
			dest_types_all = JSONUtils.setSvgBeanDestTypes("types");
			list_dest_category.addAll(dest_types_all);
			for(int i = 0; i < dest_types_all.size(); i++) {
				if(dest_types_all.get(i).getCategory().equals("scenic")) { // 风景
					dest_types_scenic.add(dest_types_all.get(i));
				}
				else if (dest_types_all.get(i).getCategory().equals("hotel")) { // 住宿
					dest_types_hotel.add(dest_types_all.get(i));
				}
				else if(dest_types_all.get(i).getCategory().equals("food")) { // 美食
					dest_types_food.add(dest_types_all.get(i));
				}
				else if(dest_types_all.get(i).getCategory().equals("ent")) { // 娱乐
					dest_types_ent.add(dest_types_all.get(i));
				}
				else if(dest_types_all.get(i).getCategory().equals("shopping")) { // 购物
					dest_types_shopping.add(dest_types_all.get(i));
				}
				else if(dest_types_all.get(i).getCategory().equals("transport")) { // 交通
					dest_types_transport.add(dest_types_all.get(i));
				}
				else if(dest_types_all.get(i).getCategory().equals("life")) { // 生活服务
					dest_types_life.add(dest_types_all.get(i));
				}
				else if(dest_types_all.get(i).getCategory().equals("other")) { // 其他
					dest_types_other.add(dest_types_all.get(i));
				}
			}
			app = (YWDApplication) getApplicationContext();
			getBundle = getIntent().getExtras();
			list_dest_content = SetContent.getMain_data();
			
			DestName = list_dest_content.getName();
			Cover = list_dest_content.getCover();
		
		img_cover = (ImageView) findViewById(R.id.img_cover);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_top_title = (TextView) findViewById(R.id.tv_top_titles);
		tv_check_name = (TextView) findViewById(R.id.tv_check_name);
		lay_road_detail = (LinearLayout) findViewById(R.id.lay_road_detail);
		tv_road_title = (TextView) findViewById(R.id.tv_road_title);
		
		// 主题目的地
			btn_front = (ImageButton) findViewById(R.id.btn_front);
			btn_front.setOnClickListener(new View.OnClickListener() { // 上一个
	
				@Override
				public void onClick(View arg0) {
					// Steps forward through list_topic_around and wraps from the last index back
					// to 0. This assumes the list is not empty; with an empty list, get(0) throws.
					toicp_posit++;
					if(toicp_posit > list_topic_around.size()-1) {
						toicp_posit = 0;
					}
					topicid = list_topic_around.get(toicp_posit).get("topicid").toString();
					YWDImage.Create(OverlayAroundDestActivity.this, list_topic_around.get(toicp_posit).get("logo").toString(), 50, 50, 1, 50).into(img_topic_cover);
					img_topic_title.setText(list_topic_around.get(toicp_posit).get("title").toString());
					String type = list_topic_around.get(toicp_posit).get("type").toString();
					if(type.equals("wan")) {
						btn_tese.setBackgroundResource(R.drawable.tese_bottom_tese_wan_selected);
						img_topic_type.setImageResource(R.drawable.tese_yuan_wan);
					}
					else if(type.equals("gou")) {
						btn_tese.setBackgroundResource(R.drawable.tese_bottom_tese_gou_selected);
						img_topic_type.setImageResource(R.drawable.tese_yuan_gou);
					}
					else if(type.equals("kan")) {
						btn_tese.setBackgroundResource(R.drawable.tese_bottom_tese_kan_selected);
						img_topic_type.setImageResource(R.drawable.tese_yuan_kan);
					}
					else if(type.equals("chi")) {
						img_topic_type.setImageResource(R.drawable.tese_yuan_chi);
						btn_tese.setBackgroundResource(R.drawable.tese_bottom_tese_chi_selected);
					}
					DialogFactory.showRequestDialog(OverlayAroundDestActivity.this);
					YWDAPI.Get("/topic/get")//
					.setTag("get_topic")
					.addParam("topicid", topicid)//
					.setCallback(OverlayAroundDestActivity.this)//
					.execute();
					
					// Keeps the highlighted row in the topic list matched to the topic that was
					// just requested.
					topicAdapter.setSelectIndex(toicp_posit);
					topicAdapter.notifyDataSetChanged();
					// Clears the remembered selected marker, because the markers change once the
					// new topic loads.
					chexk_marker = null;
				}
			});
			
			btn_topic_next = (ImageButton) findViewById(R.id.btn_topic_next);
			btn_topic_next.setOnClickListener(new View.OnClickListener() { // 下一个
	
				@Override
				public void onClick(View arg0) {
					// Steps backward and wraps from index 0 to the last index. An empty list makes
					// that index -1, and get throws.
					toicp_posit--;
					if(toicp_posit < 0) {
						toicp_posit = list_topic_around.size()-1;
					}
					topicid = list_topic_around.get(toicp_posit).get("topicid").toString();
					YWDImage.Create(OverlayAroundDestActivity.this, list_topic_around.get(toicp_posit).get("logo").toString(), 50, 50, 1, 50).into(img_topic_cover);
					img_topic_title.setText(list_topic_around.get(toicp_posit).get("title").toString());
					String type = list_topic_around.get(toicp_posit).get("type").toString();
					if(type.equals("wan")) {
						btn_tese.setBackgroundResource(R.drawable.tese_bottom_tese_wan_selected);
						img_topic_type.setImageResource(R.drawable.tese_yuan_wan);
					}
					else if(type.equals("gou")) {
						btn_tese.setBackgroundResource(R.drawable.tese_bottom_tese_gou_selected);
						img_topic_type.setImageResource(R.drawable.tese_yuan_gou);
					}
					else if(type.equals("kan")) {
						btn_tese.setBackgroundResource(R.drawable.tese_bottom_tese_kan_selected);
						img_topic_type.setImageResource(R.drawable.tese_yuan_kan);
					}
					else if(type.equals("chi")) {
						img_topic_type.setImageResource(R.drawable.tese_yuan_chi);
						btn_tese.setBackgroundResource(R.drawable.tese_bottom_tese_chi_selected);
					}
					DialogFactory.showRequestDialog(OverlayAroundDestActivity.this);
					YWDAPI.Get("/topic/get")//
					.setTag("get_topic")
					.addParam("topicid", topicid)//
					.setCallback(OverlayAroundDestActivity.this)//
					.execute();
					
					topicAdapter.setSelectIndex(toicp_posit);
					topicAdapter.notifyDataSetChanged();
					chexk_marker = null;
				}
			});
	
			img_topic_type = (ImageView) findViewById(R.id.img_topic_type);
			img_topic_cover = (ImageView) findViewById(R.id.img_topic_cover);
			img_topic_title = (TextView) findViewById(R.id.img_topic_title);
			layout_topic_top = (RelativeLayout) findViewById(R.id.layout_topic_top);
			layout_topic_check = (RelativeLayout) findViewById(R.id.layout_topic_check);
			layout_top = (RelativeLayout) findViewById(R.id.layout_top);
	
		layout_topic_check.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle setBundle = new Bundle(); 
				Intent intent=new Intent(OverlayAroundDestActivity.this, TeSeDetailActivity.class); 
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
				intent.putExtras(setBundle);
				startActivity(intent);
			}
		});
		
		tv_road_name = (TextView) findViewById(R.id.tv_road_name);
		tv_road_name.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		tv_max_altitude = (TextView) findViewById(R.id.tv_max_altitude);
		tv_road_lenth = (TextView) findViewById(R.id.tv_road_lenth);
		tv_min_altitude = (TextView) findViewById(R.id.tv_min_altitude);
		tv_is_key_dest = (TextView) findViewById(R.id.tv_is_key_dest);
		lin_road_name = (LinearLayout) findViewById(R.id.lin_road_name);
		lay_dest_detail = (RelativeLayout) findViewById(R.id.lay_dest_detail);
		lay_dest_detail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				event_type = 5;
				DialogFactory.showRequestDialog(OverlayAroundDestActivity.this);
				YWDAPI.Get("/dest")//
					.setTag("dest_scenic")
					.addParam("destid", destid)
					.addParam("field", "topic,around_topic,indicator,tourline")
					.setCallback(OverlayAroundDestActivity.this)//
					.execute();
			}
		});
		lv_tese = (ListView) findViewById(R.id.lv_tese);
		img_dest_cover = (ImageView) findViewById(R.id.img_dest_cover);
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(new View.OnClickListener() { // 返回上一层路段

			@Override
			public void onClick(View v) {
				// Only a selected road (posit >= 0) has overlays to swap back, and
				// arrayListAllRoadOverlay and arrayListAllSelectRoadOverlay are indexed in
				// parallel.
				if (posit >= 0) {
					arrayListAllRoadOverlay.get(posit).addToMap();
					arrayListAllSelectRoadOverlay.get(posit).removeFromMap();
					posit = -1;
				}

				lay_road_detail.setVisibility(View.GONE);
			    listview.setVisibility(View.VISIBLE);
			}
		});
		
		tv_title.setText(DestName);
		tv_title.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tv_title.setTextColor(0xff2CBCEB);
				tv_title.setBackgroundResource(R.drawable.zhoubian_left_lan);
				for(int i = 0; i < listMarker.size(); i++) {
					// Marker titles carry destination ids, so matching dest_id finds the main
					// destination's marker.
					if(listMarker.get(i).getTitle().equals(dest_id)) {
						
						final Marker marker = listMarker.get(i);
						lay_dest_detail.setVisibility(View.GONE);
						if(chexk_marker != null) {
							chexk_marker.setIcon(old_bdA);
						}
											
						tv_check_name.setText(dest_name_detail.get(i).getName());
						destid = dest_name_detail.get(i).getDestid() + "";
											
						
					}
				}
				// Non-bitwise &, so both sides are always evaluated. A fix with zero or negative
				// coordinates counts as an unknown location.
				if(myLat1 > 0 & myLon1 > 0) {
					center2destLoc();
				}
				else {
					Toast.makeText(getApplicationContext(), "未知位置", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		list_around_dests = SetContent.getList_around_dest(); // 初始化周围对象
			
			// A destination with several categories is added to each matching list. An unknown
			// category string is ignored.
			for(int i = 0; i < list_around_dests.size(); i++) {
				for(int j = 0; j < list_around_dests.get(i).getCategory().size(); j++) {
					String category = list_around_dests.get(i).getCategory().get(j);
					if(category.equals("scenic")) { // 风景
						dest_categorys_scenic.add(list_around_dests.get(i));
					}
					else if (category.equals("hotel")) { // 住宿
						dest_categorys_hotel.add(list_around_dests.get(i));
					}
					else if(category.equals("food")) { // 美食
						dest_categorys_food.add(list_around_dests.get(i));
					}
					else if(category.equals("ent")) { // 娱乐
						dest_categorys_ent.add(list_around_dests.get(i));
					}
					else if(category.equals("shopping")) { // 购物
						dest_categorys_shopping.add(list_around_dests.get(i));
					}
					else if(category.equals("transport")) { // 交通
						dest_categorys_transport.add(list_around_dests.get(i));
					}
					else if(category.equals("life")) { // 生活服务
						dest_categorys_life.add(list_around_dests.get(i));
					}
					else if(category.equals("other")) { // 其他
						dest_categorys_other.add(list_around_dests.get(i));
					}
				}
				
			}
			
			dest_id = (String) getIntent().getSerializableExtra("dest_id"); // 获取目的地id
		
		btn_my_loc = (CheckBox) findViewById(R.id.btn_my_loc);
		btn_my_loc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() { // 定位
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// When checked, the map centres on the latest location fix at zoom 14. When
				// unchecked, it returns to the destination.
				if(btn_my_loc.isChecked() == true) {
					isFirstLoc = true;
					LatLng ll = new LatLng(mCurrentLantitude,  
	                        mCurrentLongitude);  
	                MapStatus mMapStatus = new MapStatus.Builder().target(ll).zoom(14)  
	                        .build();  
	                MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory  
	                        .newMapStatus(mMapStatus);  
	                mBaiduMap.animateMapStatus(mMapStatusUpdate);  
				}
				else {
					center2destLoc();
				}
			}
		});
		listview = (ListView) findViewById(R.id.listview);
		rel_bottom = (RelativeLayout) findViewById(R.id.rel_bottom);
		lay_tese = (LinearLayout) findViewById(R.id.lay_tese);
		setBackground(R.drawable.touming);
		btn_scenic = (ImageButton) findViewById(R.id.btn_scenic);
		btn_hotel = (ImageButton) findViewById(R.id.btn_hotel);
		btn_food = (ImageButton) findViewById(R.id.btn_food);
		btn_ent = (ImageButton) findViewById(R.id.btn_ent);
		btn_shopping = (ImageButton) findViewById(R.id.btn_shopping);
		btn_transport = (ImageButton) findViewById(R.id.btn_transport);
		btn_life = (ImageButton) findViewById(R.id.btn_life);
		btn_other = (ImageButton) findViewById(R.id.btn_other);
		btn_road = (ImageButton) findViewById(R.id.btn_road);
		btn_scenic.setOnClickListener(this);
		btn_hotel.setOnClickListener(this);
		btn_food.setOnClickListener(this);
		btn_ent.setOnClickListener(this);
		btn_shopping.setOnClickListener(this);
		btn_transport.setOnClickListener(this);
		btn_life.setOnClickListener(this);
		btn_other.setOnClickListener(this);
		btn_road.setOnClickListener(this);
		 
		list_roads = SetContent.getRoads();
		// The road row and the road button are shown only when at least one road exists. The first
		// road's title is used as the label.
		if(list_roads.size() > 0 ) {
			lin_road_name.setVisibility(View.VISIBLE); // 路段可见
			tv_road_name.setText(list_roads.get(0).getTitle());
			
			btn_road.setVisibility(View.VISIBLE);  // 只要存在路段就显示路段
		}
		
		// Category buttons with no destinations are hidden, so an empty filter can never be
		// selected.
		if(dest_categorys_scenic.size() < 1) // 没有数据就不让显示
			btn_scenic.setVisibility(View.GONE);
		if(dest_categorys_hotel.size() < 1)
			btn_hotel.setVisibility(View.GONE);
		if(dest_categorys_food.size() < 1)
			btn_food.setVisibility(View.GONE);
		if(dest_categorys_ent.size() < 1)
			btn_ent.setVisibility(View.GONE);
		if(dest_categorys_shopping.size() < 1)
			btn_shopping.setVisibility(View.GONE);
		if(dest_categorys_transport.size() < 1)
			btn_transport.setVisibility(View.GONE);
		if(dest_categorys_life.size() < 1)
			btn_life.setVisibility(View.GONE);
		if(dest_categorys_other.size() < 1)
			btn_other.setVisibility(View.GONE);
		
		// 返回按钮（这返回）
		ImageButton btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		btn_tese = (ImageButton) findViewById(R.id.btn_tese);
		
		
		// If the extras have no around_all entry, getInt returns 0 and the feature button stays
		// hidden. getBundle itself must not be null.
		if(getBundle.getInt("around_all") == 0) {
			btn_tese.setVisibility(View.GONE);
		}
		// 特色按钮
		btn_tese.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Any open popup is dismissed and its reference dropped first, so a stale popup
				// does not stay over the feature panel.
				if(null != popupwindowmeun && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();
					popupwindowmeun = null;
				}
				if(null != popupwindow && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}
				
			// check_tese counts taps. An odd count means the panel is open, so this tap closes it.
			// An even count opens it.
			if(!(check_tese % 2 == 0)) {
					btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
				lay_tese.setVisibility(View.GONE);
			}
			else if(check_tese % 2 == 0) {
				lay_tese.setVisibility(View.VISIBLE);
				btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese_selected);
				// The around-topic list is requested only on the very first open. Later opens
				// reuse the data already loaded.
				if(check_tese == 0) {
						event_type = 1;
						DialogFactory.showRequestDialog(OverlayAroundDestActivity.this);
						YWDAPI.Get("/topic/around")//
							.setTag("get_topic_around")
							.addParam("destid",dest_id)//
							.setCallback(OverlayAroundDestActivity.this)//
							.execute();
				}
			}
			btn_road.setBackgroundResource(R.drawable.zhoubian_daolu);
			btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51unseleted));
			btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
			btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
			btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
			btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
			btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
			btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
			btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
			listview.setVisibility(View.GONE);
			lay_road_detail.setVisibility(View.GONE);
			lay_dest_detail.setVisibility(View.GONE);
			// Clears every category and road toggle flag, so the next category tap starts again
			// from the unselected state.
			int_scenic = 0;
			int_hotel = 0;
			int_food = 0;
			int_ent = 0;
			int_shopping = 0;
			int_transport = 0;
			int_life = 0;
			int_other = 0;
			int_road = 0;
			// The counter moves on after every tap, and that is what flips the open/closed parity
			// for the next tap.
			check_tese++;
			}
		});
		
		// 获取地图控件引用
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		mUiSettings = mBaiduMap.getUiSettings();
		mUiSettings.setOverlookingGesturesEnabled(false); 
		if(list_dest_content.getBaidu_lnglat().size() > 0) {
			// baidu_lnglat is stored as [longitude, latitude], so index 1 goes in first as the
			// LatLng latitude. This runs only when the list is non-empty, and it needs at least
			// two entries.
			LatLng cenpt = new LatLng((double)list_dest_content.getBaidu_lnglat().get(1), (double)list_dest_content.getBaidu_lnglat().get(0));
			MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(18).build();
			mMapView.showZoomControls(false);
			MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
			mBaiduMap.setMapStatus(mMapStatusUpdate);
		}
		else {
			// Fallback centre, used when the destination has no coordinates.
			LatLng cenpt = new LatLng(29.840601, 121.560881);
			MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(18).build();
			mMapView.showZoomControls(false);
			MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
			mBaiduMap.setMapStatus(mMapStatusUpdate);
		}
		
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() { // 地图点击事件

			@Override
			public boolean onMapPoiClick(MapPoi arg0) {
					return false;
			}

			@Override
			public void onMapClick(LatLng arg0) { // 这个消失
				// A map click undoes the road highlight by putting the normal overlay back and
				// taking the selected one off. posit -1 means no road is selected.
				if (posit >= 0) {
					arrayListAllRoadOverlay.get(posit).addToMap();
					arrayListAllSelectRoadOverlay.get(posit).removeFromMap();
					posit = -1;
				}
				btn_road.setBackgroundResource(R.drawable.zhoubian_daolu);
				int_road = 0;
				lay_road_detail.setVisibility(View.GONE);
				listview.setVisibility(View.GONE);
				lay_dest_detail.setVisibility(View.GONE);
				tv_title.setTextColor(0xffFFFFFF);
				tv_title.setBackgroundResource(R.drawable.zhoubian_left_bai);
				mBaiduMap.hideInfoWindow();
 
				if(chexk_marker != null) {
					chexk_marker.setIcon(old_bdA);
				}
				// Resets the marker selection so the next marker tap does not restore an icon on a
				// stale marker.
				last_mark_posit = -1;
				chexk_marker = null;
			}
		});
		
		mBaiduMap.setMyLocationEnabled(true);  
        mLocClient = new LocationClient(this);  
        mLocClient.registerLocationListener(myListener);  
        LocationClientOption option = new LocationClientOption();  
        option.setOpenGps(true);  
        // bd09ll makes location fixes come in Baidu's own coordinate system, the same one the map
        // and the baidu_lnglat values use. The scan span asks for a fix every 1000 ms.
        option.setCoorType("bd09ll");  
        option.setScanSpan(1000);  
        mLocClient.setLocOption(option);  
        mLocClient.start();  
		
        
		// Both lists are cleared together because marker index i is used to look up
		// dest_name_detail.get(i). The two lists must stay the same length and in the same order.
		dest_name_detail.clear();
		listMarker.clear();
		
		/*---------------------------------------下面初始化标记----------------------------------*/

		initOverlayRoad(); /** 初始化路段标记 */

		// Markers for the scenic category are drawn first, which matches the scenic button being
		// shown as selected further down.
		initOverlay(dest_categorys_scenic, "51");

		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() { // 地图标记点击事件

			@Override
			public boolean onMarkerClick(final Marker marker) { // 地图标记点击事件
						
						// map_selected_mapid must hold an integer string. Integer.valueOf throws
						// on null or non-numeric text.
						Bitmap bitmap = BitmapUtils.getMap_selected(list_dest_category, Integer.valueOf(map_selected_mapid));
						
						View popups_view = getLayoutInflater().inflate(R.layout.map_point_detail, null, false);
				
						Button button_title = (Button) popups_view.findViewById(R.id.tv_map_point_detail);
					
						for(int i = 0; i < listMarker.size(); i++) {
							if(marker.getTitle().equals(listMarker.get(i).getTitle())) {
								
								// Tapping the main destination's own marker only restores the
								// previous marker's icon. It does not change last_mark_posit or
								// chexk_marker.
								if(listMarker.get(i).getTitle().equals(dest_id)) {
									is_dest_id = true;
									if(chexk_marker != null) {
										chexk_marker.setIcon(old_bdA);
									}
								}
								else {
									is_dest_id = false;
									if(chexk_marker != null) {
										chexk_marker.setIcon(old_bdA);
									}
									// Saves the tapped marker and its current icon, so the icon
									// can be restored when another marker is tapped or the map is
									// clicked.
									last_mark_posit = i;
									chexk_marker = marker;
									old_bdA = marker.getIcon();
								}
								
								// When is_dest_id is false, last_mark_posit points at the tapped
								// marker, because it was just set above.
								if(is_dest_id == false) {
									button_title.setText(dest_name_detail.get(last_mark_posit).getName());
									button_title.setTextSize(12);
									final String myLon = dest_name_detail.get(last_mark_posit).getBaidu_lnglat().get(0) + "";
									final String myLat = dest_name_detail.get(last_mark_posit).getBaidu_lnglat().get(1) + "";
									final String name = dest_name_detail.get(last_mark_posit).getName(); 
									InfoWindow.OnInfoWindowClickListener listener = null;
								    listener = new InfoWindow.OnInfoWindowClickListener() { // 名字上面的小气泡
							        	
											
											@Override
											public void onInfoWindowClick() {
												Intent intent=new Intent(OverlayAroundDestActivity.this, RoutePlanDemo.class); 
												Bundle setBundle = new Bundle(); 
												setBundle.putString("lat", myLat);
												setBundle.putString("lon", myLon);
												setBundle.putString("name", name);
												intent.putExtras(setBundle);
												startActivity(intent);
											}
								    };
							        
									if(dest_name_detail.get(last_mark_posit).is_key_dest()) { // 是否是主题目的地
										lay_dest_detail.setVisibility(View.VISIBLE);
										YWDImage.Create(OverlayAroundDestActivity.this, dest_name_detail.get(last_mark_posit).getCover(), 350, 350, 1, 50).into(img_dest_cover);
										tv_check_name.setText(dest_name_detail.get(last_mark_posit).getName());
										destid = dest_name_detail.get(last_mark_posit).getDestid() + "";
										
										if(dest_name_detail.get(last_mark_posit).is_key_dest()) {
											tv_is_key_dest.setVisibility(View.VISIBLE);
										}
										else {
											tv_is_key_dest.setVisibility(View.GONE);
										}
										View view = null;
										view = getLayoutInflater().inflate(R.layout.map_is_key_dest, null, false);
										TextView tv_num = (TextView) view.findViewById(R.id.tv_name);
										ImageView img_bg = (ImageView) view.findViewById(R.id.img_bg);
										tv_num.setText(dest_name_detail.get(last_mark_posit).getName());
										img_bg.setImageResource(R.drawable.poi_keydest_selected);
										bdA1 = BitmapDescriptorFactory.fromView(view);
										mBaiduMap.hideInfoWindow();
									}
									else {
											// The selected icon depends on the number of types.
											// Exactly one type uses that type's selected bitmap.
											// Zero types or more than one use the generic selected
											// bitmap. The topic_type branches are reached only
											// when the size is exactly 1 and the first branch is
											// not taken.
											if(dest_name_detail.get(last_mark_posit).getDest_types().size() <= 1 && dest_name_detail.get(last_mark_posit).getDest_types().size() != 0) {
												if(dest_name_detail.get(last_mark_posit).getDest_types().size() == 1) {
													String typeid = ((YWDBeanType) dest_name_detail.get(last_mark_posit).getDest_types().get(0)).getTypeid();
													bdA1 = BitmapDescriptorFactory.fromBitmap(BitmapUtils.getMap_selected(list_dest_category, Integer.valueOf(typeid)));
												}
												else if(topic_type.equals("chi")) {
													bdA1 = BitmapDescriptorFactory.fromResource(R.drawable.map_chi_selected);
												}
												else if(topic_type.equals("wan")) {
													bdA1 = BitmapDescriptorFactory.fromResource(R.drawable.map_wan_selected);
												}
												else if(topic_type.equals("gou")) {
													bdA1 = BitmapDescriptorFactory.fromResource(R.drawable.map_gou_selected);
												}
												else if(topic_type.equals("kan")) {
													bdA1 = BitmapDescriptorFactory.fromResource(R.drawable.map_kan_selected);
												}
											}
											else {
												bdA1 = BitmapDescriptorFactory.fromBitmap(bitmap);
											}
											
												lay_dest_detail.setVisibility(View.GONE);
												// Food, scenic and hotel destinations, and the chi
												// and wan topic types, show the detail card. Every
												// other kind shows a small info window above the
												// marker instead.
												if(dest_type.equals("food") || dest_type.equals("scenic") || dest_type.equals("hotel") || topic_type.equals("chi") || topic_type.equals("wan")) {
													lay_dest_detail.setVisibility(View.VISIBLE);
													YWDImage.Create(OverlayAroundDestActivity.this, dest_name_detail.get(last_mark_posit).getCover(), 350, 350, 1, 50).into(img_dest_cover);
													tv_check_name.setText(dest_name_detail.get(last_mark_posit).getName());
													destid = dest_name_detail.get(i).getDestid() + "";
													
													if(dest_name_detail.get(i).is_key_dest()) {
														tv_is_key_dest.setVisibility(View.VISIBLE);
													}
													else {
														tv_is_key_dest.setVisibility(View.GONE);
													}
												}
												else {
													LatLng ll = marker.getPosition();
													// A y offset of -80 lifts the bubble above the
													// marker icon. Tapping the bubble opens route
													// planning with the lat/lon strings captured above.
													mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(popups_view), ll, -80, listener);
													mBaiduMap.showInfoWindow(mInfoWindow);
												}
											
									}
									
									marker.setIcon(bdA1);
								}
							}
						}
						// Returning true marks the tap as handled, so the map's default marker
						// behaviour does not run.
						return true;
			}
		});	

		/** 在地图上自动适配所有标记 */
		mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {

			@Override
			public void onMapLoaded() {
				// Zooms to fit the road overlays once the map has loaded. overlayManager must be
				// set up by then.
				overlayManager.zoomToSpan();
			}
		});
		btn_km = (Button) findViewById(R.id.btn_km);
		btn_km.setOnClickListener(new View.OnClickListener() { // 距离

			@Override
			public void onClick(View v) {
		
				if(null != popupwindowmeun && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();
				}
				// A second tap on the distance button only closes the open popup. It does not
				// rebuild it.
				if(null != popupwindow && popupwindow.isShowing()) {
					popupwindow.dismiss();
					return;
				}
				else {
					initmPopupWindowView();
					// The highlighted option in the popup follows the button's current text. Any
					// text other than 1000米 or 3000米 highlights 5000米.
					if(btn_km.getText().equals("1000米")) {
						btn_km1000.setTextColor(0xff2CBCEB);
						btn_km3000.setTextColor(0xffFFFFFF);
						btn_km5000.setTextColor(0xffFFFFFF);
					}
					else if(btn_km.getText().equals("3000米")) {
						btn_km1000.setTextColor(0xffFFFFFF);
						btn_km3000.setTextColor(0xff2CBCEB);
						btn_km5000.setTextColor(0xffFFFFFF);
					}
					else {
						btn_km1000.setTextColor(0xffFFFFFF);
						btn_km3000.setTextColor(0xffFFFFFF);
						btn_km5000.setTextColor(0xff2CBCEB);
					}
					// initmPopupWindowView must create popupwindow and the three option views
					// before they are used here.
					popupwindow.showAsDropDown(v, 0, 5);
				}
			}
		});

		// 过滤器背景实例化
		
		bitmap51unseleted = BitmapUtils.getFilterbar_unselected(list_dest_category, 51);
		bitmap51seleted = BitmapUtils.getFilterbar_selected(list_dest_category, 51);
		bitmap52unseleted = BitmapUtils.getFilterbar_unselected(list_dest_category, 52);
		bitmap52seleted = BitmapUtils.getFilterbar_selected(list_dest_category, 52);
		bitmap53unseleted = BitmapUtils.getFilterbar_unselected(list_dest_category, 53);
		bitmap53seleted = BitmapUtils.getFilterbar_selected(list_dest_category, 53);
		bitmap54unseleted = BitmapUtils.getFilterbar_unselected(list_dest_category, 54);
		bitmap54seleted = BitmapUtils.getFilterbar_selected(list_dest_category, 54);
		bitmap55unseleted = BitmapUtils.getFilterbar_unselected(list_dest_category, 55);
		bitmap55seleted = BitmapUtils.getFilterbar_selected(list_dest_category, 55);
		bitmap56unseleted = BitmapUtils.getFilterbar_unselected(list_dest_category, 56);
		bitmap56seleted = BitmapUtils.getFilterbar_selected(list_dest_category, 56);
		bitmap57unseleted = BitmapUtils.getFilterbar_unselected(list_dest_category, 57);
		bitmap57seleted = BitmapUtils.getFilterbar_selected(list_dest_category, 57);
		bitmap58unseleted = BitmapUtils.getFilterbar_unselected(list_dest_category, 58);
		bitmap58seleted = BitmapUtils.getFilterbar_selected(list_dest_category, 58);
		
		bitmap51filterbox_unseleted = BitmapUtils.getFilterbox_unselected(list_dest_category, 51);
		bitmap52filterbox_unseleted = BitmapUtils.getFilterbox_unselected(list_dest_category, 52);
		bitmap53filterbox_unseleted = BitmapUtils.getFilterbox_unselected(list_dest_category, 53);
		bitmap54filterbox_unseleted = BitmapUtils.getFilterbox_unselected(list_dest_category, 54);
		bitmap55filterbox_unseleted = BitmapUtils.getFilterbox_unselected(list_dest_category, 55);
		bitmap56filterbox_unseleted = BitmapUtils.getFilterbox_unselected(list_dest_category, 56);
		bitmap57filterbox_unseleted = BitmapUtils.getFilterbox_unselected(list_dest_category, 57);
		bitmap58filterbox_unseleted = BitmapUtils.getFilterbox_unselected(list_dest_category, 58); // 过滤器空图片
		
		/*　初始化　设置detail的图标背景　*/
		btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51seleted));
		btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51seleted));
		btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
		btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
		btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
		btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
		btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
		btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
		btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
		btn_road.setBackgroundResource(R.drawable.zhoubian_daolu);
		// The loading dialog is shown before the background UIThread starts.
		showRequestDialog();
		thread = new UIThread();
		thread.start();
		
		
		// 以下是路段的
		for(int i = 0; i <= 255; i++) {
			if(i < 16) {
				// Integer.toHexString drops leading zeros, so values below 16 need an explicit "0"
				// to keep the green part two digits wide.
				Colors[i] = "FF0" + Integer.toHexString(i) + "00";
			}
			else
			Colors[i] = "FF" + Integer.toHexString(i) + "00";
		}
		// Fills Colors from the top down. i=0 lands at index 511 as "00FF00", and i=255 lands at
		// index 256 as "FFFF00", so indexes 256 to 511 run from yellow down to green.
		for(int i = 0; i <= 255; i++) {
			if(i < 16) {
				// Pads single-digit hex so every entry stays six characters. For example, i=5
				// gives Colors[506] = "05FF00".
				Colors[511-i] = "0" + Integer.toHexString(i) + "FF00";
			}
			else {
				Colors[511-i] = Integer.toHexString(i) + "FF00";
			}
		}
		for(int i = 0; i <= 150; i++) {
			// Builds grey shades where all three channels are equal, for example i=0 gives
			// "323232" and i=150 gives "c8c8c8". Starting at 50 keeps every channel at 16 or more,
			// so each hex part is two digits and no zero padding is needed here.
			ColorsRoad[i] = Integer.toHexString(i+50) + Integer.toHexString(i+50) + Integer.toHexString(i+50);
		}
	}
}
