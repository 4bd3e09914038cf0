/*
 * Shows a destination's child places as markers on a Baidu map, filtered by eight category buttons
 * and a popup of sub-types, and opens detail, route or topic screens from taps. onCreate reads the
 * main place, its children and its roads from SetContent, sorts the children into per-category
 * lists, and draws the roads, the area polygon and the scenic markers. Each later redraw clears
 * the map, dest_name_detail and listMarker, then calls initOverlayRoad and initOverlay, which
 * appends to both lists in step so that a marker's index finds its child. Network replies arrive
 * in OnSuccess, which parses the JSON and either starts another activity or posts to the handler.
 */
package com.telbevex.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapClickListener;
import com.baidu.mapapi.map.BaiduMap.OnMapLoadedCallback;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.InfoWindow.OnInfoWindowClickListener;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonObject;
import com.quanotec.bean.GuideDetail;
import com.quanotec.bean.TopicDetail;
import com.quanotec.bean.YWDBeanChild;
import com.quanotec.bean.YWDBeanDestAndChakou;
import com.quanotec.bean.YWDBeanMainConfigTypes;
import com.quanotec.bean.YWDBeanRoad;
import com.quanotec.bean.YWDScenic;
import com.quanotec.util.BitmapUtils;
import com.quanotec.util.DensityUtils;
import com.quanotec.util.DialogFactory;
import com.quanotec.util.FileUtils;
import com.quanotec.util.JSONUtils;
import com.quanotec.util.LiOverlayManager;
import com.quanotec.util.ListAroundTopicAdapter;
import com.quanotec.util.ScreenUtils;
import com.quanotec.util.SetContent;
import com.quanotec.util.YWDAPI;
import com.quanotec.util.YWDAPI.Request;
import com.quanotec.util.YWDAPI.RequestCallback;
import com.quanotec.util.YWDImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the eight category buttons and as the callback for every YWDAPI
 * request it sends; OnSuccess tells the requests apart by their tag.
 */
public class ScenicChildsBDMapActivity extends Activity implements OnClickListener,RequestCallback {
	
	/**
	 * Views of the detail bar (cover, name, key badge) and of the topic panel; all are found in
	 * onCreate and updated by the marker, tese and topic handlers.
	 */
	private TextView tv_top_title;
	private TextView tv_is_key_dest;
	private ImageView img_dest_cover;
	private ListView lv_tese;
	private LinearLayout lay_dest_detail;
	private LinearLayout lay_tese;
	private TextView tv_check_name;
	/**
	 * All child places from SetContent. A child whose category list holds several names is added
	 * to each matching dest_categorys_* list, so it can appear under more than one button.
	 */
	private List<YWDBeanChild> list_dest_childs = new ArrayList<YWDBeanChild>();
	/**
	 * Main place from SetContent. Its destid becomes dest_id, initOverlayRoad draws its Baidu
	 * range as a polygon, and its name heads the topic list title.
	 */
	private YWDBeanDestAndChakou list_dest_content;
	/**
	 * Roads from SetContent. Each road has sections, and each section holds coordinate pairs read
	 * as longitude at index 0 and latitude at index 1.
	 */
	private List<YWDBeanRoad> list_roads = new ArrayList<YWDBeanRoad>();
	private RelativeLayout rel_bottom;
	/**
	 * Rebuilt by ListTese each time a topic list arrives.
	 */
	private ListAroundTopicAdapter topicAdapter;
	private YWDApplication app;
	private UiSettings mUiSettings;
	/**
	 * Topic rows filled by get_topic, one map per topic with the keys topicid, type, title, memo,
	 * logo, created_on and description. initOverlay and initmPopupWindowMeunView take a parameter
	 * of the same name, which hides this field inside those methods.
	 */
	ArrayList<HashMap<String, Object>> lvdata = new ArrayList<HashMap<String, Object>>();
	/**
	 * Extra points read by initOverlayRoad. Each map must carry poitype, myLat1 and myLon1, and a
	 * point is drawn as a gray pin only when its poitype is not one of the four kinds that
	 * initOverlay draws.
	 */
	private ArrayList<HashMap<String, Object>> list_roads_dest = new ArrayList<HashMap<String, Object>>();
	/**
	 * Category buttons and the tese button; onCreate hides any category button whose list is
	 * empty.
	 */
	private ImageButton btn_scenic, btn_hotel, btn_food, btn_ent, btn_shopping,
			btn_transport, btn_life, btn_other, btn_tese;//
	private double myLon1;
	private double myLat1;
	/**
	 * Filter bar images for each category id from 51 to 58, in selected and unselected form. They
	 * are loaded at the end of onCreate and set as button backgrounds, so the click handlers that
	 * use them depend on onCreate having finished.
	 */
	private Bitmap bitmap51unseleted;
	private Bitmap bitmap51seleted;
	private Bitmap bitmap52unseleted;
	private Bitmap bitmap52seleted;
	private Bitmap bitmap53unseleted;
	private Bitmap bitmap53seleted;
	private Bitmap bitmap54unseleted;
	private Bitmap bitmap54seleted;
	private Bitmap bitmap55unseleted;
	private Bitmap bitmap55seleted;
	private Bitmap bitmap56unseleted;
	private Bitmap bitmap56seleted;
	private Bitmap bitmap57unseleted;
	private Bitmap bitmap57seleted;
	private Bitmap bitmap58unseleted;
	private Bitmap bitmap58seleted;
	/**
	 * Unselected filter box images for each category id, shown beside the all row of the popup for
	 * the active category.
	 */
	private Bitmap bitmap51filterbox_unseleted;
	private Bitmap bitmap52filterbox_unseleted;
	private Bitmap bitmap53filterbox_unseleted;
	private Bitmap bitmap54filterbox_unseleted;
	private Bitmap bitmap55filterbox_unseleted;
	private Bitmap bitmap56filterbox_unseleted;
	private Bitmap bitmap57filterbox_unseleted;
	private Bitmap bitmap58filterbox_unseleted;
	/**
	 * MapView 是地图主控件
	 */
	private com.baidu.mapapi.map.TextureMapView mMapView = null;
	/**
	 * Map controller taken from mMapView; all overlays, listeners and info windows go through it.
	 */
	private BaiduMap mBaiduMap = null;
	/**
	 * 适用于需要自定义 layout 的 Marker 覆盖物
	 */
	private InfoWindow mInfoWindow;
	private Marker mMarkerA;
	/** 覆盖物相关 */
	private BitmapDescriptor bdA;
	/** 覆盖 物相关 */
	private BitmapDescriptor bdA1;
	
	public static final String DESTID = "dest_id";
	/**
	 * Destid of the place last tapped into the detail bar, sent as the destid parameter when the
	 * bar itself is tapped.
	 */
	private String destid;
	/**
	 * Category id of the last category button pressed, from 51 for scenic to 58 for other. It is
	 * null until the first press; the popup, which is built only after a button press, uses it to
	 * pick the button to restyle.
	 */
	private String picid;
	private YWDScenic contents;
	/**
	 * Intent extras. getInt("all") on them decides whether the tese button is shown, so the
	 * launching intent is expected to carry extras.
	 */
	private Bundle getBundle;
	
	/** 更换按钮背景时使用的判定变量 */
	private int int_scenic = 1;
	/**
	 * Press counters, one per category, used together with int_scenic above. A value of 0 means
	 * the next press redraws that category, and a non-zero value means the press toggles the
	 * sub-type popup. int_scenic starts at 1 because onCreate already draws scenic, so the first
	 * scenic press opens the popup. Pressing a button raises its own counter and sets the others
	 * to 0.
	 */
	private int int_hotel = 0;
	private int int_food = 0;
	private int int_ent = 0;
	private int int_shopping = 0;
	private int int_transport = 0;
	private int int_life = 0;
	private int int_other = 0;
	/**
	 * Markers added by initOverlay, in order. Index i here matches index i in dest_name_detail,
	 * and the marker click handler relies on that match.
	 */
	private List<Marker> listMarker = new ArrayList<Marker>();
	/**
	 * Created anew in each initOverlay call; onMapLoaded zooms with the one from the latest call.
	 */
	LiOverlayManager overlayManager;
	/** 覆盖物相关的图层集合 */
	private List<OverlayOptions> list;
	/** 用于显示弹窗的view */
	private PopupWindow popupwindowmeun;
	/**
	 * Marker currently shown as selected, or null. Its icon from before the selection is kept in
	 * old_bdA and put back when another marker or the bare map is tapped.
	 */
	private Marker checked_marker = null;
	private BitmapDescriptor old_bdA;
	/**
	 * Index in listMarker of the selected marker, or -1 when none; initOverlay and map taps reset
	 * it.
	 */
	private int last_mark = -1;
	/**
	 * Press count of the tese button. An even value shows the topic panel, an odd value hides it,
	 * and the value 0 also fetches the topic list. Trace: 0 shows and fetches, then becomes 1; 1
	 * hides, then becomes 2; 2 shows without a new fetch, then becomes 3.
	 */
	private int check_tese=0;
	/**
	 * Id string passed to the latest initOverlay, either a category id or a sub-type id. The
	 * marker click handler parses it with Integer.valueOf to get the selected icon for places with
	 * zero or several sub-types.
	 */
	private String map_selected_mapid;
	/**
	 * Destid of the main place as a string. A tapped marker whose title equals it is treated as
	 * the main place and gets no detail bar and no icon change.
	 */
	private String dest_id = "";
	/**
	 * True while the last tapped marker was the main place; a tap on the bare map sets it back to
	 * false.
	 */
	private boolean is_dest_id = false;

	private static final String DBDIR = FileUtils.getFiles() + "/icons/";
	
