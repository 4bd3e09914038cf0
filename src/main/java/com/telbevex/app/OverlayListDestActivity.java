/*
 * Shows the children of one destination either on a Baidu map or as lists. Category buttons redraw
 * the map markers, and filter menus narrow them to one type. onCreate reads the destination, its
 * children and its roads from SetContent and sorts the children into eight category lists. It then
 * draws the roads, the range polygon and the scenic markers, starts a background parse of the
 * local type config, and requests the guide list. Marker, row and topic taps send YWDAPI requests;
 * OnSuccess either opens another screen or posts to handler1, which updates lists and shows
 * toasts.
 */
package com.telbevex.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapClickListener;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.InfoWindow.OnInfoWindowClickListener;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.quanotec.bean.GuideDetail;
import com.quanotec.bean.Guides;
import com.quanotec.bean.TopicDetail;
import com.quanotec.bean.YWDBeanChild;
import com.quanotec.bean.YWDBeanDestAndChakou;
import com.quanotec.bean.YWDBeanRoad;
import com.quanotec.bean.YWDScenic;
import com.quanotec.util.DensityUtils;
import com.quanotec.util.DialogFactory;
import com.quanotec.util.FileUtils;
import com.quanotec.util.JSONContents;
import com.quanotec.util.LiOverlayManager;
import com.quanotec.util.ListAroundTopicAdapter;
import com.quanotec.util.ListViewMoreChildsAdapter;
import com.quanotec.util.ListViewMoreGuidesAdapter;
import com.quanotec.util.ScreenUtils;
import com.quanotec.util.SetContent;
import com.quanotec.util.Utils;
import com.quanotec.util.YWDAPI;
import com.quanotec.util.YWDImage;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the eight category buttons and as the callback for every YWDAPI
 * request the screen sends. OnSuccess tells the responses apart by the tag each request was given
 * when it was built.
 */
