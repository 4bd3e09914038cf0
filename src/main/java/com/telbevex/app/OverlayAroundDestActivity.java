/*
 * Shows a Baidu map around one destination: its own marker and outline, its roads, and nearby
 * places grouped into eight categories with ids 51 to 58. A bottom bar switches category, opens
 * per-type filter menus, shows intersecting roads coloured by altitude, and lists nearby topics.
 * Data starts from SetContent and the launching Intent, and later comes from YWDAPI requests:
 * OnSuccess parses each reply and posts a numbered message to the main-thread handler, which
 * regroups the data and redraws. Most redraws clear the map and the parallel lists listMarker and
 * dest_name_detail together, then call initOverlayRoad before initOverlay, because clearing the
 * map also removes the road lines. Click listeners keep one highlighted marker in chexk_marker
 * with its original icon in old_bdA, and road selection swaps between two index-aligned overlay
 * lists under posit, partly on a UIThread whose result reaches UIHandler.
 */
package com.telbevex.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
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
import android.widget.PopupWindow;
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
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.google.gson.JsonObject;
import com.quanotec.adapter.ListRoadAdapter;
import com.quanotec.bean.YWDBeanChild;
import com.quanotec.bean.YWDBeanDestAndChakou;
import com.quanotec.bean.YWDBeanMainConfigTypes;
import com.quanotec.bean.YWDBeanRoad;
import com.quanotec.bean.YWDBeanTopics;
import com.quanotec.bean.YWDBeanType;
import com.quanotec.util.BitmapUtils;
import com.quanotec.util.BlurUtil;
import com.quanotec.util.DensityUtils;
import com.quanotec.util.DialogFactory;
import com.quanotec.util.HorizontalListViewButtomMenuAdapter;
import com.quanotec.util.JSONUtils;
import com.quanotec.util.LiOverlayManager;
import com.quanotec.util.ListAroundTopicAdapter;
import com.quanotec.util.ScreenUtils;
import com.quanotec.util.SetContent;
import com.quanotec.util.YWDAPI.RequestCallback;
import com.quanotec.util.YWDAPI;
import com.quanotec.util.YWDImage;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 覆盖物设置
 *
 */