	// 以下是三级分类列表
	private List<YWDBeanChild> dest_categorys_scenic = new ArrayList<YWDBeanChild>();
	/**
	 * Children sorted by category name in onCreate. Each list feeds initOverlay when its button
	 * redraws and feeds the popup filters when its button toggles the popup.
	 */
	private List<YWDBeanChild> dest_categorys_hotel = new ArrayList<YWDBeanChild>();
	private List<YWDBeanChild> dest_categorys_food = new ArrayList<YWDBeanChild>();
	private List<YWDBeanChild> dest_categorys_ent = new ArrayList<YWDBeanChild>();
	private List<YWDBeanChild> dest_categorys_shopping = new ArrayList<YWDBeanChild>();
	private List<YWDBeanChild> dest_categorys_transport = new ArrayList<YWDBeanChild>();
	private List<YWDBeanChild> dest_categorys_life = new ArrayList<YWDBeanChild>();
	private List<YWDBeanChild> dest_categorys_other = new ArrayList<YWDBeanChild>();
	
	// 以下存放地点类型
	private List<YWDBeanMainConfigTypes> list_dest_category = new ArrayList<YWDBeanMainConfigTypes>();
	/**
	 * All sub-types from the types config. onCreate also appends them to list_dest_category, so
	 * BitmapUtils lookups by id find both categories and sub-types.
	 */
	private List<YWDBeanMainConfigTypes> dest_types_all = new ArrayList<YWDBeanMainConfigTypes>();

	// 以下是各种类型的字类型
	private List<YWDBeanMainConfigTypes> dest_types_scenic = new ArrayList<YWDBeanMainConfigTypes>();
	/**
	 * Sub-types grouped by their category name. The popup turns each list into rows, one per
	 * sub-type, up to fifteen.
	 */
	private List<YWDBeanMainConfigTypes> dest_types_hotel = new ArrayList<YWDBeanMainConfigTypes>();
	private List<YWDBeanMainConfigTypes> dest_types_food = new ArrayList<YWDBeanMainConfigTypes>();
	private List<YWDBeanMainConfigTypes> dest_types_ent = new ArrayList<YWDBeanMainConfigTypes>();
	private List<YWDBeanMainConfigTypes> dest_types_shopping = new ArrayList<YWDBeanMainConfigTypes>();
	private List<YWDBeanMainConfigTypes> dest_types_transport = new ArrayList<YWDBeanMainConfigTypes>();
	private List<YWDBeanMainConfigTypes> dest_types_life = new ArrayList<YWDBeanMainConfigTypes>();
	private List<YWDBeanMainConfigTypes> dest_types_other = new ArrayList<YWDBeanMainConfigTypes>();
	
	/**
	 * Children that got a marker in the latest initOverlay, in the same order as listMarker.
	 */
	private List<YWDBeanChild> dest_name_detail = new ArrayList<YWDBeanChild>();

	private Dialog mDialog = null;

	private String pageType = "all";

	/**
	 * Topic id from the last tapped topic row, sent to /topic/get.
	 */
	private String topicid = "";
	/**
	 * Set by gettopic and passed to TeSeDetailActivity as a serializable extra.
	 */
	private TopicDetail topicDetail;

	private GuideDetail detail;

	/**
	 * Category name of the last button pressed. The marker click handler shows the detail bar for
	 * food, scenic and hotel and an info window for the rest. It starts as scenic to match the
	 * first drawing.
	 */
	private String dest_type = "scenic";

	/**
	 * Set to 1 when a single topic parses in gettopic.
	 */
	private int type = 0;

	/**
	 * Sets up the whole screen in a fixed order. The type config and children are sorted before
	 * buttons are shown or hidden, the map is configured before roads and markers are drawn, and
	 * the filter bar bitmaps are loaded last. The first drawing uses category id 51 with the
	 * scenic list, matching int_scenic = 1 and dest_type = scenic.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android rejects a window feature requested after
		// the content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_scenic_childs_bdmap);

		getBundle = getIntent().getExtras();

		// Category entries come first and the sub-types are appended after them, so this single
		// list is the lookup table BitmapUtils gets for every icon id.
		list_dest_category = JSONUtils.setSvgBeanDestTypes("category");

		dest_types_all = JSONUtils.setSvgBeanDestTypes("types");
		list_dest_category.addAll(dest_types_all);
		// Splits the sub-types by their category name into eight lists. A sub-type whose category
		// matches none of the eight names stays only in the combined lists.
		for (int i = 0; i < dest_types_all.size(); i++) {
			if (dest_types_all.get(i).getCategory().equals("scenic")) {
				dest_types_scenic.add(dest_types_all.get(i));
			} else if (dest_types_all.get(i).getCategory().equals("hotel")) {
				dest_types_hotel.add(dest_types_all.get(i));
			} else if (dest_types_all.get(i).getCategory().equals("food")) {
				dest_types_food.add(dest_types_all.get(i));
			} else if (dest_types_all.get(i).getCategory().equals("ent")) {
				dest_types_ent.add(dest_types_all.get(i));
			} else if (dest_types_all.get(i).getCategory().equals("shopping")) {
				dest_types_shopping.add(dest_types_all.get(i));
			} else if (dest_types_all.get(i).getCategory().equals("transport")) {
				dest_types_transport.add(dest_types_all.get(i));
			} else if (dest_types_all.get(i).getCategory().equals("life")) {
				dest_types_life.add(dest_types_all.get(i));
			} else if (dest_types_all.get(i).getCategory().equals("other")) {
				dest_types_other.add(dest_types_all.get(i));
			}
		}
		
		
		
		list_dest_content = SetContent.getMain_data();
		// String concatenation turns the numeric destid into the string form that initOverlay uses
		// as marker titles.
		dest_id = list_dest_content.getDestid() + "";
		app = (YWDApplication) getApplicationContext();
		lay_tese = (LinearLayout) findViewById(R.id.lay_tese);
		tv_top_title = (TextView) findViewById(R.id.tv_top_title);
		tv_is_key_dest = (TextView) findViewById(R.id.tv_is_key_dest);
		lv_tese = (ListView) findViewById(R.id.lv_tese);
		lay_dest_detail = (LinearLayout) findViewById(R.id.lay_dest_detail);
		// Tapping the detail bar fetches the selected place with its topic, around_topic,
		// indicator and tourline fields. OnSuccess handles the reply under the dest_scenic tag and
		// picks the next screen.
		lay_dest_detail.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				DialogFactory.showRequestDialog(ScenicChildsBDMapActivity.this);
				YWDAPI.Get("/dest")
						.setTag("dest_scenic")
						.addParam("destid", destid)
						.addParam("field",
								"topic,around_topic,indicator,tourline")
						.setCallback(ScenicChildsBDMapActivity.this).execute();
			}
		});

		tv_check_name = (TextView) findViewById(R.id.tv_check_name);

		img_dest_cover = (ImageView) findViewById(R.id.img_dest_cover);

		ImageButton btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ScenicChildsBDMapActivity.this.finish();
			}
		});

		// Sorts each child into every category list named in its own category list. A child listed
		// as both scenic and food goes into both lists; names outside the eight are skipped.
		list_dest_childs = SetContent.getList_childs();
		for (int i = 0; i < list_dest_childs.size(); i++) {
			for (int j = 0; j < list_dest_childs.get(i).getCategory().size(); j++) {
				String category = list_dest_childs.get(i).getCategory().get(j);
				if (category.equals("scenic")) {
					dest_categorys_scenic.add(list_dest_childs.get(i));
				} else if (category.equals("hotel")) {
					dest_categorys_hotel.add(list_dest_childs.get(i));
				} else if (category.equals("food")) {
					dest_categorys_food.add(list_dest_childs.get(i));
				} else if (category.equals("ent")) {
					dest_categorys_ent.add(list_dest_childs.get(i));
				} else if (category.equals("shopping")) {
					dest_categorys_shopping.add(list_dest_childs.get(i));
				} else if (category.equals("transport")) {
					dest_categorys_transport.add(list_dest_childs.get(i));
				} else if (category.equals("life")) {
					dest_categorys_life.add(list_dest_childs.get(i));
				} else if (category.equals("other")) {
					dest_categorys_other.add(list_dest_childs.get(i));
				}
			}
		}

		rel_bottom = (RelativeLayout) findViewById(R.id.rel_bottom);

		// Roads are read here, before initOverlayRoad first runs further down.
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

		// Hides each category button whose list is empty, so no press can draw an empty category.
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
		// getInt returns 0 when the key is missing, so the tese button is hidden both when all is
		// 0 and when it is absent.
		if (getBundle.getInt("all") == 0) {
			btn_tese.setVisibility(View.GONE);

		}
		// Toggles the topic panel by the parity of check_tese and fetches the topic list only when
		// check_tese is 0. It also restyles every category button as unselected and zeroes their
		// counters, so the next category press redraws that category instead of opening the popup.
		btn_tese.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (check_tese % 2 == 0) {
					lay_tese.setVisibility(View.VISIBLE);
					btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese_selected);
					// Fetching only on 0 loads the list once per run of tese presses. A category
					// press sets check_tese back to 0, which makes the next tese press load the
					// list again.
					if (check_tese == 0) {
						DialogFactory
								.showRequestDialog(ScenicChildsBDMapActivity.this);
						YWDAPI.Get("/topic/list")
								.setTag("list_topic")
								.addParam("destid",
										list_dest_content.getDestid())
								.setCallback(ScenicChildsBDMapActivity.this)
								.execute();
					}
				} else {
					btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
					lay_tese.setVisibility(View.GONE);

				}
				// These bitmaps are loaded at the end of onCreate, which has finished by the time
				// any tap arrives.
				btn_scenic
						.setBackgroundDrawable(new BitmapDrawable(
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
				check_tese += 1;

			}
		});

		// The map starts at zoom level 18; initOverlay later calls zoomToSpan, which fits the view
		// to the markers it added.
		mMapView = (com.baidu.mapapi.map.TextureMapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		mUiSettings = mBaiduMap.getUiSettings();
		mUiSettings.setOverlookingGesturesEnabled(false);// 让地图不能有3D效果

		mMapView.showZoomControls(false);// 不显示缩放控件
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(18.0f);
		mBaiduMap.setMapStatus(msu);

		// A tap on the bare map clears the selection: the detail bar and the info window are
		// hidden, and the selected marker gets back the icon it had before it was chosen.
		mBaiduMap.setOnMapClickListener(new OnMapClickListener() {

			@Override
			public boolean onMapPoiClick(MapPoi arg0) {
				return false;
			}

			@Override
			public void onMapClick(LatLng arg0) {

				lay_dest_detail.setVisibility(View.GONE);
				mBaiduMap.hideInfoWindow();
				is_dest_id = false;
				if (checked_marker != null) {
					// old_bdA is the icon saved at the moment this marker was chosen.
					checked_marker.setIcon(old_bdA);
				}
				last_mark = -1;
				checked_marker = null;

			}
		});

		/**
		 * 初始化道路线和景点覆盖物
		 */
		initOverlayRoad();
		// initOverlayRoad has just drawn the roads and the area polygon; the scenic markers come
		// next with id 51. The marker lists start empty here, as initOverlay expects.
		initOverlay(dest_categorys_scenic, "51");

