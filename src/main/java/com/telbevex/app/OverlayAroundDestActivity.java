package com.telbevex.app;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.quanotec.adapter.ListRoadAdapter;
import com.quanotec.bean.YWDBeanChild;
import com.quanotec.bean.YWDBeanDestAndChakou;
import com.quanotec.bean.YWDBeanMainConfigTypes;
import com.quanotec.bean.YWDBeanRoad;
import com.quanotec.bean.YWDBeanTopics;
import com.quanotec.util.HorizontalListViewButtomMenuAdapter;
import com.quanotec.util.LiOverlayManager;
import com.quanotec.util.ListAroundTopicAdapter;
import com.quanotec.util.YWDAPI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OverlayAroundDestActivity extends Activity implements YWDAPI.RequestCallback,
        View.OnClickListener {

    /**
     * This is public so other classes can use the same key string, "dest_id".
     */
    public static final String DESTID = "dest_id";
    // 地图
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private UiSettings mUiSettings;
    private Button btn_km;
    private TextView btn_km1000, btn_km3000, btn_km5000;
    private CheckBox btn_my_loc;
    private TextView img_topic_title;
    private ImageView img_back, img_cover, img_dest_cover, img_topic_type,
            img_topic_cover;
    private TextView tv_top_title, tv_title, tv_is_key_dest, tv_road_name,
            tv_road_lenth, tv_max_altitude, tv_min_altitude, tv_check_name,
            tv_road_title;
    private LinearLayout lin_road_name;
    private LinearLayout lay_road_detail;
    private YWDBeanDestAndChakou scenic_main_contents;
    private YWDBeanDestAndChakou list_dest_content;
    HorizontalListViewButtomMenuAdapter hListViewBottomMenuAdapter;
    private ListView listview;
    private ListView lv_tese;
    private LinearLayout lay_tese;
    private RelativeLayout layout_top;
    private RelativeLayout lay_dest_detail;
    private RelativeLayout rel_bottom;
    private RelativeLayout layout_topic_check;
    private RelativeLayout layout_topic_top;
    private ImageButton btn_front, btn_topic_next;
    private ImageButton btn_scenic, btn_hotel, btn_food, btn_ent, btn_shopping,
            btn_transport, btn_life, btn_other, btn_road, btn_tese;
    private Bitmap bitmap51seleted, bitmap51unseleted, bitmap52seleted,
            bitmap52unseleted, bitmap53seleted, bitmap53unseleted,
            bitmap54seleted, bitmap54unseleted, bitmap55seleted,
            bitmap55unseleted, bitmap56seleted, bitmap56unseleted,
            bitmap57seleted, bitmap57unseleted, bitmap58seleted,
            bitmap58unseleted;
    private Bitmap bitmap51filterbox_unseleted, bitmap52filterbox_unseleted,
            bitmap53filterbox_unseleted, bitmap54filterbox_unseleted,
            bitmap55filterbox_unseleted, bitmap56filterbox_unseleted,
            bitmap57filterbox_unseleted, bitmap58filterbox_unseleted;
    private BitmapDescriptor bdA1;
    private List<OverlayOptions> list;
    private LiOverlayManager overlayManager;
    private ListRoadAdapter road_adapter;
    private ListAroundTopicAdapter topicAdapter;
    private PopupWindow popupwindow,popupwindowmeun;
    private String DestName, Cover;
    /**
     * Marker handles are kept here because the map itself only holds them. The list is emptied
     * whenever the map is cleared.
     */
    private List<Marker> listMarker = new ArrayList<Marker>();
    private String map_selected_mapid, picid;
    private String distance;
    private List<YWDBeanChild> list_roads_dest = new ArrayList<YWDBeanChild>();
    private List<YWDBeanRoad> list_roads = new ArrayList<YWDBeanRoad>();
    private ArrayList<HashMap<String, Object>> list_topic_around = new ArrayList<HashMap<String, Object>>();
    private List<YWDBeanChild> dest_categorys_scenic = new ArrayList<YWDBeanChild>();
    private List<YWDBeanChild> dest_categorys_hotel = new ArrayList<YWDBeanChild>();
    private List<YWDBeanChild> dest_categorys_food = new ArrayList<YWDBeanChild>();
    private List<YWDBeanChild> dest_categorys_ent = new ArrayList<YWDBeanChild>();
    private List<YWDBeanChild> dest_categorys_shopping = new ArrayList<YWDBeanChild>();
    private List<YWDBeanChild> dest_categorys_transport = new ArrayList<YWDBeanChild>();
    private List<YWDBeanChild> dest_categorys_life = new ArrayList<YWDBeanChild>();
    private List<YWDBeanChild> dest_categorys_other = new ArrayList<YWDBeanChild>();
    private List<YWDBeanChild> dest_name_detail = new ArrayList<YWDBeanChild>();
    /**
     * These hold the road overlay managers so the road drawings can be handled as a group apart
     * from the destination markers.
     */
    private List<OverlayManager> arrayListAllRoadOverlay = new ArrayList<OverlayManager>();
    private List<OverlayManager> arrayListAllSelectRoadOverlay = new ArrayList<OverlayManager>();
    /**
     * The selection indices below start at -1, a value no list position can have, so the first
     * selection never matches a previous one.
     */
    private int checked_arg = -1;
    UIThread thread;
    private UIHandler UIhandler;
    private YWDApplication app;
    private int type = 0;
    private int event_type = 0;
    private Dialog mDialog = null;
    private Marker chexk_marker = null;
    /**
     * The scenic flag starts at 1 and the others at 0, matching the scenic-only drawing done when
     * code 5 arrives.
     */
    private int int_scenic = 1, int_hotel = 0, int_food = 0, int_ent = 0,
            int_shopping = 0, int_transport = 0, int_life = 0, int_other = 0,
            int_road = 0;
    private String topicid = "";

    LocationClient mLocClient;
    public MyLocationListenner myListener = new MyLocationListenner();
    private BitmapDescriptor bdA;
    private BitmapDescriptor old_bdA;
    private InfoWindow mInfoWindow;
    BitmapDescriptor mCurrentMarker;
    // 定位图层显示方式
    private MyLocationConfiguration.LocationMode mCurrentMode;
    // 经纬度
    private double mCurrentLantitude;
    private double mCurrentLongitude;
    private double myLat1, myLon1;
    /**
     * This starts false and is only read against the location callback, so the first-fix handling
     * depends on when the flag is set elsewhere.
     */
    private boolean isFirstLoc = false;// 是否首次定位

    private String road_id = "";
    private int last_arg = -1;
    /**
     * These are fixed-size arrays of 512 and 151 entries. Any index used with them must stay below
     * that size.
     */
    private String[] Colors = new String[512];
    private String[] ColorsRoad = new String[151];
    private int posit = -1;
    private String destid = "";
    private boolean is_dest_id = false;
    private int last_mark_posit = -1;
    private String dest_type = "scenic";
    private List<YWDBeanChild> list_date = new ArrayList<YWDBeanChild>();
    private String topic_type = "";
    private int toicp_posit = -1;
    private List<YWDBeanMainConfigTypes> list_dest_category = new ArrayList<YWDBeanMainConfigTypes>();
    private List<YWDBeanMainConfigTypes> dest_types_all = new ArrayList<YWDBeanMainConfigTypes>();
    private List<YWDBeanMainConfigTypes> dest_types_scenic = new ArrayList<YWDBeanMainConfigTypes>();
    private List<YWDBeanMainConfigTypes> dest_types_hotel = new ArrayList<YWDBeanMainConfigTypes>();
    private List<YWDBeanMainConfigTypes> dest_types_food = new ArrayList<YWDBeanMainConfigTypes>();
    private List<YWDBeanMainConfigTypes> dest_types_ent = new ArrayList<YWDBeanMainConfigTypes>();
    private List<YWDBeanMainConfigTypes> dest_types_shopping = new ArrayList<YWDBeanMainConfigTypes>();
    private List<YWDBeanMainConfigTypes> dest_types_transport = new ArrayList<YWDBeanMainConfigTypes>();
    private List<YWDBeanMainConfigTypes> dest_types_life = new ArrayList<YWDBeanMainConfigTypes>();
    private List<YWDBeanMainConfigTypes> dest_types_other = new ArrayList<YWDBeanMainConfigTypes>();
    private int check_tese = 0;
    private Bundle getBundle;
    private String dest_id;
    private YWDBeanTopics topicDetail;
    private List<YWDBeanChild> list_around_dests = new ArrayList<YWDBeanChild>();
    private List<YWDBeanRoad> list_roads_intersect = new ArrayList<YWDBeanRoad>();

    /**
     * Request callbacks post their results here as message codes, so every map and view update in
     * this switch runs on the main thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {

                // Code 1 shows the network-failure toast and changes no state, so whatever is on
                // the map stays as it was.
                case 1:
                    Toast.makeText(getApplicationContext(), "网络不给力!",
                            Toast.LENGTH_SHORT).show();
                    break;

                // Code 2 shows the data-error toast and likewise leaves lists and overlays
                // untouched.
                case 2:
                    Toast.makeText(getApplicationContext(), "数据错误!",
                            Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    ListTese();
                    break;
                case 4:
                    // list_date is never cleared here, so each code 4 message appends the topic's
                    // destinations to those already held, and initOverlays works on the combined
                    // list.
                    list_date.addAll(topicDetail.getDests());
                    initOverlays();
                    break;
                case 5:
                    // All eight buckets are emptied before refilling, so a second code 5 message
                    // replaces the previous grouping instead of duplicating every destination.
                    dest_categorys_scenic.clear();
                    dest_categorys_hotel.clear();
                    dest_categorys_food.clear();
                    dest_categorys_ent.clear();
                    dest_categorys_shopping.clear();
                    dest_categorys_transport.clear();
                    dest_categorys_life.clear();
                    dest_categorys_other.clear();
                    // A destination is added once for each category it lists, so one with both
                    // "scenic" and "food" ends up in two buckets. Category strings outside the
                    // eight known ones are dropped. getCategory() must not be null for any
                    // destination.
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
                    // The marker list and the map are cleared together, so listMarker only ever
                    // holds markers that are currently on the map.
                    dest_name_detail.clear();
                    listMarker.clear();
                    // Everything is removed from the map before redrawing, so roads and markers
                    // from an earlier response do not pile up.
                    mBaiduMap.clear();
                    // Roads are drawn before the destination markers, so the markers are added on
                    // top of the road overlays.
                    initOverlayRoad();
                    // Only the scenic bucket is drawn after a reload. This matches int_scenic
                    // starting at 1 while the other category flags start at 0.
                    initOverlay(dest_categorys_scenic, "51");
                    break;
                case 6:
                    // Selected-road overlays are built before the plain road overlays, and
                    // initView runs last, after both overlay lists are filled.
                    initOverlaySelectRoadIntersect();
                    initOverlayRoadIntersect();
                    initView();
                    break;
            }
        }

    };

}