public class OverlayListDestActivity extends Activity implements OnClickListener,
		YWDAPI.RequestCallback {
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private UiSettings mUiSettings;
	public static final String DESTID = "dest_id";// 目的地id
	public static final String DESTCHILDS = "dest_childs";// 目的地子点
	/**
	 * Folder the icon files are read from. Every icon path is a prefix, an id and the suffix
	 * .png1; for example, DBDIR + "filterbar_selected51.png1" is the selected image of the scenic
	 * button.
	 */
	private static final String DBDIR = FileUtils.getFiles() + "/icons/";
	/**
	 * Local JSON config that getConfig parses for its dest_types array. Both paths are built from
	 * FileUtils.getFiles() when the class is initialised.
	 */
	private static final String DBDIR1 = FileUtils.getFiles()
			+ "/config/config.txt";
	/**
	 * Map/list switch button. Its background image tells which of layout_map and layout_list is
	 * visible, and it is updated whenever either layer is shown.
	 */
	private ImageButton btn_lists;
	private RelativeLayout layout_map, layout_list;
	private ListView lv_guides, lv_more;
	private RadioButton rbtn_list_bottom_spot, rbtn_list_bottom_food,
			rbtn_list_bottom_hotel, rbtn_list_bottom_guide;
	/**
	 * Background thread started once in onCreate. It runs getConfig, so the category type lists
	 * used by the filter menus are filled off the main thread.
	 */
	UIThread thread;
	private YWDApplication app;
	private RadioGroup radioGroup;
	/**
	 * Set once onCreate has picked a list tab. Tabs are tried in the order spot, food, hotel,
	 * guide, and only the first one with data is checked and loaded; the rest stay unchecked.
	 */
	private boolean is_check = false;// 目的地，美食，住宿只显示一个
	/**
	 * Replaced in onCreate by SetContent.getRoads(). initOverlayRoad draws one polyline for each
	 * section of every road in it.
	 */
	private List<YWDBeanRoad> list_roads = new ArrayList<YWDBeanRoad>();// 线路和目的地总集合
	/**
	 * Topic rows filled by get_topic. Each topic_list response replaces the previous rows.
	 */
	ArrayList<HashMap<String, Object>> lvdata = new ArrayList<HashMap<String, Object>>();
	/**
	 * Rows read by initOverlayRoad through the keys poitype, myLat1 and myLon1. Only rows whose
	 * poitype is none of the four marker types that initOverlay draws get a gray pin.
	 */
	private ArrayList<HashMap<String, Object>> list_roads_dest = new ArrayList<HashMap<String, Object>>();// 所有目的地点
	/**
	 * Replaced as a whole by module when a guide_list response parses. listGuides() then builds a
	 * new guide adapter over the new list, and row positions index it.
	 */
	private List<Guides> listGuides = new ArrayList<Guides>();
	/**
	 * Outcome of the latest parse: 1 after success, and 2 after a failure in getConfig, module or
	 * guidedetail.
	 */
	private int type = 0;
	/**
	 * UIThread checks this value, so getConfig runs only while no destination, guide or topic
	 * request has set it yet.
	 */
	private int event_type = 0;// 0初始, 1目的地详情,2攻略详情,3特色列表

	/**
	 * Filled by guidedetail and put into the extras for ExplainActivity when a guide_detail
	 * response succeeds.
	 */
	private GuideDetail detail;// 攻略详情
	/**
	 * Built anew by initmPopupWindowView each time it opens. Touching its content, or picking map
	 * or list, dismisses it and sets the field back to null.
	 */
	private PopupWindow popupwindow;// list地图切换
	/**
	 * Built by initmPopupWindowMeunView when a category button is tapped while its category is
	 * already on the map. Choosing a row or touching the content dismisses it and clears the
	 * field; a second button tap only dismisses it.
	 */
	private PopupWindow popupwindowmeun;// 选单

	/**
	 * Id of the guide row last tapped, sent as the guideid parameter of /guide/get.
	 */
	private String guideid;// 攻略id
	private ListViewMoreChildsAdapter moreChildAdapter;
	private ListViewMoreGuidesAdapter moreGuidesAdapter;
	/**
	 * Set to spot, food or hotel by the list tab listener. The guide tab leaves it unchanged.
	 */
	private String pageType = "all";
	/**
	 * Eight category lists filled in onCreate from SetContent.getList_childs(). A child with
	 * several categories is added to each of them, and a category whose list stays empty has its
	 * button hidden.
	 */
	private List<YWDBeanChild> dest_categorys_scenic = new ArrayList<YWDBeanChild>();// 景点
	private List<YWDBeanChild> dest_categorys_hotel = new ArrayList<YWDBeanChild>();// 酒店
	private List<YWDBeanChild> dest_categorys_food = new ArrayList<YWDBeanChild>();// 美食
	private List<YWDBeanChild> dest_categorys_ent = new ArrayList<YWDBeanChild>();// 娱乐
	private List<YWDBeanChild> dest_categorys_shopping = new ArrayList<YWDBeanChild>();// 购物
	private List<YWDBeanChild> dest_categorys_transport = new ArrayList<YWDBeanChild>();// 出行
	private List<YWDBeanChild> dest_categorys_life = new ArrayList<YWDBeanChild>();// 生活
	private List<YWDBeanChild> dest_categorys_other = new ArrayList<YWDBeanChild>();// 其他
	/**
	 * Every type entry from the config, whatever its category. The per-category lists below only
	 * get entries whose category is one of the eight known names.
	 */
	private ArrayList<HashMap<String, Object>> dest_types_all = new ArrayList<HashMap<String, Object>>();
	/**
	 * Each map holds typeid, category, name and six icon names. The filter menu reads typeid and
	 * name, and it builds the row icon and button image paths from typeid.
	 */
	private ArrayList<HashMap<String, Object>> dest_types_scenic = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_hotel = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_food = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_ent = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_shopping = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_transport = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_life = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_other = new ArrayList<HashMap<String, Object>>();
	/**
	 * Children that initOverlay actually marked, in the order their markers were added. Entry i
	 * belongs to listMarker entry i, which is how onMarkerClick finds the details of a tapped
	 * marker.
	 */
	private List<YWDBeanChild> dest_name_detail = new ArrayList<YWDBeanChild>();
	// 根据分类改变图标
	private int int_scenic = 1;// 按第一次
	/**
	 * Tap counters, one per category button. A value of 0 means the category is not on the map, so
	 * a tap redraws it; any other value means it is, so a tap opens or closes its filter menu.
	 * int_scenic starts at 1 because onCreate draws the scenic markers first. A tap on one button
	 * zeroes the other seven, and a topic button tap zeroes all eight.
	 */
	private int int_hotel = 0;
	private int int_food = 0;
	private int int_ent = 0;
	private int int_shopping = 0;
	private int int_transport = 0;
	private int int_life = 0;
	private int int_other = 0;

	// 定义Maker坐标点
	private BitmapDescriptor bdA, bdA1;
	private Marker mMarkerA;

	/**
	 * Card with the tapped point's cover and name. Tapping the card requests /dest for the current
	 * destid.
	 */
	private LinearLayout lay_dest_detail;// 景点详情
	private LinearLayout lay_tese;// 景点特色
	private ImageButton btn_tese;// 特色景点
	/**
	 * Icon id of the last tapped category button, running from 51 for scenic to 58 for other. The
	 * filter menu reads it to choose which button's image to change and which id to redraw with.
	 */
	private String picid;// 标记图标id
	/**
	 * Id passed to the latest initOverlay: either a category id or, after a filter row, a typeid.
	 * It names the fallback marker icons for points with zero or several types, both when they are
	 * selected and when they are deselected.
	 */
	private String map_selected_mapid;// 标记后的ids
	/**
	 * Markers added by initOverlay, each titled with its child's destid. Gray pins from
	 * initOverlayRoad are not in this list, so taps on them match nothing.
	 */
	private List<Marker> listMarker = new ArrayList<Marker>();
	/**
	 * Marker currently shown as selected. It is reassigned on a marker click and reset to null by
	 * initOverlay on every redraw.
	 */
	private Marker chexk_marker = null;
	private ListAroundTopicAdapter topicAdapter;
	/**
	 * tv_top_title heads the topic list with the destination name and the row count; tv_title
	 * shows the destination name in the top bar.
	 */
	private TextView tv_top_title, tv_title, tv_check_name;// tv_check_name景点标题
	private ListView lv_tese;// 景点特色详情
	private RelativeLayout rel_bottom;
	private String topicid = "";// 景点特色id
	private ImageView img_dest_cover;// 景点详情主图
	private TopicDetail topicDetail;// 话题详情

	private YWDScenic scenic_main_contents;// 景点详情
	private String destid;// 景点id
	/**
	 * Tap counter for btn_tese. An even value shows the topic layer and an odd one hides it, and
	 * only the value 0 also fetches the topic list. Category taps set it back to 0, so the next
	 * opening fetches again.
	 */
	private int check_tese = 0;// 景点特色显示状态

	/**
	 * Destination whose children are shown. onCreate takes it from SetContent.getMain_data() and
	 * dereferences it at once, so it must be set before this activity starts.
	 */
	private YWDBeanDestAndChakou list_dest_content = null;

	/**
	 * Text form of list_dest_content's destid. initOverlay skips any child with the same destid,
	 * so the destination never gets a marker of its own.
	 */
	private String dest_id = "";// 目的地id
	private List<YWDBeanChild> list_dest_childs = new ArrayList<YWDBeanChild>();// 目的地所有子点
	/**
	 * Category of the last tapped button, starting at scenic. Marker taps open the detail card
	 * only for scenic, food and hotel, or for a key destination in any category.
	 */
	private String check_type = "scenic";

	/**
	 * Recreated by each initOverlay. The map-loaded callback calls zoomToSpan on whichever
	 * instance is current at that moment.
	 */
	LiOverlayManager overlayManager;
	/**
	 * Info window for the marker tapped most recently; clicking it starts route planning to that
	 * point.
	 */
	private InfoWindow mInfoWindow;

	/**
	 * Options of the markers added by the latest initOverlay, handed to overlayManager.
	 */
	private List<OverlayOptions> list;

	private ImageButton btn_scenic;// 景点
	private ImageButton btn_hotel;// 住宿
	private ImageButton btn_food;// 美食
	private ImageButton btn_ent;// 娱乐
	private ImageButton btn_shopping;// 购物
	private ImageButton btn_transport;// 出行
	private ImageButton btn_life;// 生活
	private ImageButton btn_other;// 其他
	/**
	 * Extras from the starting intent. An int named all hides the topic button when it is 0 or
	 * absent. A string named type selects the map layer when it equals map and the list layer
	 * otherwise; type must be present, or equals throws.
	 */
	private Bundle getBundle;// 上个页面传来的值
	/**
	 * Category button images loaded from DBDIR in onCreate: the bar image for the unselected and
	 * the selected state, and the box image shown on the All row of the filter menu. The digits in
	 * each name match picid.
	 */
	private Bitmap bitmap51unseleted, bitmap51seleted,
			bitmap51filterbox_unseleted;
	private Bitmap bitmap52unseleted, bitmap52seleted,
			bitmap52filterbox_unseleted;
	private Bitmap bitmap53unseleted, bitmap53seleted,
			bitmap53filterbox_unseleted;
	private Bitmap bitmap54unseleted, bitmap54seleted,
			bitmap54filterbox_unseleted;
	private Bitmap bitmap55unseleted, bitmap55seleted,
			bitmap55filterbox_unseleted;
	private Bitmap bitmap56unseleted, bitmap56seleted,
			bitmap56filterbox_unseleted;
	private Bitmap bitmap57unseleted, bitmap57seleted,
			bitmap57filterbox_unseleted;
	private Bitmap bitmap58unseleted, bitmap58seleted,
			bitmap58filterbox_unseleted;
	private double myLat1;
	private double myLon1;

	/**
	 * Builds the screen in a fixed order. Shared data and category lists come first, because
	 * button visibility and the first marker set depend on them. Then come the map, roads and
	 * scenic markers, then the listeners, and last the bitmaps, the config thread and the guide
	 * request. The intent must carry extras, because getBundle is dereferenced without a check.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_overlay_list_dest);
		getBundle = getIntent().getExtras();
		list_dest_content = SetContent.getMain_data();
		// Concatenating with "" turns the id into text so it can be compared with each child's
		// destid in initOverlay.
		dest_id = list_dest_content.getDestid() + "";
		app = (YWDApplication) getApplicationContext();
		lay_tese = (LinearLayout) findViewById(R.id.lay_tese);
		tv_top_title = (TextView) findViewById(R.id.tv_top_title);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(list_dest_content.getName());
		lv_tese = (ListView) findViewById(R.id.lv_tese);
		lay_dest_detail = (LinearLayout) findViewById(R.id.lay_dest_detail);
		// destid was set by the last marker tap that showed the card, or by the last list row
		// tapped. The response comes back tagged dest_scenic and opens YWDScenicActivity with the
		// parsed contents.
		lay_dest_detail.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				event_type = 1;
				DialogFactory.showRequestDialog(OverlayListDestActivity.this);
				// Same request, tag and field list as a list row tap, so OnSuccess handles both
				// the same way.
				YWDAPI.Get("/dest").setTag("dest_scenic")
						.addParam("destid", destid)
						.addParam("field", "topic,around_topic")
						.setCallback(OverlayListDestActivity.this).execute();

			}
		});
		tv_check_name = (TextView) findViewById(R.id.tv_check_name);
		img_dest_cover = (ImageView) findViewById(R.id.img_dest_cover);
		// Each layer has its own back button, and both simply finish the activity.
		ImageButton btn_back = (ImageButton) findViewById(R.id.btn_back1);// 返回景点
		btn_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		ImageButton btn_backs = (ImageButton) findViewById(R.id.btn_back2);// 返回景点
		btn_backs.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// A child is added once for each matching category entry. Example: categories [scenic,
		// hotel] put it in both dest_categorys_scenic and dest_categorys_hotel. A category listed
		// twice adds the child twice to that list, and an unknown category adds it nowhere.
		list_dest_childs = SetContent.getList_childs();
		for (int i = 0; i < list_dest_childs.size(); i++) {
			for (int j = 0; j < list_dest_childs.get(i).getCategory().size(); j++) {
				// Category entries are cast to String, so each must be text.
				String category = (String) list_dest_childs.get(i).getCategory()
						.get(j);
				if (category.equals("scenic")) {
					dest_categorys_scenic.add(list_dest_childs.get(i));// 景点

				} else if (category.equals("hotel")) {
					dest_categorys_hotel.add(list_dest_childs.get(i));// 酒店
				} else if (category.equals("food")) {
					dest_categorys_food.add(list_dest_childs.get(i));// 美食
				} else if (category.equals("ent")) {
					dest_categorys_ent.add(list_dest_childs.get(i));// 娱乐
				} else if (category.equals("shopping")) {
					dest_categorys_shopping.add(list_dest_childs.get(i));// 购物
				} else if (category.equals("transport")) {
					dest_categorys_transport.add(list_dest_childs.get(i));// 出行
				} else if (category.equals("life")) {
					dest_categorys_life.add(list_dest_childs.get(i));// 生活
				} else if (category.equals("other")) {
					dest_categorys_other.add(list_dest_childs.get(i));// 其它
				}
			}
		}
		// Bottom bar that the filter menu drops down from.
		rel_bottom = (RelativeLayout) findViewById(R.id.rel_bottom);

		list_roads = SetContent.getRoads();

		btn_scenic = (ImageButton) findViewById(R.id.btn_scenic);
		btn_hotel = (ImageButton) findViewById(R.id.btn_hotel);
		btn_food = (ImageButton) findViewById(R.id.btn_food);
		btn_ent = (ImageButton) findViewById(R.id.btn_ent);
		btn_shopping = (ImageButton) findViewById(R.id.btn_shopping);
		btn_transport = (ImageButton) findViewById(R.id.btn_transport);
		btn_life = (ImageButton) findViewById(R.id.btn_life);
		btn_other = (ImageButton) findViewById(R.id.btn_other);
		btn_scenic.setOnClickListener(this);
		btn_hotel.setOnClickListener(this);
		btn_food.setOnClickListener(this);
		btn_ent.setOnClickListener(this);
		btn_shopping.setOnClickListener(this);
		btn_transport.setOnClickListener(this);
		btn_life.setOnClickListener(this);
		btn_other.setOnClickListener(this);
		// Buttons for categories with no children are hidden, so a visible category button always
		// has a non-empty list to draw from.
		if (dest_categorys_scenic.size() < 1) {
			btn_scenic.setVisibility(View.GONE);
		}
		if (dest_categorys_hotel.size() < 1) {
			btn_hotel.setVisibility(View.GONE);
		}
		if (dest_categorys_food.size() < 1) {
			btn_food.setVisibility(View.GONE);
		}
		if (dest_categorys_ent.size() < 1) {
			btn_ent.setVisibility(View.GONE);
		}
		if (dest_categorys_shopping.size() < 1) {
			btn_shopping.setVisibility(View.GONE);
		}
		if (dest_categorys_transport.size() < 1) {
			btn_transport.setVisibility(View.GONE);
		}
		if (dest_categorys_life.size() < 1) {
			btn_life.setVisibility(View.GONE);
		}
		if (dest_categorys_other.size() < 1) {
			btn_other.setVisibility(View.GONE);
		}

		btn_tese = (ImageButton) findViewById(R.id.btn_tese);
		// getInt returns 0 when all is missing, so the topic button shows only when the caller
		// passes a non-zero all.
		if (getBundle.getInt("all") == 0) {
			btn_tese.setVisibility(View.GONE);
		}
		// Toggles the topic layer and drops every category button back to its unselected state.
		// The markers on the map are left as they are.
		btn_tese.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// check_tese is 0 only on the first opening after onCreate or after a category
				// tap, and only then is the topic list fetched. Example: 0 opens and fetches, 1
				// closes, 2 opens without fetching, 3 closes.
				if (check_tese % 2 == 0) {// 首先点击
					lay_tese.setVisibility(View.VISIBLE);
					btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese_selected);
					if (check_tese == 0) {
						event_type = 3;
						DialogFactory
								.showRequestDialog(OverlayListDestActivity.this);
						YWDAPI.Get("/topic/list").setTag("topic_list")
								.addParam("destid", list_dest_content.getDestid())
								.setCallback(OverlayListDestActivity.this)
								.execute();
					}
				} else {
					btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
					lay_tese.setVisibility(View.GONE);
				}
				// All eight category buttons show their unselected image, and all counters drop to
				// 0. The next category tap therefore redraws the map instead of opening a menu.
				btn_scenic.setBackgroundDrawable(new BitmapDrawable(
						bitmap51unseleted));
				btn_hotel.setBackgroundDrawable(new BitmapDrawable(
						bitmap52unseleted));
				btn_food.setBackgroundDrawable(new BitmapDrawable(
						bitmap53unseleted));
				btn_ent.setBackgroundDrawable(new BitmapDrawable(
						bitmap54unseleted));
				btn_shopping.setBackgroundDrawable(new BitmapDrawable(
						bitmap55unseleted));
				btn_transport.setBackgroundDrawable(new BitmapDrawable(
						bitmap56unseleted));
				btn_life.setBackgroundDrawable(new BitmapDrawable(
						bitmap57unseleted));
				btn_other.setBackgroundDrawable(new BitmapDrawable(
						bitmap58unseleted));

				int_scenic = 0;
				int_hotel = 0;
				int_food = 0;
				int_ent = 0;
				int_shopping = 0;
				int_transport = 0;
				int_life = 0;
				int_other = 0;
				check_tese++;
			}
		});

		// 初始化地图
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		// 是否打开俯角
		mUiSettings = mBaiduMap.getUiSettings();
		// Overlooking gestures are turned off and the zoom buttons hidden. 18 is only the starting
		// zoom; the map-loaded callback later calls zoomToSpan.
		mUiSettings.setOverlookingGesturesEnabled(false);
		mMapView.showZoomControls(false);
		// 地图缩放级别
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(18.0f);
		mBaiduMap.setMapStatus(msu);
		// A tap on empty map hides the detail card and puts the selected marker back on the
		// fallback unselected icon named by map_selected_mapid. POI taps return false without
		// doing anything.
		mBaiduMap.setOnMapClickListener(new OnMapClickListener() {

			@Override
			public boolean onMapPoiClick(MapPoi arg0) {
				return false;
			}

			@Override
			public void onMapClick(LatLng arg0) {
				lay_dest_detail.setVisibility(View.GONE);
				if (chexk_marker != null) {
					bdA1 = BitmapDescriptorFactory
							.fromBitmap(getLoacalBitmap(DBDIR
									+ "map_unselected"
									+ map_selected_mapid
									+ ".png1"));
					chexk_marker.setIcon(bdA1);
				}
			}
		});

		// Roads and the range polygon are drawn first, then the scenic markers. initOverlay also
		// creates overlayManager, which the map-loaded callback registered below relies on.
		initOverlayRoad();
		initOverlay(dest_categorys_scenic, "51");

		// 监听点击
		mBaiduMap.setOnMarkerClickListener(new OnMarkerClickListener() {
			// Finds the tapped marker in listMarker by title and restores the previously selected
			// marker's unselected icon. It then records the new selection, fills the detail card,
			// swaps in the selected icon and shows an info window. If no title matches, nothing
			// changes and true is still returned.
			@SuppressWarnings("deprecation")
			@Override
			public boolean onMarkerClick(final Marker marker) {
				View popups_view = getLayoutInflater().inflate(
						R.layout.map_point_detail, null, false);
				Button button_title = (Button) popups_view
						.findViewById(R.id.tv_map_point_detail);
				// Titles are destids, so the index i of a match is also the index into
				// dest_name_detail. If two marked children share a destid, each match runs the
				// body, and the later index wins.
				for (int i = 0; i < listMarker.size(); i++) {
					if (marker.getTitle()
							.equals(listMarker.get(i).getTitle())) {
						// 还原上一个状态
						if (chexk_marker != null) {
							// Icon rule, used here for the unselected icon and below for the
							// selected one. A key destination uses the bundled poi_keydest image,
							// and a child with zero or several types uses the icon named by
							// map_selected_mapid. A child with exactly one type uses that typeid.
							// Example: a single type with typeid 7 gives map_unselected7.png1 here
							// and map_selected7.png1 once selected.
							if (dest_name_detail.get(last_mark).is_key_dest()) {
								bdA1 = BitmapDescriptorFactory
										.fromResource(R.drawable.poi_keydest);
							} else if (dest_name_detail.get(last_mark)
									.getDest_types().size() > 1
									|| dest_name_detail.get(last_mark)
											.getDest_types().size() == 0) {
								bdA1 = BitmapDescriptorFactory
										.fromBitmap(getLoacalBitmap(DBDIR
												+ "map_unselected"
												+ map_selected_mapid
												+ ".png1"));
							} else {
								String typeid = dest_name_detail.get(last_mark)
										.getDest_types().get(0).getTypeid()
										+ "";
								bdA1 = BitmapDescriptorFactory
										.fromBitmap(getLoacalBitmap(DBDIR
												+ "map_unselected" + typeid
												+ ".png1"));
							}
							chexk_marker.setIcon(bdA1);
						}
						last_mark = i;
						chexk_marker = marker;
						// The card opens only in the scenic, food and hotel categories or for a
						// key destination. In other categories destid keeps whatever value it had
						// before.
						if (check_type.equals("scenic")
								|| check_type.equals("food")
								|| check_type.equals("hotel")
								|| dest_name_detail.get(i).is_key_dest()) {
							lay_dest_detail.setVisibility(View.VISIBLE);
							YWDImage.Create(OverlayListDestActivity.this,
									dest_name_detail.get(i).getCover(), 300,
									200, 1, 50).into(img_dest_cover);
							tv_check_name
									.setText(dest_name_detail.get(i).getName());
							destid = dest_name_detail.get(i).getDestid() + "";
						}
						// baidu_lnglat holds longitude at index 0 and latitude at index 1, the
						// same order initOverlay uses to place the marker. Both are kept as text
						// for the route screen.
						final String myLon = dest_name_detail.get(i)
								.getBaidu_lnglat().get(0)
								+ "";
						final String myLat = dest_name_detail.get(i)
								.getBaidu_lnglat().get(1)
								+ "";
						final String name = dest_name_detail.get(i).getName();
						button_title.setText(name);
						button_title.setTextSize(12);

						// 点击infowindow的事件监听
						OnInfoWindowClickListener ll = new OnInfoWindowClickListener() {
							// Captures this point's coordinates and name, so clicking the window
							// starts RoutePlanDemo with lat, lon and name as string extras.
							@Override
							public void onInfoWindowClick() {
								Intent intent = new Intent(
										OverlayListDestActivity.this,
										RoutePlanDemo.class);
								Bundle setBundle = new Bundle();
								setBundle.putString("lat", myLat);
								setBundle.putString("lon", myLon);
								setBundle.putString("name", name);
								intent.putExtras(setBundle);
								startActivity(intent);
							}
						};
						// 更换点击图标
						if (dest_name_detail.get(i).is_key_dest()) {
							bdA1 = BitmapDescriptorFactory
									.fromResource(R.drawable.poi_keydest_selected);
						} else if (dest_name_detail.get(i).getDest_types()
								.size() > 1
								|| dest_name_detail.get(i).getDest_types()
										.size() == 0) {
							bdA1 = BitmapDescriptorFactory
									.fromBitmap(getLoacalBitmap(DBDIR
											+ "map_selected" + map_selected_mapid
											+ ".png1"));
						} else {
							String typeid = dest_name_detail.get(i)
									.getDest_types().get(0).getTypeid()
									+ "";
							bdA1 = BitmapDescriptorFactory
									.fromBitmap(getLoacalBitmap(DBDIR
											+ "map_selected" + typeid
											+ ".png1"));
						}
						marker.setIcon(bdA1);

						// The window is drawn from the inflated title button, at the marker's
						// position with a y offset of -80. The selected icon above follows the
						// same three-way rule as the restore step, with the selected file prefix
						// and poi_keydest_selected.
						LatLng ll1 = marker.getPosition();
						// 构造infowindow
						mInfoWindow = new InfoWindow(
								BitmapDescriptorFactory.fromView(popups_view),
								ll1, -80, ll);
						// 使infowindow生效
						mBaiduMap.showInfoWindow(mInfoWindow);
					}
				}
				return true;
			}
		});

		// Runs once the map has loaded and calls zoomToSpan on the overlayManager created by the
		// last initOverlay. initOverlay already ran above, so the field is set by the time this
		// callback can fire.
		mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
			@Override
			public void onMapLoaded() {
				overlayManager.zoomToSpan();
			}
		});

		btn_lists = (ImageButton) findViewById(R.id.btn_list);
		layout_map = (RelativeLayout) findViewById(R.id.lay_map);
		layout_list = (RelativeLayout) findViewById(R.id.lay_list);
		// The type extra picks the starting layer and sets the switch button's image to match.
		if (getBundle.getString("type").equals("map")) {
			layout_map.setVisibility(View.VISIBLE);
			layout_list.setVisibility(View.GONE);
			btn_lists.setBackgroundResource(R.drawable.child_map_selected);
		} else {
			layout_map.setVisibility(View.GONE);
			layout_list.setVisibility(View.VISIBLE);
			btn_lists.setBackgroundResource(R.drawable.child_list_selected);
		}
		lv_more = (ListView) findViewById(R.id.lv_more);
		lv_guides = (ListView) findViewById(R.id.lv_guides);
		// A tap closes a showing popup; otherwise it builds a fresh popup under the button, 5
		// pixels down. A popup dismissed from inside has already cleared the field, so both null
		// and not showing lead to a rebuild.
		btn_lists.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (popupwindow != null) {
					if (popupwindow.isShowing()) {
						popupwindow.dismiss();
					} else {
						initmPopupWindowView();
						popupwindow.showAsDropDown(arg0, 0, 5);
					}
				} else {
					initmPopupWindowView();
					popupwindow.showAsDropDown(arg0, 0, 5);
				}
			}
		});
		rbtn_list_bottom_spot = (RadioButton) findViewById(R.id.rbtn_list_bottom_spot);
		rbtn_list_bottom_food = (RadioButton) findViewById(R.id.rbtn_list_bottom_food);
		rbtn_list_bottom_hotel = (RadioButton) findViewById(R.id.rbtn_list_bottom_hotel);
		rbtn_list_bottom_guide = (RadioButton) findViewById(R.id.rbtn_list_bottom_guide);
		// Tabs are checked before the change listener is attached below, so setChecked here
		// triggers no reload. That is why the first non-empty list is loaded directly with
		// listChilds.
		if (dest_categorys_scenic.size() > 0) {
			listChilds(dest_categorys_scenic, "spot");
			is_check = true;
			rbtn_list_bottom_spot.setChecked(true);
		} else {
			is_check = false;
			rbtn_list_bottom_spot.setVisibility(View.GONE);
		}

		// Example: with no scenic children but both food and hotel present, the spot tab is
		// hidden, food is checked and loaded, and hotel stays visible but unchecked.
		if (dest_categorys_food.size() > 0) {
			if (!is_check) {
				is_check = true;
				listChilds(dest_categorys_food, "food");
				rbtn_list_bottom_food.setChecked(true);
			}
		} else {
			rbtn_list_bottom_food.setVisibility(View.GONE);
		}
		if (dest_categorys_hotel.size() > 0) {
			if (!is_check) {
				is_check = true;
				listChilds(dest_categorys_hotel, "hotel");
				rbtn_list_bottom_hotel.setChecked(true);
			}
		} else {
			rbtn_list_bottom_hotel.setVisibility(View.GONE);
		}
		// listGuides is still the empty initial list here, because the guide request is only sent
		// at the end of onCreate. The guide tab is therefore hidden until the guide list arrives.
		if (listGuides.size() > 0) {
			if (!is_check) {
				is_check = true;
				rbtn_list_bottom_guide.setChecked(true);
			}
		} else {
			rbtn_list_bottom_guide.setVisibility(View.GONE);
		}
		radioGroup = (RadioGroup) findViewById(R.id.project_tab_group);

		// Switching tabs rebuilds lv_more's adapter for the chosen category and swaps which list
		// view is visible. The guide tab only shows lv_guides, whose adapter comes from handler1
		// message 4.
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {

						case R.id.rbtn_list_bottom_spot:
							listChilds(dest_categorys_scenic, "spot");
							lv_guides.setVisibility(View.GONE);
							lv_more.setVisibility(View.VISIBLE);
							pageType = "spot";
							break;
						case R.id.rbtn_list_bottom_food:
							listChilds(dest_categorys_food, "food");
							lv_guides.setVisibility(View.GONE);
							lv_more.setVisibility(View.VISIBLE);
							pageType = "food";
							break;
						case R.id.rbtn_list_bottom_hotel:
							listChilds(dest_categorys_hotel, "hotel");
							lv_guides.setVisibility(View.GONE);
							lv_more.setVisibility(View.VISIBLE);
							pageType = "hotel";
							break;
						case R.id.rbtn_list_bottom_guide:
							lv_guides.setVisibility(View.VISIBLE);
							lv_more.setVisibility(View.GONE);
							break;
						}
					}
				});
		// 加载bitmap
		bitmap51unseleted = getLoacalBitmap(DBDIR + "filterbar_unselected51"
				+ ".png1");
		// The category bitmaps are loaded after initOverlay and the listeners but before any
		// button tap can use them. A missing file leaves its field null, because getLoacalBitmap
		// returns null.
		bitmap51seleted = getLoacalBitmap(DBDIR + "filterbar_selected51"
				+ ".png1");
		bitmap52unseleted = getLoacalBitmap(DBDIR + "filterbar_unselected52"
				+ ".png1");
		bitmap52seleted = getLoacalBitmap(DBDIR + "filterbar_selected52"
				+ ".png1");
		bitmap53unseleted = getLoacalBitmap(DBDIR + "filterbar_unselected53"
				+ ".png1");
		bitmap53seleted = getLoacalBitmap(DBDIR + "filterbar_selected53"
				+ ".png1");
		bitmap54unseleted = getLoacalBitmap(DBDIR + "filterbar_unselected54"
				+ ".png1");
		bitmap54seleted = getLoacalBitmap(DBDIR + "filterbar_selected54"
				+ ".png1");
		bitmap55unseleted = getLoacalBitmap(DBDIR + "filterbar_unselected55"
				+ ".png1");
		bitmap55seleted = getLoacalBitmap(DBDIR + "filterbar_selected55"
				+ ".png1");
		bitmap56unseleted = getLoacalBitmap(DBDIR + "filterbar_unselected56"
				+ ".png1");
		bitmap56seleted = getLoacalBitmap(DBDIR + "filterbar_selected56"
				+ ".png1");
		bitmap57unseleted = getLoacalBitmap(DBDIR + "filterbar_unselected57"
				+ ".png1");
		bitmap57seleted = getLoacalBitmap(DBDIR + "filterbar_selected57"
				+ ".png1");
		bitmap58unseleted = getLoacalBitmap(DBDIR + "filterbar_unselected58"
				+ ".png1");
		bitmap58seleted = getLoacalBitmap(DBDIR + "filterbar_selected58"
				+ ".png1");
		bitmap51filterbox_unseleted = getLoacalBitmap(DBDIR
				+ "filterbox_unselected51" + ".png1");
		bitmap52filterbox_unseleted = getLoacalBitmap(DBDIR
				+ "filterbox_unselected52" + ".png1");
		bitmap53filterbox_unseleted = getLoacalBitmap(DBDIR
				+ "filterbox_unselected53" + ".png1");
		bitmap54filterbox_unseleted = getLoacalBitmap(DBDIR
				+ "filterbox_unselected54" + ".png1");
		bitmap55filterbox_unseleted = getLoacalBitmap(DBDIR
				+ "filterbox_unselected55" + ".png1");
		bitmap56filterbox_unseleted = getLoacalBitmap(DBDIR
				+ "filterbox_unselected56" + ".png1");
		bitmap57filterbox_unseleted = getLoacalBitmap(DBDIR
				+ "filterbox_unselected57" + ".png1");
		bitmap58filterbox_unseleted = getLoacalBitmap(DBDIR
				+ "filterbox_unselected58" + ".png1");
		// 设置初始值
		btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51seleted));
		// The initial images match the scenic markers drawn above and int_scenic starting at 1:
		// scenic is selected and the other seven are not.
		btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
		btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
		btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
		btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
		btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
		btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
		btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));

		// This dialog is hidden by the guide_list callback, since OnSuccess and onFailure both
		// hide it.
		DialogFactory.showRequestDialog(OverlayListDestActivity.this);
		// getConfig runs on this thread, so the config file is read off the main thread; the
		// filter menus read its type lists later.
		thread = new UIThread();
		thread.start();

		// The guide list is fetched last. A good response reaches handler1 as message 4, which
		// builds the guide list and reveals the guide tab.
		YWDAPI.Get("/guide/list").setTag("guide_list")
				.addParam("destid", list_dest_content.getDestid())
				.setCallback(this).execute();

	}

	// 区域列表切换
	public void initmPopupWindowView() {
		// Builds a 60 by 60 dp popup with map and list icons. Each icon shows its own layer, hides
		// the other, updates btn_lists and closes the popup.
		View customView = getLayoutInflater().inflate(R.layout.popview_item,
				null, false);
		int width = DensityUtils.dp2px(this, 60);
		int height = DensityUtils.dp2px(this, 60);
		popupwindow = new PopupWindow(customView, width, height);
		popupwindow.setAnimationStyle(R.style.AnimationFade);
		// Any touch on the popup content closes it and clears the field. Returning false lets the
		// touch still reach the icons' click listeners.
		customView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}
				return false;
			}
		});
		ImageView btn_map = (ImageView) customView.findViewById(R.id.btn_map);
		ImageView btn_list = (ImageView) customView.findViewById(R.id.btn_list);
		btn_map.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				layout_map.setVisibility(View.VISIBLE);
				layout_list.setVisibility(View.GONE);
				btn_lists.setBackgroundResource(R.drawable.child_map_selected);
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}
			}
		});
		btn_list.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				layout_map.setVisibility(View.GONE);
				layout_list.setVisibility(View.VISIBLE);
				btn_lists.setBackgroundResource(R.drawable.child_list_selected);
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}
			}
		});

	}

	/**
	 * Index in dest_name_detail of chexk_marker, or -1 when nothing is selected.
	 */
	private int last_mark = -1;

	// 初始化覆盖物数据
	public void initOverlay(List<YWDBeanChild> lvdata, String mapid) {
		// Marks the children in the list that have poitype dest, cesuo, tingchechang or canyindian
		// and a destid that differs from dest_id. Each marker is appended to listMarker and each
		// child to dest_name_detail. Because this only appends, callers clear the map and both
		// lists first. mapid becomes map_selected_mapid and names the fallback icon. The parameter
		// lvdata hides the topic field of the same name.
		map_selected_mapid = mapid;
		// The previous selection is dropped because its marker is no longer on the map and
		// last_mark would point into cleared lists.
		chexk_marker = null;
		last_mark = -1;
		list = new ArrayList<OverlayOptions>();
		for (int i = 0; i < lvdata.size(); i++) {
			String poitype = lvdata.get(i).getPoitype();
			String dest_ids = lvdata.get(i).getDestid() + "";
			// equals is called on poitype, so every child needs a non-null poitype.
			if ((poitype.equals("dest") || poitype.equals("cesuo")
					|| poitype.equals("tingchechang") || poitype
						.equals("canyindian")) && !dest_ids.equals(dest_id)) {// 如果是目的地才标注
				// The same three-way icon rule as onMarkerClick, here for the unselected state.
				// The fallback uses mapid directly, which is a category id or a typeid.
				if (lvdata.get(i).is_key_dest()) {
					bdA = BitmapDescriptorFactory
							.fromResource(R.drawable.poi_keydest);
				} else if (lvdata.get(i).getDest_types().size() > 1
						|| lvdata.get(i).getDest_types().size() == 0) {
					// 标准的
					bdA = BitmapDescriptorFactory
							.fromBitmap(getLoacalBitmap(DBDIR + "map_unselected"
									+ mapid + ".png1"));
				} else {
					String typeid = lvdata.get(i).getDest_types().get(0)
							.getTypeid()
							+ "";
					bdA = BitmapDescriptorFactory
							.fromBitmap(getLoacalBitmap(DBDIR + "map_unselected"
									+ typeid + ".png1"));
				}

				// 覆盖物与 Marker
				LatLng llA = new LatLng(
						lvdata.get(i).getBaidu_lnglat().get(1),
						lvdata.get(i).getBaidu_lnglat().get(0));
				// LatLng takes latitude first, so index 1 of baidu_lnglat is passed before index
				// 0. The destid title, set again on the returned marker, is the key onMarkerClick
				// matches on.
				OverlayOptions ooA = new MarkerOptions().position(llA).icon(bdA)
						.zIndex(9).draggable(false).title(lvdata.get(i).getDestid() + "");
				
				// Each marker goes on the map here at once. The same options also go into list for
				// overlayManager.
				Marker maka = (Marker) mBaiduMap.addOverlay(ooA);
				maka.setTitle(lvdata.get(i).getDestid()+"");
				listMarker.add(maka);
				list.add(ooA);
				dest_name_detail.add(lvdata.get(i));
			}
		}
		// A new overlayManager is built over this call's option list and then asked to add and
		// zoom to span. The map-loaded callback calls zoomToSpan on this same instance.
		overlayManager = new LiOverlayManager(mBaiduMap);
		overlayManager.setData(list);
		overlayManager.addToMap();
		overlayManager.zoomToSpan();
	}

	/**
	 * 清除所有Overlay
	 * 
	 * @param view
	 */
	public void clearOverlay(View view) {
		// Removes every overlay, roads and polygon included. The View parameter is not read.
		mBaiduMap.clear();
	}

	/**
	 * 重新添加Overlay
	 * 
	 * @param view
	 */
	public void resetOverlay(View view) {
		// Restores the startup map. The map and both parallel lists are cleared before redrawing,
		// since initOverlay only appends. Button images and tap counters are left as they are.
		clearOverlay(null);
		dest_name_detail.clear();
		listMarker.clear();
		initOverlayRoad();
		initOverlay(dest_categorys_scenic, "51");
	}

	/**
	 * Pause, resume and destroy are forwarded to the MapView so that it follows the activity
	 * lifecycle.
	 */
	@Override
	protected void onPause() {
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
		mMapView.onDestroy();
		super.onDestroy();
	}

	// 攻略列表
	private void listGuides() {

		// Called from handler1 after module has replaced listGuides, so a new adapter is needed to
		// show the new list.
		moreGuidesAdapter = new ListViewMoreGuidesAdapter(this, listGuides);
		lv_guides.setAdapter(moreGuidesAdapter);
		lv_guides.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// event_type 2 marks a guide request. The guide_detail response opens
				// ExplainActivity with the parsed GuideDetail.
				event_type = 2;
				guideid = listGuides.get(arg2).getGuideid();
				DialogFactory.showRequestDialog(OverlayListDestActivity.this);
				YWDAPI.Get("/guide/get").setTag("guide_detail")
						.addParam("guideid", guideid).setCallback(OverlayListDestActivity.this)
						.execute();
			}
		});

	}

	/**
	 * Parses a JSON array into Guides objects with Gson. Any exception is printed and null is
	 * returned, which module treats as a failed parse.
	 */
	public static List<Guides> set_guides(String json) {
		List<Guides> list = null;
		try {
			Gson gson = new Gson();
			list = gson.fromJson(json, new TypeToken<List<Guides>>() {
			}.getType());
		} catch (Exception e) {
			System.out.println(e + "解释出错");
		}
		return list;
	}

	/**
	 * Shows one category's children in lv_more; the type text is passed to the adapter unchanged.
	 * The click listener captures list_childs, so a row position indexes the list that was shown.
	 * Tapping a row requests /dest the same way the detail card does.
	 */
	private void listChilds(final List<YWDBeanChild> list_childs, String type) {
		moreChildAdapter = new ListViewMoreChildsAdapter(this, list_childs,
				type);
		lv_more.setAdapter(moreChildAdapter);
		lv_more.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				event_type = 1;// 目的地详情
				destid = list_childs.get(arg2).getDestid() + "";
				DialogFactory.showRequestDialog(OverlayListDestActivity.this);
				YWDAPI.Get("/dest").setTag("dest_scenic")
						.addParam("destid", destid)
						.addParam("field", "topic,around_topic")
						.setCallback(OverlayListDestActivity.this).execute();
			}
		});
	}

	/**
	 * The header count is lvdata.size(), the rows of the latest fetch.
	 */
	private void ListTese() {
		tv_top_title.setText(list_dest_content.getName() + "景区旅游特色("
				+ lvdata.size() + ")项");
		// A new adapter is built on each call over the lvdata field, which get_topic refills in
		// place.
		topicAdapter = new ListAroundTopicAdapter(this, lvdata);
		lv_tese.setAdapter(topicAdapter);
		// The row's topicid is read from lvdata at tap time, so it comes from the rows the adapter
		// is currently showing.
		lv_tese.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				topicid = lvdata.get(position).get("topicid").toString();
				DialogFactory.showRequestDialog(OverlayListDestActivity.this);
				YWDAPI.Get("/topic/get").setTag("topic_get")
						.addParam("topicid", topicid)
						.setCallback(OverlayListDestActivity.this).execute();
			}

		});
	}

	/**
	 * 解析攻略列表
	 * 
	 * @param requset
	 */
	private boolean module(String requset) {
		// Parses a guide_list response. error must be false, and guides must hold an array that
		// Gson can read. Success replaces listGuides and sets type to 1. An error flag, a missing
		// key or a null parse sets type to 2 and returns false, leaving listGuides as it was.
		try {
			boolean is = false;
			JSONObject jsonObject = new JSONObject(requset);
			is = jsonObject.getBoolean("error");
			// getBoolean also accepts the strings true and false, so the flag may arrive as a JSON
			// boolean or as text.
			if (!is) {
				// getString returns the array's JSON text, which set_guides parses again.
				String result = jsonObject.getString("guides");
				List<Guides> parsed = set_guides(result);
				// A null from set_guides means Gson threw, and it is handled like an error flag.
				if (parsed == null) {
					type = 2;
					return false;
				}
				listGuides = parsed;
				type = 1;
				return true;
			} else {
				type = 2;
				return false;
			}
		} catch (JSONException e) {
			type = 2;
			return false;
		}
	}

	/**
	 * 解析攻略详情
	 * 
	 * @param request
	 */
	private boolean guidedetail(String request) {

		// Parses a guide_detail response into detail. The guide object is read from its text form,
		// and ten fields are taken as strings, so nested values such as dests, photogroups, videos
		// and audios reach GuideDetail as raw JSON text. A missing field throws JSONException,
		// which returns false with type 2.
		try {
			boolean is = false;
			JSONObject jsonObject = new JSONObject(request);
			is = jsonObject.getBoolean("error");
			if (!is) {
				String result = jsonObject.getString("guide");
				JSONObject result1 = new JSONObject(result);
				detail = new GuideDetail(result1.getString("guideid"),
						result1.getString("title"), result1
								.getString("summary"), result1
								.getString("cover"),
						result1.getString("content"),
						result1.getString("dests"), result1
								.getString("photogroups"), result1
								.getString("photo_count"), result1
								.getString("videos"), result1
								.getString("audios"));
				type = 1;
				return true;
			} else {
				type = 2;
				return false;
			}
		} catch (JSONException e) {
			type = 2;
			return false;
		}
	}

	/**
	 * 解析景点特色列表
	 * 
	 * @param request
	 */
	private boolean get_topic(String request) {

		// Refills lvdata from a topic_list response, with one map of seven string fields per
		// topic.
		try {
			JSONObject jo = new JSONObject(request);
			String json_error = jo.getString("error");
			// error is compared as text; getString turns a JSON boolean into its text, so both
			// false and "false" pass.
			if (json_error.equals("false")) {
				String result = jo.getString("topics");
				JSONArray json_array = new JSONArray(result);
				// lvdata is cleared only after topics has parsed as an array, so a bad array keeps
				// the old rows. A topic missing a field stops the loop and returns false, leaving
				// the rows read so far in lvdata.
				lvdata.clear();
				for (int i = 0; i < json_array.length(); i++) {
					JSONObject obj = (JSONObject) json_array.opt(i);
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("topicid", obj.getString("topicid"));
					map.put("type", obj.getString("type"));
					map.put("title", obj.getString("title"));
					map.put("memo", obj.getString("memo"));
					map.put("logo", obj.getString("logo"));
					map.put("created_on", obj.getString("created_on"));
					map.put("description", obj.getString("description"));
					lvdata.add(map);
				}
				return true;
			} else {
				return false;
			}
		} catch (JSONException e) {
			return false;
		}
	}

	/**
	 * 读取本地配置中的目的地类型
	 */
	private void getConfig() {
		// Reads the local config and builds one map per dest_types entry, appending it to its
		// category list and to dest_types_all. It appends without clearing and is run once per
		// activity by UIThread. type becomes 1 on success and 2 when the JSON cannot be read; in
		// that case entries parsed before the error stay in the lists.
		String res = Utils.file2String("utf-8", DBDIR1);
		try {
			JSONObject result = new JSONObject(res);
			JSONArray dest_types_array = new JSONArray(
					result.getString("dest_types"));
			for (int i = 0; i < dest_types_array.length(); i++) {
				JSONObject obj = (JSONObject) dest_types_array.opt(i);
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("typeid", obj.getString("typeid"));
				map.put("category", obj.getString("category"));
				map.put("name", obj.getString("name"));
				// icons is read as text and parsed again. All six icon names must be present, or
				// the whole parse stops at this entry.
				JSONObject iconarray = new JSONObject(obj.getString("icons"));
				map.put("map_unselected", iconarray.getString("map_unselected"));
				map.put("map_selected", iconarray.getString("map_selected"));
				map.put("filterbox_unselected",
						iconarray.getString("filterbox_unselected"));
				map.put("filterbox_selected",
						iconarray.getString("filterbox_selected"));
				map.put("filterbar_unselected",
						iconarray.getString("filterbar_unselected"));
				map.put("filterbar_selected",
						iconarray.getString("filterbar_selected"));
				Log.i("category", obj.getString("category")
						+ obj.getString("name"));
				// An entry with an unknown category lands only in dest_types_all.
				if (obj.getString("category").equals("scenic")) {
					dest_types_scenic.add(map);
				} else if (obj.getString("category").equals("hotel")) {
					dest_types_hotel.add(map);
				} else if (obj.getString("category").equals("food")) {
					dest_types_food.add(map);
				} else if (obj.getString("category").equals("ent")) {
					dest_types_ent.add(map);
				} else if (obj.getString("category").equals("shopping")) {
					dest_types_shopping.add(map);
				} else if (obj.getString("category").equals("transport")) {
					dest_types_transport.add(map);
				} else if (obj.getString("category").equals("life")) {
					dest_types_life.add(map);
				} else if (obj.getString("category").equals("other")) {
					dest_types_other.add(map);
				}
				dest_types_all.add(map);
			}
			type = 1;
		} catch (JSONException e) {
			Log.i("getConfig", "3");
			type = 2;
		}
	}

	/**
	 * 解析景点特色详情
	 * 
	 * @param request
	 */
	private boolean gettopic(String request) {

		// Parses a topic_get response into topicDetail with eleven string fields. It sets type
		// only on success and leaves it unchanged on failure, whereas module and guidedetail set
		// it to 2.
		try {
			JSONObject jo = new JSONObject(request);
			String json_error = jo.getString("error");
			if (json_error.equals("false")) {
				String result = jo.getString("topic");
				JSONObject json_result = new JSONObject(result);
				topicDetail = new TopicDetail(
						json_result.getString("topicid"),
						json_result.getString("type"),
						json_result.getString("title"),
						json_result.getString("memo"),
						json_result.getString("description"),
						json_result.getString("logo"),
						json_result.getString("created_on"),
						json_result.getString("dests"),
						json_result.getString("photogroups"),
						json_result.getString("goods"),
						json_result.getString("photo_count"));
				type = 1;
				return true;
			} else {
				return false;
			}
		} catch (JSONException e) {
			return false;
		}
	}

	/**
	 * Runs getConfig off the main thread, and only while event_type is still 0. The 1 ms sleep is
	 * why InterruptedException is caught.
	 */
	private class UIThread extends Thread {

		public void run() {
			try {
				if (event_type == 0) {
					getConfig();
				}
				Thread.sleep(1);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Created by the field initializer while the activity is constructed on the main thread, so
	 * its messages are handled there. The request callbacks post to it for the list and toast
	 * work.
	 */
	private Handler handler1 = new Handler() {
		public void handleMessage(Message msg) {
			// 1 shows the network toast after a failed request or parse, and 2 shows a data error
			// toast. 3 builds the topic list, and 4 builds the guide list and shows the guide tab
			// when guides came back.
			switch (msg.what) {
			case 1:
				Toast.makeText(getApplicationContext(), "网络不给力!",
						Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(getApplicationContext(), "数据错误!",
						Toast.LENGTH_SHORT).show();
				break;
			case 3:
				ListTese();
				break;
			case 4:
				listGuides();
				// The guide tab was hidden in onCreate while listGuides was still empty. It is
				// revealed here once a response brings at least one guide.
				if (listGuides.size() > 0) {
					rbtn_list_bottom_guide.setVisibility(View.VISIBLE);
				}
				break;
			}
		}
	};

	/**
	 * Handles the eight category buttons with one pattern. A counter of 0 redraws the map with
	 * that category, marks its button selected and the others unselected, and hides the topic
	 * layer. Otherwise the filter menu is toggled: a showing menu is dismissed and break leaves
	 * the switch before the counters change, or a new menu is built below rel_bottom. Finally the
	 * button's own counter rises and the others drop to 0.
	 */
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {

		case R.id.btn_scenic:
			check_type = "scenic";
			// picid is set before any menu is built, so the menu always knows which button to
			// restyle and which id to redraw with.
			picid = "51";
			// Example: int_scenic starts at 1, so the first scenic tap builds and shows the menu
			// and raises the counter to 2. A second tap finds the menu showing, dismisses it and
			// breaks with the counter still at 2. A hotel tap then redraws hotel and zeroes
			// int_scenic.
			if (int_scenic == 0) {
				if (popupwindowmeun != null) {
					if (popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
					}
				}
				// The map and both parallel lists are cleared before redrawing, because
				// initOverlay and initOverlayRoad only add.
				mBaiduMap.clear();
				dest_name_detail.clear();
				listMarker.clear();
				initOverlayRoad();
				initOverlay(dest_categorys_scenic, "51");
				btn_scenic.setBackgroundDrawable(new BitmapDrawable(
						bitmap51seleted));
				btn_hotel.setBackgroundDrawable(new BitmapDrawable(
						bitmap52unseleted));
				btn_food.setBackgroundDrawable(new BitmapDrawable(
						bitmap53unseleted));
				btn_ent.setBackgroundDrawable(new BitmapDrawable(
						bitmap54unseleted));
				btn_shopping.setBackgroundDrawable(new BitmapDrawable(
						bitmap55unseleted));
				btn_transport.setBackgroundDrawable(new BitmapDrawable(
						bitmap56unseleted));
				btn_life.setBackgroundDrawable(new BitmapDrawable(
						bitmap57unseleted));
				btn_other.setBackgroundDrawable(new BitmapDrawable(
						bitmap58unseleted));
				check_tese = 0;
				btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
				lay_tese.setVisibility(View.GONE);
			} else {
				// Odd and even counters take the same steps; only showing or not showing the menu
				// decides what happens.
				if (int_scenic % 2 == 1) {
					if (popupwindowmeun != null) {
						if (popupwindowmeun.isShowing()) {
							popupwindowmeun.dismiss();
							// break exits the whole switch, not just the if, so the counter
							// updates after the branch are skipped when the menu is closed this
							// way.
							break;
						}
					}
					initmPopupWindowMeunView(dest_types_scenic,
							dest_categorys_scenic);
					popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
				} else {
					if (popupwindowmeun != null) {
						if (popupwindowmeun.isShowing()) {
							popupwindowmeun.dismiss();
							break;
						}
					}
					initmPopupWindowMeunView(dest_types_scenic,
							dest_categorys_scenic);
					popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
				}
			}
			int_scenic++;
			int_hotel = 0;
			int_food = 0;
			int_ent = 0;
			int_shopping = 0;
			int_transport = 0;
			int_life = 0;
			int_other = 0;
			break;
		// Same steps as scenic, with id 52 and the hotel lists. check_tese is reset after the
		// branch rather than inside the redraw, so a menu toggle also resets it, except when break
		// closes the menu.
		case R.id.btn_hotel:
			check_type = "hotel";
			picid = "52";
			// A menu left open from another category is dismissed before the hotel markers are
			// drawn.
			if (int_hotel == 0) {
				if (popupwindowmeun != null) {
					if (popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
					}
				}
				mBaiduMap.clear();
				dest_name_detail.clear();
				listMarker.clear();
				initOverlayRoad();
				initOverlay(dest_categorys_hotel, "52");
				btn_scenic.setBackgroundDrawable(new BitmapDrawable(
						bitmap51unseleted));
				btn_hotel.setBackgroundDrawable(new BitmapDrawable(
						bitmap52seleted));
				btn_food.setBackgroundDrawable(new BitmapDrawable(
						bitmap53unseleted));
				btn_ent.setBackgroundDrawable(new BitmapDrawable(
						bitmap54unseleted));
				btn_shopping.setBackgroundDrawable(new BitmapDrawable(
						bitmap55unseleted));
				btn_transport.setBackgroundDrawable(new BitmapDrawable(
						bitmap56unseleted));
				btn_life.setBackgroundDrawable(new BitmapDrawable(
						bitmap57unseleted));
				btn_other.setBackgroundDrawable(new BitmapDrawable(
						bitmap58unseleted));
				btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
				lay_tese.setVisibility(View.GONE);
			} else {
				if (int_hotel % 2 == 1) {
					if (popupwindowmeun != null) {
						if (popupwindowmeun.isShowing()) {
							popupwindowmeun.dismiss();
							break;
						}
					}
					initmPopupWindowMeunView(dest_types_hotel,
							dest_categorys_hotel);
					popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
				} else {
					if (popupwindowmeun != null) {
						if (popupwindowmeun.isShowing()) {
							popupwindowmeun.dismiss();
							break;
						}
					}
					initmPopupWindowMeunView(dest_types_hotel,
							dest_categorys_hotel);
					popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
				}
			}
			int_scenic = 0;
			int_hotel++;
			int_food = 0;
			int_ent = 0;
			int_shopping = 0;
			int_transport = 0;
			int_life = 0;
			int_other = 0;
			check_tese = 0;
			break;
		// Same steps with id 53 and the food lists; food is one of the three categories whose
		// marker taps open the detail card.
		case R.id.btn_food:
			check_type = "food";
			picid = "53";
			if (int_food == 0) {
				if (popupwindowmeun != null) {
					if (popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
					}
				}
				mBaiduMap.clear();
				dest_name_detail.clear();
				listMarker.clear();
				initOverlayRoad();
				initOverlay(dest_categorys_food, "53");
				btn_scenic.setBackgroundDrawable(new BitmapDrawable(
						bitmap51unseleted));
				btn_hotel.setBackgroundDrawable(new BitmapDrawable(
						bitmap52unseleted));
				btn_food.setBackgroundDrawable(new BitmapDrawable(
						bitmap53seleted));
				btn_ent.setBackgroundDrawable(new BitmapDrawable(
						bitmap54unseleted));
				btn_shopping.setBackgroundDrawable(new BitmapDrawable(
						bitmap55unseleted));
				btn_transport.setBackgroundDrawable(new BitmapDrawable(
						bitmap56unseleted));
				btn_life.setBackgroundDrawable(new BitmapDrawable(
						bitmap57unseleted));
				btn_other.setBackgroundDrawable(new BitmapDrawable(
						bitmap58unseleted));
				btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
				lay_tese.setVisibility(View.GONE);
			} else {
				if (int_food % 2 == 1) {
					if (popupwindowmeun != null) {
						if (popupwindowmeun.isShowing()) {
							popupwindowmeun.dismiss();
							break;
						}
					}
					initmPopupWindowMeunView(dest_types_food,
							dest_categorys_food);
					popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
				} else {
					if (popupwindowmeun != null) {
						if (popupwindowmeun.isShowing()) {
							popupwindowmeun.dismiss();
							break;
						}
					}
					initmPopupWindowMeunView(dest_types_food,
							dest_categorys_food);
					popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
				}
			}
			int_scenic = 0;
			int_hotel = 0;
			int_food++;
			int_ent = 0;
			int_shopping = 0;
			int_transport = 0;
			int_life = 0;
			int_other = 0;
			check_tese = 0;
			break;
		// Same steps with id 54 and the ent lists. This case passes picid to initOverlay, which
		// holds 54 here.
		case R.id.btn_ent:
			check_type = "ent";
			picid = "54";
			if (int_ent == 0) {
				if (popupwindowmeun != null) {
					if (popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
					}
				}
				mBaiduMap.clear();
				dest_name_detail.clear();
				listMarker.clear();
				initOverlayRoad();
				initOverlay(dest_categorys_ent, picid);
				btn_scenic.setBackgroundDrawable(new BitmapDrawable(
						bitmap51unseleted));
				btn_hotel.setBackgroundDrawable(new BitmapDrawable(
						bitmap52unseleted));
				btn_food.setBackgroundDrawable(new BitmapDrawable(
						bitmap53unseleted));
				btn_ent.setBackgroundDrawable(new BitmapDrawable(
						bitmap54seleted));
				btn_shopping.setBackgroundDrawable(new BitmapDrawable(
						bitmap55unseleted));
				btn_transport.setBackgroundDrawable(new BitmapDrawable(
						bitmap56unseleted));
				btn_life.setBackgroundDrawable(new BitmapDrawable(
						bitmap57unseleted));
				btn_other.setBackgroundDrawable(new BitmapDrawable(
						bitmap58unseleted));
				btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
				lay_tese.setVisibility(View.GONE);
			} else {
				if (int_ent % 2 == 1) {
					if (popupwindowmeun != null) {
						if (popupwindowmeun.isShowing()) {
							popupwindowmeun.dismiss();
							break;
						}
					}
					initmPopupWindowMeunView(dest_types_ent, dest_categorys_ent);
					popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
				} else {
					if (popupwindowmeun != null) {
						if (popupwindowmeun.isShowing()) {
							popupwindowmeun.dismiss();
							break;
						}
					}
					initmPopupWindowMeunView(dest_types_ent, dest_categorys_ent);
					popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
				}
			}
			int_scenic = 0;
			int_hotel = 0;
			int_food = 0;
			int_ent++;
			int_shopping = 0;
			int_transport = 0;
			int_life = 0;
			int_other = 0;
			check_tese = 0;
			break;
		// Same steps with id 55 and the shopping lists. Marker taps here open the card only for
		// key destinations, because check_type is shopping.
		case R.id.btn_shopping:
			check_type = "shopping";
			picid = "55";
			if (int_shopping == 0) {
				if (popupwindowmeun != null) {
					if (popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
					}
				}
				mBaiduMap.clear();
				dest_name_detail.clear();
				listMarker.clear();
				initOverlayRoad();
				initOverlay(dest_categorys_shopping, picid);
				btn_scenic.setBackgroundDrawable(new BitmapDrawable(
						bitmap51unseleted));
				btn_hotel.setBackgroundDrawable(new BitmapDrawable(
						bitmap52unseleted));
				btn_food.setBackgroundDrawable(new BitmapDrawable(
						bitmap53unseleted));
				btn_ent.setBackgroundDrawable(new BitmapDrawable(
						bitmap54unseleted));
				btn_shopping.setBackgroundDrawable(new BitmapDrawable(
						bitmap55seleted));
				btn_transport.setBackgroundDrawable(new BitmapDrawable(
						bitmap56unseleted));
				btn_life.setBackgroundDrawable(new BitmapDrawable(
						bitmap57unseleted));
				btn_other.setBackgroundDrawable(new BitmapDrawable(
						bitmap58unseleted));
				btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
				lay_tese.setVisibility(View.GONE);
			} else {
				if (int_shopping % 2 == 1) {
					if (popupwindowmeun != null) {
						if (popupwindowmeun.isShowing()) {
							popupwindowmeun.dismiss();
							break;
						}
					}
					initmPopupWindowMeunView(dest_types_shopping,
							dest_categorys_shopping);
					popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
				} else {
					if (popupwindowmeun != null) {
						if (popupwindowmeun.isShowing()) {
							popupwindowmeun.dismiss();
							break;
						}
					}
					initmPopupWindowMeunView(dest_types_shopping,
							dest_categorys_shopping);
					popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
				}
			}
			int_scenic = 0;
			int_hotel = 0;
			int_food = 0;
			int_ent = 0;
			int_shopping++;
			int_transport = 0;
			int_life = 0;
			int_other = 0;
			check_tese = 0;
			break;
		// Same steps with id 56 and the transport lists, and the same card restriction as
		// shopping.
		case R.id.btn_transport:
			check_type = "transport";
			picid = "56";
			if (int_transport == 0) {
				if (popupwindowmeun != null) {
					if (popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
					}
				}
				mBaiduMap.clear();
				dest_name_detail.clear();
				listMarker.clear();
				initOverlayRoad();
				initOverlay(dest_categorys_transport, picid);
				btn_scenic.setBackgroundDrawable(new BitmapDrawable(
						bitmap51unseleted));
				btn_hotel.setBackgroundDrawable(new BitmapDrawable(
						bitmap52unseleted));
				btn_food.setBackgroundDrawable(new BitmapDrawable(
						bitmap53unseleted));
				btn_ent.setBackgroundDrawable(new BitmapDrawable(
						bitmap54unseleted));
				btn_shopping.setBackgroundDrawable(new BitmapDrawable(
						bitmap55unseleted));
				btn_transport.setBackgroundDrawable(new BitmapDrawable(
						bitmap56seleted));
				btn_life.setBackgroundDrawable(new BitmapDrawable(
						bitmap57unseleted));
				btn_other.setBackgroundDrawable(new BitmapDrawable(
						bitmap58unseleted));
				btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
				lay_tese.setVisibility(View.GONE);
			} else {
				if (int_transport % 2 == 1) {
					if (popupwindowmeun != null) {
						if (popupwindowmeun.isShowing()) {
							popupwindowmeun.dismiss();
							break;
						}
					}
					initmPopupWindowMeunView(dest_types_transport,
							dest_categorys_transport);
					popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
				} else {
					if (popupwindowmeun != null) {
						if (popupwindowmeun.isShowing()) {
							popupwindowmeun.dismiss();
							break;
						}
					}
					initmPopupWindowMeunView(dest_types_transport,
							dest_categorys_transport);
					popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
				}
			}
			int_scenic = 0;
			int_hotel = 0;
			int_food = 0;
			int_ent = 0;
			int_shopping = 0;
			int_transport++;
			int_life = 0;
			int_other = 0;
			check_tese = 0;
			break;
		// Same steps with id 57 and the life lists. check_tese and the other counters are reset
		// after the branch, unless break closed the menu.
		case R.id.btn_life:
			check_type = "life";
			picid = "57";
			if (int_life == 0) {
				if (popupwindowmeun != null) {
					if (popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
					}
				}
				mBaiduMap.clear();
				dest_name_detail.clear();
				listMarker.clear();
				initOverlayRoad();
				initOverlay(dest_categorys_life, picid);
				btn_scenic.setBackgroundDrawable(new BitmapDrawable(
						bitmap51unseleted));
				btn_hotel.setBackgroundDrawable(new BitmapDrawable(
						bitmap52unseleted));
				btn_food.setBackgroundDrawable(new BitmapDrawable(
						bitmap53unseleted));
				btn_ent.setBackgroundDrawable(new BitmapDrawable(
						bitmap54unseleted));
				btn_shopping.setBackgroundDrawable(new BitmapDrawable(
						bitmap55unseleted));
				btn_transport.setBackgroundDrawable(new BitmapDrawable(
						bitmap56unseleted));
				btn_life.setBackgroundDrawable(new BitmapDrawable(
						bitmap57seleted));
				btn_other.setBackgroundDrawable(new BitmapDrawable(
						bitmap58unseleted));
				btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
				lay_tese.setVisibility(View.GONE);
			} else {
				if (int_life % 2 == 1) {
					if (popupwindowmeun != null) {
						if (popupwindowmeun.isShowing()) {
							popupwindowmeun.dismiss();
							break;
						}
					}
					initmPopupWindowMeunView(dest_types_life, dest_categorys_life);
					popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
				} else {
					if (popupwindowmeun != null) {
						if (popupwindowmeun.isShowing()) {
							popupwindowmeun.dismiss();
							break;
						}
					}
					initmPopupWindowMeunView(dest_types_life, dest_categorys_life);
					popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
				}
			}
			check_tese = 0;
			int_scenic = 0;
			int_hotel = 0;
			int_food = 0;
			int_ent = 0;
			int_shopping = 0;
			int_transport = 0;
			int_life++;
			int_other = 0;
			break;
		// Same steps with id 58 and the other lists. This case resets check_tese both inside the
		// redraw and after the branch.
		case R.id.btn_other:
			check_type = "other";
			picid = "58";
			if (int_other == 0) {
				if (popupwindowmeun != null) {
					if (popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
					}
				}
				mBaiduMap.clear();
				dest_name_detail.clear();
				listMarker.clear();
				initOverlayRoad();
				initOverlay(dest_categorys_other, picid);
				btn_scenic.setBackgroundDrawable(new BitmapDrawable(
						bitmap51unseleted));
				btn_hotel.setBackgroundDrawable(new BitmapDrawable(
						bitmap52unseleted));
				btn_food.setBackgroundDrawable(new BitmapDrawable(
						bitmap53unseleted));
				btn_ent.setBackgroundDrawable(new BitmapDrawable(
						bitmap54unseleted));
				btn_shopping.setBackgroundDrawable(new BitmapDrawable(
						bitmap55unseleted));
				btn_transport.setBackgroundDrawable(new BitmapDrawable(
						bitmap56unseleted));
				btn_life.setBackgroundDrawable(new BitmapDrawable(
						bitmap57unseleted));
				btn_other.setBackgroundDrawable(new BitmapDrawable(
						bitmap58seleted));
				check_tese = 0;
				btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
				lay_tese.setVisibility(View.GONE);
			} else {
				if (int_other % 2 == 1) {
					if (popupwindowmeun != null) {
						if (popupwindowmeun.isShowing()) {
							popupwindowmeun.dismiss();
							break;
						}
					}
					initmPopupWindowMeunView(dest_types_other,
							dest_categorys_other);
					popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
				} else {
					if (popupwindowmeun != null) {
						if (popupwindowmeun.isShowing()) {
							popupwindowmeun.dismiss();
							break;
						}
					}
					initmPopupWindowMeunView(dest_types_other,
							dest_categorys_other);
					popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
				}
			}
			check_tese = 0;
			int_scenic = 0;
			int_hotel = 0;
			int_food = 0;
			int_ent = 0;
			int_shopping = 0;
			int_transport = 0;
			int_life = 0;
			int_other++;
			break;
		default:
			break;
		}
	}

	/**
	 * Decodes an image file at the given path. A missing file prints the stack trace and gives
	 * null, and BitmapFactory also returns null for data it cannot decode, so any caller may
	 * receive null.
	 */
	public static Bitmap getLoacalBitmap(String url) {
		Bitmap bitmap = null;
		try {
			FileInputStream fis = new FileInputStream(url);
			bitmap = BitmapFactory.decodeStream(fis);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		return bitmap;
	}

	// 初始化线路、目的地点和区域覆盖物
	public void initOverlayRoad() {
		// Draws what lies under every marker set: one polyline per road section, gray pins for
		// list_roads_dest rows and the destination's range polygon. It only adds overlays, so each
		// caller except onCreate clears the map first.
		for (int i = 0; i < list_roads.size(); i++) {
			for (int j = 0; j < list_roads.get(i).getSections().size(); j++) {
				List<LatLng> points = new ArrayList<LatLng>();
				for (int k = 0; k < list_roads.get(i).getSections().get(j)
						.getBaidu_coords().size(); k++) {
					// Empty coordinate pairs are skipped, and each remaining pair is read as
					// longitude at 0 and latitude at 1. Example: [[lng1, lat1], [], [lng2, lat2]]
					// gives a two-point line.
					if (list_roads.get(i).getSections().get(j)
							.getBaidu_coords().get(k).size() > 0) {
						LatLng p1 = new LatLng(list_roads.get(i).getSections()
								.get(j).getBaidu_coords().get(k).get(1),
								list_roads.get(i).getSections().get(j)
										.getBaidu_coords().get(k).get(0));
						points.add(p1);
					}
				}
				// 覆盖物与 Marker
				OverlayOptions ooPolyline = new PolylineOptions().width(7)
						.color(0xFFD7D7D7).points(points);
				mBaiduMap.addOverlay(ooPolyline);
			}
		}
		// 所有目的地点
		for (int i = 0; i < list_roads_dest.size(); i++) {
			String poitype = list_roads_dest.get(i).get("poitype").toString();
			// Rows with one of the four marker poitypes are skipped here because initOverlay marks
			// those. The others get a gray pin titled ss, which is not added to listMarker.
			if (!poitype.equals("dest") && !poitype.equals("cesuo")
					&& !poitype.equals("tingchechang")
					&& !poitype.equals("canyindian")) {// 不标注该目的地点
				// myLat1 and myLon1 go through toString and Double.valueOf, so any value whose
				// text is a number works. Other text throws NumberFormatException.
				LatLng llA = new LatLng(Double.valueOf(list_roads_dest.get(i)
						.get("myLat1").toString()), Double.valueOf(list_roads_dest
						.get(i).get("myLon1").toString()));
				bdA = BitmapDescriptorFactory
						.fromResource(R.drawable.gray_pin);
				OverlayOptions ooA = new MarkerOptions().position(llA).icon(bdA)
						.zIndex(9).draggable(false).title("ss");
				Marker marker = (Marker) mBaiduMap.addOverlay(ooA);
				marker.setTitle("ss");
			}
		}

		// 添加多边形
		List<LatLng> pts = new ArrayList<LatLng>();
		// baidu_range pairs are longitude then latitude, like the other coordinates.
		for (int k = 0; k < list_dest_content.getBaidu_range().size(); k++) {
			LatLng p1 = new LatLng(list_dest_content.getBaidu_range().get(k)
					.get(1), list_dest_content.getBaidu_range().get(k).get(0));
			pts.add(p1);
		}
		// The polygon is added only when the range has points; its stroke is 3 wide with a
		// separate fill color.
		if (list_dest_content.getBaidu_range().size() > 0) {
			OverlayOptions ooPolygon = new PolygonOptions().points(pts)
					.stroke(new Stroke(3, 0xAA18B7FE))
					.fillColor(0xAA7ED7FF);
			mBaiduMap.addOverlay(ooPolygon);
		}
	}

	// 区域选择
	public void initmPopupWindowMeunView(final ArrayList<HashMap<String, Object>> dest_types,
			final List<YWDBeanChild> lvdata) {
		// Builds the filter menu for one category: an All row that redraws every child in lvdata,
		// then one row per dest_types entry, up to fifteen. Each row filters lvdata to the
		// children that carry its typeid. picid must already name the category, since the All icon
		// and every row click read it.
		View customView = getLayoutInflater().inflate(
				R.layout.popview_meun_item, null, false);
		// The popup spans the full screen width and the screen height minus 50 dp.
		int width = ScreenUtils.getScreenWidth(this);
		int height = ScreenUtils.getScreenHeight(this)
				- DensityUtils.dp2px(this, 50);
		popupwindowmeun = new PopupWindow(customView, width, height);
		popupwindowmeun.setAnimationStyle(R.style.AnimationMeun);
		// Same dismissal rule as the map/list popup: any touch on the content closes the menu,
		// clears the field and still passes the touch on.
		customView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();
					popupwindowmeun = null;
				}
				return false;
			}
		});
		LinearLayout lay_btn_all = (LinearLayout) customView
				.findViewById(R.id.lay_btn_all);
		lay_btn_all.setVisibility(View.VISIBLE);
		// Redraws the whole category list. Each picid branch passes the same id that picid holds,
		// so for 51 to 58 this equals initOverlay(lvdata, picid); any other picid clears the map
		// and redraws only the roads.
		lay_btn_all.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (picid.equals("51")) {
					btn_scenic.setBackgroundDrawable(new BitmapDrawable(
							bitmap51seleted));
				} else if (picid.equals("52")) {
					btn_hotel.setBackgroundDrawable(new BitmapDrawable(
							bitmap52unseleted));
				} else if (picid.equals("53")) {
					btn_food.setBackgroundDrawable(new BitmapDrawable(
							bitmap53unseleted));
				} else if (picid.equals("54")) {
					btn_ent.setBackgroundDrawable(new BitmapDrawable(
							bitmap54unseleted));
				} else if (picid.equals("55")) {
					btn_shopping.setBackgroundDrawable(new BitmapDrawable(
							bitmap55unseleted));
				} else if (picid.equals("56")) {
					btn_transport.setBackgroundDrawable(new BitmapDrawable(
							bitmap56unseleted));
				} else if (picid.equals("57")) {
					btn_life.setBackgroundDrawable(new BitmapDrawable(
							bitmap57unseleted));
				} else if (picid.equals("58")) {
					btn_other.setBackgroundDrawable(new BitmapDrawable(
							bitmap58unseleted));
				}
				dest_name_detail.clear();
				listMarker.clear();
				mBaiduMap.clear();
				initOverlayRoad();
				if (picid.equals("51")) {
					initOverlay(lvdata, "51");
				} else if (picid.equals("52")) {
					initOverlay(lvdata, "52");
				} else if (picid.equals("53")) {
					initOverlay(lvdata, "53");
				} else if (picid.equals("54")) {
					initOverlay(lvdata, "54");
				} else if (picid.equals("55")) {
					initOverlay(lvdata, "55");
				} else if (picid.equals("56")) {
					initOverlay(lvdata, "56");
				} else if (picid.equals("57")) {
					initOverlay(lvdata, "57");
				} else if (picid.equals("58")) {
					initOverlay(lvdata, "58");
				}

				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();
					popupwindowmeun = null;
				}
			}
		});
		final ImageView img_all = (ImageView) customView
				.findViewById(R.id.img_all);
		// The All row's icon is the box image loaded in onCreate for the current category.
		if (picid.equals("51")) {
			img_all.setBackgroundDrawable(new BitmapDrawable(
					bitmap51filterbox_unseleted));
		} else if (picid.equals("52")) {
			img_all.setBackgroundDrawable(new BitmapDrawable(
					bitmap52filterbox_unseleted));
		} else if (picid.equals("53")) {
			img_all.setBackgroundDrawable(new BitmapDrawable(
					bitmap53filterbox_unseleted));
		} else if (picid.equals("54")) {
			img_all.setBackgroundDrawable(new BitmapDrawable(
					bitmap54filterbox_unseleted));
		} else if (picid.equals("55")) {
			img_all.setBackgroundDrawable(new BitmapDrawable(
					bitmap55filterbox_unseleted));
		} else if (picid.equals("56")) {
			img_all.setBackgroundDrawable(new BitmapDrawable(
					bitmap56filterbox_unseleted));
		} else if (picid.equals("57")) {
			img_all.setBackgroundDrawable(new BitmapDrawable(
					bitmap57filterbox_unseleted));
		} else if (picid.equals("58")) {
			img_all.setBackgroundDrawable(new BitmapDrawable(
					bitmap58filterbox_unseleted));
		}

		// Rows are filled in order for dest_types indexes 0 to 14, and types past the fifteenth
		// get no row.
		int size = dest_types.size();
		// First row: dest_types index 0 with lay_btn_one, tv_one and img_one.
		if (size > 0) {// 第一个
			final LinearLayout lay_btn_one = (LinearLayout) customView
					.findViewById(R.id.lay_btn_one);
			String typeid = dest_types.get(0).get("typeid").toString() + "";
			Log.i("dest_types0", typeid + "");
			Log.i("dest_types00", lvdata.size() + "");
			boolean is = false;
			final List<YWDBeanChild> data_one = new ArrayList<YWDBeanChild>();
			// is becomes true if any of the child's types has this typeid, and it is reset after
			// each child, so a child is added at most once. Example: with typeid 12, children with
			// types [12], [3, 12] and [] give data_one of the first two.
			for (int ii = 0; ii < lvdata.size(); ii++) {
				for (int j = 0; j < lvdata.get(ii).getDest_types().size(); j++) {
					if (typeid.equals(lvdata.get(ii).getDest_types().get(j)
							.getTypeid())) {
						is = true;
					}
				}
				if (is) {
					data_one.add(lvdata.get(ii));
					is = false;
				} else {
					is = false;
				}
			}
			// A row whose type matches no child in this category is hidden, so it can never draw
			// an empty marker set.
			if (data_one.size() > 0) {
				lay_btn_one.setVisibility(View.VISIBLE);
			} else {
				lay_btn_one.setVisibility(View.GONE);
			}
			// Choosing the row redraws with only the matching children and passes the typeid as
			// mapid, so children with zero or several types get this type's fallback icon.
			// Example: the [3, 12] child above is drawn with map_unselected12.png1.
			lay_btn_one.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(data_one, dest_types.get(0).get("typeid")
							.toString());
					// The category button then shows this type's selected bar image instead of the
					// category's own, and the menu closes.
					Bitmap bitmapone = getLoacalBitmap(DBDIR
							+ "filterbar_selected"
							+ dest_types.get(0).get("typeid").toString()
							+ ".png1");
					if (picid.equals("51")) {
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("52")) {
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("53")) {
						btn_food.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("54")) {
						btn_ent.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("55")) {
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("56")) {
						btn_transport.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("57")) {
						btn_life.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("58")) {
						btn_other.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					}
					if (popupwindowmeun != null
							&& popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			final TextView tv_one = (TextView) customView
					.findViewById(R.id.tv_one);
			tv_one.setText(dest_types.get(0).get("name").toString());
			final ImageView img_one = (ImageView) customView
					.findViewById(R.id.img_one);
			// The row icon is this type's unselected box image, loaded from DBDIR each time the
			// menu is built.
			Bitmap bitmapone = getLoacalBitmap(DBDIR + "filterbox_unselected"
					+ dest_types.get(0).get("typeid").toString() + ".png1");
			img_one.setBackgroundDrawable(new BitmapDrawable(bitmapone));
		}
		// Second row: index 1 with lay_btn_two, tv_two and img_two. data_one is a new local list
		// captured by this row's listener, so every row keeps its own filtered children.
		if (size > 1) {
			final LinearLayout lay_btn_two = (LinearLayout) customView
					.findViewById(R.id.lay_btn_two);
			String typeid = dest_types.get(1).get("typeid").toString() + "";
			Log.i("dest_types1+typeid", typeid + "");
			boolean is = false;
			final List<YWDBeanChild> data_one = new ArrayList<YWDBeanChild>();
			for (int i = 0; i < lvdata.size(); i++) {
				for (int j = 0; j < lvdata.get(i).getDest_types().size(); j++) {
					if (typeid.equals(lvdata.get(i).getDest_types().get(j)
							.getTypeid())) {
						is = true;
					}
				}
				if (is) {
					data_one.add(lvdata.get(i));
					is = false;
				} else {
					is = false;
				}
			}
			if (data_one.size() > 0) {
				lay_btn_two.setVisibility(View.VISIBLE);
			} else {
				lay_btn_two.setVisibility(View.GONE);
			}

			lay_btn_two.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(data_one, dest_types.get(1).get("typeid")
							.toString());
					Bitmap bitmapone = getLoacalBitmap(DBDIR
							+ "filterbar_selected"
							+ dest_types.get(1).get("typeid").toString()
							+ ".png1");
					if (picid.equals("51")) {
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("52")) {
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("53")) {
						btn_food.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("54")) {
						btn_ent.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("55")) {
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("56")) {
						btn_transport.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("57")) {
						btn_life.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("58")) {
						btn_other.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					}
					if (popupwindowmeun != null
							&& popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}

			});
			final TextView tv_two = (TextView) customView
					.findViewById(R.id.tv_two);
			tv_two.setText(dest_types.get(1).get("name").toString());
			final ImageView img_two = (ImageView) customView
					.findViewById(R.id.img_two);
			Bitmap bitmaptwo = getLoacalBitmap(DBDIR + "filterbox_unselected"
					+ dest_types.get(1).get("typeid").toString() + ".png1");
			img_two.setBackgroundDrawable(new BitmapDrawable(bitmaptwo));
		}
		// Third row: index 2 with the three views. The listener reads the typeid from dest_types
		// again at click time, from the same list the menu was built with.
		if (size > 2) {
			final LinearLayout lay_btn_three = (LinearLayout) customView
					.findViewById(R.id.lay_btn_three);
			String typeid = dest_types.get(2).get("typeid").toString() + "";
			Log.i("dest_types2+typeid", typeid + "");
			boolean is = false;
			final List<YWDBeanChild> data_one = new ArrayList<YWDBeanChild>();
			for (int i = 0; i < lvdata.size(); i++) {
				for (int j = 0; j < lvdata.get(i).getDest_types().size(); j++) {
					if (typeid.equals(lvdata.get(i).getDest_types().get(j)
							.getTypeid())) {
						is = true;
					}
				}
				if (is) {
					data_one.add(lvdata.get(i));
					is = false;
				} else {
					is = false;
				}
			}
			if (data_one.size() > 0) {
				lay_btn_three.setVisibility(View.VISIBLE);
			} else {
				lay_btn_three.setVisibility(View.GONE);
			}
			lay_btn_three.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(data_one, dest_types.get(2).get("typeid")
							.toString());
					Bitmap bitmapone = getLoacalBitmap(DBDIR
							+ "filterbar_selected"
							+ dest_types.get(2).get("typeid").toString()
							+ ".png1");
					if (picid.equals("51")) {
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("52")) {
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("53")) {
						btn_food.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("54")) {
						btn_ent.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("55")) {
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("56")) {
						btn_transport.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("57")) {
						btn_life.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("58")) {
						btn_other.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					}
					if (popupwindowmeun != null
							&& popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}

			});
			final TextView tv_three = (TextView) customView
					.findViewById(R.id.tv_three);
			tv_three.setText(dest_types.get(2).get("name").toString());
			final ImageView img_three = (ImageView) customView
					.findViewById(R.id.img_three);
			Bitmap bitmapthree = getLoacalBitmap(DBDIR
					+ "filterbox_unselected"
					+ dest_types.get(2).get("typeid").toString() + ".png1");
			img_three.setBackgroundDrawable(new BitmapDrawable(bitmapthree));
		}
		// Fourth row: index 3 with the four views. A missing box image leaves the row icon without
		// a background bitmap.
		if (size > 3) {
			final LinearLayout lay_btn_four = (LinearLayout) customView
					.findViewById(R.id.lay_btn_four);
			String typeid = dest_types.get(3).get("typeid").toString() + "";
			Log.i("dest_types3+typeid", typeid + "");
			boolean is = false;
			final List<YWDBeanChild> data_one = new ArrayList<YWDBeanChild>();
			for (int i = 0; i < lvdata.size(); i++) {
				for (int j = 0; j < lvdata.get(i).getDest_types().size(); j++) {
					if (typeid.equals(lvdata.get(i).getDest_types().get(j)
							.getTypeid())) {
						is = true;
					}
				}
				if (is) {
					data_one.add(lvdata.get(i));
					is = false;
				} else {
					is = false;
				}
			}
			if (data_one.size() > 0) {
				lay_btn_four.setVisibility(View.VISIBLE);
			} else {
				lay_btn_four.setVisibility(View.GONE);
			}
			lay_btn_four.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(data_one, dest_types.get(3).get("typeid")
							.toString());
					Bitmap bitmapone = getLoacalBitmap(DBDIR
							+ "filterbar_selected"
							+ dest_types.get(3).get("typeid").toString()
							+ ".png1");
					if (picid.equals("51")) {
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("52")) {
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("53")) {
						btn_food.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("54")) {
						btn_ent.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("55")) {
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("56")) {
						btn_transport.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("57")) {
						btn_life.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("58")) {
						btn_other.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					}
					if (popupwindowmeun != null
							&& popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}

			});
			final TextView tv_four = (TextView) customView
					.findViewById(R.id.tv_four);
			tv_four.setText(dest_types.get(3).get("name").toString());
			final ImageView img_four = (ImageView) customView
					.findViewById(R.id.img_four);
			Bitmap bitmapfour = getLoacalBitmap(DBDIR
					+ "filterbox_unselected"
					+ dest_types.get(3).get("typeid").toString() + ".png1");
			img_four.setBackgroundDrawable(new BitmapDrawable(bitmapfour));
		}
		// Fifth row: index 4 with the five views, built only when the category has at least five
		// configured types.
		if (size > 4) {
			final LinearLayout lay_btn_five = (LinearLayout) customView
					.findViewById(R.id.lay_btn_five);
			String typeid = dest_types.get(4).get("typeid").toString() + "";
			Log.i("dest_types4+typeid", typeid + "");
			boolean is = false;
			final List<YWDBeanChild> data_one = new ArrayList<YWDBeanChild>();
			for (int i = 0; i < lvdata.size(); i++) {
				for (int j = 0; j < lvdata.get(i).getDest_types().size(); j++) {
					if (typeid.equals(lvdata.get(i).getDest_types().get(j)
							.getTypeid())) {
						is = true;
					}
				}
				if (is) {
					data_one.add(lvdata.get(i));
					is = false;
				} else {
					is = false;
				}
			}
			if (data_one.size() > 0) {
				lay_btn_five.setVisibility(View.VISIBLE);
			} else {
				lay_btn_five.setVisibility(View.GONE);
			}
			lay_btn_five.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(data_one, dest_types.get(4).get("typeid")
							.toString());
					Bitmap bitmapone = getLoacalBitmap(DBDIR
							+ "filterbar_selected"
							+ dest_types.get(4).get("typeid").toString()
							+ ".png1");
					if (picid.equals("51")) {
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("52")) {
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("53")) {
						btn_food.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("54")) {
						btn_ent.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("55")) {
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("56")) {
						btn_transport.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("57")) {
						btn_life.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("58")) {
						btn_other.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					}
					if (popupwindowmeun != null
							&& popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}

			});
			final TextView tv_five = (TextView) customView
					.findViewById(R.id.tv_five);
			tv_five.setText(dest_types.get(4).get("name").toString());
			final ImageView img_five = (ImageView) customView
					.findViewById(R.id.img_five);
			Bitmap bitmapfive = getLoacalBitmap(DBDIR
					+ "filterbox_unselected"
					+ dest_types.get(4).get("typeid").toString() + ".png1");
			img_five.setBackgroundDrawable(new BitmapDrawable(bitmapfive));
		}
		// Sixth row: index 5 with the six views. Its filter, visibility rule and click steps match
		// the first row.
		if (size > 5) {
			final LinearLayout lay_btn_six = (LinearLayout) customView
					.findViewById(R.id.lay_btn_six);
			String typeid = dest_types.get(5).get("typeid").toString() + "";
			Log.i("dest_types5+typeid", typeid + "");
			boolean is = false;
			final List<YWDBeanChild> data_one = new ArrayList<YWDBeanChild>();
			for (int i = 0; i < lvdata.size(); i++) {
				for (int j = 0; j < lvdata.get(i).getDest_types().size(); j++) {
					if (typeid.equals(lvdata.get(i).getDest_types().get(j)
							.getTypeid())) {
						is = true;
					}
				}
				if (is) {
					data_one.add(lvdata.get(i));
					is = false;
				} else {
					is = false;
				}
			}
			if (data_one.size() > 0) {
				lay_btn_six.setVisibility(View.VISIBLE);
			} else {
				lay_btn_six.setVisibility(View.GONE);
			}
			lay_btn_six.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(data_one, dest_types.get(5).get("typeid")
							.toString());
					Bitmap bitmapone = getLoacalBitmap(DBDIR
							+ "filterbar_selected"
							+ dest_types.get(5).get("typeid").toString()
							+ ".png1");
					if (picid.equals("51")) {
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("52")) {
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("53")) {
						btn_food.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("54")) {
						btn_ent.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("55")) {
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("56")) {
						btn_transport.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("57")) {
						btn_life.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("58")) {
						btn_other.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					}
					if (popupwindowmeun != null
							&& popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}

			});
			TextView tv_six = (TextView) customView.findViewById(R.id.tv_six);
			tv_six.setText(dest_types.get(5).get("name").toString());
			final ImageView img_six = (ImageView) customView
					.findViewById(R.id.img_six);
			Bitmap bitmapsix = getLoacalBitmap(DBDIR
					+ "filterbox_unselected"
					+ dest_types.get(5).get("typeid").toString() + ".png1");
			img_six.setBackgroundDrawable(new BitmapDrawable(bitmapsix));
		}
		// Seventh row: index 6 with the seven views. A child matched here may also appear in other
		// rows when it carries several typeids.
		if (size > 6) {
			final LinearLayout lay_btn_seven = (LinearLayout) customView
					.findViewById(R.id.lay_btn_seven);
			String typeid = dest_types.get(6).get("typeid").toString() + "";
			Log.i("dest_types6+typeid", typeid + "");
			boolean is = false;
			final List<YWDBeanChild> data_one = new ArrayList<YWDBeanChild>();
			for (int i = 0; i < lvdata.size(); i++) {
				for (int j = 0; j < lvdata.get(i).getDest_types().size(); j++) {
					if (typeid.equals(lvdata.get(i).getDest_types().get(j)
							.getTypeid())) {
						is = true;
					}
				}
				if (is) {
					data_one.add(lvdata.get(i));
					is = false;
				} else {
					is = false;
				}
			}
			if (data_one.size() > 0) {
				lay_btn_seven.setVisibility(View.VISIBLE);
			} else {
				lay_btn_seven.setVisibility(View.GONE);
			}
			lay_btn_seven.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(data_one, dest_types.get(6).get("typeid")
							.toString());
					Bitmap bitmapone = getLoacalBitmap(DBDIR
							+ "filterbar_selected"
							+ dest_types.get(6).get("typeid").toString()
							+ ".png1");
					if (picid.equals("51")) {
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("52")) {
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("53")) {
						btn_food.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("54")) {
						btn_ent.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("55")) {
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("56")) {
						btn_transport.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("57")) {
						btn_life.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("58")) {
						btn_other.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					}
					if (popupwindowmeun != null
							&& popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}

			});
			final TextView tv_seven = (TextView) customView
					.findViewById(R.id.tv_seven);
			tv_seven.setText(dest_types.get(6).get("name").toString());
			final ImageView img_seven = (ImageView) customView
					.findViewById(R.id.img_seven);
			Bitmap bitmapsevnn = getLoacalBitmap(DBDIR
					+ "filterbox_unselected"
					+ dest_types.get(6).get("typeid").toString() + ".png1");
			img_seven.setBackgroundDrawable(new BitmapDrawable(bitmapsevnn));
		}
		// Eighth row: index 7 with the eight views, built only when the category has at least
		// eight types in the config.
		if (size > 7) {
			final LinearLayout lay_btn_eight = (LinearLayout) customView
					.findViewById(R.id.lay_btn_eight);
			String typeid = dest_types.get(7).get("typeid").toString() + "";
			Log.i("dest_types7+typeid", typeid + "");
			boolean is = false;
			final List<YWDBeanChild> data_one = new ArrayList<YWDBeanChild>();
			for (int i = 0; i < lvdata.size(); i++) {
				for (int j = 0; j < lvdata.get(i).getDest_types().size(); j++) {
					if (typeid.equals(lvdata.get(i).getDest_types().get(j)
							.getTypeid())) {
						is = true;
					}
				}
				if (is) {
					data_one.add(lvdata.get(i));
					is = false;
				} else {
					is = false;
				}
			}
			if (data_one.size() > 0) {
				lay_btn_eight.setVisibility(View.VISIBLE);
			} else {
				lay_btn_eight.setVisibility(View.GONE);
			}
			lay_btn_eight.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(data_one, dest_types.get(7).get("typeid")
							.toString());
					Bitmap bitmapone = getLoacalBitmap(DBDIR
							+ "filterbar_selected"
							+ dest_types.get(7).get("typeid").toString()
							+ ".png1");
					if (picid.equals("51")) {
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("52")) {
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("53")) {
						btn_food.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("54")) {
						btn_ent.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("55")) {
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("56")) {
						btn_transport.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("57")) {
						btn_life.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("58")) {
						btn_other.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					}
					if (popupwindowmeun != null
							&& popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}

			});
			final TextView tv_eight = (TextView) customView
					.findViewById(R.id.tv_eight);
			tv_eight.setText(dest_types.get(7).get("name").toString());
			final ImageView img_eight = (ImageView) customView
					.findViewById(R.id.img_eight);
			Bitmap bitmapeight = getLoacalBitmap(DBDIR
					+ "filterbox_unselected"
					+ dest_types.get(7).get("typeid").toString() + ".png1");
			img_eight.setBackgroundDrawable(new BitmapDrawable(bitmapeight));
		}
		// Ninth row: index 8 with lay_btn_nine, tv_nine and img_nine.
		if (size > 8) {
			final LinearLayout lay_btn_nine = (LinearLayout) customView
					.findViewById(R.id.lay_btn_nine);
			String typeid = dest_types.get(8).get("typeid").toString() + "";
			Log.i("dest_types8+typeid", typeid + "");
			boolean is = false;
			final List<YWDBeanChild> data_one = new ArrayList<YWDBeanChild>();
			for (int i = 0; i < lvdata.size(); i++) {
				for (int j = 0; j < lvdata.get(i).getDest_types().size(); j++) {
					if (typeid.equals(lvdata.get(i).getDest_types().get(j)
							.getTypeid())) {
						is = true;
					}
				}
				if (is) {
					data_one.add(lvdata.get(i));
					is = false;
				} else {
					is = false;
				}
			}
			if (data_one.size() > 0) {
				lay_btn_nine.setVisibility(View.VISIBLE);
			} else {
				lay_btn_nine.setVisibility(View.GONE);
			}
			lay_btn_nine.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(data_one, dest_types.get(8).get("typeid")
							.toString());
					Bitmap bitmapone = getLoacalBitmap(DBDIR
							+ "filterbar_selected"
							+ dest_types.get(8).get("typeid").toString()
							+ ".png1");
					if (picid.equals("51")) {
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("52")) {
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("53")) {
						btn_food.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("54")) {
						btn_ent.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("55")) {
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("56")) {
						btn_transport.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("57")) {
						btn_life.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("58")) {
						btn_other.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					}
					if (popupwindowmeun != null
							&& popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}

			});
			final TextView tv_nine = (TextView) customView
					.findViewById(R.id.tv_nine);
			tv_nine.setText(dest_types.get(8).get("name").toString());
			final ImageView img_nine = (ImageView) customView
					.findViewById(R.id.img_nine);
			Bitmap bitmapeight = getLoacalBitmap(DBDIR
					+ "filterbox_unselected"
					+ dest_types.get(8).get("typeid").toString() + ".png1");
			img_nine.setBackgroundDrawable(new BitmapDrawable(bitmapeight));
		}
		// Tenth row: index 9 with the ten view ids; the locals reuse the nine names.
		if (size > 9) {
			final LinearLayout lay_btn_nine = (LinearLayout) customView
					.findViewById(R.id.lay_btn_ten);
			String typeid = dest_types.get(9).get("typeid").toString() + "";
			Log.i("dest_types9+typeid", typeid + "");
			boolean is = false;
			final List<YWDBeanChild> data_one = new ArrayList<YWDBeanChild>();
			for (int i = 0; i < lvdata.size(); i++) {
				for (int j = 0; j < lvdata.get(i).getDest_types().size(); j++) {
					if (typeid.equals(lvdata.get(i).getDest_types().get(j)
							.getTypeid())) {
						is = true;
					}
				}
				if (is) {
					data_one.add(lvdata.get(i));
					is = false;
				} else {
					is = false;
				}
			}
			if (data_one.size() > 0) {
				lay_btn_nine.setVisibility(View.VISIBLE);
			} else {
				lay_btn_nine.setVisibility(View.GONE);
			}
			lay_btn_nine.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(data_one, dest_types.get(9).get("typeid")
							.toString());
					Bitmap bitmapone = getLoacalBitmap(DBDIR
							+ "filterbar_selected"
							+ dest_types.get(9).get("typeid").toString()
							+ ".png1");
					if (picid.equals("51")) {
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("52")) {
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("53")) {
						btn_food.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("54")) {
						btn_ent.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("55")) {
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("56")) {
						btn_transport.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("57")) {
						btn_life.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("58")) {
						btn_other.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					}
					if (popupwindowmeun != null
							&& popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}

			});
			final TextView tv_nine = (TextView) customView
					.findViewById(R.id.tv_ten);
			tv_nine.setText(dest_types.get(9).get("name").toString());
			final ImageView img_nine = (ImageView) customView
					.findViewById(R.id.img_ten);
			Bitmap bitmapeight = getLoacalBitmap(DBDIR
					+ "filterbox_unselected"
					+ dest_types.get(9).get("typeid").toString() + ".png1");
			img_nine.setBackgroundDrawable(new BitmapDrawable(bitmapeight));
		}
		// Eleventh row: index 10 with the eleven view ids and the same filter and click steps.
		if (size > 10) {
			final LinearLayout lay_btn_nine = (LinearLayout) customView
					.findViewById(R.id.lay_btn_eleven);
			String typeid = dest_types.get(10).get("typeid").toString() + "";
			Log.i("dest_types9+typeid", typeid + "");
			boolean is = false;
			final List<YWDBeanChild> data_one = new ArrayList<YWDBeanChild>();
			for (int i = 0; i < lvdata.size(); i++) {
				for (int j = 0; j < lvdata.get(i).getDest_types().size(); j++) {
					if (typeid.equals(lvdata.get(i).getDest_types().get(j)
							.getTypeid())) {
						is = true;
					}
				}
				if (is) {
					data_one.add(lvdata.get(i));
					is = false;
				} else {
					is = false;
				}
			}
			if (data_one.size() > 0) {
				lay_btn_nine.setVisibility(View.VISIBLE);
			} else {
				lay_btn_nine.setVisibility(View.GONE);
			}
			lay_btn_nine.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(data_one, dest_types.get(10).get("typeid")
							.toString());
					Bitmap bitmapone = getLoacalBitmap(DBDIR
							+ "filterbar_selected"
							+ dest_types.get(10).get("typeid").toString()
							+ ".png1");
					if (picid.equals("51")) {
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("52")) {
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("53")) {
						btn_food.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("54")) {
						btn_ent.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("55")) {
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("56")) {
						btn_transport.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("57")) {
						btn_life.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("58")) {
						btn_other.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					}
					if (popupwindowmeun != null
							&& popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}

			});
			final TextView tv_nine = (TextView) customView
					.findViewById(R.id.tv_eleven);
			tv_nine.setText(dest_types.get(10).get("name").toString());
			final ImageView img_nine = (ImageView) customView
					.findViewById(R.id.img_eleven);
			Bitmap bitmapeight = getLoacalBitmap(DBDIR
					+ "filterbox_unselected"
					+ dest_types.get(10).get("typeid").toString() + ".png1");
			img_nine.setBackgroundDrawable(new BitmapDrawable(bitmapeight));
		}
		// Twelfth row: index 11 with the twelve view ids.
		if (size > 11) {
			final LinearLayout lay_btn_nine = (LinearLayout) customView
					.findViewById(R.id.lay_btn_twelve);
			String typeid = dest_types.get(11).get("typeid").toString() + "";
			Log.i("dest_types9+typeid", typeid + "");
			boolean is = false;
			final List<YWDBeanChild> data_one = new ArrayList<YWDBeanChild>();
			for (int i = 0; i < lvdata.size(); i++) {
				for (int j = 0; j < lvdata.get(i).getDest_types().size(); j++) {
					if (typeid.equals(lvdata.get(i).getDest_types().get(j)
							.getTypeid())) {
						is = true;
					}
				}
				if (is) {
					data_one.add(lvdata.get(i));
					is = false;
				} else {
					is = false;
				}
			}
			if (data_one.size() > 0) {
				lay_btn_nine.setVisibility(View.VISIBLE);
			} else {
				lay_btn_nine.setVisibility(View.GONE);
			}
			lay_btn_nine.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(data_one, dest_types.get(11).get("typeid")
							.toString());
					Bitmap bitmapone = getLoacalBitmap(DBDIR
							+ "filterbar_selected"
							+ dest_types.get(11).get("typeid").toString()
							+ ".png1");
					if (picid.equals("51")) {
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("52")) {
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("53")) {
						btn_food.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("54")) {
						btn_ent.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("55")) {
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("56")) {
						btn_transport.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("57")) {
						btn_life.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("58")) {
						btn_other.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					}
					if (popupwindowmeun != null
							&& popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}

			});
			final TextView tv_nine = (TextView) customView
					.findViewById(R.id.tv_twelve);
			tv_nine.setText(dest_types.get(11).get("name").toString());
			final ImageView img_nine = (ImageView) customView
					.findViewById(R.id.img_twelve);
			Bitmap bitmapeight = getLoacalBitmap(DBDIR
					+ "filterbox_unselected"
					+ dest_types.get(11).get("typeid").toString() + ".png1");
			img_nine.setBackgroundDrawable(new BitmapDrawable(bitmapeight));
		}
		// Thirteenth row: index 12 with the thirteen view ids.
		if (size > 12) {
			final LinearLayout lay_btn_nine = (LinearLayout) customView
					.findViewById(R.id.lay_btn_thirteen);
			String typeid = dest_types.get(12).get("typeid").toString() + "";
			Log.i("dest_types9+typeid", typeid + "");
			boolean is = false;
			final List<YWDBeanChild> data_one = new ArrayList<YWDBeanChild>();
			for (int i = 0; i < lvdata.size(); i++) {
				for (int j = 0; j < lvdata.get(i).getDest_types().size(); j++) {
					if (typeid.equals(lvdata.get(i).getDest_types().get(j)
							.getTypeid())) {
						is = true;
					}
				}
				if (is) {
					data_one.add(lvdata.get(i));
					is = false;
				} else {
					is = false;
				}
			}
			if (data_one.size() > 0) {
				lay_btn_nine.setVisibility(View.VISIBLE);
			} else {
				lay_btn_nine.setVisibility(View.GONE);
			}
			lay_btn_nine.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(data_one, dest_types.get(12).get("typeid")
							.toString());
					Bitmap bitmapone = getLoacalBitmap(DBDIR
							+ "filterbar_selected"
							+ dest_types.get(12).get("typeid").toString()
							+ ".png1");
					if (picid.equals("51")) {
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("52")) {
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("53")) {
						btn_food.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("54")) {
						btn_ent.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("55")) {
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("56")) {
						btn_transport.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("57")) {
						btn_life.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("58")) {
						btn_other.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					}
					if (popupwindowmeun != null
							&& popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}

			});
			final TextView tv_nine = (TextView) customView
					.findViewById(R.id.tv_thirteen);
			tv_nine.setText(dest_types.get(12).get("name").toString());
			final ImageView img_nine = (ImageView) customView
					.findViewById(R.id.img_thirteen);
			Bitmap bitmapeight = getLoacalBitmap(DBDIR
					+ "filterbox_unselected"
					+ dest_types.get(12).get("typeid").toString() + ".png1");
			img_nine.setBackgroundDrawable(new BitmapDrawable(bitmapeight));
		}
		// Fourteenth row: index 13 with the fourteen view ids.
		if (size > 13) {
			final LinearLayout lay_btn_nine = (LinearLayout) customView
					.findViewById(R.id.lay_btn_fourteen);
			String typeid = dest_types.get(13).get("typeid").toString() + "";
			Log.i("dest_types9+typeid", typeid + "");
			boolean is = false;
			final List<YWDBeanChild> data_one = new ArrayList<YWDBeanChild>();
			for (int i = 0; i < lvdata.size(); i++) {
				for (int j = 0; j < lvdata.get(i).getDest_types().size(); j++) {
					if (typeid.equals(lvdata.get(i).getDest_types().get(j)
							.getTypeid())) {
						is = true;
					}
				}
				if (is) {
					data_one.add(lvdata.get(i));
					is = false;
				} else {
					is = false;
				}
			}
			if (data_one.size() > 0) {
				lay_btn_nine.setVisibility(View.VISIBLE);
			} else {
				lay_btn_nine.setVisibility(View.GONE);
			}
			lay_btn_nine.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(data_one, dest_types.get(13).get("typeid")
							.toString());
					Bitmap bitmapone = getLoacalBitmap(DBDIR
							+ "filterbar_selected"
							+ dest_types.get(13).get("typeid").toString()
							+ ".png1");
					if (picid.equals("51")) {
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("52")) {
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("53")) {
						btn_food.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("54")) {
						btn_ent.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("55")) {
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("56")) {
						btn_transport.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("57")) {
						btn_life.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("58")) {
						btn_other.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					}
					if (popupwindowmeun != null
							&& popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}

			});
			final TextView tv_nine = (TextView) customView
					.findViewById(R.id.tv_fourteen);
			tv_nine.setText(dest_types.get(13).get("name").toString());
			final ImageView img_nine = (ImageView) customView
					.findViewById(R.id.img_fourteen);
			Bitmap bitmapeight = getLoacalBitmap(DBDIR
					+ "filterbox_unselected"
					+ dest_types.get(13).get("typeid").toString() + ".png1");
			img_nine.setBackgroundDrawable(new BitmapDrawable(bitmapeight));
		}
		// Fifteenth and last row: index 14 with the fifteen view ids. Entries from index 15 on
		// never appear in the menu.
		if (size > 14) {
			final LinearLayout lay_btn_nine = (LinearLayout) customView
					.findViewById(R.id.lay_btn_fifteen);
			String typeid = dest_types.get(14).get("typeid").toString() + "";
			Log.i("dest_types9+typeid", typeid + "");
			boolean is = false;
			final List<YWDBeanChild> data_one = new ArrayList<YWDBeanChild>();
			for (int i = 0; i < lvdata.size(); i++) {
				for (int j = 0; j < lvdata.get(i).getDest_types().size(); j++) {
					if (typeid.equals(lvdata.get(i).getDest_types().get(j)
							.getTypeid())) {
						is = true;
					}
				}
				if (is) {
					data_one.add(lvdata.get(i));
					is = false;
				} else {
					is = false;
				}
			}
			if (data_one.size() > 0) {
				lay_btn_nine.setVisibility(View.VISIBLE);
			} else {
				lay_btn_nine.setVisibility(View.GONE);
			}
			lay_btn_nine.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(data_one, dest_types.get(14).get("typeid")
							.toString());
					Bitmap bitmapone = getLoacalBitmap(DBDIR
							+ "filterbar_selected"
							+ dest_types.get(14).get("typeid").toString()
							+ ".png1");
					if (picid.equals("51")) {
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("52")) {
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("53")) {
						btn_food.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("54")) {
						btn_ent.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("55")) {
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("56")) {
						btn_transport.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("57")) {
						btn_life.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					} else if (picid.equals("58")) {
						btn_other.setBackgroundDrawable(new BitmapDrawable(
								bitmapone));
					}
					if (popupwindowmeun != null
							&& popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}

			});
			final TextView tv_nine = (TextView) customView
					.findViewById(R.id.tv_fifteen);
			tv_nine.setText(dest_types.get(14).get("name").toString());
			final ImageView img_nine = (ImageView) customView
					.findViewById(R.id.img_fifteen);
			Bitmap bitmapeight = getLoacalBitmap(DBDIR
					+ "filterbox_unselected"
					+ dest_types.get(14).get("typeid").toString() + ".png1");
			img_nine.setBackgroundDrawable(new BitmapDrawable(bitmapeight));
		}
	}

	/**
	 * Dispatches on the tag given when each request was built. dest_scenic, guide_detail and
	 * topic_get open another screen with the parsed object, while topic_list and guide_list
	 * refresh lists through handler1. A failed parse posts the network toast.
	 */
	@Override
	public void OnSuccess(JsonObject json, YWDAPI.Request request) {
		// A null result from ScenicMainContents shows the network toast instead of opening
		// YWDScenicActivity.
		if (request.getTag() == "dest_scenic") {
			scenic_main_contents = JSONContents.ScenicMainContents(json
					.toString());
			if (scenic_main_contents != null) {
				Bundle setBundle = new Bundle();
				setBundle.putSerializable("contents", scenic_main_contents);
				Intent intent = new Intent(this, YWDScenicActivity.class);
				intent.putExtras(setBundle);
				startActivity(intent);
			} else {
				handler1.sendMessage(handler1.obtainMessage(1));
			}
		} else if (request.getTag() == "topic_list") {
			// get_topic has already refilled lvdata here, so message 3 only has to build the
			// adapter over it.
			if (get_topic(json.toString())) {
				handler1.sendMessage(handler1.obtainMessage(3));
			} else {
				handler1.sendMessage(handler1.obtainMessage(1));
			}
		} else if (request.getTag() == "guide_list") {
			// module has already replaced listGuides here, and message 4 builds the adapter over
			// the new list.
			if (module(json.toString())) {
				handler1.sendMessage(handler1.obtainMessage(4));
			} else {
				handler1.sendMessage(handler1.obtainMessage(1));
			}
		} else if (request.getTag() == "guide_detail") {
			if (guidedetail(json.toString())) {
				Bundle setBundle = new Bundle();
				setBundle.putSerializable("detail", detail);
				Intent intent = new Intent(this, ExplainActivity.class);
				intent.putExtras(setBundle);
				startActivity(intent);
			} else {
				handler1.sendMessage(handler1.obtainMessage(1));
			}
		} else if (request.getTag() == "topic_get") {
			if (gettopic(json.toString())) {
				Bundle setBundle = new Bundle();
				setBundle.putSerializable("topicDetail", topicDetail);
				Intent intent = new Intent(this, TeSeDetailActivity.class);
				// FLAG_ACTIVITY_NEW_TASK is added only for the topic screen; the scenic and guide
				// screens start without it.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtras(setBundle);
				startActivity(intent);
			} else {
				handler1.sendMessage(handler1.obtainMessage(1));
			}
		}
		// Runs after every branch, including a tag that matches none of them, so each request's
		// dialog is hidden once its response arrives.
		DialogFactory.hideRequestDialog();
	}

	/**
	 * Failures hide the request dialog and show the network toast.
	 */
	@Override
	public void onFailure(String ErrorCode, int HttpCode,
			YWDAPI.Request request) {
		DialogFactory.hideRequestDialog();
		handler1.sendMessage(handler1.obtainMessage(1));

	}

}