		// Finds the tapped marker by its title, which initOverlay sets to the child's destid. The
		// matching index i into dest_name_detail supplies the name, position and icon rules.
		mBaiduMap.setOnMarkerClickListener(new OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(final Marker marker) {
				// Selected icon for the current map id, used when the tapped child has zero or
				// several sub-types. map_selected_mapid is set by every initOverlay call and must
				// parse as an integer.
				Bitmap bitmap = BitmapUtils.getMap_selected(list_dest_category,
						Integer.valueOf(map_selected_mapid));

				// Info window content, a button showing the place name; it is shown only for
				// places that are not key places and whose category is not food, scenic or hotel.
				View popups_view = getLayoutInflater().inflate(
						R.layout.map_point_detail, null, false);
				Button button_title = (Button) popups_view
						.findViewById(R.id.tv_map_point_detail);
				for (int i = 0; i < listMarker.size(); i++) {
					if (marker.getTitle().equals(listMarker.get(i).getTitle())) {

						if (listMarker.get(i).getTitle().equals(dest_id)) {
							/** 判定是否是这个地点 */
							is_dest_id = true;
							// Main place tapped: the previous selection gets its old icon back,
							// and checked_marker is left as it was.
							if (checked_marker != null) {
								checked_marker.setIcon(old_bdA);
							}
						} else {
							// Any other place: the previous selection's icon is restored first,
							// then the new marker and its current icon are stored, so old_bdA
							// holds the unselected icon to put back later.
							is_dest_id = false;
							if (checked_marker != null) {
								checked_marker.setIcon(old_bdA);
							}
							last_mark = i;
							checked_marker = marker;
							old_bdA = checked_marker.getIcon();
						}

						button_title.setText(dest_name_detail.get(i).getName());
						button_title.setTextSize(12f);
						// Baidu coordinates are stored longitude first, so index 0 is longitude
						// and index 1 latitude; both become strings for the route screen.
						final String myLon = "" + dest_name_detail.get(i).getBaidu_lnglat().get(0);
						final String myLat = "" + dest_name_detail.get(i).getBaidu_lnglat().get(1);
						final String name = dest_name_detail.get(i).getName();

						OnInfoWindowClickListener listener = null;
						// Tapping the info window opens RoutePlanDemo with the place's lat, lon
						// and name as string extras.
						listener = new OnInfoWindowClickListener() {
							public void onInfoWindowClick() {

								Intent intent = new Intent(
										ScenicChildsBDMapActivity.this,
										RoutePlanDemo.class);

								Bundle setBundle = new Bundle();
								setBundle.putString("lat", myLat);
								setBundle.putString("lon", myLon);
								setBundle.putString("name", name);
								intent.putExtras(setBundle);
								startActivity(intent);

							}
						};

						if (!is_dest_id) {
							// Key places get the detail bar with a 350 by 350 cover image and a
							// selected icon drawn from the map_is_key_dest layout on the
							// poi_keydest_selected background; any open info window is hidden.
							if (dest_name_detail.get(i).is_key_dest()) {
								lay_dest_detail.setVisibility(View.VISIBLE);
								YWDImage.Create(
										ScenicChildsBDMapActivity.this,
										dest_name_detail.get(i).getCover(),
										350, 350, 1, 50).into(img_dest_cover);
								tv_check_name.setText(dest_name_detail.get(i)
										.getName());
								destid = dest_name_detail.get(i).getDestid()
										+ "";
								if (dest_name_detail.get(i).is_key_dest()) {
									tv_is_key_dest.setVisibility(View.VISIBLE);
								} else {
									tv_is_key_dest.setVisibility(View.GONE);
								}
								View customView = getLayoutInflater().inflate(
										R.layout.map_is_key_dest, null, false);
								TextView tv_num = (TextView) customView
										.findViewById(R.id.tv_name);
								ImageView img_bg = (ImageView) customView
										.findViewById(R.id.img_bg);
								tv_num.setText(dest_name_detail.get(i)
										.getName());
								img_bg.setImageResource(R.drawable.poi_keydest_selected);
								// fromView renders the inflated layout into a bitmap, so the
								// marker shows the place name inside the key-place badge.
								bdA1 = BitmapDescriptorFactory
										.fromView(customView);
								mBaiduMap.hideInfoWindow();

							} else {

								// Icon choice for ordinary places: zero or several sub-types use
								// the map id's selected icon, and exactly one sub-type uses that
								// sub-type's selected icon. With one sub-type the loop runs once,
								// so bdA1 ends up holding the icon for that single typeid.
								if (dest_name_detail.get(i).getDest_types()
										.size() > 1
										|| dest_name_detail.get(i)
												.getDest_types().size() == 0) {
									bdA1 = BitmapDescriptorFactory
											.fromBitmap(bitmap);
								} else {
									for (int j = 0; j < dest_name_detail
											.get(i).getDest_types().size(); j++) {
										String typeid = dest_name_detail
												.get(i).getDest_types().get(j)
												.getTypeid();
										Bitmap bitmap1 = BitmapUtils
												.getMap_selected(
														list_dest_category,
														Integer.valueOf(typeid));
										bdA1 = BitmapDescriptorFactory
												.fromBitmap(bitmap1);
									}
								}

								// The bar is hidden first and shown again only for food, scenic
								// and hotel; for the other categories an info window opens above
								// the marker instead.
								lay_dest_detail.setVisibility(View.GONE);
								/** 餐饮、景点、住宿显示详情栏，其他类型点击后弹出气泡 */
								if (dest_type.equals("food")
										|| dest_type.equals("scenic")
										|| dest_type.equals("hotel")) {
									lay_dest_detail.setVisibility(View.VISIBLE);
									YWDImage.Create(
											ScenicChildsBDMapActivity.this,
											dest_name_detail.get(i).getCover(),
											350, 350, 1, 50).into(
											img_dest_cover);
									tv_check_name.setText(dest_name_detail.get(
											i).getName());
									destid = dest_name_detail.get(i).getDestid()
											+ "";

									if (dest_name_detail.get(i).is_key_dest()) {
										tv_is_key_dest
												.setVisibility(View.VISIBLE);
									} else {
										tv_is_key_dest.setVisibility(View.GONE);
									}
								} else {
									LatLng ll = marker.getPosition();
									// The yOffset of -80 lifts the window above the marker point,
									// and the listener makes a tap on it open the route screen.
									mInfoWindow = new InfoWindow(
											BitmapDescriptorFactory
													.fromView(popups_view), ll,
											-80, listener);
									mBaiduMap.showInfoWindow(mInfoWindow);
								}

							}
							// Applied to every place other than the main one, key or not, after
							// the branches above picked bdA1.
							marker.setIcon(bdA1);

						}
					}
				}

				// Returning true marks the tap as handled by this listener.
				return true;
			}
		});
		// overlayManager was set by the initOverlay call above, so it exists when the map reports
		// it has loaded; zooming here refits the view once the map is ready.
		mBaiduMap.setOnMapLoadedCallback(new OnMapLoadedCallback() {

			@Override
			public void onMapLoaded() {
				overlayManager.zoomToSpan();

			}
		});

		/** 获取各类型筛选栏图片的选中和未选中状态，装进定义的变量中以便使用 */
		bitmap51unseleted = BitmapUtils.getFilterbar_unselected(
				list_dest_category, 51);
		// Loads the selected and unselected filter bar images for ids 51 to 58 from
		// list_dest_category, in the same order as the eight buttons.
		bitmap51seleted = BitmapUtils.getFilterbar_selected(list_dest_category,
				51);
		bitmap52unseleted = BitmapUtils.getFilterbar_unselected(
				list_dest_category, 52);
		bitmap52seleted = BitmapUtils.getFilterbar_selected(list_dest_category,
				52);
		bitmap53unseleted = BitmapUtils.getFilterbar_unselected(
				list_dest_category, 53);
		bitmap53seleted = BitmapUtils.getFilterbar_selected(list_dest_category,
				53);
		bitmap54unseleted = BitmapUtils.getFilterbar_unselected(
				list_dest_category, 54);
		bitmap54seleted = BitmapUtils.getFilterbar_selected(list_dest_category,
				54);
		bitmap55unseleted = BitmapUtils.getFilterbar_unselected(
				list_dest_category, 55);
		bitmap55seleted = BitmapUtils.getFilterbar_selected(list_dest_category,
				55);
		bitmap56unseleted = BitmapUtils.getFilterbar_unselected(
				list_dest_category, 56);
		bitmap56seleted = BitmapUtils.getFilterbar_selected(list_dest_category,
				56);
		bitmap57unseleted = BitmapUtils.getFilterbar_unselected(
				list_dest_category, 57);
		bitmap57seleted = BitmapUtils.getFilterbar_selected(list_dest_category,
				57);
		bitmap58unseleted = BitmapUtils.getFilterbar_unselected(
				list_dest_category, 58);
		bitmap58seleted = BitmapUtils.getFilterbar_selected(list_dest_category,
				58);

		/** 获取各类型筛选框图片的未选中状态 */
		bitmap51filterbox_unseleted = BitmapUtils.getFilterbox_unselected(
				list_dest_category, 51);
		// Filter box images for the all row of the popup, one per category id.
		bitmap52filterbox_unseleted = BitmapUtils.getFilterbox_unselected(
				list_dest_category, 52);
		bitmap53filterbox_unseleted = BitmapUtils.getFilterbox_unselected(
				list_dest_category, 53);
		bitmap54filterbox_unseleted = BitmapUtils.getFilterbox_unselected(
				list_dest_category, 54);
		bitmap55filterbox_unseleted = BitmapUtils.getFilterbox_unselected(
				list_dest_category, 55);
		bitmap56filterbox_unseleted = BitmapUtils.getFilterbox_unselected(
				list_dest_category, 56);
		bitmap57filterbox_unseleted = BitmapUtils.getFilterbox_unselected(
				list_dest_category, 57);
		bitmap58filterbox_unseleted = BitmapUtils.getFilterbox_unselected(
				list_dest_category, 58);

		// Initial backgrounds: scenic selected and the other seven unselected, matching the first
		// drawing and int_scenic = 1.
		btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51seleted));
		btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
		btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
		btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
		btn_shopping
				.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
		btn_transport.setBackgroundDrawable(new BitmapDrawable(
				bitmap56unseleted));
		btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
		btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));

	}

	/**
	 * Draws markers for the given children with map id mapid and records them. Callers must first
	 * clear the map, dest_name_detail and listMarker, because this method appends to both lists
	 * and adds overlays on top of what is there. It resets the selection, keeps only children
	 * whose poitype is dest, cesuo, tingchechang or canyindian, and ends by zooming to fit the
	 * markers it added.
	 */
	public void initOverlay(List<YWDBeanChild> lvdata, String mapid) {
		// Unselected icon for mapid, the fallback for children with zero or several sub-types.
		Bitmap map_unselected = BitmapUtils.getMap_unselected(
				list_dest_category, Integer.valueOf(mapid));
		// Remembered so the marker click handler can look up the matching selected icon.
		map_selected_mapid = mapid;
		last_mark = -1;
		checked_marker = null;
		// A new list on each call, so overlayManager knows only this call's markers.
		list = new ArrayList<OverlayOptions>();

		for (int i = 0; i < lvdata.size(); i++) {
			String poitype = lvdata.get(i).getPoitype();
			String destid = lvdata.get(i).getDestid() + "";
			if (poitype.equals("dest") || poitype.equals("cesuo")
					|| poitype.equals("tingchechang")
					|| poitype.equals("canyindian")) {
				if (destid != dest_id) {
					// Key places get a badge rendered from the map_is_key_dest layout with the
					// place name; the others get an image icon.
					if (lvdata.get(i).is_key_dest()) {
						View customView = getLayoutInflater().inflate(
								R.layout.map_is_key_dest, null, false);
						TextView tv_num = (TextView) customView
								.findViewById(R.id.tv_name);
						ImageView img_bg = (ImageView) customView
								.findViewById(R.id.img_bg);
						img_bg.setImageResource(R.drawable.poi_keydest);
						tv_num.setText(lvdata.get(i).getName());
						bdA = BitmapDescriptorFactory.fromView(customView);
					} else {
						// Same rule as the click handler: exactly one sub-type uses that
						// sub-type's unselected icon, otherwise the mapid fallback is used.
						if (lvdata.get(i).getDest_types().size() > 1
								|| lvdata.get(i).getDest_types().size() == 0) {
							bdA = BitmapDescriptorFactory
									.fromBitmap(map_unselected);
						} else {
							for (int j = 0; j < lvdata.get(i).getDest_types()
									.size(); j++) {
								String typeid = lvdata.get(i).getDest_types()
										.get(j).getTypeid();
								Bitmap map_unselected1 = BitmapUtils
										.getMap_unselected(list_dest_category,
												Integer.valueOf(typeid));
								bdA = BitmapDescriptorFactory
										.fromBitmap(map_unselected1);
							}
						}

					}

					// Baidu lnglat lists hold longitude at index 0 and latitude at index 1, while
					// LatLng takes latitude first; the casts require the elements to be Double.
					LatLng llA = new LatLng((Double) lvdata.get(i)
							.getBaidu_lnglat().get(1), (Double) lvdata.get(i)
							.getBaidu_lnglat().get(0));
					// zIndex 9 and the destid title let the click handler find this marker;
					// setTitle below sets the same title again on the added marker.
					OverlayOptions ooA = new MarkerOptions().position(llA)
							.icon(bdA).zIndex(9).draggable(false)
							.title(lvdata.get(i).getDestid() + "");
					Marker maka = (Marker) (mBaiduMap.addOverlay(ooA));
					maka.setTitle(lvdata.get(i).getDestid() + "");
					// Key places are raised above the others so their badges are not covered.
					if (lvdata.get(i).is_key_dest()) {
						maka.setToTop();
					}
					// Marker, options and child are added together, so the three lists stay
					// index-aligned.
					listMarker.add(maka);
					list.add(ooA);
					dest_name_detail.add(lvdata.get(i));
				}

			}
		}
		// LiOverlayManager gets this call's options, adds them to the map and zooms the view to
		// their span.
		overlayManager = new LiOverlayManager(mBaiduMap);
		overlayManager.setData(list);
		overlayManager.addToMap();
		overlayManager.zoomToSpan();
	}

	public void clearOverlay(View view) {
		// Removes every overlay, roads and polygon included; listMarker and dest_name_detail are
		// left as they were.
		mBaiduMap.clear();
	}

	/**
	 * Returns the map to its first drawing: clears the overlays and both marker lists, redraws the
	 * roads, then the scenic markers with id 51. Button styles and press counters are left
	 * unchanged.
	 */
	public void resetOverlay(View view) {
		clearOverlay(null);
		dest_name_detail.clear();
		listMarker.clear();
		initOverlayRoad();
		initOverlay(dest_categorys_scenic, "51");
	}

	/**
	 * The map view's pause, resume and destroy calls follow the activity lifecycle, as the Baidu
	 * map view expects.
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

	/**
	 * Handles the eight category buttons with one pattern per case: set picid and dest_type, then
	 * redraw or toggle the popup, then update the counters. A press with counter 0 redraws that
	 * category. A later press opens the popup, or, if it is showing, dismisses it and returns at
	 * once, leaving every counter unchanged. Trace for hotel: 0 redraws and becomes 1; the next
	 * press opens the popup and becomes 2; a press while it shows dismisses it and stays 2.
	 */
	@Override
	public void onClick(View arg0) {

		switch (arg0.getId()) {
		case R.id.btn_scenic:
			// picid and dest_type are set first because the popup and the marker click handler
			// read them.
			picid = "51";
			dest_type = "scenic";
			if (int_scenic == 0) {
				// An open popup is dismissed before redrawing so it does not stay over a map that
				// no longer matches it.
				if ((popupwindowmeun != null) && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();
				}
				// Clearing the map and both lists before initOverlay keeps marker indexes aligned
				// with dest_name_detail.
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
				// In the scenic case check_tese is reset only here in the redraw branch, while the
				// other seven cases reset it at the end of every press that reaches the counter
				// updates.
				check_tese = 0;
				btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
				lay_tese.setVisibility(View.GONE);
			} else if (int_scenic % 2 == 1) {
				// The return skips the counter updates below, so a press that only closes the
				// popup does not count.
				if ((popupwindowmeun != null) && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();
					return;
				}
				// A new popup is built on each open from the scenic sub-types and scenic children,
				// then dropped below the bottom bar.
				initmPopupWindowMeunView(dest_types_scenic, dest_categorys_scenic);
				popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
			} else {
				if ((popupwindowmeun != null) && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();
					return;
				}
				initmPopupWindowMeunView(dest_types_scenic, dest_categorys_scenic);
				popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
			}
			// Only the pressed button's counter grows; zeroing the others makes a press on any
			// other button redraw first.
			int_scenic++;
			int_hotel = 0;
			int_food = 0;
			int_ent = 0;
			int_shopping = 0;
			int_transport = 0;
			int_life = 0;
			int_other = 0;
			break;

		case R.id.btn_hotel:
			picid = "52";
			dest_type = "hotel";
			// Same pattern as the scenic case, with the hotel children and id 52.
			if (int_hotel == 0) {
				if ((popupwindowmeun != null) && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();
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
			} else if (int_hotel % 2 == 1) {
				if ((popupwindowmeun != null) && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();
					return;
				}
				initmPopupWindowMeunView(dest_types_hotel, dest_categorys_hotel);
				popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
			} else {
				if ((popupwindowmeun != null) && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();
					return;
				}
				initmPopupWindowMeunView(dest_types_hotel, dest_categorys_hotel);
				popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
			}
			int_scenic = 0;
			int_hotel++;
			int_food = 0;
			int_ent = 0;
			int_shopping = 0;
			int_transport = 0;
			int_life = 0;
			int_other = 0;
			// Resetting check_tese means the next tese press fetches the topic list again.
			check_tese = 0;
			break;

		case R.id.btn_food:
			picid = "53";
			dest_type = "food";
			// Same pattern with the food children and id 53; food places show the detail bar when
			// tapped.
			if (int_food == 0) {
				if ((popupwindowmeun != null) && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();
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
			} else if (int_food % 2 == 1) {
				if ((popupwindowmeun != null) && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();
					return;
				}
				initmPopupWindowMeunView(dest_types_food, dest_categorys_food);
				popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
			} else {
				if ((popupwindowmeun != null) && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();
					return;
				}
				initmPopupWindowMeunView(dest_types_food, dest_categorys_food);
				popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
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

		case R.id.btn_ent:
			picid = "54";
			dest_type = "ent";
			if (int_ent == 0) {
				if ((popupwindowmeun != null) && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();
				}
				mBaiduMap.clear();
				dest_name_detail.clear();
				listMarker.clear();
				initOverlayRoad();
				// picid holds 54 here, so this draws the ent children with id 54, just as the
				// literal ids do in the cases above.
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
			} else if (int_ent % 2 == 1) {
				if ((popupwindowmeun != null) && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();
					return;
				}
				initmPopupWindowMeunView(dest_types_ent, dest_categorys_ent);
				popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
			} else {
				if ((popupwindowmeun != null) && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();
					return;
				}
				initmPopupWindowMeunView(dest_types_ent, dest_categorys_ent);
				popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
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

		// Same pattern with the shopping children and id 55; tapping these places opens an info
		// window rather than the detail bar.
		case R.id.btn_shopping:
			picid = "55";
			dest_type = "shopping";
			if (int_shopping == 0) {
				if ((popupwindowmeun != null) && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();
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
			} else if (int_shopping % 2 == 1) {
				if ((popupwindowmeun != null) && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();
					return;
				}
				initmPopupWindowMeunView(dest_types_shopping, dest_categorys_shopping);
				popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
			} else {
				if ((popupwindowmeun != null) && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();
					return;
				}
				initmPopupWindowMeunView(dest_types_shopping, dest_categorys_shopping);
				popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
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

		// Same pattern with the transport children and id 56; tapping these places also opens an
		// info window.
		case R.id.btn_transport:
			picid = "56";
			dest_type = "transport";
			if (int_transport == 0) {
				if ((popupwindowmeun != null) && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();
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
			} else if (int_transport % 2 == 1) {
				if ((popupwindowmeun != null) && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();
					return;
				}
				initmPopupWindowMeunView(dest_types_transport, dest_categorys_transport);
				popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
			} else {
				if ((popupwindowmeun != null) && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();
					return;
				}
				initmPopupWindowMeunView(dest_types_transport, dest_categorys_transport);
				popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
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

		// Same pattern with the life children and id 57; check_tese is reset at the end of this
		// case.
		case R.id.btn_life:
			picid = "57";
			dest_type = "life";
			if (int_life == 0) {
				if ((popupwindowmeun != null) && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();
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
			} else if (int_life % 2 == 1) {
				if ((popupwindowmeun != null) && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();
					return;
				}
				initmPopupWindowMeunView(dest_types_life, dest_categorys_life);
				popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
			} else {
				if ((popupwindowmeun != null) && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();
					return;
				}
				initmPopupWindowMeunView(dest_types_life, dest_categorys_life);
				popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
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

		// Same pattern with the other children and id 58, the last category id.
		case R.id.btn_other:
			picid = "58";
			dest_type = "other";
			if (int_other == 0) {
				if ((popupwindowmeun != null) && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();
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
				// As in the scenic case, check_tese is reset here in the redraw branch, and again
				// at the end of this case.
				check_tese = 0;
				btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
				lay_tese.setVisibility(View.GONE);
			} else if (int_other % 2 == 1) {
				if ((popupwindowmeun != null) && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();
					return;
				}
				initmPopupWindowMeunView(dest_types_other, dest_categorys_other);
				popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
			} else {
				if ((popupwindowmeun != null) && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();
					return;
				}
				initmPopupWindowMeunView(dest_types_other, dest_categorys_other);
				popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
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
		}
	}

	/**
	 * Built when the activity is created on the main thread, so its messages run on the UI thread;
	 * OnSuccess and onFailure post here for their UI work. what 1 shows the no-data toast and what
	 * 2 fills the topic list.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(getApplicationContext(), "暂无数据!",
						Toast.LENGTH_SHORT).show();
				break;
			case 2:
				ListTese();
				break;

			}
		}
	};

	/**
	 * Fills the topic panel from lvdata. The title shows the main place name and the row count,
	 * and a tap on a row fetches that topic's details under the get_topic tag.
	 */
	private void ListTese() {

		tv_top_title.setText(list_dest_content.getName() + "景区旅游特色"
				+ "(" + lvdata.size() + ")" + "项");
		topicAdapter = new ListAroundTopicAdapter(this, lvdata);
		lv_tese.setAdapter(topicAdapter);
		lv_tese.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// get_topic puts a topicid string into every row, so the lookup here finds a
				// value.
				topicid = lvdata.get(position).get("topicid").toString();
				DialogFactory
						.showRequestDialog(ScenicChildsBDMapActivity.this);
				YWDAPI.Get("/topic/get").setTag("get_topic")
						.addParam("topicid", topicid)
						.setCallback(ScenicChildsBDMapActivity.this).execute();
			}
		});

	}

	/**
	 * Dispatches YWDAPI replies by tag: dest_scenic opens the next place screen, list_topic fills
	 * the topic list, and get_topic opens the topic detail. Each known tag hides the request
	 * dialog at the end of its branch.
	 */
	@Override
	public void OnSuccess(JsonObject json, Request request) {
		boolean success = false;
		if (request.getTag() == "dest_scenic") {
			// This local hides the field of the same name, so the field keeps the place this
			// screen was opened with; the fetched place is stored in SetContent for the next
			// screen.
			YWDBeanDestAndChakou list_dest_content = JSONUtils.set_main(
					json.toString()).getDest();
			if (list_dest_content != null) {
				SetContent.setMain_data(list_dest_content);
				Bundle setBundle = new Bundle();
				int count = list_dest_content.getChilds_count();
				// Places with children open YWDScenicActivity and places without them open
				// LastScenicActivity; both get an empty bundle and read the place from SetContent.
				if (count > 0) {
					Intent intent = new Intent(
							ScenicChildsBDMapActivity.this,
							YWDScenicActivity.class);
					intent.putExtras(setBundle);
					startActivity(intent);
				} else {
					Intent intent = new Intent(
							ScenicChildsBDMapActivity.this,
							LastScenicActivity.class);
					intent.putExtras(setBundle);
					startActivity(intent);
				}
			} else {
				// No place in the reply: the handler shows the no-data toast.
				handler.sendMessage(handler.obtainMessage(1));
			}
			DialogFactory.hideRequestDialog();
		} else if (request.getTag() == "list_topic") {
			// get_topic refills lvdata, and ListTese runs through the handler only on success.
			success = this.get_topic(json.toString());
			if (success) {
				handler.sendMessage(handler.obtainMessage(2));
			} else {
				handler.sendMessage(handler.obtainMessage(1));
			}
			DialogFactory.hideRequestDialog();
		} else if (request.getTag() == "get_topic") {
			success = gettopic(json.toString());
			if (success) {
				Bundle setBundle = new Bundle();
				// topicDetail was built by gettopic just before; TeSeDetailActivity reads it from
				// the extras.
				setBundle.putSerializable("topicDetail", topicDetail);
				Intent intent = new Intent(
						ScenicChildsBDMapActivity.this,
						TeSeDetailActivity.class);
				// FLAG_ACTIVITY_NEW_TASK is added to this intent only; the other screens here are
				// started without flags.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtras(setBundle);
				startActivity(intent);
			} else {
				handler.sendMessage(handler.obtainMessage(1));
			}
			DialogFactory.hideRequestDialog();
		}
	}

	/**
	 * Parses a topic list reply into lvdata and returns true on success. The reply must have error
	 * equal to the string false and a topics field holding a JSON array. A missing key in any
	 * topic throws JSONException and returns false; by then lvdata has been cleared and may hold
	 * the earlier topics of this reply.
	 */
	private boolean get_topic(String str) {
		try {
			JSONObject jo = new JSONObject(str);
			String error = jo.getString("error");
			if (error.equals("false")) {
				// topics is read as a string and parsed again, so both a JSON array value and a
				// string holding one are accepted.
				JSONArray json_array = new JSONArray(jo.getString("topics"));
				// Cleared only after error is seen as false, so a reply with an error leaves the
				// previous list in place.
				lvdata.clear();
				for (int i = 0; i < json_array.length(); i++) {
					JSONObject obj = (JSONObject) json_array.opt(i);
					HashMap<String, Object> map = new HashMap<String, Object>();
					String str0 = obj.getString("topicid");
					map.put("topicid", str0);
					String str1 = obj.getString("type");
					map.put("type", str1);
					String str2 = obj.getString("title");
					map.put("title", str2);
					String str3 = obj.getString("memo");
					map.put("memo", str3);
					String str4 = obj.getString("logo");
					map.put("logo", str4);
					String str5 = obj.getString("created_on");
					map.put("created_on", str5);

					String str6 = obj.getString("description");
					map.put("description", str6);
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
	 * Parses a single topic reply into topicDetail from eleven fields of the topic object and sets
	 * type to 1. It returns false when error is not the string false or when any of the fields is
	 * missing.
	 */
	private boolean gettopic(String str) {
		try {
			JSONObject jo = new JSONObject(str);
			String error = jo.getString("error");
			if (error.equals("false")) {
				String result = jo.getString("topic");

				JSONObject json_result = new JSONObject(result);

				topicDetail = new TopicDetail(json_result.getString("topicid"),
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
	 * Any failed request shows the no-data toast through the handler and hides the request dialog.
	 */
	@Override
	public void onFailure(String arg0, int arg1, Request arg2) {
		handler.sendMessage(handler.obtainMessage(1));
		DialogFactory.hideRequestDialog();
	}

	/**
	 * Draws the static layers under the markers: each road section as a gray polyline 7 pixels
	 * wide, extra points from list_roads_dest as gray pins, and the main place's range as a filled
	 * polygon. Every redraw calls it after clearing the map and before initOverlay.
	 */
	public void initOverlayRoad() {
		// 绘制道路线
		for (int j = 0; j < list_roads.size(); j++) {

			for (int k = 0; k < list_roads.get(j).getSections().size(); k++) {
				// A new point list per section, so each section becomes its own polyline and
				// separate sections are not joined.
				List<LatLng> points = new ArrayList<LatLng>();
				for (int m = 0; m < list_roads.get(j).getSections().get(k)
						.getBaidu_coords().size(); m++) {
					// Empty coordinate entries are skipped; each kept entry is read as longitude
					// at 0 and latitude at 1 and swapped into LatLng order.
					if (list_roads.get(j).getSections().get(k).getBaidu_coords()
							.get(m).size() > 0) {
						LatLng p1 = new LatLng(Double.valueOf(list_roads.get(j)
								.getSections().get(k).getBaidu_coords().get(m)
								.get(1)), Double.valueOf(list_roads.get(j)
								.getSections().get(k).getBaidu_coords().get(m)
								.get(0)));
						points.add(p1);
					}
				}
				OverlayOptions ooPolyline = new PolylineOptions().width(7)
						.color(0xFFD7D7D7).points(points);
				mBaiduMap.addOverlay(ooPolyline);
			}
		}
		// 绘制其他类型点位的标记
		for (int m = 0; m < list_roads_dest.size(); m++) {
			// Points of the four marker kinds are skipped here because initOverlay draws those;
			// the rest become gray pins.
			String poitype = list_roads_dest.get(m).get("poitype").toString();
			if (poitype.equals("dest") || poitype.equals("cesuo")
					|| poitype.equals("tingchechang")
					|| poitype.equals("canyindian")) {
			} else {
				LatLng llA = new LatLng(Double.valueOf(list_roads_dest.get(m)
						.get("myLat1").toString()), Double
						.valueOf(list_roads_dest.get(m).get("myLon1")
								.toString()));
				bdA = BitmapDescriptorFactory.fromResource(R.drawable.gray_pin);
				// These pins are titled ss and are not put into listMarker, so the marker click
				// handler finds no match for them and changes nothing.
				OverlayOptions ooA = new MarkerOptions().position(llA)
						.icon(bdA).zIndex(9).draggable(false).title("ss");
				Marker maka = (Marker) (mBaiduMap.addOverlay(ooA));
				maka.setTitle("ss");
			}
		}

		// 绘制跟景区相关的面
		List<LatLng> pts = new ArrayList<LatLng>();
		// Range points use the same longitude-first order as the road coordinates.
		for (int m = 0; m < list_dest_content.getBaidu_range().size(); m++) {

			LatLng p1 = new LatLng(Double.valueOf(list_dest_content
					.getBaidu_range().get(m).get(1)), Double
					.valueOf(list_dest_content.getBaidu_range().get(m).get(0)));
			pts.add(p1);
		}

		// 构建用户绘制多边形的Option对象
		if (list_dest_content.getBaidu_range().size() > 0) {
			// The polygon is added only when the range has points; the 0xAA alpha in both colours
			// keeps it see-through over the map.
			OverlayOptions ooPolygon = new PolygonOptions().points(pts)
					.stroke(new Stroke(3, 0xAA18B7FE)).fillColor(0xAA7ED7FF);
			mBaiduMap.addOverlay(ooPolygon);
		}

	}

	/** 弹出的菜单，点击后 */
	public void initmPopupWindowMeunView(List<YWDBeanMainConfigTypes> dest_types,
			final List<YWDBeanChild> lvdata) {
		// Builds the sub-type popup for the active category: an all row that redraws the whole
		// category list lvdata, then one row for each of the first fifteen entries of dest_types.
		// A row is shown only if some child in lvdata has that sub-type; tapping it redraws just
		// those children with the sub-type id as map id and puts that sub-type's selected bar
		// image on the active category button. A new PopupWindow replaces the field on every call.
		int size;
		// 获取自定义布局文件的视图
		View customView = getLayoutInflater().inflate(
				R.layout.popview_meun_item, null, false);
		// Full screen width; the height leaves 50 dp for the bottom bar the popup drops below.
		int width = ScreenUtils.getScreenWidth(this);
		// 获取屏幕的高度
		int height = ScreenUtils.getScreenHeight(this)
				- DensityUtils.dp2px(this, 50);
		// 创建PopupWindow实例,width,height分别是宽，高
		popupwindowmeun = new PopupWindow(customView, width, height);
		// 设置动画
		popupwindowmeun.setAnimationStyle(R.style.AnimationMeun);
		// 触摸popup之外的事件处理
		customView.setOnTouchListener(new View.OnTouchListener() {

			// A touch that reaches the popup's root view dismisses it and clears the field;
			// returning false does not consume the touch.
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if ((popupwindowmeun != null) && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();
					popupwindowmeun = null;
				}

				return false;
			}
		});

		// 加载数据
		LinearLayout lay_btn_all = (LinearLayout) customView
				.findViewById(R.id.lay_btn_all);
		lay_btn_all.setVisibility(View.VISIBLE);
		// All row: clears and redraws the whole category list with the category id from picid,
		// then closes the popup.
		lay_btn_all.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Resets the active category button's bar image before the redraw.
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
				// Clears both lists and the map before the redraw, as a category press does, so
				// marker indexes stay aligned.
				dest_name_detail.clear();
				listMarker.clear();
				mBaiduMap.clear();
				initOverlayRoad();

				// picid picks the map id; with picid 53 the food list passed in as lvdata is drawn
				// with id 53.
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

				// Clearing the field after dismissing makes the next category press build a new
				// popup.
				if ((popupwindowmeun != null) && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();
					popupwindowmeun = null;
				}
			}
		});

		// The all row icon is the unselected filter box image of the active category.
		ImageView img_all = (ImageView) customView.findViewById(R.id.img_all);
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

		// size is the number of sub-types; each block below runs only when dest_types has an entry
		// at its index, and entries after index 14 get no row.
		size = dest_types.size();
		if (size > 0) {
			final LinearLayout lay_btn_one = (LinearLayout) customView
					.findViewById(R.id.lay_btn_one);
			// Sub-type id of the first row; the loop below collects every child in lvdata that
			// lists it.
			final String typeid = "" + dest_types.get(0).getTypeid();
			Log.i("dest_types0", typeid + "");
			Log.i("dest_types00", lvdata.size() + "");
			boolean is = false;
			final List<YWDBeanChild> data_one = new ArrayList<YWDBeanChild>();
			// is marks a match for the current child and is reset before the next child, so a
			// child matching twice is still added once. Example: a child with sub-types A and B,
			// checked for row B, sets is on its second entry and lands in data_one once.
			for (int i = 0; i < lvdata.size(); i++) {

				for (int j = 0; j < lvdata.get(i).getDest_types().size(); j++) {
					if (typeid.equals(lvdata.get(i).getDest_types().get(j)
							.getTypeid())) {
						Log.i("dest_types1", typeid + "");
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
			// A row with no matching children is hidden, so it cannot draw an empty map.
			if (data_one.size() > 0) {
				lay_btn_one.setVisibility(View.VISIBLE);
			} else {
				lay_btn_one.setVisibility(View.GONE);
			}
			// Row click: clears the same way as a category redraw, then draws data_one with the
			// sub-type id as map id, so later marker taps use that sub-type's selected icon.
			lay_btn_one.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(data_one, "" + dest_types.get(0).getTypeid());
					// Selected bar image of this sub-type, placed on whichever category button
					// picid names.
					Bitmap bitmapone = BitmapUtils.getFilterbar_selected(
							list_dest_category, Integer.valueOf(dest_types
									.get(0).getTypeid()));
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

					// Closes the popup and clears the field so the next button press builds a new
					// one.
					if ((popupwindowmeun != null)
							&& popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});

			// Row label and icon come from the sub-type's name and its unselected filter box
			// image.
			TextView tv_one = (TextView) customView.findViewById(R.id.tv_one);
			tv_one.setText(dest_types.get(0).getName());
			ImageView img_one = (ImageView) customView.findViewById(R.id.img_one);
			Bitmap bitmapone = BitmapUtils.getFilterbox_unselected(
					list_dest_category, Integer.valueOf(dest_types.get(0)
							.getTypeid()));
			img_one.setBackgroundDrawable(new BitmapDrawable(bitmapone));

		}

		// Second row, built with the same steps from dest_types index 1 and its own data_one list.
		if (size > 1) {
			final LinearLayout lay_btn_two = (LinearLayout) customView
					.findViewById(R.id.lay_btn_two);

			final String typeid = "" + dest_types.get(1).getTypeid();
			Log.i("dest_types1+typeid", typeid + "");
			boolean is = false;
			// Each row has its own data_one list, captured by that row's click listener, so rows
			// never share filtered results.
			final List<YWDBeanChild> data_one = new ArrayList<YWDBeanChild>();
			for (int i = 0; i < lvdata.size(); i++) {

				for (int j = 0; j < lvdata.get(i).getDest_types().size(); j++) {
					if (typeid.equals(lvdata.get(i).getDest_types().get(j)
							.getTypeid())) {
						Log.i("dest_types1", typeid + "");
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
			// Redraws the children of sub-type index 1 and marks the active category button with
			// that sub-type's selected image.
			lay_btn_two.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(data_one, "" + dest_types.get(1).getTypeid());
					Bitmap bitmapone = BitmapUtils.getFilterbar_selected(
							list_dest_category, dest_types.get(1).getTypeid());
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

					if ((popupwindowmeun != null)
							&& popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			TextView tv_two = (TextView) customView.findViewById(R.id.tv_two);
			tv_two.setText(dest_types.get(1).getName());

			ImageView img_two = (ImageView) customView.findViewById(R.id.img_two);
			Bitmap bitmaptwo = BitmapUtils.getFilterbox_unselected(
					list_dest_category, Integer.valueOf(dest_types.get(1).getTypeid()));
			img_two.setBackgroundDrawable(new BitmapDrawable(bitmaptwo));

		}

		// Third row, built from dest_types index 2 with the same filter, visibility rule and click
		// behaviour.
		if (size > 2) {

			final LinearLayout lay_btn_three = (LinearLayout) customView
					.findViewById(R.id.lay_btn_three);

			final String typeid = "" + dest_types.get(2).getTypeid();
			Log.i("dest_types2+typeid", typeid + "");
			boolean is = false;
			final List<YWDBeanChild> data_one = new ArrayList<YWDBeanChild>();
			for (int i = 0; i < lvdata.size(); i++) {

				for (int j = 0; j < lvdata.get(i).getDest_types().size(); j++) {
					if (typeid.equals(lvdata.get(i).getDest_types().get(j)
							.getTypeid())) {
						Log.i("dest_types1", typeid + "");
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
			lay_btn_three.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					// The map id becomes this sub-type's id, which the marker click handler later
					// parses for selected icons.
					initOverlay(data_one, "" + dest_types.get(2).getTypeid());
					Bitmap bitmapone = BitmapUtils
							.getFilterbar_selected(list_dest_category,
									Integer.valueOf(dest_types.get(2)
											.getTypeid()));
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

					if ((popupwindowmeun != null)
							&& popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});

			TextView tv_three = (TextView) customView.findViewById(R.id.tv_three);
			tv_three.setText(dest_types.get(2).getName());

			ImageView img_three = (ImageView) customView.findViewById(R.id.img_three);
			Bitmap bitmapthree = BitmapUtils.getFilterbox_unselected(
					list_dest_category, Integer.valueOf(dest_types.get(2)
							.getTypeid()));
			img_three.setBackgroundDrawable(new BitmapDrawable(bitmapthree));

		}

		// Fourth row, built from dest_types index 3 in the same way.
		if (size > 3) {
			final LinearLayout lay_btn_four = (LinearLayout) customView
					.findViewById(R.id.lay_btn_four);

			final String typeid = "" + dest_types.get(3).getTypeid();
			Log.i("dest_types3+typeid", typeid + "");
			boolean is = false;
			final List<YWDBeanChild> data_one = new ArrayList<YWDBeanChild>();
			for (int i = 0; i < lvdata.size(); i++) {

				for (int j = 0; j < lvdata.get(i).getDest_types().size(); j++) {
					if (typeid.equals(lvdata.get(i).getDest_types().get(j)
							.getTypeid())) {
						Log.i("dest_types1", typeid + "");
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
			lay_btn_four.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					// Draws only the children that list sub-type index 3, after the map and both
					// lists are cleared.
					initOverlay(data_one, "" + dest_types.get(3).getTypeid());
					Bitmap bitmapone = BitmapUtils
							.getFilterbar_selected(list_dest_category,
									Integer.valueOf(dest_types.get(3)
											.getTypeid()));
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

					if ((popupwindowmeun != null)
							&& popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});

			TextView tv_four = (TextView) customView.findViewById(R.id.tv_four);
			tv_four.setText(dest_types.get(3).getName());

			ImageView img_four = (ImageView) customView.findViewById(R.id.img_four);
			Bitmap bitmapfour = BitmapUtils.getFilterbox_unselected(
					list_dest_category, Integer.valueOf(dest_types.get(3)
							.getTypeid()));
			img_four.setBackgroundDrawable(new BitmapDrawable(bitmapfour));

		}

		// Fifth row, built from dest_types index 4 in the same way.
		if (size > 4) {
			final LinearLayout lay_btn_five = (LinearLayout) customView
					.findViewById(R.id.lay_btn_five);

			final String typeid = "" + dest_types.get(4).getTypeid();
			Log.i("dest_types4+typeid", typeid + "");
			boolean is = false;
			final List<YWDBeanChild> data_one = new ArrayList<YWDBeanChild>();
			for (int i = 0; i < lvdata.size(); i++) {

				for (int j = 0; j < lvdata.get(i).getDest_types().size(); j++) {
					if (typeid.equals(lvdata.get(i).getDest_types().get(j)
							.getTypeid())) {
						Log.i("dest_types1", typeid + "");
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
			lay_btn_five.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					// Draws the children of sub-type index 4 with that sub-type's id as map id.
					initOverlay(data_one, "" + dest_types.get(4).getTypeid());
					Bitmap bitmapone = BitmapUtils
							.getFilterbar_selected(list_dest_category,
									Integer.valueOf(dest_types.get(4)
											.getTypeid()));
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

					if ((popupwindowmeun != null)
							&& popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});

			TextView tv_five = (TextView) customView.findViewById(R.id.tv_five);
			tv_five.setText(dest_types.get(4).getName());

			ImageView img_five = (ImageView) customView.findViewById(R.id.img_five);
			Bitmap bitmapfive = BitmapUtils.getFilterbox_unselected(
					list_dest_category, Integer.valueOf(dest_types.get(4)
							.getTypeid()));
			img_five.setBackgroundDrawable(new BitmapDrawable(bitmapfive));

		}

		// Sixth row, built from dest_types index 5 in the same way.
		if (size > 5) {
			final LinearLayout lay_btn_six = (LinearLayout) customView
					.findViewById(R.id.lay_btn_six);

			final String typeid = "" + dest_types.get(5).getTypeid();
			Log.i("dest_types5+typeid", typeid + "");
			boolean is = false;
			final List<YWDBeanChild> data_one = new ArrayList<YWDBeanChild>();
			for (int i = 0; i < lvdata.size(); i++) {

				for (int j = 0; j < lvdata.get(i).getDest_types().size(); j++) {
					if (typeid.equals(lvdata.get(i).getDest_types().get(j)
							.getTypeid())) {
						Log.i("dest_types1", typeid + "");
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
			lay_btn_six.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					// Draws the children of sub-type index 5 with that sub-type's id as map id.
					initOverlay(data_one, "" + dest_types.get(5).getTypeid());
					Bitmap bitmapone = BitmapUtils
							.getFilterbar_selected(list_dest_category,
									Integer.valueOf(dest_types.get(5)
											.getTypeid()));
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

					if ((popupwindowmeun != null)
							&& popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});

			TextView tv_six = (TextView) customView.findViewById(R.id.tv_six);
			tv_six.setText(dest_types.get(5).getName());

			ImageView img_six = (ImageView) customView.findViewById(R.id.img_six);
			Bitmap bitmapsix = BitmapUtils.getFilterbox_unselected(
					list_dest_category, Integer.valueOf(dest_types.get(5)
							.getTypeid()));
			img_six.setBackgroundDrawable(new BitmapDrawable(bitmapsix));

		}

		// Seventh row, built from dest_types index 6 in the same way.
		if (size > 6) {

			final LinearLayout lay_btn_seven = (LinearLayout) customView
					.findViewById(R.id.lay_btn_seven);

			final String typeid = "" + dest_types.get(6).getTypeid();
			Log.i("dest_types6+typeid", typeid + "");
			boolean is = false;
			final List<YWDBeanChild> data_one = new ArrayList<YWDBeanChild>();
			for (int i = 0; i < lvdata.size(); i++) {

				for (int j = 0; j < lvdata.get(i).getDest_types().size(); j++) {
					if (typeid.equals(lvdata.get(i).getDest_types().get(j)
							.getTypeid())) {
						Log.i("dest_types1", typeid + "");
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
			lay_btn_seven.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					// Draws the children of sub-type index 6 with that sub-type's id as map id.
					initOverlay(data_one, "" + dest_types.get(6).getTypeid());
					Bitmap bitmapone = BitmapUtils
							.getFilterbar_selected(list_dest_category,
									Integer.valueOf(dest_types.get(6)
											.getTypeid()));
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

					if ((popupwindowmeun != null)
							&& popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});

			TextView tv_seven = (TextView) customView.findViewById(R.id.tv_seven);
			tv_seven.setText(dest_types.get(6).getName());
			ImageView img_seven = (ImageView) customView.findViewById(R.id.img_seven);
			Bitmap bitmapsevnn = BitmapUtils.getFilterbox_unselected(
					list_dest_category, Integer.valueOf(dest_types.get(6)
							.getTypeid()));

			img_seven.setBackgroundDrawable(new BitmapDrawable(bitmapsevnn));

		}

		// Eighth row, built from dest_types index 7 in the same way.
		if (size > 7) {
			final LinearLayout lay_btn_eight = (LinearLayout) customView
					.findViewById(R.id.lay_btn_eight);

			final String typeid = "" + dest_types.get(7).getTypeid();
			Log.i("dest_types7+typeid", typeid + "");
			boolean is = false;
			final List<YWDBeanChild> data_one = new ArrayList<YWDBeanChild>();
			for (int i = 0; i < lvdata.size(); i++) {

				for (int j = 0; j < lvdata.get(i).getDest_types().size(); j++) {
					if (typeid.equals(lvdata.get(i).getDest_types().get(j)
							.getTypeid())) {
						Log.i("dest_types1", typeid + "");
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
			lay_btn_eight.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					// Draws the children of sub-type index 7 with that sub-type's id as map id.
					initOverlay(data_one, "" + dest_types.get(7).getTypeid());
					Bitmap bitmapone = BitmapUtils
							.getFilterbar_selected(list_dest_category,
									Integer.valueOf(dest_types.get(7)
											.getTypeid()));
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

					if ((popupwindowmeun != null)
							&& popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});

			TextView tv_eight = (TextView) customView.findViewById(R.id.tv_eight);
			tv_eight.setText(dest_types.get(7).getName());

			ImageView img_eight = (ImageView) customView.findViewById(R.id.img_eight);
			Bitmap bitmapeight = BitmapUtils.getFilterbox_unselected(
					list_dest_category, Integer.valueOf(dest_types.get(7)
							.getTypeid()));
			img_eight.setBackgroundDrawable(new BitmapDrawable(bitmapeight));

		}

		// Ninth row, built from dest_types index 8; this local is not final because no listener
		// reads it.
		if (size > 8) {
			LinearLayout lay_btn_nine = (LinearLayout) customView
					.findViewById(R.id.lay_btn_nine);

			final String typeid = "" + dest_types.get(8).getTypeid();
			Log.i("dest_types8+typeid", typeid + "");
			boolean is = false;
			final List<YWDBeanChild> data_one = new ArrayList<YWDBeanChild>();
			for (int i = 0; i < lvdata.size(); i++) {

				for (int j = 0; j < lvdata.get(i).getDest_types().size(); j++) {
					if (typeid.equals(lvdata.get(i).getDest_types().get(j)
							.getTypeid())) {
						Log.i("dest_types1", typeid + "");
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
			lay_btn_nine.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					// Draws the children of sub-type index 8 with that sub-type's id as map id.
					initOverlay(data_one, "" + dest_types.get(8).getTypeid());
					Bitmap bitmapone = BitmapUtils
							.getFilterbar_selected(list_dest_category,
									Integer.valueOf(dest_types.get(8)
											.getTypeid()));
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

					if ((popupwindowmeun != null)
							&& popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});

			TextView tv_nine = (TextView) customView.findViewById(R.id.tv_nine);
			tv_nine.setText(dest_types.get(8).getName());

			ImageView img_nine = (ImageView) customView.findViewById(R.id.img_nine);
			Bitmap bitmapeight = BitmapUtils.getFilterbox_unselected(
					list_dest_category, Integer.valueOf(dest_types.get(8)
							.getTypeid()));
			img_nine.setBackgroundDrawable(new BitmapDrawable(bitmapeight));

		}

		// Tenth row, built from dest_types index 9; the local is named lay_btn_nine but holds the
		// lay_btn_ten row, and the later rows reuse the same names for their own views.
		if (size > 9) {
			LinearLayout lay_btn_nine = (LinearLayout) customView
					.findViewById(R.id.lay_btn_ten);

			final String typeid = "" + dest_types.get(9).getTypeid();
			Log.i("dest_types9+typeid", typeid + "");
			boolean is = false;
			final List<YWDBeanChild> data_one = new ArrayList<YWDBeanChild>();
			for (int i = 0; i < lvdata.size(); i++) {

				for (int j = 0; j < lvdata.get(i).getDest_types().size(); j++) {
					if (typeid.equals(lvdata.get(i).getDest_types().get(j)
							.getTypeid())) {
						Log.i("dest_types1", typeid + "");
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
			lay_btn_nine.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					// Draws the children of sub-type index 9 with that sub-type's id as map id.
					initOverlay(data_one, "" + dest_types.get(9).getTypeid());
					Bitmap bitmapone = BitmapUtils
							.getFilterbar_selected(list_dest_category,
									Integer.valueOf(dest_types.get(9)
											.getTypeid()));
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

					if ((popupwindowmeun != null)
							&& popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});

			TextView tv_nine = (TextView) customView.findViewById(R.id.tv_ten);
			tv_nine.setText(dest_types.get(9).getName());

			ImageView img_nine = (ImageView) customView.findViewById(R.id.img_ten);
			Bitmap bitmapeight = BitmapUtils.getFilterbox_unselected(
					list_dest_category, Integer.valueOf(dest_types.get(9)
							.getTypeid()));
			img_nine.setBackgroundDrawable(new BitmapDrawable(bitmapeight));

		}

		// Eleventh row, built from dest_types index 10 and the lay_btn_eleven row.
		if (size > 10) {
			LinearLayout lay_btn_nine = (LinearLayout) customView
					.findViewById(R.id.lay_btn_eleven);

			final String typeid = "" + dest_types.get(10).getTypeid();
			Log.i("dest_types9+typeid", typeid + "");
			boolean is = false;
			final List<YWDBeanChild> data_one = new ArrayList<YWDBeanChild>();
			for (int i = 0; i < lvdata.size(); i++) {

				for (int j = 0; j < lvdata.get(i).getDest_types().size(); j++) {
					if (typeid.equals(lvdata.get(i).getDest_types().get(j)
							.getTypeid())) {
						Log.i("dest_types1", typeid + "");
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
			lay_btn_nine.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					// Draws the children of sub-type index 10 with that sub-type's id as map id.
					initOverlay(data_one, "" + dest_types.get(10).getTypeid());
					Bitmap bitmapone = BitmapUtils.getFilterbar_selected(
							list_dest_category, Integer.valueOf(dest_types.get(10).getTypeid()));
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

					if ((popupwindowmeun != null)
							&& popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});

			TextView tv_nine = (TextView) customView.findViewById(R.id.tv_eleven);
			tv_nine.setText(dest_types.get(10).getName());

			ImageView img_nine = (ImageView) customView
					.findViewById(R.id.img_eleven);
			Bitmap bitmapeight = BitmapUtils.getFilterbox_unselected(
					list_dest_category, Integer.valueOf(dest_types.get(10)
							.getTypeid()));
			img_nine.setBackgroundDrawable(new BitmapDrawable(bitmapeight));

		}

		// Twelfth row, built from dest_types index 11 and the lay_btn_twelve row.
		if (size > 11) {
			LinearLayout lay_btn_nine = (LinearLayout) customView
					.findViewById(R.id.lay_btn_twelve);

			final String typeid = "" + dest_types.get(11).getTypeid();
			Log.i("dest_types9+typeid", typeid + "");
			boolean is = false;
			final List<YWDBeanChild> data_one = new ArrayList<YWDBeanChild>();
			for (int i = 0; i < lvdata.size(); i++) {

				for (int j = 0; j < lvdata.get(i).getDest_types().size(); j++) {
					if (typeid.equals(lvdata.get(i).getDest_types().get(j)
							.getTypeid())) {
						Log.i("dest_types1", typeid + "");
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
			lay_btn_nine.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					// Draws the children of sub-type index 11 with that sub-type's id as map id.
					initOverlay(data_one, "" + dest_types.get(11).getTypeid());
					Bitmap bitmapone = BitmapUtils.getFilterbar_selected(
							list_dest_category, Integer.valueOf(dest_types.get(11).getTypeid()));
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

					if ((popupwindowmeun != null)
							&& popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});

			TextView tv_nine = (TextView) customView.findViewById(R.id.tv_twelve);
			tv_nine.setText(dest_types.get(11).getName());

			ImageView img_nine = (ImageView) customView
					.findViewById(R.id.img_twelve);
			Bitmap bitmapeight = BitmapUtils.getFilterbox_unselected(
					list_dest_category, Integer.valueOf(dest_types.get(11)
							.getTypeid()));
			img_nine.setBackgroundDrawable(new BitmapDrawable(bitmapeight));

		}

		// Thirteenth row, built from dest_types index 12 and the lay_btn_thirteen row.
		if (size > 12) {
			LinearLayout lay_btn_nine = (LinearLayout) customView
					.findViewById(R.id.lay_btn_thirteen);

			final String typeid = "" + dest_types.get(12).getTypeid();
			Log.i("dest_types9+typeid", typeid + "");
			boolean is = false;
			final List<YWDBeanChild> data_one = new ArrayList<YWDBeanChild>();
			for (int i = 0; i < lvdata.size(); i++) {

				for (int j = 0; j < lvdata.get(i).getDest_types().size(); j++) {
					if (typeid.equals(lvdata.get(i).getDest_types().get(j)
							.getTypeid())) {
						Log.i("dest_types1", typeid + "");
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
			lay_btn_nine.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					// Draws the children of sub-type index 12 with that sub-type's id as map id.
					initOverlay(data_one, "" + dest_types.get(12).getTypeid());
					Bitmap bitmapone = BitmapUtils.getFilterbar_selected(
							list_dest_category, Integer.valueOf(dest_types.get(12).getTypeid()));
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

					if ((popupwindowmeun != null)
							&& popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});

			TextView tv_nine = (TextView) customView.findViewById(R.id.tv_thirteen);
			tv_nine.setText(dest_types.get(12).getName());

			ImageView img_nine = (ImageView) customView
					.findViewById(R.id.img_thirteen);
			Bitmap bitmapeight = BitmapUtils.getFilterbox_unselected(
					list_dest_category, Integer.valueOf(dest_types.get(12)
							.getTypeid()));
			img_nine.setBackgroundDrawable(new BitmapDrawable(bitmapeight));

		}

		// Fourteenth row, built from dest_types index 13 and the lay_btn_fourteen row.
		if (size > 13) {
			LinearLayout lay_btn_nine = (LinearLayout) customView
					.findViewById(R.id.lay_btn_fourteen);

			final String typeid = "" + dest_types.get(13).getTypeid();
			Log.i("dest_types9+typeid", typeid + "");
			boolean is = false;
			final List<YWDBeanChild> data_one = new ArrayList<YWDBeanChild>();
			for (int i = 0; i < lvdata.size(); i++) {

				for (int j = 0; j < lvdata.get(i).getDest_types().size(); j++) {
					if (typeid.equals(lvdata.get(i).getDest_types().get(j)
							.getTypeid())) {
						Log.i("dest_types1", typeid + "");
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
			lay_btn_nine.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					// Draws the children of sub-type index 13 with that sub-type's id as map id.
					initOverlay(data_one, "" + dest_types.get(13).getTypeid());
					Bitmap bitmapone = BitmapUtils.getFilterbar_selected(
							list_dest_category, Integer.valueOf(dest_types.get(13).getTypeid()));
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

					if ((popupwindowmeun != null)
							&& popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});

			TextView tv_nine = (TextView) customView
					.findViewById(R.id.tv_fourteen);
			tv_nine.setText(dest_types.get(13).getName());

			ImageView img_nine = (ImageView) customView
					.findViewById(R.id.img_fourteen);
			Bitmap bitmapeight = BitmapUtils.getFilterbox_unselected(
					list_dest_category, Integer.valueOf(dest_types.get(13)
							.getTypeid()));
			img_nine.setBackgroundDrawable(new BitmapDrawable(bitmapeight));

		}

		// Fifteenth and last row, built from dest_types index 14 and the lay_btn_fifteen row; no
		// block handles index 15 or higher.
		if (size > 14) {
			LinearLayout lay_btn_nine = (LinearLayout) customView
					.findViewById(R.id.lay_btn_fifteen);

			final String typeid = "" + dest_types.get(14).getTypeid();
			Log.i("dest_types9+typeid", typeid + "");
			boolean is = false;
			final List<YWDBeanChild> data_one = new ArrayList<YWDBeanChild>();
			for (int i = 0; i < lvdata.size(); i++) {

				for (int j = 0; j < lvdata.get(i).getDest_types().size(); j++) {
					if (typeid.equals(lvdata.get(i).getDest_types().get(j)
							.getTypeid())) {
						Log.i("dest_types1", typeid + "");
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
			lay_btn_nine.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					// Draws the children of sub-type index 14 with that sub-type's id as map id.
					initOverlay(data_one, "" + dest_types.get(14).getTypeid());
					Bitmap bitmapone = BitmapUtils.getFilterbar_selected(
							list_dest_category, Integer.valueOf(dest_types.get(14).getTypeid()));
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

					if ((popupwindowmeun != null)
							&& popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});

			TextView tv_nine = (TextView) customView
					.findViewById(R.id.tv_fifteen);
			tv_nine.setText(dest_types.get(14).getName());

			ImageView img_nine = (ImageView) customView
					.findViewById(R.id.img_fifteen);
			Bitmap bitmapeight = BitmapUtils.getFilterbox_unselected(
					list_dest_category, Integer.valueOf(dest_types.get(14)
							.getTypeid()));
			// Sets the last row's icon; sub-types beyond this one get no row in the popup.
			img_nine.setBackgroundDrawable(new BitmapDrawable(bitmapeight));

		}

	}

}