public class OverlayAroundDestActivity extends Activity implements YWDAPI.RequestCallback,
        View.OnClickListener {

    /**
     * Key name for the destination id extra; onCreate reads the same key as the literal "dest_id"
     * through getSerializableExtra.
     */
    public static final String DESTID = "dest_id";
	// 定位相关
    // 地图
    private MapView mMapView;
    /**
     * Controller for the map view. Every marker, polyline and outline polygon is added through it,
     * and its clear() removes all overlays at once, so a redraw has to rebuild the roads with
     * initOverlayRoad before it draws markers again.
     */
    private BaiduMap mBaiduMap;
    private UiSettings mUiSettings;
    /**
     * Its label shows the chosen search radius, and the click listener compares that label text to
     * decide which option in the radius popup is highlighted.
     */
    private Button btn_km;
    /**
     * Bound again each time initmPopupWindowView inflates a new popup, so they refer to the popup
     * currently being shown.
     */
    private TextView btn_km1000, btn_km3000, btn_km5000;
    /**
     * When checked, the map centres on the last location fix at zoom 14. When unchecked, it moves
     * back to the destination.
     */
    private CheckBox btn_my_loc;
    private TextView img_topic_title;
	// img_topic_type小图标
	//路径导览封面
    private ImageView img_back, img_cover, img_dest_cover, img_topic_type,
            img_topic_cover;
	// 标题, 选中名字
	// 具体路段(路段)
	//路径名称、路径长度、最大海拔、最小海拔
    private TextView tv_top_title, tv_title, tv_is_key_dest, tv_road_name,
            tv_road_lenth, tv_max_altitude, tv_min_altitude, tv_check_name,
            tv_road_title;
	// 显示查看全部的  , 具体路段
    private LinearLayout lin_road_name;
	//路径详情布局
    private LinearLayout lay_road_detail;
	//景点详情父类
    private YWDBeanDestAndChakou scenic_main_contents;
	//目的地内容
    private YWDBeanDestAndChakou list_dest_content;
    HorizontalListViewButtomMenuAdapter hListViewBottomMenuAdapter;
	// 右边 路段列表
	//对应的路径列表布局
    private ListView listview;
    private ListView lv_tese;
    private LinearLayout lay_tese;
    private RelativeLayout layout_top;
	//目的地布局
    private RelativeLayout lay_dest_detail;
    private RelativeLayout rel_bottom;
    private RelativeLayout layout_topic_check;
    private RelativeLayout layout_topic_top;
	// toolbar 按钮
    private ImageButton btn_front, btn_topic_next;
    private ImageButton btn_scenic, btn_hotel, btn_food, btn_ent, btn_shopping,
            btn_transport, btn_life, btn_other, btn_road, btn_tese;
    /**
     * Selected and unselected filter bar images for the eight category buttons, one pair for each
     * id from 51 to 58. They are looked up in list_dest_category near the end of onCreate, and
     * category presses swap button backgrounds between these pairs.
     */
    private Bitmap bitmap51seleted, bitmap51unseleted, bitmap52seleted,
            bitmap52unseleted, bitmap53seleted, bitmap53unseleted,
            bitmap54seleted, bitmap54unseleted, bitmap55seleted,
            bitmap55unseleted, bitmap56seleted, bitmap56unseleted,
            bitmap57seleted, bitmap57unseleted, bitmap58seleted,
            bitmap58unseleted;
	// 过滤器  unseleted  seleted
    private Bitmap bitmap51filterbox_unseleted, bitmap52filterbox_unseleted,
            bitmap53filterbox_unseleted, bitmap54filterbox_unseleted,
            bitmap55filterbox_unseleted, bitmap56filterbox_unseleted,
            bitmap57filterbox_unseleted, bitmap58filterbox_unseleted;
    /**
     * Icon for the marker the user just tapped. The marker click listener rebuilds it on every tap
     * and applies it with setIcon at the end.
     */
    private BitmapDescriptor bdA1;
    /**
     * Marker options gathered by the latest initOverlay or initOverlays call. initOverlay passes
     * them to overlayManager so that zoomToSpan can fit the view to them.
     */
    private List<OverlayOptions> list;
	// 路段Overlay
    private LiOverlayManager overlayManager;
    private ListRoadAdapter road_adapter;
    /**
     * Created in ListTese. The topic arrows and layout_topic_check use it, so they depend on the
     * topic list having been loaded first.
     */
    private ListAroundTopicAdapter topicAdapter;
    /**
     * The radius popup and the category filter popup. A touch on a popup's content dismisses it
     * and sets the field to null, so every use checks for null and isShowing first.
     */
    private PopupWindow popupwindow,popupwindowmeun;
	//目的地名称
    private String DestName, Cover;
	//覆盖物的Marker对象集合
    private List<Marker> listMarker = new ArrayList<Marker>();
	/**
	 * Compared against "51" through "58" in every branch below, so it must be set before the menu
	 * is built or clicked. Any other value leaves the category buttons and the "all" icon
	 * unchanged.
	 */
	// 点击哪一种图片就传入该类别
    private String map_selected_mapid, picid;
    /**
     * Radius in metres as text, sent as the distance parameter of the around request.
     */
    private String distance;
    /**
     * Places that lie on the destination's roads, appended by initOverlayRoad from the dests of
     * every road. Entries whose poitype is not one of the four marker types are drawn as grey
     * pins.
     */
    private List<YWDBeanChild> list_roads_dest = new ArrayList<YWDBeanChild>();
	//目的地路径列表
    private List<YWDBeanRoad> list_roads = new ArrayList<YWDBeanRoad>();
    //景点目的地附近话题
    private ArrayList<HashMap<String, Object>> list_topic_around = new ArrayList<HashMap<String, Object>>();
    //获取当前附近目的地
    private List<YWDBeanChild> dest_categorys_scenic = new ArrayList<YWDBeanChild>();
    private List<YWDBeanChild> dest_categorys_hotel = new ArrayList<YWDBeanChild>();
    private List<YWDBeanChild> dest_categorys_food = new ArrayList<YWDBeanChild>();
    private List<YWDBeanChild> dest_categorys_ent = new ArrayList<YWDBeanChild>();
    private List<YWDBeanChild> dest_categorys_shopping = new ArrayList<YWDBeanChild>();
    private List<YWDBeanChild> dest_categorys_transport = new ArrayList<YWDBeanChild>();
    private List<YWDBeanChild> dest_categorys_life = new ArrayList<YWDBeanChild>();
    private List<YWDBeanChild> dest_categorys_other = new ArrayList<YWDBeanChild>();
    //附近的目的地和查看详情的目的地
    //地点名称+标点
	//多个目的地的名称详情
    private List<YWDBeanChild> dest_name_detail = new ArrayList<YWDBeanChild>();
	//地图上所有急线路的覆盖物
    private List<OverlayManager> arrayListAllRoadOverlay = new ArrayList<OverlayManager>();
	//地图上选中所有急线路的覆盖物
    private List<OverlayManager> arrayListAllSelectRoadOverlay = new ArrayList<OverlayManager>();
    /**
     * Index of the row most recently tapped in the road list. UIThread swaps overlays for it, and
     * UIHandler fills the road detail panel from it.
     */
    private int checked_arg = -1;
    UIThread thread;
    private UIHandler UIhandler;
    private YWDApplication app;
    private int type = 0;
	// UI相关
    private int event_type = 0;
    //请求Dialog
    private Dialog mDialog = null;
    /**
     * The marker currently drawn with its selected icon, or null. old_bdA keeps its original icon
     * so that a later tap or a map click can restore it.
     */
    private Marker chexk_marker = null;
	// click counters per category: 0 means not selected yet, later clicks toggle the type menu
    private int int_scenic = 1, int_hotel = 0, int_food = 0, int_ent = 0,
            int_shopping = 0, int_transport = 0, int_life = 0, int_other = 0,
            int_road = 0;
    /**
     * Id of the topic being shown, sent as the topicid parameter of every topic request.
     */
    private String topicid = "";

    LocationClient mLocClient;
    /**
     * Receives location fixes from mLocClient after onCreate starts the client.
     */
    public MyLocationListenner myListener = new MyLocationListenner();
    /**
     * Scratch icon reused by the overlay builders. onDestroy recycles whichever descriptor it
     * holds last.
     */
    private BitmapDescriptor bdA;
    /**
     * Original icon of chexk_marker, saved before the selected icon replaces it.
     */
    private BitmapDescriptor old_bdA;
    private InfoWindow mInfoWindow;
    BitmapDescriptor mCurrentMarker;
    // 定位图层显示方式
    private MyLocationConfiguration.LocationMode mCurrentMode;
	//定位纬度
    // 经纬度
    private double mCurrentLantitude;
	//定位经度
    private double mCurrentLongitude;
	//目的地标注纬度
	//目的地标注经度
    private double myLat1, myLon1;
    private boolean isFirstLoc = false;// 是否首次定位

	/**
	 * dest_type records the active category, and "road" marks road mode. picid is always set
	 * before a category's markers are drawn.
	 */
	//区分路线和地点
    private String road_id = "";
    private int last_arg = -1;
    /**
     * 512 hex colour strings running from red through yellow to green. They are filled at the end
     * of onCreate and indexed by altitude in initOverlaySelectRoadIntersect.
     */
    private String[] Colors = new String[512];
    /**
     * 151 grey colour strings running from dark to light. They are filled at the end of onCreate
     * and used for gonglu roads in initOverlaySelectGongluIntersect.
     */
    private String[] ColorsRoad = new String[151];
	//列表选中项
    private int posit = -1;
    /**
     * Id of the place shown in the detail panel, sent when the panel is tapped.
     */
    private String destid = "";
    /**
     * True when the last tapped marker is the destination's own marker. In that case no bubble or
     * panel is shown for it.
     */
    private boolean is_dest_id = false;
    /**
     * Index in dest_name_detail and listMarker of the highlighted marker, or -1 when none is
     * highlighted. Every draw and every map click resets it.
     */
    private int last_mark_posit = -1;
    /**
     * Read by the marker click listener: for scenic, food and hotel, a tap shows the detail panel
     * instead of a bubble. The start value matches the scenic markers drawn in onCreate.
     */
    private String dest_type = "scenic";
	//主题下目的地列表
    private List<YWDBeanChild> list_date = new ArrayList<YWDBeanChild>();
    /**
     * Set from topicDetail in initOverlays. It stays empty until a topic has been drawn, so the
     * topic checks in the marker listener cannot match before then.
     */
    private String topic_type = "";
    /**
     * Position of the selected topic in list_topic_around. The topic arrows wrap it around at both
     * ends of the list.
     */
    private int toicp_posit = -1;
    /**
     * Category entries followed by type entries. BitmapUtils looks icons up in this list by
     * numeric id, so both kinds of id resolve.
     */
    private List<YWDBeanMainConfigTypes> list_dest_category = new ArrayList<YWDBeanMainConfigTypes>();
    private List<YWDBeanMainConfigTypes> dest_types_all = new ArrayList<YWDBeanMainConfigTypes>();
    /**
     * The types of one category each, bucketed in onCreate. A category button passes its own list
     * to its filter menu.
     */
    private List<YWDBeanMainConfigTypes> dest_types_scenic = new ArrayList<YWDBeanMainConfigTypes>();
    private List<YWDBeanMainConfigTypes> dest_types_hotel = new ArrayList<YWDBeanMainConfigTypes>();
    private List<YWDBeanMainConfigTypes> dest_types_food = new ArrayList<YWDBeanMainConfigTypes>();
    private List<YWDBeanMainConfigTypes> dest_types_ent = new ArrayList<YWDBeanMainConfigTypes>();
    private List<YWDBeanMainConfigTypes> dest_types_shopping = new ArrayList<YWDBeanMainConfigTypes>();
    private List<YWDBeanMainConfigTypes> dest_types_transport = new ArrayList<YWDBeanMainConfigTypes>();
    private List<YWDBeanMainConfigTypes> dest_types_life = new ArrayList<YWDBeanMainConfigTypes>();
    private List<YWDBeanMainConfigTypes> dest_types_other = new ArrayList<YWDBeanMainConfigTypes>();
    /**
     * Count of topic button presses plus topic picks. An even count means the topic panel is
     * hidden, so the next press opens it. Only the first opening, at count 0, fetches topics.
     */
    private int check_tese = 0;
    /**
     * Extras of the launching Intent, read for around_all.
     */
    private Bundle getBundle;
	//目的地id
    private String dest_id;
	//主题描述类
    private YWDBeanTopics topicDetail;
	//周边目的地的列表
    private List<YWDBeanChild> list_around_dests = new ArrayList<YWDBeanChild>();
	//目的地相交路径列表
    private List<YWDBeanRoad> list_roads_intersect = new ArrayList<YWDBeanRoad>();

    /**
     * Created together with the activity on the main thread, so the numbered messages posted from
     * OnSuccess and onFailure run their UI work there. Code 1 reports a failure, 3 builds the
     * topic list, 4 draws a topic's places, 5 regroups nearby places after a radius change, and 6
     * draws intersecting roads.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {

                // Sent both when a request fails and when a reply parses to nothing usable.
                case 1:
                    Toast.makeText(getApplicationContext(), "网络不给力!",
                            Toast.LENGTH_SHORT).show();
                    break;

                case 2:
                    Toast.makeText(getApplicationContext(), "数据错误!",
                            Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    // get_topic_around has filled list_topic_around before this code is sent.
                    ListTese();
                    break;
                case 4:
                    // list_date is cleared here, so each code 4 message holds only the current
                    // topic's destinations, and initOverlays works on that list alone.
                    list_date.clear();
                    list_date.addAll(topicDetail.getDests());
                    initOverlays();
                    break;
                case 5:
                    // The category lists are emptied first so that a new radius leaves none of the
                    // previous radius's places behind.
                    dest_categorys_scenic.clear();
                    dest_categorys_hotel.clear();
                    dest_categorys_food.clear();
                    dest_categorys_ent.clear();
                    dest_categorys_shopping.clear();
                    dest_categorys_transport.clear();
                    dest_categorys_life.clear();
                    dest_categorys_other.clear();
                    // A place listed under several categories is added to each matching list.
                    // Categories other than the eight are dropped.
                    for (int i = 0; i < list_around_dests.size(); i++) {
                        for (int j = 0; j < list_around_dests.get(i)
                                .getCategory().size(); j++) {
                            String category = list_around_dests.get(i)
                                    .getCategory().get(j);
                            if (category.equals("scenic")) {
                                dest_categorys_scenic.add(list_around_dests
                                        .get(i));
                            } else if (category.equals("hotel")) {
                                dest_categorys_hotel.add(list_around_dests
                                        .get(i));
                            } else if (category.equals("food")) {
                                dest_categorys_food
                                        .add(list_around_dests.get(i));
                            } else if (category.equals("ent")) {
                                dest_categorys_ent.add(list_around_dests.get(i));
                            } else if (category.equals("shopping")) {
                                dest_categorys_shopping.add(list_around_dests
                                        .get(i));
                            } else if (category.equals("transport")) {
                                dest_categorys_transport
                                        .add(list_around_dests.get(i));
                            } else if (category.equals("life")) {
                                dest_categorys_life.add(list_around_dests
                                        .get(i));
                            } else if (category.equals("other")) {
                                dest_categorys_other.add(list_around_dests
                                        .get(i));
                            }
                        }
                    }
                    // Both parallel lists are emptied together with the map, because initOverlay
                    // appends to both and the marker listener reads them by the same index.
                    dest_name_detail.clear();
                    listMarker.clear();
                    mBaiduMap.clear();
                    // Roads are drawn again first, since mBaiduMap.clear() removed them. The
                    // scenic category is then drawn, whichever category was active before.
                    initOverlayRoad();
                    initOverlay(dest_categorys_scenic, "51");
                    break;
                case 6:
                    // The coloured overlays are built before the plain ones. Both loops walk
                    // list_roads_intersect in order, so entry i of each overlay list belongs to
                    // road i. Only the plain overlays go on the map here, and initView then shows
                    // the road list.
                    initOverlaySelectRoadIntersect();
                    initOverlayRoadIntersect();
                    initView();
                    break;
            }
        }

    };

	/**
	 * Sets up the whole screen in one pass, in this order: type and category tables, the
	 * destination from SetContent, the view listeners, nearby places grouped by category, the map
	 * centred on the destination, location updates, roads and scenic markers, filter bitmaps, a
	 * loading dialog closed by a UIThread round trip, and the altitude colour tables.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_overlay_around_dest);
		
		// 初始化数据
			UIhandler = new UIHandler();
			// JSONUtils reads both tables by name. Appending the types to the categories gives one
			// list in which icons for ids 51 to 58 and for every type id can be found.
			list_dest_category = JSONUtils.setSvgBeanDestTypes("category");
			dest_types_all = JSONUtils.setSvgBeanDestTypes("types");
			list_dest_category.addAll(dest_types_all);
			// Buckets every type by its category so that each category button can open a filter
			// menu with only its own types. A type whose category is none of the eight goes into
			// no bucket.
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
			// The destination set by the previous screen. It must be non-null, because its name
			// and cover are read straight away.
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
			// Moves forward through the topics and wraps around: with three topics, index 2 goes
			// to 0. It needs list_topic_around filled and topicAdapter built, and both happen only
			// after the topic panel has loaded.
			btn_front.setOnClickListener(new View.OnClickListener() { // 上一个
	
				@Override
				public void onClick(View arg0) {
					toicp_posit++;
					if(toicp_posit > list_topic_around.size()-1) {
						toicp_posit = 0;
					}
					// get_topic_around stored every map value as a string.
					topicid = list_topic_around.get(toicp_posit).get("topicid").toString();
					YWDImage.Create(OverlayAroundDestActivity.this, list_topic_around.get(toicp_posit).get("logo").toString(), 50, 50, 1, 50).into(img_topic_cover);
					img_topic_title.setText(list_topic_around.get(toicp_posit).get("title").toString());
					String type = list_topic_around.get(toicp_posit).get("type").toString();
					// Each of the four topic types sets a matching bottom button image and small
					// type icon. Any other type leaves both unchanged.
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
					// The reply comes back through OnSuccess with tag get_topic, which posts code
					// 4 so that the new topic's places are drawn.
					DialogFactory.showRequestDialog(OverlayAroundDestActivity.this);
					YWDAPI.Get("/topic/get")//
					.setTag("get_topic")
					.addParam("topicid", topicid)//
					.setCallback(OverlayAroundDestActivity.this)//
					.execute();
					
					topicAdapter.setSelectIndex(toicp_posit);
					topicAdapter.notifyDataSetChanged();
					// Dropped because the redraw after the reply clears the map and its markers.
					chexk_marker = null;
				}
			});
			
			btn_topic_next = (ImageButton) findViewById(R.id.btn_topic_next);
			btn_topic_next.setOnClickListener(new View.OnClickListener() { // 下一个
	
				@Override
				public void onClick(View arg0) {
					// Moves backward and wraps around: index 0 goes to the last topic.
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
	
		// Here the reply goes to topicAdapter as its callback, not to this activity, so it does
		// not trigger the code 4 redraw.
		layout_topic_check.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DialogFactory.showRequestDialog(OverlayAroundDestActivity.this);
				YWDAPI.Get("/topic/get").setTag("get_topic")
						.addParam("topicid", topicid)
						.setCallback(topicAdapter).execute();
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
		// Opens the detail screen for the place shown in the panel. The /dest reply is handled
		// under tag dest_scenic, which stores it in SetContent and starts one of two activities.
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
		// Leaves the detail view of one road: its plain overlay goes back on the map and its
		// coloured one is removed before the road list is shown again.
		img_back.setOnClickListener(new View.OnClickListener() { // 返回上一层路段

			@Override
			public void onClick(View v) {
				// posit is -1 when no road is highlighted, and the overlay lists must not be
				// indexed then.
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
		// Marks the destination title as selected and centres the map on the destination.
		tv_title.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tv_title.setTextColor(0xff2CBCEB);
				tv_title.setBackgroundResource(R.drawable.zhoubian_left_lan);
				for(int i = 0; i < listMarker.size(); i++) {
					// Marker titles hold place ids, so the destination's own marker is the one
					// titled dest_id. Index i is also used in dest_name_detail, which relies on
					// both lists having been filled in the same order.
					if(listMarker.get(i).getTitle().equals(dest_id)) {
						
						final Marker marker = listMarker.get(i);
						lay_dest_detail.setVisibility(View.GONE);
						if(chexk_marker != null) {
							// Restores the previously highlighted marker's original icon.
							chexk_marker.setIcon(old_bdA);
						}
											
						tv_check_name.setText(dest_name_detail.get(i).getName());
						destid = dest_name_detail.get(i).getDestid() + "";
											
						
					}
				}
				// Both coordinates must be positive to count as known. They are set only when an
				// overlay builder found coordinates for the destination, so before that, or with a
				// coordinate at or below zero, a toast is shown instead.
				if(myLat1 > 0 & myLon1 > 0) {
					center2destLoc();
				}
				else {
					Toast.makeText(getApplicationContext(), "未知位置", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		// The same grouping as handler code 5, done here on the list handed over through
		// SetContent. A place with several categories goes into several lists.
		list_around_dests = SetContent.getList_around_dest(); // 初始化周围对象
			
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
			
			// The extra must be a String, or the cast fails.
			dest_id = (String) getIntent().getSerializableExtra("dest_id"); // 获取目的地id
		
		btn_my_loc = (CheckBox) findViewById(R.id.btn_my_loc);
		btn_my_loc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() { // 定位
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Before the first location fix, both stored coordinates are still 0.0, and the
				// map is moved to that point.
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
					// center2destLoc uses myLat1 and myLon1, which stay 0.0 until an overlay
					// builder has read the destination's coordinates.
					center2destLoc();
				}
			}
		});
		listview = (ListView) findViewById(R.id.listview);
		rel_bottom = (RelativeLayout) findViewById(R.id.rel_bottom);
		lay_tese = (LinearLayout) findViewById(R.id.lay_tese);
		// Blurs a drawable resource and sets it as the topic panel background. It needs lay_tese,
		// which is looked up just above.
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
		 
		// Roads of this destination, from SetContent. The road button and the road name row appear
		// only when there is at least one road.
		list_roads = SetContent.getRoads();
		if(list_roads.size() > 0 ) {
			lin_road_name.setVisibility(View.VISIBLE); // 路段可见
			tv_road_name.setText(list_roads.get(0).getTitle());
			
			btn_road.setVisibility(View.VISIBLE);  // 只要存在路段就显示路段
		}
		
		// Buttons of empty categories are hidden here, once. Later radius changes do not show or
		// hide them again.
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
		
		
		// Bundle.getInt returns 0 for a missing key, so without around_all the topic button is
		// hidden. The launching Intent must carry extras, or getBundle is null here.
		if(getBundle.getInt("around_all") == 0) {
			btn_tese.setVisibility(View.GONE);
		}
		// 特色按钮
		btn_tese.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both popups are closed first, so only the topic panel changes state.
				if(null != popupwindowmeun && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();
					popupwindowmeun = null;
				}
				if(null != popupwindow && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}
				
			// An odd count means the panel is open, and it gets closed. An even count means it is
			// hidden, and it gets opened.
			if(!(check_tese % 2 == 0)) {
					btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
				lay_tese.setVisibility(View.GONE);
			}
			else if(check_tese % 2 == 0) {
				lay_tese.setVisibility(View.VISIBLE);
				btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese_selected);
				// Topics are fetched only on the first opening. Later openings reuse
				// list_topic_around.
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
			// All category buttons are shown unselected while the topic panel is in use.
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
			// Every counter goes to 0, so the next category press redraws that category instead of
			// opening its filter menu.
			int_scenic = 0;
			int_hotel = 0;
			int_food = 0;
			int_ent = 0;
			int_shopping = 0;
			int_transport = 0;
			int_life = 0;
			int_other = 0;
			int_road = 0;
			check_tese++;
			}
		});
		
		// 获取地图控件引用
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		mUiSettings = mBaiduMap.getUiSettings();
		// Tilting the map with gestures is turned off.
		mUiSettings.setOverlookingGesturesEnabled(false); 
		if(list_dest_content.getBaidu_lnglat().size() > 0) {
			// Coordinates are stored as [longitude, latitude], so index 1 is the latitude. Every
			// coordinate pair in this class uses the same order.
			LatLng cenpt = new LatLng((double)list_dest_content.getBaidu_lnglat().get(1), (double)list_dest_content.getBaidu_lnglat().get(0));
			MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(18).build();
			mMapView.showZoomControls(false);
			MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
			mBaiduMap.setMapStatus(mMapStatusUpdate);
		}
		else {
			// With no destination coordinates, the map opens at fixed fallback coordinates.
			LatLng cenpt = new LatLng(29.840601, 121.560881);
			MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(18).build();
			mMapView.showZoomControls(false);
			MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
			mBaiduMap.setMapStatus(mMapStatusUpdate);
		}
		
		// A tap on empty map drops every selection: the highlighted road, the road list and
		// panels, the destination title style, the bubble and the highlighted marker.
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() { // 地图点击事件

			@Override
			public boolean onMapPoiClick(MapPoi arg0) {
					return false;
			}

			@Override
			public void onMapClick(LatLng arg0) { // 这个消失
				// Puts the plain overlay of the highlighted road back on the map and takes its
				// coloured one off.
				if (posit >= 0) {
					arrayListAllRoadOverlay.get(posit).addToMap();
					arrayListAllSelectRoadOverlay.get(posit).removeFromMap();
					posit = -1;
				}
				btn_road.setBackgroundResource(R.drawable.zhoubian_daolu);
				// Resetting int_road lets the next road press run its first-press branch again.
				int_road = 0;
				lay_road_detail.setVisibility(View.GONE);
				listview.setVisibility(View.GONE);
				lay_dest_detail.setVisibility(View.GONE);
				tv_title.setTextColor(0xffFFFFFF);
				tv_title.setBackgroundResource(R.drawable.zhoubian_left_bai);
				mBaiduMap.hideInfoWindow();
 
				// old_bdA belongs to chexk_marker, so the original icon is restored before the
				// reference is dropped.
				if(chexk_marker != null) {
					chexk_marker.setIcon(old_bdA);
				}
				last_mark_posit = -1;
				chexk_marker = null;
			}
		});
		
		// Location updates feed both the my-location layer and the coordinates used by btn_my_loc.
		mBaiduMap.setMyLocationEnabled(true);  
        mLocClient = new LocationClient(this);  
        mLocClient.registerLocationListener(myListener);  
        LocationClientOption option = new LocationClientOption();  
        option.setOpenGps(true);  
        // bd09ll is the coordinate system of Baidu maps, so fixes line up with the map data
        // without conversion.
        option.setCoorType("bd09ll");  
        // A scan span of 1000 ms asks for a fix about once a second while the client runs.
        // onDestroy stops it.
        option.setScanSpan(1000);  
        mLocClient.setLocOption(option);  
        mLocClient.start();  
		
        
		// Both parallel marker lists must be empty before the first draw appends to them.
		dest_name_detail.clear();
		listMarker.clear();
		
		/*---------------------------------------下面初始化标记----------------------------------*/

		initOverlayRoad(); /** 初始化路段标记 */

		// Scenic is drawn first, which is why int_scenic starts at 1: the first scenic press then
		// opens the filter menu instead of redrawing.
		initOverlay(dest_categorys_scenic, "51");

		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() { // 地图标记点击事件

			@Override
			public boolean onMarkerClick(final Marker marker) { // 地图标记点击事件
						
						// Fallback selected icon for the category or type drawn last.
						// map_selected_mapid is set by initOverlay, so this parses the id that was
						// passed to it.
						Bitmap bitmap = BitmapUtils.getMap_selected(list_dest_category, Integer.valueOf(map_selected_mapid));
						
						View popups_view = getLayoutInflater().inflate(R.layout.map_point_detail, null, false);
				
						Button button_title = (Button) popups_view.findViewById(R.id.tv_map_point_detail);
					
						// Finds the tapped marker's index by its title. Titles are place ids, so
						// the same index points at that place in dest_name_detail.
						for(int i = 0; i < listMarker.size(); i++) {
							if(marker.getTitle().equals(listMarker.get(i).getTitle())) {
								
								// For the destination's own marker, only the previous highlight is
								// undone. The marker does not become chexk_marker and gets no
								// selected icon.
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
									// Remembers the tapped marker and saves its original icon
									// before that icon is replaced below.
									last_mark_posit = i;
									chexk_marker = marker;
									old_bdA = marker.getIcon();
								}
								
								if(is_dest_id == false) {
									button_title.setText(dest_name_detail.get(last_mark_posit).getName());
									button_title.setTextSize(12);
									// Kept as strings for the route planning screen, with
									// longitude from index 0 and latitude from index 1.
									final String myLon = dest_name_detail.get(last_mark_posit).getBaidu_lnglat().get(0) + "";
									final String myLat = dest_name_detail.get(last_mark_posit).getBaidu_lnglat().get(1) + "";
									final String name = dest_name_detail.get(last_mark_posit).getName(); 
									InfoWindow.OnInfoWindowClickListener listener = null;
								    // Tapping the bubble opens RoutePlanDemo with the place's
								    // latitude, longitude and name.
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
							        
									// A key place shows the detail panel and gets a selected icon
									// drawn from a view that holds its name.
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
										// Any open bubble is closed because the panel takes its
										// place.
										mBaiduMap.hideInfoWindow();
									}
									else {
											// A place with exactly one type gets that type's
											// selected icon. Any other number of types falls back
											// to the selected icon of map_selected_mapid.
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
												// The scenic, hotel and food categories, and the chi
												// and wan topics, show the detail panel. Other
												// categories get a bubble over the marker instead.
												if(dest_type.equals("food") || dest_type.equals("scenic") || dest_type.equals("hotel") || topic_type.equals("chi") || topic_type.equals("wan")) {
													lay_dest_detail.setVisibility(View.VISIBLE);
													YWDImage.Create(OverlayAroundDestActivity.this, dest_name_detail.get(last_mark_posit).getCover(), 350, 350, 1, 50).into(img_dest_cover);
													tv_check_name.setText(dest_name_detail.get(last_mark_posit).getName());
													// In this branch i equals last_mark_posit, so destid
													// comes from the tapped place.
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
													// The bubble is drawn from the inflated popup view
													// at the marker's position with a y offset of -80,
													// and uses the route listener above.
													mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(popups_view), ll, -80, listener);
													mBaiduMap.showInfoWindow(mInfoWindow);
												}
											
									}
									
									// Reached for every marker except the destination's own.
									marker.setIcon(bdA1);
								}
							}
						}
						return true;
			}
		});	

		/** 在地图上自动适配所有标记 */
		mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {

			@Override
			public void onMapLoaded() {
				// Once the map has loaded, fits the view to the markers of the latest initOverlay
				// call.
				overlayManager.zoomToSpan();
			}
		});
		btn_km = (Button) findViewById(R.id.btn_km);
		btn_km.setOnClickListener(new View.OnClickListener() { // 距离

			@Override
			public void onClick(View v) {
		
				// A press while the radius popup is open only closes it, so the button toggles the
				// popup.
				if(null != popupwindowmeun && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();
				}
				if(null != popupwindow && popupwindow.isShowing()) {
					popupwindow.dismiss();
					return;
				}
				else {
					// A new popup is inflated each time it opens, which binds the three option
					// views again.
					initmPopupWindowView();
					// The option matching the current label is coloured blue and the others white.
					// Any label other than the 1000 and 3000 ones highlights the 5000 option.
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
					popupwindow.showAsDropDown(v, 0, 5);
				}
			}
		});

		// 过滤器背景实例化
		
		bitmap51unseleted = BitmapUtils.getFilterbar_unselected(list_dest_category, 51);
		// Sixteen filter bar images, two for each category id from 51 to 58, taken from
		// list_dest_category. The initOverlay call above does not need them because it calls
		// BitmapUtils directly, and they are in place before any click can read them.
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
		
		// Empty filter box images, one per category, used for the all row of the filter menu.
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
		// Scenic starts selected, matching the scenic markers drawn above.
		btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51seleted));
		btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
		btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
		btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
		btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
		btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
		btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
		btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
		btn_road.setBackgroundResource(R.drawable.zhoubian_daolu);
		// The loading dialog closes when the UIThread started next posts its message to UIHandler.
		// event_type is still 0 here, so that thread only sleeps and reports.
		showRequestDialog();
		thread = new UIThread();
		thread.start();
		
		
		// 以下是路段的
		for(int i = 0; i <= 255; i++) {
			// First half of the altitude gradient: Colors[i] is FF, then i as two hex digits, then
			// 00. i=0 gives FF0000 and i=255 gives FFff00, so indexes 0 to 255 run from red to
			// yellow. The 0 prefix keeps values below 16 at two digits: i=10 gives FF0a00.
			if(i < 16) {
				Colors[i] = "FF0" + Integer.toHexString(i) + "00";
			}
			else
			Colors[i] = "FF" + Integer.toHexString(i) + "00";
		}
		// Second half, filled from the top: Colors[511-i] is i as two hex digits followed by FF00.
		// i=0 sets Colors[511] to 00FF00 and i=255 sets Colors[256] to ffFF00, so indexes 256 to
		// 511 run from yellow to green.
		for(int i = 0; i <= 255; i++) {
			if(i < 16) {
				Colors[511-i] = "0" + Integer.toHexString(i) + "FF00";
			}
			else {
				Colors[511-i] = Integer.toHexString(i) + "FF00";
			}
		}
		// Grey ramp in which each channel is i+50 in hex, so ColorsRoad[0] is 323232 and
		// ColorsRoad[150] is c8c8c8. Values from 50 to 200 always have two hex digits, so no
		// padding is needed.
		for(int i = 0; i <= 150; i++) {
			ColorsRoad[i] = Integer.toHexString(i+50) + Integer.toHexString(i+50) + Integer.toHexString(i+50);
		}
	}

	/**
	 * Decodes the resource, blurs it with radius 10 through BlurUtil, and posts the result to
	 * lay_tese so that the background is set from the view's message queue.
	 */
	@SuppressWarnings("deprecation")
	private void setBackground(int resid){
		Bitmap bmp=BitmapFactory.decodeResource(getResources(), resid);
		Bitmap blurBmp=BlurUtil.fastblur(this, bmp, 10);
		final Drawable newBitmapDrawable = new BitmapDrawable(blurBmp);
        lay_tese.post(new Runnable() {
			@Override
			public void run() {
				lay_tese.setBackgroundDrawable(newBitmapDrawable);
			}
		});
 
	}
	
	/**
	 * Builds the topic list once handler code 3 reports that topics were parsed. The header shows
	 * the destination name and the number of topics.
	 */
	private void ListTese(){
        tv_top_title.setText(DestName+"景区周边旅游特色(" + list_topic_around.size() + ")项");
		topicAdapter=new ListAroundTopicAdapter(this,list_topic_around);
		lv_tese.setAdapter(topicAdapter);
		
		lv_tese.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				
				// Picking a topic selects it for the arrows, fetches its places and closes the
				// topic panel.
				toicp_posit=position;
				layout_topic_top.setVisibility(View.VISIBLE);
				topicid=list_topic_around.get(position).get("topicid").toString();
				event_type=2;
				DialogFactory.showRequestDialog(OverlayAroundDestActivity.this);
				// The reply arrives under tag get_topic and ends in handler code 4, which draws
				// this topic's places.
				YWDAPI.Get("/topic/get")
				.setTag("get_topic")
				.addParam("topicid",topicid)
				.setCallback(OverlayAroundDestActivity.this)
				.execute();

                YWDImage.Create(OverlayAroundDestActivity.this,list_topic_around.get(toicp_posit).get("logo").toString(),50,50,1,50)
                        .into(img_topic_cover);


				img_topic_title.setText(list_topic_around.get(toicp_posit).get("title").toString());
				String type=list_topic_around.get(toicp_posit).get("type").toString();
				if(type.equals("wan")){
					btn_tese.setBackgroundResource(R.drawable.tese_bottom_tese_wan_selected);
					img_topic_type.setImageResource(R.drawable.tese_yuan_wan);
				}else if(type.equals("gou")){
					btn_tese.setBackgroundResource(R.drawable.tese_bottom_tese_gou_selected);
					img_topic_type.setImageResource(R.drawable.tese_yuan_gou);
				}else if(type.equals("kan")){
					
					btn_tese.setBackgroundResource(R.drawable.tese_bottom_tese_kan_selected);
					img_topic_type.setImageResource(R.drawable.tese_yuan_kan);
				}else if(type.equals("chi")){
					img_topic_type.setImageResource(R.drawable.tese_yuan_chi);
					btn_tese.setBackgroundResource(R.drawable.tese_bottom_tese_chi_selected);
				}
				topicAdapter.setSelectIndex(position);
				topicAdapter.notifyDataSetChanged();
				lay_tese.setVisibility(View.GONE);
				// The panel is closed here, so the count goes up to keep an even count meaning a
				// hidden panel.
				check_tese++;
				chexk_marker=null;
				
			}
		});
	}
	/**
	 * Creates a new 90 by 90 dp radius popup on every call, replacing any earlier instance. Each
	 * option sends an around request and closes the popup.
	 */
	public void initmPopupWindowView() {

		// 获取自定义布局文件的视图
		View customView = getLayoutInflater().inflate(R.layout.popview_km_item,
				null, false);
		// 创建PopupWindow实例
		int width = DensityUtils.dp2px(this, 90);
		int height = DensityUtils.dp2px(this, 90);
		popupwindow = new PopupWindow(customView, width, height);

		popupwindow.setAnimationStyle(R.style.AnimationFade);

	
		// Any touch on the popup's own content dismisses it and sets the field to null. Returning
		// false lets the touch reach the option views as well.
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


		btn_km1000 = (TextView) customView.findViewById(R.id.btn_km1000);
		btn_km3000 = (TextView) customView.findViewById(R.id.btn_km3000);
		btn_km5000 = (TextView) customView.findViewById(R.id.btn_km5000);
  
		btn_km1000.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                // Each option sets the label and the radius, then asks for places within that
                // radius. The reply is handled under tag get_around and redrawn by handler code 5.
                btn_km.setText("1000米");
				distance = "1000";
				event_type=3;
				DialogFactory.showRequestDialog(OverlayAroundDestActivity.this);
				YWDAPI.Get("/dest/around")
				.setTag("get_around")
				.addParam("destid", dest_id)
				.addParam("distance",distance)
				.setCallback(OverlayAroundDestActivity.this)
				.execute();
				if (popupwindow!=null&&popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow=null;
				}
			}
		});
		btn_km3000.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                // Same as the 1000 option, with a radius of 3000.
                btn_km.setText("3000米");
				distance = "3000";
				event_type=3;
				DialogFactory.showRequestDialog(OverlayAroundDestActivity.this);
				YWDAPI.Get("/dest/around")
				.setTag("get_around")
				.addParam("destid", dest_id)
				.addParam("distance",distance)
				.setCallback(OverlayAroundDestActivity.this)
				.execute();
				if (popupwindow!=null&&popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow=null;
				}
			}
		});
		btn_km5000.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                // Same as the 1000 option, with a radius of 5000.
                btn_km.setText("5000米");
				distance = "5000";
				event_type=3;
				DialogFactory.showRequestDialog(OverlayAroundDestActivity.this);
				YWDAPI.Get("/dest/around")
				.setTag("get_around")
				.addParam("destid", dest_id)
				.addParam("distance",distance)
				.setCallback(OverlayAroundDestActivity.this)
				.execute();
				if (popupwindow!=null&&popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow=null;
				}
			}
		});

	}

	/**
	 * 筛选菜单栏
	 */
	public void initmPopupWindowMeunView(final List<YWDBeanMainConfigTypes> dest_types,
			final List<YWDBeanChild> lvdata) {
		// 获取自定义布局文件的视图
		View customView = getLayoutInflater().inflate(R.layout.popview_meun_item, null, false);
		// 创建PopupWindow实例
		int width = ScreenUtils.getScreenWidth(OverlayAroundDestActivity.this);
		// Builds the filter menu for one category: an all row that redraws every place of the
		// category, then up to fifteen rows for the first fifteen entries of dest_types. A type
		// row is visible only when at least one place in lvdata has that type, and clicking it
		// draws only those places. picid decides which category button's background a choice
		// changes, so a category press must have set it first. The popup is as wide as the screen
		// and 50 dp shorter than it.
		int height = ScreenUtils.getScreenHeight(OverlayAroundDestActivity.this)
				- DensityUtils.dp2px(OverlayAroundDestActivity.this, 50f);
		popupwindowmeun = new PopupWindow(customView, width, height);
		popupwindowmeun.setAnimationStyle(R.style.AnimationMeun);
		// 点击空白区域消失popupwindow
		customView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();
					popupwindowmeun = null;
				}
				return false;
			}
		});
		// 全部按钮总的布局
		LinearLayout lay_btn_all = (LinearLayout) customView.findViewById(R.id.lay_btn_all);
		// 全部按钮代码
		lay_btn_all.setVisibility(View.VISIBLE);
		// Number of type rows to fill. Types after the fifteenth get no row.
		int size = dest_types.size();
		// Redraws the whole category. After the map and both marker lists have been cleared and
		// the roads put back, picid picks which id initOverlay receives.
		lay_btn_all.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (picid.equals("51")) {
					btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51seleted));
				} else if (picid.equals("52")) {
					btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
				} else if (picid.equals("53")) {
					btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
				} else if (picid.equals("54")) {
					btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
				} else if (picid.equals("55")) {
					btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
				} else if (picid.equals("56")) {
					btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
				} else if (picid.equals("57")) {
					btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
				} else if (picid.equals("58")) {
					btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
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

		// The all row's icon is the empty filter box of the active category.
		ImageView img_all = (ImageView) customView.findViewById(R.id.img_all);
		if (picid.equals("51")) {
			img_all.setBackgroundDrawable(new BitmapDrawable(bitmap51filterbox_unseleted));
		} else if (picid.equals("52")) {
			img_all.setBackgroundDrawable(new BitmapDrawable(bitmap52filterbox_unseleted));
		} else if (picid.equals("53")) {
			img_all.setBackgroundDrawable(new BitmapDrawable(bitmap53filterbox_unseleted));
		} else if (picid.equals("54")) {
			img_all.setBackgroundDrawable(new BitmapDrawable(bitmap54filterbox_unseleted));
		} else if (picid.equals("55")) {
			img_all.setBackgroundDrawable(new BitmapDrawable(bitmap55filterbox_unseleted));
		} else if (picid.equals("56")) {
			img_all.setBackgroundDrawable(new BitmapDrawable(bitmap56filterbox_unseleted));
		} else if (picid.equals("57")) {
			img_all.setBackgroundDrawable(new BitmapDrawable(bitmap57filterbox_unseleted));
		} else if (picid.equals("58")) {
			img_all.setBackgroundDrawable(new BitmapDrawable(bitmap58filterbox_unseleted));
		}
		// First type row. Its places are those in lvdata whose type list contains this type id.
		// Every later row repeats the pattern with the next index.
		if (size > 0) {
			// 自定义筛选栏布局
			LinearLayout lay_btn_one = (LinearLayout) customView.findViewById(R.id.lay_btn_one);
			// 布局代码
			final String typeid = dest_types.get(0).getTypeid() + "";
			Log.i("dest_types0", typeid + "");
			Log.i("dest_types00", lvdata.size() + "");
			// The flag is reset after each place, so a place is added once even when it lists the
			// type twice.
			boolean is = false;
			final List<YWDBeanChild> data_one = new ArrayList<YWDBeanChild>();
			for (int i = 0; i < lvdata.size(); i++) {
				for (int j = 0; j < lvdata.get(i).getDest_types().size(); j++) {
					if (typeid.equals(lvdata.get(i).getDest_types().get(j).getTypeid())) {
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
			// A type with no places in this category hides its row.
			if (data_one.size() > 0) {
				lay_btn_one.setVisibility(View.VISIBLE);
			} else {
				lay_btn_one.setVisibility(View.GONE);
			}
			// Draws only this type's places, with this type's icon, and shows the type's selected
			// filter bar on the active category button.
			lay_btn_one.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(data_one, dest_types.get(0).getTypeid() + "");
					// The bitmap is looked up by the raw type id each time the row is clicked.
					final Bitmap bitmapone = BitmapUtils.getFilterbar_selected(list_dest_category,
							dest_types.get(0).getTypeid());
					if (picid.equals("51")) {
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("52")) {
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("53")) {
						btn_food.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("54")) {
						btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("55")) {
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("56")) {
						btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("57")) {
						btn_life.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("58")) {
						btn_other.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					}
					if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			// 筛选栏的文字内容
			TextView tv_one = (TextView) customView.findViewById(R.id.tv_one);
			// The row label is the type's name, and its icon is the type's empty filter box.
			tv_one.setText(dest_types.get(0).getName());
			// 筛选栏的图片按钮
			ImageView img_one = (ImageView) customView.findViewById(R.id.img_one);
			final Bitmap bitmapone = BitmapUtils.getFilterbox_unselected(list_dest_category,
					dest_types.get(0).getTypeid());
			img_one.setBackgroundDrawable(new BitmapDrawable(bitmapone));
		}
		// Second type row, index 1, with lay_btn_two, filled and wired the same way as the first.
		if (size > 1) {
			// 自定义筛选栏布局
			LinearLayout lay_btn_two = (LinearLayout) customView.findViewById(R.id.lay_btn_two);
			// 布局代码
			final String typeid = dest_types.get(1).getTypeid() + "";
			Log.i("dest_types1+typeid", typeid + "");
			boolean is = false;
			final List<YWDBeanChild> data_one = new ArrayList<YWDBeanChild>();
			for (int i = 0; i < lvdata.size(); i++) {
				for (int j = 0; j < lvdata.get(i).getDest_types().size(); j++) {
					if (typeid.equals(lvdata.get(i).getDest_types().get(j).getTypeid())) {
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
			lay_btn_two.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(data_one, dest_types.get(1).getTypeid() + "");
					final Bitmap bitmapone = BitmapUtils.getFilterbar_selected(list_dest_category,
							dest_types.get(1).getTypeid());
					if (picid.equals("51")) {
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("52")) {
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("53")) {
						btn_food.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("54")) {
						btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("55")) {
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("56")) {
						btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("57")) {
						btn_life.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("58")) {
						btn_other.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					}
					if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			// 筛选栏的文字内容
			TextView tv_two = (TextView) customView.findViewById(R.id.tv_two);
			tv_two.setText(dest_types.get(1).getName());
			// 筛选栏的图片按钮
			ImageView img_two = (ImageView) customView.findViewById(R.id.img_two);
			final Bitmap bitmaptwo = BitmapUtils.getFilterbox_unselected(list_dest_category,
					dest_types.get(1).getTypeid());
			img_two.setBackgroundDrawable(new BitmapDrawable(bitmaptwo));
		}
		// Third type row, index 2, with lay_btn_three, same filtering and click handling.
		if (size > 2) {
			// 自定义筛选栏布局
			LinearLayout lay_btn_three = (LinearLayout) customView.findViewById(R.id.lay_btn_three);
			// 布局代码
			final String typeid = dest_types.get(2).getTypeid() + "";
			Log.i("dest_types2+typeid", typeid + "");
			boolean is = false;
			final List<YWDBeanChild> data_one = new ArrayList<YWDBeanChild>();
			for (int i = 0; i < lvdata.size(); i++) {
				for (int j = 0; j < lvdata.get(i).getDest_types().size(); j++) {
					if (typeid.equals(lvdata.get(i).getDest_types().get(j).getTypeid())) {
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
					initOverlay(data_one, dest_types.get(2).getTypeid() + "");
					final Bitmap bitmapone = BitmapUtils.getFilterbar_selected(list_dest_category,
							dest_types.get(2).getTypeid());
					if (picid.equals("51")) {
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("52")) {
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("53")) {
						btn_food.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("54")) {
						btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("55")) {
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("56")) {
						btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("57")) {
						btn_life.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("58")) {
						btn_other.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					}
					if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			// 筛选栏的文字内容
			TextView tv_three = (TextView) customView.findViewById(R.id.tv_three);
			tv_three.setText(dest_types.get(2).getName());
			// 筛选栏的图片按钮
			ImageView img_three = (ImageView) customView.findViewById(R.id.img_three);
			final Bitmap bitmapthree = BitmapUtils.getFilterbox_unselected(list_dest_category,
					dest_types.get(2).getTypeid());
			img_three.setBackgroundDrawable(new BitmapDrawable(bitmapthree));
		}
		// Fourth type row, index 3, with lay_btn_four, same pattern.
		if (size > 3) {
			// 自定义筛选栏布局
			LinearLayout lay_btn_four = (LinearLayout) customView.findViewById(R.id.lay_btn_four);
			// 布局代码
			final String typeid = dest_types.get(3).getTypeid() + "";
			Log.i("dest_types3+typeid", typeid + "");
			boolean is = false;
			final List<YWDBeanChild> data_one = new ArrayList<YWDBeanChild>();
			for (int i = 0; i < lvdata.size(); i++) {
				for (int j = 0; j < lvdata.get(i).getDest_types().size(); j++) {
					if (typeid.equals(lvdata.get(i).getDest_types().get(j).getTypeid())) {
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
					initOverlay(data_one, dest_types.get(3).getTypeid() + "");
					final Bitmap bitmapone = BitmapUtils.getFilterbar_selected(list_dest_category,
							dest_types.get(3).getTypeid());
					if (picid.equals("51")) {
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("52")) {
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("53")) {
						btn_food.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("54")) {
						btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("55")) {
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("56")) {
						btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("57")) {
						btn_life.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("58")) {
						btn_other.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					}
					if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			// 筛选栏的文字内容
			TextView tv_four = (TextView) customView.findViewById(R.id.tv_four);
			tv_four.setText(dest_types.get(3).getName());
			// 筛选栏的图片按钮
			ImageView img_four = (ImageView) customView.findViewById(R.id.img_four);
			final Bitmap bitmapfour = BitmapUtils.getFilterbox_unselected(list_dest_category,
					dest_types.get(3).getTypeid());
			img_four.setBackgroundDrawable(new BitmapDrawable(bitmapfour));
		}
		// Fifth type row, index 4, with lay_btn_five, same pattern.
		if (size > 4) {
			// 自定义筛选栏布局
			LinearLayout lay_btn_five = (LinearLayout) customView.findViewById(R.id.lay_btn_five);
			// 布局代码
			final String typeid = dest_types.get(4).getTypeid() + "";
			Log.i("dest_types4+typeid", typeid + "");
			boolean is = false;
			final List<YWDBeanChild> data_one = new ArrayList<YWDBeanChild>();
			for (int i = 0; i < lvdata.size(); i++) {
				for (int j = 0; j < lvdata.get(i).getDest_types().size(); j++) {
					if (typeid.equals(lvdata.get(i).getDest_types().get(j).getTypeid())) {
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
					initOverlay(data_one, dest_types.get(4).getTypeid() + "");
					final Bitmap bitmapone = BitmapUtils.getFilterbar_selected(list_dest_category,
							dest_types.get(4).getTypeid());
					if (picid.equals("51")) {
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("52")) {
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("53")) {
						btn_food.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("54")) {
						btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("55")) {
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("56")) {
						btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("57")) {
						btn_life.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("58")) {
						btn_other.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					}
					if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			// 筛选栏的文字内容
			TextView tv_five = (TextView) customView.findViewById(R.id.tv_five);
			tv_five.setText(dest_types.get(4).getName());
			// 筛选栏的图片按钮
			ImageView img_five = (ImageView) customView.findViewById(R.id.img_five);
			final Bitmap bitmapfive = BitmapUtils.getFilterbox_unselected(list_dest_category,
					dest_types.get(4).getTypeid());
			img_five.setBackgroundDrawable(new BitmapDrawable(bitmapfive));
		}
		// Sixth type row, index 5, with lay_btn_six, same pattern.
		if (size > 5) {
			// 自定义筛选栏布局
			LinearLayout lay_btn_six = (LinearLayout) customView.findViewById(R.id.lay_btn_six);
			// 布局代码
			final String typeid = dest_types.get(5).getTypeid() + "";
			Log.i("dest_types5+typeid", typeid + "");
			boolean is = false;
			final List<YWDBeanChild> data_one = new ArrayList<YWDBeanChild>();
			for (int i = 0; i < lvdata.size(); i++) {
				for (int j = 0; j < lvdata.get(i).getDest_types().size(); j++) {
					if (typeid.equals(lvdata.get(i).getDest_types().get(j).getTypeid())) {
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
					initOverlay(data_one, dest_types.get(5).getTypeid() + "");
					final Bitmap bitmapone = BitmapUtils.getFilterbar_selected(list_dest_category,
							dest_types.get(5).getTypeid());
					if (picid.equals("51")) {
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("52")) {
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("53")) {
						btn_food.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("54")) {
						btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("55")) {
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("56")) {
						btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("57")) {
						btn_life.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("58")) {
						btn_other.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					}
					if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			// 筛选栏的文字内容
			TextView tv_six = (TextView) customView.findViewById(R.id.tv_six);
			tv_six.setText(dest_types.get(5).getName());
			// 筛选栏的图片按钮
			ImageView img_six = (ImageView) customView.findViewById(R.id.img_six);
			final Bitmap bitmapsix = BitmapUtils.getFilterbox_unselected(list_dest_category,
					dest_types.get(5).getTypeid());
			img_six.setBackgroundDrawable(new BitmapDrawable(bitmapsix));
		}
		// Seventh type row, index 6, with lay_btn_seven, same pattern.
		if (size > 6) {
			// 自定义筛选栏布局
			LinearLayout lay_btn_seven = (LinearLayout) customView.findViewById(R.id.lay_btn_seven);
			// 布局代码
			final String typeid = dest_types.get(6).getTypeid() + "";
			Log.i("dest_types6+typeid", typeid + "");
			boolean is = false;
			final List<YWDBeanChild> data_one = new ArrayList<YWDBeanChild>();
			for (int i = 0; i < lvdata.size(); i++) {
				for (int j = 0; j < lvdata.get(i).getDest_types().size(); j++) {
					if (typeid.equals(lvdata.get(i).getDest_types().get(j).getTypeid())) {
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
					initOverlay(data_one, dest_types.get(6).getTypeid() + "");
					final Bitmap bitmapone = BitmapUtils.getFilterbar_selected(list_dest_category,
							dest_types.get(6).getTypeid());
					if (picid.equals("51")) {
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("52")) {
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("53")) {
						btn_food.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("54")) {
						btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("55")) {
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("56")) {
						btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("57")) {
						btn_life.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("58")) {
						btn_other.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					}
					if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			// 筛选栏的文字内容
			TextView tv_seven = (TextView) customView.findViewById(R.id.tv_seven);
			tv_seven.setText(dest_types.get(6).getName());
			// 筛选栏的图片按钮
			ImageView img_seven = (ImageView) customView.findViewById(R.id.img_seven);
			final Bitmap bitmapsevnn = BitmapUtils.getFilterbox_unselected(list_dest_category,
					dest_types.get(6).getTypeid());
			img_seven.setBackgroundDrawable(new BitmapDrawable(bitmapsevnn));
		}
		// Eighth type row, index 7, with lay_btn_eight, same pattern.
		if (size > 7) {
			// 自定义筛选栏布局
			LinearLayout lay_btn_eight = (LinearLayout) customView.findViewById(R.id.lay_btn_eight);
			// 布局代码
			final String typeid = dest_types.get(7).getTypeid() + "";
			Log.i("dest_types7+typeid", typeid + "");
			boolean is = false;
			final List<YWDBeanChild> data_one = new ArrayList<YWDBeanChild>();
			for (int i = 0; i < lvdata.size(); i++) {
				for (int j = 0; j < lvdata.get(i).getDest_types().size(); j++) {
					if (typeid.equals(lvdata.get(i).getDest_types().get(j).getTypeid())) {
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
					initOverlay(data_one, dest_types.get(7).getTypeid() + "");
					final Bitmap bitmapone = BitmapUtils.getFilterbar_selected(list_dest_category,
							dest_types.get(7).getTypeid());
					if (picid.equals("51")) {
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("52")) {
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("53")) {
						btn_food.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("54")) {
						btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("55")) {
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("56")) {
						btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("57")) {
						btn_life.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("58")) {
						btn_other.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					}
					if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			// 筛选栏的文字内容
			TextView tv_eight = (TextView) customView.findViewById(R.id.tv_eight);
			tv_eight.setText(dest_types.get(7).getName());
			// 筛选栏的图片按钮
			ImageView img_eight = (ImageView) customView.findViewById(R.id.img_eight);
			final Bitmap bitmapeight = BitmapUtils.getFilterbox_unselected(list_dest_category,
					dest_types.get(7).getTypeid());
			img_eight.setBackgroundDrawable(new BitmapDrawable(bitmapeight));
		}
		// Ninth type row, index 8, with lay_btn_nine, same pattern.
		if (size > 8) {
			// 自定义筛选栏布局
			LinearLayout lay_btn_nine = (LinearLayout) customView.findViewById(R.id.lay_btn_nine);
			// 布局代码
			final String typeid = dest_types.get(8).getTypeid() + "";
			Log.i("dest_types8+typeid", typeid + "");
			boolean is = false;
			final List<YWDBeanChild> data_one = new ArrayList<YWDBeanChild>();
			for (int i = 0; i < lvdata.size(); i++) {
				for (int j = 0; j < lvdata.get(i).getDest_types().size(); j++) {
					if (typeid.equals(lvdata.get(i).getDest_types().get(j).getTypeid())) {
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
					initOverlay(data_one, dest_types.get(8).getTypeid() + "");
					final Bitmap bitmapone = BitmapUtils.getFilterbar_selected(list_dest_category,
							dest_types.get(8).getTypeid());
					if (picid.equals("51")) {
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("52")) {
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("53")) {
						btn_food.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("54")) {
						btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("55")) {
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("56")) {
						btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("57")) {
						btn_life.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("58")) {
						btn_other.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					}
					if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			// 筛选栏的文字内容
			TextView tv_nine = (TextView) customView.findViewById(R.id.tv_nine);
			tv_nine.setText(dest_types.get(8).getName());
			// 筛选栏的图片按钮
			ImageView img_nine = (ImageView) customView.findViewById(R.id.img_nine);
			final Bitmap bitmapeight = BitmapUtils.getFilterbox_unselected(list_dest_category,
					dest_types.get(8).getTypeid());
			img_nine.setBackgroundDrawable(new BitmapDrawable(bitmapeight));
		}
		// Tenth type row, index 9, looked up through the tenth row's views: lay_btn_ten, tv_ten
		// and img_ten.
		if (size > 9) {
			// 自定义筛选栏布局
			LinearLayout lay_btn_nine = (LinearLayout) customView.findViewById(R.id.lay_btn_ten);
			// 布局代码
			final String typeid = dest_types.get(9).getTypeid() + "";
			Log.i("dest_types9+typeid", typeid + "");
			boolean is = false;
			final List<YWDBeanChild> data_one = new ArrayList<YWDBeanChild>();
			for (int i = 0; i < lvdata.size(); i++) {
				for (int j = 0; j < lvdata.get(i).getDest_types().size(); j++) {
					if (typeid.equals(lvdata.get(i).getDest_types().get(j).getTypeid())) {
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
					initOverlay(data_one, dest_types.get(9).getTypeid() + "");
					final Bitmap bitmapone = BitmapUtils.getFilterbar_selected(list_dest_category,
							dest_types.get(9).getTypeid());
					if (picid.equals("51")) {
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("52")) {
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("53")) {
						btn_food.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("54")) {
						btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("55")) {
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("56")) {
						btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("57")) {
						btn_life.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("58")) {
						btn_other.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					}
					if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			// 筛选栏的文字内容
			TextView tv_nine = (TextView) customView.findViewById(R.id.tv_ten);
			tv_nine.setText(dest_types.get(9).getName());
			// 筛选栏的图片按钮
			ImageView img_nine = (ImageView) customView.findViewById(R.id.img_ten);
			final Bitmap bitmapeight = BitmapUtils.getFilterbox_unselected(list_dest_category,
					dest_types.get(9).getTypeid());
			img_nine.setBackgroundDrawable(new BitmapDrawable(bitmapeight));
		}
		// Eleventh type row, index 10, through the eleventh row's views.
		if (size > 10) {
			// 自定义筛选栏布局
			LinearLayout lay_btn_nine = (LinearLayout) customView.findViewById(R.id.lay_btn_eleven);
			// 布局代码
			final String typeid = dest_types.get(10).getTypeid() + "";
			Log.i("dest_types9+typeid", typeid + "");
			boolean is = false;
			final List<YWDBeanChild> data_one = new ArrayList<YWDBeanChild>();
			for (int i = 0; i < lvdata.size(); i++) {
				for (int j = 0; j < lvdata.get(i).getDest_types().size(); j++) {
					if (typeid.equals(lvdata.get(i).getDest_types().get(j).getTypeid())) {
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
					initOverlay(data_one, dest_types.get(10).getTypeid() + "");
					final Bitmap bitmapone = BitmapUtils.getFilterbar_selected(list_dest_category,
							dest_types.get(10).getTypeid());
					if (picid.equals("51")) {
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("52")) {
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("53")) {
						btn_food.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("54")) {
						btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("55")) {
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("56")) {
						btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("57")) {
						btn_life.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("58")) {
						btn_other.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					}
					if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			// 筛选栏的文字内容
			TextView tv_nine = (TextView) customView.findViewById(R.id.tv_eleven);
			tv_nine.setText(dest_types.get(10).getName());
			// 筛选栏的图片按钮
			ImageView img_nine = (ImageView) customView.findViewById(R.id.img_eleven);
			final Bitmap bitmapeight = BitmapUtils.getFilterbox_unselected(list_dest_category,
					dest_types.get(10).getTypeid());
			img_nine.setBackgroundDrawable(new BitmapDrawable(bitmapeight));
		}
		// Twelfth type row, index 11, through the twelfth row's views.
		if (size > 11) {
			// 自定义筛选栏布局
			LinearLayout lay_btn_nine = (LinearLayout) customView.findViewById(R.id.lay_btn_twelve);
			// 布局代码
			final String typeid = dest_types.get(11).getTypeid() + "";
			Log.i("dest_types9+typeid", typeid + "");
			boolean is = false;
			final List<YWDBeanChild> data_one = new ArrayList<YWDBeanChild>();
			for (int i = 0; i < lvdata.size(); i++) {
				for (int j = 0; j < lvdata.get(i).getDest_types().size(); j++) {
					if (typeid.equals(lvdata.get(i).getDest_types().get(j).getTypeid())) {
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
					initOverlay(data_one, dest_types.get(11).getTypeid() + "");
					final Bitmap bitmapone = BitmapUtils.getFilterbar_selected(list_dest_category,
							dest_types.get(11).getTypeid());
					if (picid.equals("51")) {
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("52")) {
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("53")) {
						btn_food.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("54")) {
						btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("55")) {
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("56")) {
						btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("57")) {
						btn_life.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("58")) {
						btn_other.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					}
					if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			// 筛选栏的文字内容
			TextView tv_nine = (TextView) customView.findViewById(R.id.tv_twelve);
			tv_nine.setText(dest_types.get(11).getName());
			// 筛选栏的图片按钮
			ImageView img_nine = (ImageView) customView.findViewById(R.id.img_twelve);
			final Bitmap bitmapeight = BitmapUtils.getFilterbox_unselected(list_dest_category,
					dest_types.get(11).getTypeid());
			img_nine.setBackgroundDrawable(new BitmapDrawable(bitmapeight));
		}
		// Thirteenth type row, index 12, through the thirteenth row's views.
		if (size > 12) {
			// 自定义筛选栏布局
			LinearLayout lay_btn_nine = (LinearLayout) customView.findViewById(R.id.lay_btn_thirteen);
			// 布局代码
			final String typeid = dest_types.get(12).getTypeid() + "";
			Log.i("dest_types9+typeid", typeid + "");
			boolean is = false;
			final List<YWDBeanChild> data_one = new ArrayList<YWDBeanChild>();
			for (int i = 0; i < lvdata.size(); i++) {
				for (int j = 0; j < lvdata.get(i).getDest_types().size(); j++) {
					if (typeid.equals(lvdata.get(i).getDest_types().get(j).getTypeid())) {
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
					initOverlay(data_one, dest_types.get(12).getTypeid() + "");
					final Bitmap bitmapone = BitmapUtils.getFilterbar_selected(list_dest_category,
							dest_types.get(12).getTypeid());
					if (picid.equals("51")) {
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("52")) {
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("53")) {
						btn_food.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("54")) {
						btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("55")) {
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("56")) {
						btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("57")) {
						btn_life.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("58")) {
						btn_other.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					}
					if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			// 筛选栏的文字内容
			TextView tv_nine = (TextView) customView.findViewById(R.id.tv_thirteen);
			tv_nine.setText(dest_types.get(12).getName());
			// 筛选栏的图片按钮
			ImageView img_nine = (ImageView) customView.findViewById(R.id.img_thirteen);
			final Bitmap bitmapeight = BitmapUtils.getFilterbox_unselected(list_dest_category,
					dest_types.get(12).getTypeid());
			img_nine.setBackgroundDrawable(new BitmapDrawable(bitmapeight));
		}
		// Fourteenth type row, index 13, through the fourteenth row's views.
		if (size > 13) {
			// 自定义筛选栏布局
			LinearLayout lay_btn_nine = (LinearLayout) customView.findViewById(R.id.lay_btn_fourteen);
			// 布局代码
			final String typeid = dest_types.get(13).getTypeid() + "";
			Log.i("dest_types9+typeid", typeid + "");
			boolean is = false;
			final List<YWDBeanChild> data_one = new ArrayList<YWDBeanChild>();
			for (int i = 0; i < lvdata.size(); i++) {
				for (int j = 0; j < lvdata.get(i).getDest_types().size(); j++) {
					if (typeid.equals(lvdata.get(i).getDest_types().get(j).getTypeid())) {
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
					initOverlay(data_one, dest_types.get(13).getTypeid() + "");
					final Bitmap bitmapone = BitmapUtils.getFilterbar_selected(list_dest_category,
							dest_types.get(13).getTypeid());
					if (picid.equals("51")) {
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("52")) {
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("53")) {
						btn_food.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("54")) {
						btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("55")) {
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("56")) {
						btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("57")) {
						btn_life.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("58")) {
						btn_other.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					}
					if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			// 筛选栏的文字内容
			TextView tv_nine = (TextView) customView.findViewById(R.id.tv_fourteen);
			tv_nine.setText(dest_types.get(13).getName());
			// 筛选栏的图片按钮
			ImageView img_nine = (ImageView) customView.findViewById(R.id.img_fourteen);
			final Bitmap bitmapeight = BitmapUtils.getFilterbox_unselected(list_dest_category,
					dest_types.get(13).getTypeid());
			img_nine.setBackgroundDrawable(new BitmapDrawable(bitmapeight));
		}
		// Fifteenth and last type row, index 14. Entries of dest_types after this one get no row.
		if (size > 14) {
			// 自定义筛选栏布局
			LinearLayout lay_btn_nine = (LinearLayout) customView.findViewById(R.id.lay_btn_fifteen);
			// 布局代码
			final String typeid = dest_types.get(14).getTypeid() + "";
			Log.i("dest_types9+typeid", typeid + "");
			boolean is = false;
			final List<YWDBeanChild> data_one = new ArrayList<YWDBeanChild>();
			for (int i = 0; i < lvdata.size(); i++) {
				for (int j = 0; j < lvdata.get(i).getDest_types().size(); j++) {
					if (typeid.equals(lvdata.get(i).getDest_types().get(j).getTypeid())) {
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
					initOverlay(data_one, dest_types.get(14).getTypeid() + "");
					final Bitmap bitmapone = BitmapUtils.getFilterbar_selected(list_dest_category,
							dest_types.get(14).getTypeid());
					if (picid.equals("51")) {
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("52")) {
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("53")) {
						btn_food.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("54")) {
						btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("55")) {
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("56")) {
						btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("57")) {
						btn_life.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("58")) {
						btn_other.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					}
					if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			// 筛选栏的文字内容
			TextView tv_nine = (TextView) customView.findViewById(R.id.tv_fifteen);
			tv_nine.setText(dest_types.get(14).getName());
			// 筛选栏的图片按钮
			ImageView img_nine = (ImageView) customView.findViewById(R.id.img_fifteen);
			final Bitmap bitmapeight = BitmapUtils.getFilterbox_unselected(list_dest_category,
					dest_types.get(14).getTypeid());
			img_nine.setBackgroundDrawable(new BitmapDrawable(bitmapeight));
		}
	}

    /**
     * 描画Overlay
     * @param lvdata 要描画的图标数据
     * @param mapid 图标mapid(code类型)
     */
    public void initOverlay(List<YWDBeanChild> lvdata, String mapid) {

        //针对图标的设定
        Bitmap bitmap_map = BitmapUtils.getMap_unselected(list_dest_category, Integer.valueOf(mapid));

        // The id drawn here is remembered for the marker listener's fallback icon, and the
        // previous highlight is dropped because a new set of markers starts. mapid must be
        // numeric, since Integer.valueOf parses it for the fallback icon above.
        map_selected_mapid = mapid;
        last_mark_posit = -1;

        chexk_marker = null;

        list = new ArrayList<OverlayOptions>();

        // Only the four poitypes named below get markers. The destination itself is skipped in
        // this loop and added separately after it.
        for (int i = 0; i < lvdata.size(); i++) {
            String poitype = lvdata.get(i).getPoitype();
            String destid = "" + lvdata.get(i).getDestid();
            if (poitype.equals("dest") || poitype.equals("cesuo") || poitype.equals("tingchechang") || poitype.equals("canyindian")) {
                if (!destid.equals(dest_id)) {
                    // Icon choice: a key place gets a view with its name; a place with no type or
                    // with several types gets the icon of mapid; a place with exactly one type
                    // gets that type's icon. For example, drawing category 53 with a place of two
                    // types uses the 53 icon.
                    if (lvdata.get(i).is_key_dest()) {
                        View v = getLayoutInflater().inflate(R.layout.map_is_key_dest, null, false);
                        TextView tv_num = (TextView) v.findViewById(R.id.tv_name);
                        ImageView img_bg = (ImageView) v.findViewById(R.id.img_bg);
                        img_bg.setImageResource(R.drawable.poi_keydest);
                        tv_num.setText(lvdata.get(i).getName());
                        bdA = BitmapDescriptorFactory.fromView(v);
                    } else if (lvdata.get(i).getDest_types().size() > 1 || lvdata.get(i).getDest_types().size() == 0) {
                        bdA = BitmapDescriptorFactory.fromBitmap(bitmap_map);
                    } else {
                        String typeid = lvdata.get(i).getDest_types().get(0).getTypeid();
                        bdA = BitmapDescriptorFactory.fromBitmap(BitmapUtils.getMap_unselected(list_dest_category, Integer.valueOf(typeid)));
                    }
                    // Pairs are in [longitude, latitude] order, so index 1 is passed first, as the
                    // latitude.
                    LatLng llA = new LatLng((double) lvdata.get(i).getBaidu_lnglat().get(1), (double) lvdata.get(i).getBaidu_lnglat().get(0));
                    OverlayOptions ooA = new MarkerOptions().position(llA).icon(bdA).zIndex(9).draggable(false).title("" + lvdata.get(i).getDestid());
                    Marker maka = (Marker) mBaiduMap.addOverlay(ooA);
                    // Key places are raised above other markers at the same spot.
                    if (lvdata.get(i).is_key_dest()) {
                        maka.setToTop();
                    }
                    // The title is the place id, which the click handlers use to match markers to
                    // places.
                    maka.setTitle("" + lvdata.get(i).getDestid());
                    // listMarker and dest_name_detail grow together, so index i in one list is the
                    // same place in the other.
                    listMarker.add(maka);
                    list.add(ooA);
                    dest_name_detail.add(lvdata.get(i));
                }
            }
        }

        // The destination's own marker, drawn only when it has coordinates. This also sets myLat1
        // and myLon1, which center2destLoc uses.
        if (list_dest_content.getBaidu_lnglat().size() > 0) {
            myLon1 = (double) list_dest_content.getBaidu_lnglat().get(0);
            myLat1 = (double) list_dest_content.getBaidu_lnglat().get(1);
            LatLng llA = new LatLng(myLat1, myLon1);
            View v = getLayoutInflater().inflate(R.layout.map_is_key_dest, null, false);
            TextView tv_num = (TextView) v.findViewById(R.id.tv_name);
            ImageView img_bg = (ImageView) v.findViewById(R.id.img_bg);
            tv_num.setText(DestName);
            img_bg.setImageResource(R.drawable.poi_current);
            bdA = BitmapDescriptorFactory.fromView(v);
            OverlayOptions ooA = new MarkerOptions().position(llA).icon(bdA).zIndex(9).draggable(false).title(dest_id);
            Marker maka = (Marker) mBaiduMap.addOverlay(ooA);
            // Raised above the places around it.
            maka.setToTop();

            //当前的目的地也需要加入array中
            YWDBeanChild dest_current = new YWDBeanChild();
            // The destination's bean is appended to dest_name_detail, but its marker is not added
            // to listMarker, so the bean sits one past the last marker's index. dest_id must parse
            // as an integer here.
            dest_current.setDestid(Integer.valueOf(dest_id));
            dest_current.setName(DestName);
            dest_current.setCover(Cover);
            dest_name_detail.add(dest_current);
        }

        // list holds only the place markers, so zoomToSpan fits the view to them and not to the
        // destination marker.
        overlayManager = new LiOverlayManager(mBaiduMap);
        overlayManager.setData(list);
        overlayManager.addToMap();
        overlayManager.zoomToSpan();
    }

    /**
     * Draws the roads of list_roads as white or grey lines, grey pins for places on them whose
     * poitype is not a marker type, and the destination's outline. It runs after each map clear,
     * because clear() also removes all of these.
     */
    public void initOverlayRoad() {
        for (int i = 0; i < list_roads.size(); i++) {
            for (int j = 0; j < list_roads.get(i).getSections().size(); j++) {
                List<LatLng> points = new ArrayList<LatLng>();
                for (int k = 0; k < list_roads.get(i).getSections().get(j).getBaidu_coords().size(); k++) {
                    // Empty coordinate entries are skipped. Each kept entry is [longitude,
                    // latitude].
                    if (list_roads.get(i).getSections().get(j).getBaidu_coords().get(k).size() > 0) {
                        LatLng p1 = new LatLng((double) list_roads.get(i).getSections().get(j).getBaidu_coords().get(k).get(1), (double) list_roads.get(i).getSections().get(j).getBaidu_coords().get(k).get(0));
                        points.add(p1);
                    }
                }

                OverlayOptions ooPolyline;
                // gonglu roads are drawn white and all others light grey, both 7 pixels wide.
                if (list_roads.get(i).getType().equals("gonglu")) {
                    ooPolyline = new PolylineOptions().width(7).color(0xffffffff).points(points);
                } else {
                    ooPolyline = new PolylineOptions().width(7).color(0xffd7d7d7).points(points);
                }
                mBaiduMap.addOverlay(ooPolyline);// 得到地图上的线段。
            }

            //添加road里面的dest
            list_roads_dest.addAll(list_roads.get(i).getDests());
        }

        // list_roads_dest is appended to above and is not emptied in this method, so this loop
        // walks every entry gathered by all calls so far.
        for (int i = 0; i < list_roads_dest.size(); i++) {
            String poitype = list_roads_dest.get(i).getPoitype();
            // The four marker poitypes are left to initOverlay. Every other poitype with
            // coordinates gets a grey pin here.
            if (poitype.equals("dest") || poitype.equals("cesuo") || poitype.equals("tingchechang") || poitype.equals("canyindian")) {

            } else {
                if (list_roads_dest.get(i).getBaidu_lnglat().size() > 0) {
                    //描画道路上的dest
                    LatLng llA = new LatLng((double) list_roads_dest.get(i).getBaidu_lnglat().get(1), (double) list_roads_dest.get(i).getBaidu_lnglat().get(0));
                    bdA = BitmapDescriptorFactory.fromResource(R.drawable.gray_pin);
                    OverlayOptions ooA = new MarkerOptions().position(llA).icon(bdA).zIndex(9).draggable(false);
                    Marker maka = (Marker) mBaiduMap.addOverlay(ooA);
                    // Pins are titled with their list index rather than a place id, and they are
                    // not added to listMarker.
                    maka.setTitle("" + i);
                }
            }
        }

        // The outline is built from the destination's range points in [longitude, latitude] order,
        // skipping empty entries, and it is drawn only when the range has entries.
        List<LatLng> pts = new ArrayList<LatLng>();
        for (int k = 0; k < list_dest_content.getBaidu_range().size(); k++) {
            if (list_dest_content.getBaidu_range().get(k).size() > 0) {
                LatLng p1 = new LatLng((double) list_dest_content.getBaidu_range().get(k).get(1), (double) list_dest_content.getBaidu_range().get(k).get(0));
                pts.add(p1);
            }
        }
        if (list_dest_content.getBaidu_range().size() > 0) {
            // Semi-transparent blue fill with a 3 pixel border. The aa alpha byte leaves the map
            // visible underneath.
            OverlayOptions ooPolygon = new PolygonOptions().points(pts).stroke(new Stroke(3, 0xaa18b7fe)).fillColor(0xaa7ed7ff);
            mBaiduMap.addOverlay(ooPolygon);// 得到地图上的面。
        }
    }

    /**
     * 描画道路交汇图
     */
    public void initOverlayRoadIntersect() {
        // Makes one overlay manager per road, holding all of its sections as plain lines, and adds
        // it to the map at once. Its index in arrayListAllRoadOverlay matches the road's index in
        // list_roads_intersect.
        for (int i = 0; i < list_roads_intersect.size(); i++) {
            List<OverlayOptions> lists = new ArrayList<OverlayOptions>();
            for (int j = 0; j < list_roads_intersect.get(i).getSections().size(); j++) {
                List<LatLng> points = new ArrayList<LatLng>();
                for (int k = 0; k < list_roads_intersect.get(i).getSections().get(j).getBaidu_coords().size(); k++) {
                    if (list_roads_intersect.get(i).getSections().get(j).getBaidu_coords().get(k).size() > 0) {
                        LatLng p1 = new LatLng((double) list_roads_intersect.get(i).getSections().get(j).getBaidu_coords().get(k).get(1), (double) list_roads_intersect.get(i).getSections().get(j).getBaidu_coords().get(k).get(0));
                        points.add(p1);
                    }
                }

                OverlayOptions ooPolyline;
                if (list_roads_intersect.get(i).getType().equals("gonglu")) {
                    ooPolyline = new PolylineOptions().width(7).color(0xffffffff).points(points);
                } else {
                    // gonglu roads are drawn white and others dark blue.
                    ooPolyline = new PolylineOptions().width(7).color(0xff055e86).points(points);
                }
                lists.add(ooPolyline);
            }

            LiOverlayManager overlayManager = new LiOverlayManager(mBaiduMap);
            overlayManager.setData(lists);
            overlayManager.addToMap();
            arrayListAllRoadOverlay.add(overlayManager);
        }
    }

    /**
     * 描画选中的道路交汇图
     */
    public void initOverlaySelectRoadIntersect() {
        // Builds an altitude-coloured overlay for each road without adding it to the map; UIThread
        // adds it when the road is picked. gonglu roads use the grey ramp through the helper, and
        // other roads use the red-to-green gradient in Colors. Each road adds exactly one manager,
        // which keeps the index aligned with list_roads_intersect.
        for (int i = 0; i < list_roads_intersect.size(); i++) {
            String road_type = list_roads_intersect.get(i).getType();
            //公路
            if (road_type.equals("gonglu")) {
                initOverlaySelectGongluIntersect(i);
            }
            else {
                int max_altitude = list_roads_intersect.get(i).getMax_altitude();
                int min_altitude = list_roads_intersect.get(i).getMin_altitude();
                List<OverlayOptions> lists = new ArrayList<OverlayOptions>();
                for (int j = 0; j < list_roads_intersect.get(i).getSections().size(); j++) {
                    int start_altitude = list_roads_intersect.get(i).getSections().get(j).getStart_altitude();
                    int end_altitude = list_roads_intersect.get(i).getSections().get(j).getEnd_altitude();
                    List<LatLng> points = new ArrayList<LatLng>();
                    for (int k = 0; k < list_roads_intersect.get(i).getSections().get(j).getBaidu_coords().size(); k++) {
                        if (list_roads_intersect.get(i).getSections().get(j).getBaidu_coords().get(k).size() > 0) {
                            LatLng p1 = new LatLng((double) list_roads_intersect.get(i).getSections().get(j).getBaidu_coords().get(k).get(1), (double) list_roads_intersect.get(i).getSections().get(j).getBaidu_coords().get(k).get(0));
                            points.add(p1);
                        }
                    }

                    // Sections with fewer than two points are skipped before the division below,
                    // which would divide by zero for a section with no coordinates.
                    if (points.size() < 2) {
                        continue;
                    }

                    // Colour indexes per metre: 512 divided by the road's altitude range, rounded
                    // half up. With min 100 and max 356 this is 512/256 = 2. An equal max and min
                    // gives 0, and so does a range above 1024, which rounds down; every index then
                    // comes out as 511, the green end.
                    double dou = (max_altitude != min_altitude) ? (512.0F) / (max_altitude - min_altitude) : 0;
                    int step_altitude = new BigDecimal(dou).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                    int start_color_index = 0;
                    int end_color_index = 0;
                    int step_color = 0;
                    int ColorLength = 512;
                    boolean r;
                    // Both branches compute the same indexes: 511 minus the metres above min times
                    // step_altitude. Continuing the example, a section from 300 down to 200 gives
                    // start 111 and end 311, so higher ground sits nearer the red end.
                    if (start_altitude > end_altitude) {
                        r = true;
                        start_color_index = ColorLength - (start_altitude - min_altitude) * step_altitude - 1;
                        end_color_index = ColorLength - (end_altitude - min_altitude) * step_altitude - 1;
                        // Index change per point, using integer division by the section's raw
                        // coordinate count: with 10 coordinates, (111 - 311) / 10 = -20.
                        step_color = (start_color_index - end_color_index) / list_roads_intersect.get(i).getSections().get(j).getBaidu_coords().size();
                    } else {
                        r = false;
                        start_color_index = ColorLength - (start_altitude - min_altitude) * step_altitude - 1;
                        end_color_index = ColorLength - (end_altitude - min_altitude) * step_altitude - 1;
                        step_color = (start_color_index - end_color_index) / list_roads_intersect.get(i).getSections().get(j).getBaidu_coords().size();
                    }

                    OverlayOptions ooPolyline;
                    // Each pair of neighbouring points becomes its own two-point line, so each
                    // piece can have its own colour.
                    for (int k = 1; k < points.size(); k++) {
                        List<LatLng> points1 = new ArrayList<LatLng>();
                        points1.add(points.get(k - 1));
                        points1.add(points.get(k));

                        // Downhill sections count back from the end index. With 10 points and a
                        // step of -20, k=1 gives 311 + 9 * -20 = 131 and k=9 gives 291. Uphill
                        // sections count from the start index instead, as start minus k times
                        // step.
                        int color_index = end_color_index + (points.size() - k) * step_color;
                        if (r == false) {
                            color_index = start_color_index - (k) * step_color;
                        }

                        // Indexes are clamped to 0..511, because altitudes outside the covered
                        // range, or rounding, can push them past either end.
                        if (color_index > 511) {
                            color_index = 511;
                        }
                        if (color_index < 0) {
                            color_index = 0;
                        }
                        // Table entries have six hex digits, so the parsed colour is fully opaque.
                        String co = "#" + Colors[color_index];
                        ooPolyline = new PolylineOptions().width(7).color(Color.parseColor(co)).points(points1);

                        lists.add(ooPolyline);
                    }
                }
                // Kept off the map until the road is picked.
                LiOverlayManager overlayManager = new LiOverlayManager(mBaiduMap);
                overlayManager.setData(lists);
                arrayListAllSelectRoadOverlay.add(overlayManager);
            }
        }
    }

    /**
     * Does what the non-gonglu branch of initOverlaySelectRoadIntersect does, for the road at
     * index arg, but with the 151-entry grey table. Both the per-metre step and the per-point step
     * are raised to at least 1.
     */
    public void initOverlaySelectGongluIntersect(int arg) {
        int max_altitude = list_roads_intersect.get(arg).getMax_altitude();
        int min_altitude = list_roads_intersect.get(arg).getMin_altitude();
        List<OverlayOptions> lists = new ArrayList<OverlayOptions>();
        for (int j = 0; j < list_roads_intersect.get(arg).getSections().size(); j++) {
            int start_altitude = list_roads_intersect.get(arg).getSections().get(j).getStart_altitude();
            int end_altitude = list_roads_intersect.get(arg).getSections().get(j).getEnd_altitude();
            List<LatLng> points = new ArrayList<LatLng>();
            for (int k = 0; k < list_roads_intersect.get(arg).getSections().get(j).getBaidu_coords().size(); k++) {
                if (list_roads_intersect.get(arg).getSections().get(j).getBaidu_coords().get(k).size() > 0) {
                    LatLng p1 = new LatLng((double) list_roads_intersect.get(arg).getSections().get(j).getBaidu_coords().get(k).get(1), (double) list_roads_intersect.get(arg).getSections().get(j).getBaidu_coords().get(k).get(0));
                    points.add(p1);
                }
            }

            if (points.size() < 2) {
                continue;
            }

            int step_altitude;
            // With min 100 and max 200, 151/100 = 1.51, which rounds half up to 2. An equal max
            // and min gives 0, which is raised to 1 below.
            double dou = (max_altitude != min_altitude) ? (151.0F) / (max_altitude - min_altitude) : 0;
            step_altitude = new BigDecimal(dou).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();

            if (step_altitude == 0) {
                step_altitude = 1;
            }
            int start_color_index = 0;
            int end_color_index = 0;
            int step_color = 0;
            int ColorLength = 151;
            boolean r;
            if (start_altitude > end_altitude) {
                r = true;
                // A section from 150 up to 180 gives start 151 - 50 * 2 - 1 = 50 and end 151 - 80
                // * 2 - 1 = -10. Negative values are clamped later.
                start_color_index = ColorLength - (start_altitude - min_altitude) * step_altitude - 1;
                end_color_index = ColorLength - (end_altitude - min_altitude) * step_altitude - 1;
                step_color = (start_color_index - end_color_index) / list_roads_intersect.get(arg).getSections().get(j).getBaidu_coords().size();
            } else {
                r = false;
                start_color_index = ColorLength - (start_altitude - min_altitude) * step_altitude - 1;
                end_color_index = ColorLength - (end_altitude - min_altitude) * step_altitude - 1;
                step_color = (start_color_index - end_color_index) / list_roads_intersect.get(arg).getSections().get(j).getBaidu_coords().size();
            }
            // A zero step would give the whole section a single grey, so it is raised to 1.
            if (step_color == 0) {
                step_color = 1;
            }
            OverlayOptions ooPolyline;
            for (int k = 1; k < points.size(); k++) {
                List<LatLng> points1 = new ArrayList<LatLng>();
                points1.add(points.get(k - 1));
                points1.add(points.get(k));

                // Continuing the uphill example with 6 coordinates, the step is (50 - -10) / 6 =
                // 10, so k=1 gives 40 and k=5 gives 0. Higher ground gets a darker grey.
                int color_index = end_color_index + (points.size() - k) * step_color;
                if (r == false) {
                    color_index = start_color_index - (k) * step_color;
                }
                if (color_index > 150) {
                    color_index = 150;
                }
                if (color_index < 0) {
                    color_index = 0;
                }
                // For example, ColorsRoad[40] has every channel at 90, which is 5a5a5a.
                String co = "#" + ColorsRoad[color_index];
                ooPolyline = new PolylineOptions().width(7).color(Color.parseColor(co)).points(points1);

                lists.add(ooPolyline);
            }
        }

        LiOverlayManager overlayManager = new LiOverlayManager(mBaiduMap);
        overlayManager.setData(lists);
        // Appended like the other roads, so the index still matches list_roads_intersect.
        arrayListAllSelectRoadOverlay.add(overlayManager);
    }

    // 清除所有图层
    public void clearOverlay(View view) {
        // Removes every overlay from the map, roads included. resetOverlay calls it with null.
        mBaiduMap.clear();
    }

    // 重新添加图层
    public void resetOverlay(View view) {
        // Redraws the startup state, roads plus scenic markers, after emptying both marker lists
        // so that their indexes start again at 0.
        dest_name_detail.clear();
        listMarker.clear();
        clearOverlay(null);
        initOverlayRoad();
        initOverlay(dest_categorys_scenic, "51");
    }

    @Override
    protected void onPause() {
        // The map view is paused and resumed together with the activity.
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
        // 在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mMapView.onDestroy();
        // Stops location updates and frees the last icon held in bdA after the map view has been
        // destroyed.
        mLocClient.stop();
        bdA.recycle();


        super.onDestroy();
    }

    /**
     * 获取目的地附近的话题
     */
    private boolean get_topic_around(String result) {
        // Parses the topic list reply. It returns true only when the reply's error field is the
        // string false and every topic had all seven keys. A missing key throws, which leaves the
        // topics already added in list_topic_around and returns false. Topics are appended to the
        // list, not put in place of earlier ones.
        boolean status = false;
        try {
            JSONObject jo = new JSONObject(result);
            if(jo.getString("error").equals("false")) {
                JSONArray json_array = new JSONArray(jo.getString("topics"));
                for(int i=0;i<json_array.length();i++){
                    JSONObject obj=(JSONObject)json_array.opt(i);

                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("topicid", obj.getString("topicid"));
                    map.put("type", obj.getString("type"));
                    map.put("title", obj.getString("title"));
                    map.put("memo", obj.getString("memo"));
                    map.put("logo", obj.getString("logo"));
                    map.put("created_on", obj.getString("created_on"));
                    map.put("description", obj.getString("description"));

                    list_topic_around.add(map);
                }
                status = true;
            }
        } catch (JSONException e) {

        }

        return status;
    }

    /**
     * 请求时显示的dialog的显示
     */
    private void showRequestDialog() {

        // Any earlier loading dialog is closed first, so only one is open and mDialog refers to
        // it.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        mDialog = DialogFactory.creatRequestDialog(this, "加载中...");
        mDialog.show();

    }

    @Override
	public void onClick(View v) {
		// The category buttons follow one scheme. A press on an idle category, with counter 0,
		// clears the map and both marker lists, redraws the roads and that category, selects its
		// button and hides the other panels. A further press toggles the category's filter menu.
		// Each press sets dest_type and picid first, and every other counter goes to 0, so
		// switching to another category redraws.
		switch (v.getId()) {
		
			case R.id.btn_scenic://景点
				dest_type = "scenic";
				picid = "51";
				// int_scenic starts at 1, so the first scenic press after launch opens the filter
				// menu.
				if (int_scenic == 0) {
					if(popupwindowmeun != null && popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
			        }
					dest_name_detail.clear();
					listMarker.clear();//清除地点标记
					mBaiduMap.clear();//清除路线和标点
					initOverlayRoad();
					initOverlay(dest_categorys_scenic,"51");
					btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51seleted));
					btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
					btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
					btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
					btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
					btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
					btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
					btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
					btn_road.setBackgroundResource(R.drawable.zhoubian_daolu);
					listview.setVisibility(View.GONE);
					lay_road_detail.setVisibility(View.GONE);
					lay_dest_detail.setVisibility(View.GONE);

					btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
					lay_tese.setVisibility(View.GONE);
					layout_topic_top.setVisibility(View.GONE);
					lin_road_name.setVisibility(View.VISIBLE);
					layout_top.setVisibility(View.VISIBLE);
				} else if(int_scenic % 2 == 1){
					if(popupwindowmeun != null && popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
						// Leaving the switch here skips the counter updates below, so closing the
						// menu leaves the counts unchanged.
						break;
			        }

					// The menu is rebuilt on each opening from this category's types and places.
					initmPopupWindowMeunView(dest_types_scenic,dest_categorys_scenic);
			        popupwindowmeun.showAsDropDown(rel_bottom,0,0);
				} else {
					if(popupwindowmeun != null && popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
						break;
			        }
					initmPopupWindowMeunView(dest_types_scenic,dest_categorys_scenic);
			        popupwindowmeun.showAsDropDown(rel_bottom,0,0);
				}
				// Every other counter goes to 0 so that its next press redraws.
				int_scenic ++;
				int_hotel = 0;
				int_food = 0;
				int_ent = 0;
				int_shopping = 0;
				int_transport = 0;
				int_life = 0;
				int_other = 0;
				int_road = 0;
				break;
			case R.id.btn_hotel://酒店
				// hotel, id 52, follows the same scheme as scenic, except that its counter starts
				// at 0.
				dest_type = "hotel";
				picid = "52";
				if (int_hotel == 0) {
					if(popupwindowmeun != null && popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
			        }
					dest_name_detail.clear();
					listMarker.clear();//清除地点标记
					mBaiduMap.clear();//清除路线和标点
					initOverlayRoad();
					initOverlay(dest_categorys_hotel,"52");
					btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51unseleted));
					btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52seleted));
					btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
					btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
					btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
					btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
					btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
					btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
					btn_road.setBackgroundResource(R.drawable.zhoubian_daolu);
					listview.setVisibility(View.GONE);
					lay_road_detail.setVisibility(View.GONE);
					lay_dest_detail.setVisibility(View.GONE);

					btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
					lay_tese.setVisibility(View.GONE);
					layout_topic_top.setVisibility(View.GONE);
					
					lin_road_name.setVisibility(View.VISIBLE);
					layout_top.setVisibility(View.VISIBLE);
				} else if(int_hotel % 2 == 1){
					if(popupwindowmeun != null && popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
						break;
			        }
					initmPopupWindowMeunView(dest_types_hotel,dest_categorys_hotel);
			        popupwindowmeun.showAsDropDown(rel_bottom,0,0);
				} else {
					if(popupwindowmeun != null && popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
						break;
			        }
					initmPopupWindowMeunView(dest_types_hotel,dest_categorys_hotel);
			        popupwindowmeun.showAsDropDown(rel_bottom,0,0);
				}
				int_scenic = 0;
				int_hotel ++;
				int_food = 0;
				int_ent = 0;
				int_shopping = 0;
				int_transport = 0;
				int_life = 0;
				int_other = 0;
				int_road = 0;
				break;

			case R.id.btn_food://美食
				// food, id 53, same scheme.
				dest_type = "food";
				picid = "53";
				if (int_food == 0) {
					if(popupwindowmeun != null && popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
			        }
					dest_name_detail.clear();
					listMarker.clear();//清除地点标记
					mBaiduMap.clear();//清除路线和标点
					initOverlayRoad();
					initOverlay(dest_categorys_food,"53");
					btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51unseleted));
					btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
					btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53seleted));
					btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
					btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
					btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
					btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
					btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
					btn_road.setBackgroundResource(R.drawable.zhoubian_daolu);
					listview.setVisibility(View.GONE);
					lay_road_detail.setVisibility(View.GONE);
					lay_dest_detail.setVisibility(View.GONE);
					btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
					lay_tese.setVisibility(View.GONE);
					

					layout_topic_top.setVisibility(View.GONE);
					lin_road_name.setVisibility(View.VISIBLE);
					layout_top.setVisibility(View.VISIBLE);
				} else if(int_food % 2 == 1){
					if(popupwindowmeun != null && popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
						break;
			        }
					initmPopupWindowMeunView(dest_types_food,dest_categorys_food);
			        popupwindowmeun.showAsDropDown(rel_bottom,0,0);
				} else {
					if(popupwindowmeun != null && popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
						break;
			        }
					initmPopupWindowMeunView(dest_types_food,dest_categorys_food);
			        popupwindowmeun.showAsDropDown(rel_bottom,0,0);
				}
				int_scenic = 0;
				int_hotel = 0;
				int_food ++;
				int_ent = 0;
				int_shopping = 0;
				int_transport = 0;
				int_life = 0;
				int_other = 0;
				int_road = 0;
				break;
			case R.id.btn_ent://娱乐
				// ent, id 54, same scheme. picid is passed straight to initOverlay as the id.
				dest_type = "ent";
				picid = "54";
				if (int_ent == 0) {
					if(popupwindowmeun != null && popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
			        }
					dest_name_detail.clear();
					listMarker.clear();//清除地点标记
					mBaiduMap.clear();//清除路线和标点
					initOverlayRoad();
					initOverlay(dest_categorys_ent,picid);
					btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51unseleted));
					btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
					btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
					btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54seleted));
					btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
					btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
					btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
					btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
					btn_road.setBackgroundResource(R.drawable.zhoubian_daolu);
					listview.setVisibility(View.GONE);
					lay_road_detail.setVisibility(View.GONE);
					lay_tese.setVisibility(View.GONE);
					lay_dest_detail.setVisibility(View.GONE);
					layout_topic_top.setVisibility(View.GONE);
					
					lin_road_name.setVisibility(View.VISIBLE);
					layout_top.setVisibility(View.VISIBLE);
					btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
				} else if(int_ent % 2 == 1){
					if(popupwindowmeun != null && popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
						break;
			        }
					initmPopupWindowMeunView(dest_types_ent,dest_categorys_ent);
			        popupwindowmeun.showAsDropDown(rel_bottom,0,0);
				} else {
					if(popupwindowmeun != null && popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
						break;
			        }
					initmPopupWindowMeunView(dest_types_ent,dest_categorys_ent);
			        popupwindowmeun.showAsDropDown(rel_bottom,0,0);
				}
				int_scenic = 0;
				int_hotel = 0;
				int_food = 0;
				int_ent ++;
				int_shopping = 0;
				int_transport = 0;
				int_life = 0;
				int_other = 0;
				int_road = 0;
				break;
			case R.id.btn_shopping://购物
				// shopping, id 55, same scheme.
				dest_type = "shopping";
				picid = "55";
				if (int_shopping == 0) {
					if(popupwindowmeun != null && popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
			        }
					dest_name_detail.clear();
					listMarker.clear();//清除地点标记
					mBaiduMap.clear();//清除路线和标点
					initOverlayRoad();
					initOverlay(dest_categorys_shopping,picid);
					btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51unseleted));
					btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
					btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
					btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
					btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55seleted));
					btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
					btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
					btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
					btn_road.setBackgroundResource(R.drawable.zhoubian_daolu);
					listview.setVisibility(View.GONE);
					lay_road_detail.setVisibility(View.GONE);
					lay_tese.setVisibility(View.GONE);
					lay_dest_detail.setVisibility(View.GONE);
					btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
					layout_topic_top.setVisibility(View.GONE);
					
					lin_road_name.setVisibility(View.VISIBLE);
					layout_top.setVisibility(View.VISIBLE);
				} else if(int_shopping % 2 == 1){
					if(popupwindowmeun != null && popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
						break;
			        }
					initmPopupWindowMeunView(dest_types_shopping,dest_categorys_shopping);
			        popupwindowmeun.showAsDropDown(rel_bottom,0,0);
				} else {
					if(popupwindowmeun != null && popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
						break;
			        }
					initmPopupWindowMeunView(dest_types_shopping,dest_categorys_shopping);
			        popupwindowmeun.showAsDropDown(rel_bottom,0,0);
				}
				int_scenic = 0;
				int_hotel = 0;
				int_food = 0;
				int_ent = 0;
				int_shopping ++;
				int_transport = 0;
				int_life = 0;
				int_road = 0;
				int_other = 0;
				break;
			case R.id.btn_transport://交通
				// transport, id 56, same scheme.
				dest_type = "transport";
				picid = "56";
				if (int_transport == 0) {
					if(popupwindowmeun != null && popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
			        }
					dest_name_detail.clear();
					listMarker.clear();//清除地点标记
					mBaiduMap.clear();//清除路线和标点
					initOverlayRoad();
					initOverlay(dest_categorys_transport,picid);
					btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51unseleted));
					btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
					btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
					btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
					btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
					btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56seleted));
					btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
					btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
					btn_road.setBackgroundResource(R.drawable.zhoubian_daolu);
					listview.setVisibility(View.GONE);
					lay_road_detail.setVisibility(View.GONE);
					lay_tese.setVisibility(View.GONE);
					lay_dest_detail.setVisibility(View.GONE);
					btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
					layout_topic_top.setVisibility(View.GONE);
					
					lin_road_name.setVisibility(View.VISIBLE);
					layout_top.setVisibility(View.VISIBLE);
				} else if(int_transport % 2 == 1){
					if(popupwindowmeun != null && popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
						break;
			        }
					initmPopupWindowMeunView(dest_types_transport,dest_categorys_transport);
			        popupwindowmeun.showAsDropDown(rel_bottom,0,0);
				} else {
					if(popupwindowmeun != null && popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
						break;
			        }
					initmPopupWindowMeunView(dest_types_transport,dest_categorys_transport);
			        popupwindowmeun.showAsDropDown(rel_bottom,0,0);
				}
				int_scenic = 0;
				int_hotel = 0;
				int_food = 0;
				int_ent = 0;
				int_shopping = 0;
				int_transport ++;
				int_life = 0;
				int_other = 0;
				int_road = 0;
				break;
			case R.id.btn_life://出行服务
				// life, id 57, same scheme.
				dest_type = "life";
				picid = "57";
				if (int_life == 0) {
					if(popupwindowmeun != null && popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
			        }
					dest_name_detail.clear();
					listMarker.clear();//清除地点标记
					mBaiduMap.clear();//清除路线和标点
					initOverlayRoad();
					initOverlay(dest_categorys_life,picid);
					btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51unseleted));
					btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
					btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
					btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
					btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
					btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
					btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57seleted));
					btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
					btn_road.setBackgroundResource(R.drawable.zhoubian_daolu);
					listview.setVisibility(View.GONE);
					lay_road_detail.setVisibility(View.GONE);
					lay_tese.setVisibility(View.GONE);
					lay_dest_detail.setVisibility(View.GONE);
					btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
					layout_topic_top.setVisibility(View.GONE);
					
					lin_road_name.setVisibility(View.VISIBLE);
					layout_top.setVisibility(View.VISIBLE);
				} else if(int_life % 2 == 1){
					if(popupwindowmeun != null && popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
						break;
			        }
					initmPopupWindowMeunView(dest_types_life,dest_categorys_life);
			        popupwindowmeun.showAsDropDown(rel_bottom,0,0);
				} else {
					if(popupwindowmeun != null && popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
						break;
			        }
					initmPopupWindowMeunView(dest_types_life,dest_categorys_life);
			        popupwindowmeun.showAsDropDown(rel_bottom,0,0);
				}
				int_scenic = 0;
				int_hotel = 0;
				int_food = 0;
				int_ent = 0;
				int_shopping = 0;
				int_transport = 0;
				int_life ++;
				int_other = 0;
				int_road = 0;
				break;
			case R.id.btn_other://其他信息
				// other, id 58, same scheme.
				dest_type = "other";
				picid = "58";
				if (int_other == 0) {
					if(popupwindowmeun != null && popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
			        }
					dest_name_detail.clear();
					listMarker.clear();//清除地点标记
					mBaiduMap.clear();//清除路线和标点
					initOverlayRoad();
					initOverlay(dest_categorys_other,picid);
					btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51unseleted));
					btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
					btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
					btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
					btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
					btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
					btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
					btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58seleted));
					btn_road.setBackgroundResource(R.drawable.zhoubian_daolu);
					listview.setVisibility(View.GONE);
					lay_road_detail.setVisibility(View.GONE);
					lay_tese.setVisibility(View.GONE);
					lay_dest_detail.setVisibility(View.GONE);
					
					layout_topic_top.setVisibility(View.GONE);
					lin_road_name.setVisibility(View.VISIBLE);
					layout_top.setVisibility(View.VISIBLE);
					btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
				} else if(int_other % 2 == 1){
					if(popupwindowmeun != null && popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
						break;
			        }
					initmPopupWindowMeunView(dest_types_other,dest_categorys_other);
			        popupwindowmeun.showAsDropDown(rel_bottom,0,0);
				} else {
					if(popupwindowmeun != null && popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
						break;
			        }
					initmPopupWindowMeunView(dest_types_other,dest_categorys_other);
			        popupwindowmeun.showAsDropDown(rel_bottom,0,0);
				}
				int_scenic = 0;
				int_hotel = 0;
				int_food = 0;
				int_ent = 0;
				int_shopping = 0;
				int_transport = 0;
				int_life = 0;
				int_other ++;
				int_road = 0;
				break;
			case R.id.btn_road://周边道路
				// Road mode acts only on the first press. Later presses only raise int_road until
				// a map click or another button resets it. picid is not changed here.
				dest_type = "road";
				if (int_road == 0) {
					if(popupwindowmeun != null && popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
			        } 
					// Joins the ids of list_roads with commas: ids 7, 9 and 12 give "7,9,12".
					road_id = "";
					int list_size = list_roads.size();
					for (int i = 0; i < list_size; i++) {
						if (i+1 == list_size) {
							road_id += list_roads.get(i).getRoadid();
						} else {
							road_id += list_roads.get(i).getRoadid()+",";
						}
					}
					lay_road_detail.setVisibility(View.GONE);
					
					lay_dest_detail.setVisibility(View.GONE);
					
					// Intersecting roads already held in list_roads_intersect are redrawn and
					// shown again through initView without a new request.
					if(list_roads_intersect.size() > 0){
						mBaiduMap.clear();//清除路线和标点
						// Both overlay lists are emptied and posit is reset, because the map clear
						// removed their overlays and the rebuild appends from index 0 again.
						arrayListAllRoadOverlay.clear();
						arrayListAllSelectRoadOverlay.clear();
						posit = -1;
						initOverlaySelectRoadIntersect();
						initOverlayRoadIntersect();
						initView();
					}else {
						// When no intersecting roads are held, they are fetched. The reply, tag
						// get_road, ends in handler code 6.
						mBaiduMap.clear();//清除路线和标点
						DialogFactory.showRequestDialog(OverlayAroundDestActivity.this);
						YWDAPI.Get("/road/intersect").setTag("get_road").addParam("roadid", road_id).setCallback(OverlayAroundDestActivity.this).execute();
					}
					btn_road.setBackgroundResource(R.drawable.zhoubian_daolu_select);
					btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51unseleted));
					btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
					btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
					btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
					btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
					btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
					btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
					btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
					
					lay_tese.setVisibility(View.GONE);
					layout_topic_top.setVisibility(View.GONE);
					lin_road_name.setVisibility(View.VISIBLE);
					layout_top.setVisibility(View.VISIBLE);
					btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
				} 
				int_scenic = 0;
				int_hotel = 0;
				int_food = 0;
				int_ent = 0;
				int_shopping = 0;
				int_transport = 0;
				int_life = 0;
				int_other = 0;
				int_road ++;
				break;
		}
	}

	private void initView()
	{
		// Lists list_roads_intersect. Tapping a row other than the highlighted one swaps overlays
		// on a UIThread, and UIHandler then shows that road's details.
		road_adapter = new ListRoadAdapter(OverlayAroundDestActivity.this, list_roads_intersect);
		listview.setAdapter(road_adapter);
		listview.setVisibility(View.VISIBLE);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				checked_arg = arg2;
				// Tapping the road that is already highlighted does nothing.
				if (posit != arg2) {
					// event_type 6 tells both UIThread and UIHandler to work on checked_arg.
					event_type = 6;
					DialogFactory.showRequestDialog(OverlayAroundDestActivity.this);
					thread = new UIThread();
					thread.start();
				}
			}
		});
	}



    //定位中心在目的地坐标上
    private void center2destLoc() {
    	// Moves the map centre to the destination and leaves the zoom level as it is.
    	LatLng ll = new LatLng(myLat1, myLon1);
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
		mBaiduMap.animateMapStatus(u);
	}
    
    public void initOverlays() {
    	
		// Draws a topic's places from list_date, each with the icon of the topic type, plus the
		// destination's own marker. Unlike initOverlay, it does not redraw the roads, and it also
		// adds the destination marker to listMarker, so both lists end with the destination.
		mBaiduMap.clear(); 
		dest_name_detail.clear();
		listMarker.clear();
		last_mark_posit = -1;
       list   = new ArrayList<OverlayOptions>();
		LatLng llA;
		for (int i = 0; i < list_date.size(); i++) {

			//绘制目的地标注点
			llA = new LatLng((Double)list_date.get(i).getBaidu_lnglat().get(1),
					(Double) list_date.get(i).getBaidu_lnglat().get(0));
			
	    	// chi, wan and gou have their own icons. Any other type uses the kan icon.
	    	topic_type=topicDetail.getType();
	    	BitmapDescriptor bdA;
	       if(topic_type.equals("chi")){
	    	   bdA = BitmapDescriptorFactory
			    		.fromResource(R.drawable.map_chi);
	       }
	       else if(topic_type.equals("wan")){
	    	   bdA = BitmapDescriptorFactory
			    		.fromResource(R.drawable.map_wan);
	       }
	       else if(topic_type.equals("gou")){
	    	   bdA = BitmapDescriptorFactory
			    		.fromResource(R.drawable.map_gou);
	       }
	       else{
			bdA = BitmapDescriptorFactory
		    		.fromResource(R.drawable.map_kan);
		    }
			OverlayOptions ooA = new MarkerOptions().position(llA).icon(bdA)
					.zIndex(9).draggable(false).title("" + list_date.get(i).getDestid()+1);
	
			Marker maka = (Marker) mBaiduMap.addOverlay(ooA);
			// The marker title is set to the place id, which the click listeners match on.
			maka.setTitle("" + list_date.get(i).getDestid());
			listMarker.add(maka);
			list.add(ooA);
			
			//存储目的地详情list
			dest_name_detail.add(list_date.get(i));

		}
		// This also sets myLat1 and myLon1, so centring on the destination works after a topic
		// draw.
		if(list_dest_content.getBaidu_lnglat().size()>0){

			//目的地标注点
			myLon1 = (Double) list_dest_content.getBaidu_lnglat().get(0);
			myLat1 = (Double) list_dest_content.getBaidu_lnglat().get(1);
			llA = new LatLng(myLat1, myLon1);


			View customView = getLayoutInflater().inflate(R.layout.map_is_key_dest, null, false);
			TextView tv_num = (TextView) customView.findViewById(R.id.tv_name);
			ImageView img_bg = (ImageView) customView.findViewById(R.id.img_bg);
			tv_num.setText(DestName);
			img_bg.setImageResource(R.drawable.poi_current);
			bdA = BitmapDescriptorFactory.fromView(customView);


			OverlayOptions ooA = new MarkerOptions().position(llA).icon(bdA)
					.zIndex(9).draggable(false).title(dest_id);

			Marker maka = (Marker) mBaiduMap.addOverlay(ooA);
			listMarker.add(maka);
			YWDBeanChild child = new YWDBeanChild();
			child.setDestid(Integer.valueOf(dest_id));
			child.setName(DestName);
			child.setCover(Cover);
			//存储目的地详情list
			dest_name_detail.add(child);
		}
       
	}
    
    /**
     * Runs on the main thread, since it is created in onCreate. Every UIThread run ends here: the
     * startup loading dialog is closed, and for event_type 6 the picked road's details are shown
     * and posit is updated.
     */
    private class UIHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			msg.getData();
			
			// onCreate creates mDialog before the first UIThread starts, so it is set by the time
			// any message arrives.
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}

            if (event_type == 6) {
            	DialogFactory.hideRequestDialog();
				lay_road_detail.setVisibility(View.VISIBLE);
				lay_dest_detail.setVisibility(View.GONE);
			// Fills in the title, the length in km, and the highest and lowest altitude of the
			// picked road.
			tv_road_title.setText(list_roads_intersect.get(checked_arg).getTitle());
			tv_road_lenth.setText( "全长"+list_roads_intersect.get(checked_arg).getDistance()+"KM");
			tv_max_altitude.setText(list_roads_intersect.get(checked_arg).getMax_altitude()+"");
			tv_min_altitude.setText(list_roads_intersect.get(checked_arg).getMin_altitude()+"");
			// Each landscape path is loaded into the same img_cover view in turn.
			for(int j=0;j<list_roads_intersect.get(checked_arg).getLandscape().size();j++){
				YWDImage.Create(OverlayAroundDestActivity.this, list_roads_intersect.get(checked_arg).getLandscape().get(j).getPath()
						, 300, 200, 1, 50).into(img_cover);
				}
			// The picked road becomes the highlighted one, so the next pick, a back press or a map
			// click restores its plain overlay.
			posit = checked_arg;
			listview.setVisibility(View.GONE);
				
			}
            // Reset so that a later run with no road pick only closes the dialog.
            event_type = 0;

		}

	}
	
	/**
	 * Background thread. For a road pick, it puts the picked road's coloured overlay on the map in
	 * place of its plain one, does the reverse for the road highlighted before, then posts a
	 * message to UIHandler. posit still holds the old index here; UIHandler updates it afterwards.
	 */
	private class UIThread extends Thread {

		@Override

		public void run() {
			try {
				if (event_type == 6) {
				arrayListAllRoadOverlay.get(checked_arg).removeFromMap();
				arrayListAllSelectRoadOverlay.get(checked_arg).addToMap();
				if (posit >= 0) {
					arrayListAllRoadOverlay.get(posit).addToMap();
					arrayListAllSelectRoadOverlay.get(posit).removeFromMap();
				}
			}
				// Pauses for 1 ms before posting. An interrupt is only printed, and the message is
				// still sent.
				Thread.sleep(1);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		// 发送消息到Handler
		Message msg = new Message();
		// The bundle travels with the message, but UIHandler's work depends on event_type and
		// checked_arg rather than on it.
		Bundle ba = new Bundle();
		ba.putString("color", "黄色");
		// 绑定Message要传递的消息
		msg.setData(ba);
		// 发送消息到UI线程
		UIhandler.sendMessage(msg);
    }
	}

    /**
     * Handles each location fix: it feeds the map's my-location layer and stores the latitude and
     * longitude that btn_my_loc uses. Fixes are dropped while the map view is null.
     */
    public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null || mMapView == null)
				return;

			MyLocationData locData;
			// Accuracy is the fix's radius, and the direction is a fixed 100.
			locData = new MyLocationData.Builder()
					.accuracy(location.getRadius()).direction(100)
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mCurrentLantitude = location.getLatitude();
			mCurrentLongitude = location.getLongitude();
			mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.launch);
			// The launch drawable is used as the location icon, and the configuration is set again
			// with every fix.
			mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true, mCurrentMarker));
			mBaiduMap.setMyLocationData(locData);

		}
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
    
    /**
     * Any failed request shows the network toast through handler code 1 and closes the request
     * dialog.
     */
    @Override
	public void onFailure(String ErrorCode, int HttpCode, YWDAPI.Request request) {
		handler.sendMessage(handler.obtainMessage(1));
		DialogFactory.hideRequestDialog();
	}

	/**
	 * Routes each reply by its tag. get_topic_around fills the topic list and posts 3, get_topic
	 * stores topicDetail and posts 4, get_around replaces the nearby places and posts 5, get_road
	 * stores the intersecting roads and posts 6, and dest_scenic opens a detail screen. Empty or
	 * unusable replies post 1 instead.
	 */
	@Override
	public void OnSuccess(JsonObject json, YWDAPI.Request request) {

		if (request.getTag() == "get_topic_around") {

			if (get_topic_around(json.toString()))
				handler.sendMessage(handler.obtainMessage(3));
			else
				handler.sendMessage(handler.obtainMessage(1));

		}
		else if (request.getTag() == "dest_scenic") {

			// The reply's dest becomes the shared main data in SetContent before the next screen
			// starts.
			scenic_main_contents = JSONUtils.set_main(json.toString()).getDest();

			if (scenic_main_contents != null) {

				SetContent.setMain_data(scenic_main_contents);
				Bundle setBundle = new Bundle();
				int count = scenic_main_contents.getChilds_count();
				// A place with children opens YWDScenicActivity and any other place opens
				// LastScenicActivity. The bundle passed along is empty.
				if (count > 0) {
					Intent intent = new Intent(OverlayAroundDestActivity.this, YWDScenicActivity.class);
					intent.putExtras(setBundle);
					startActivity(intent);
				} else {

					Intent intent = new Intent(OverlayAroundDestActivity.this, LastScenicActivity.class);
					intent.putExtras(setBundle);
					startActivity(intent);
				}
				
			} else {
				handler.sendMessage(handler.obtainMessage(1));
			}
			
			DialogFactory.hideRequestDialog();

		}
		else if(request.getTag()=="get_topic"){

			Log.i("get_topic","aaa");
			topicDetail = JSONUtils.set_main(json.toString()).getTopic();
			if(topicDetail!=null){
				handler.sendMessage(handler.obtainMessage(4));
			}
			else{
				handler.sendMessage(handler.obtainMessage(1));
			}
		}
		else if (request.getTag() == "get_around") {

			// Replaces the nearby places. An empty result keeps the old category lists, since code
			// 5 is not sent, and shows the network toast.
			list_around_dests = JSONUtils.set_main(json.toString()).getChilds();

			if (list_around_dests.size() > 0)
				handler.sendMessage(handler.obtainMessage(5));
			else
				handler.sendMessage(handler.obtainMessage(1));

		}
		else if (request.getTag() == "get_road") {

			// The intersecting roads come first and the destination's own roads are appended after
			// them, which fixes the row order of the road list.
			list_roads_intersect = JSONUtils.set_main(json.toString()).getRoads();
			list_roads_intersect.addAll(list_roads);

			if (list_roads_intersect.size() > 0)
				handler.sendMessage(handler.obtainMessage(6));
			else
				handler.sendMessage(handler.obtainMessage(1));

		}	
		// Runs for every tag, so the request dialog closes whatever the reply was.
		DialogFactory.hideRequestDialog();
	}

}
