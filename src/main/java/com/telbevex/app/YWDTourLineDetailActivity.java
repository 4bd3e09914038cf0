/*
 * Shows one tour line on a Baidu map with its summary figures, point markers and a route coloured
 * by altitude, and lets the user favourite it, open a point's detail screen or start route
 * planning. onCreate starts periodic location updates and requests the tour line. A successful
 * reply posts message 2 to the handler, which fills list_roads_dest, binds views through the
 * no-argument findViewById(), fills the panels with setData() and then draws markers and route
 * segments. Marker taps, map taps and the navigation toggle share the selection in last_mark and
 * chexk_marker and the mode in map_tag. Each marker's z-index is its position in list_roads_dest,
 * so a tapped marker can be traced back to its point.
 */
package com.telbevex.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.quanotec.bean.YWDBeanChild;
import com.quanotec.bean.YWDBeanDestAndChakou;
import com.quanotec.bean.YWDBeanSections;
import com.quanotec.bean.YWDBeanTourLine;
import com.quanotec.util.DialogFactory;
import com.quanotec.util.JSONUtils;
import com.quanotec.util.LiOverlayManager;
import com.quanotec.util.PhoneInfo;
import com.quanotec.util.SetContent;
import com.quanotec.util.YWDAPI;
import com.quanotec.util.YWDImage;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own YWDAPI callback, so every request made here returns to OnSuccess or
 * onFailure, and the replies are told apart only by their tag string.
 */
public class YWDTourLineDetailActivity extends Activity implements YWDAPI.RequestCallback {

    private BaiduMap mBaiduMap;
    private PhoneInfo info;
    private InfoWindow mInfoWindow;
    private LinearLayout lin_top, lin_bottom;
    private ImageView img_dest_cover, img_loading;
    private TextView tv_check_name, tv_distance, tv_heigh, tv_low, tv_height, tv_shihe, tv_summery, tv_heigth1, tv_low1, tv_heigth2, tv_low2, tv_hour, tv_calorie, tv_pic_count;

    private YWDBeanTourLine tourline_detail;
    private ImageView btn_show;
    private ImageButton btn_back;
    private ImageButton btn_loc;
    private RelativeLayout rel_show;
    private RelativeLayout rel_dest_detail;
    /**
     * Tracks whether the top and bottom panels are hidden. A map tap hides them while this is
     * false and clears the point selection while it is true; the show button sets it back to
     * false.
     */
    private boolean isClose = false;
    /**
     * True while the markers from initOverlayNav are on the map in place of the regular point
     * markers; btn_nav flips it each time it swaps the two marker sets.
     */
    private boolean nav_checked = false;
    private int tips_count;
    private TextView tv_favourite;
    private LinearLayout lin_shouchang;
    private ImageView img_favourite;
    /**
     * Intent extras; they must carry "tourlineid", which the first request in onCreate reads.
     */
    private Bundle getBundle;
    private UiSettings mUiSettings;
    /**
     * Latest fix from the location listener. It stays null until the first fix arrives, and the
     * locate button checks for that before it uses it.
     */
    private BDLocation locations;
    /**
     * Blocks a second add request on the favourite tap. It is set from the loaded tour line and
     * again by message 3.
     */
    private boolean isFavourite = false;
    private ImageButton btn_nav;

    // 定位相关
    LocationClient mLocClient;
    /**
     * Registered with mLocClient in onCreate, so it receives every periodic fix while the client
     * runs.
     */
    public MyLocationListenner myListener = new MyLocationListenner();


    /**
     * Index in list_roads_dest of the selected marker, or -1 with no selection. It is read only
     * while chexk_marker is non-null, and both are set together in the marker listener and cleared
     * together on a map tap.
     */
    private int last_mark = -1;
    /**
     * The marker whose icon is currently highlighted, kept so its default icon can be restored
     * when another marker or the map is tapped.
     */
    private Marker chexk_marker = null;
    /**
     * Id of the last selected dest or road point, sent as the destid parameter when the detail
     * panel is tapped.
     */
    private String destid = "";
    /**
     * Either "map" or "nav". It decides whether a marker tap selects the point or opens route
     * planning straight away.
     */
    private String map_tag = "map";
    /**
     * Marker options built by the first initOverlayNav call. Later calls re-add these instead of
     * inflating the label views again.
     */
    private List<OverlayOptions> listNav = new ArrayList<OverlayOptions>();
    /**
     * Markers currently added in nav mode; btn_nav removes them from the map when it switches back
     * to point markers.
     */
    private List<Marker> listNavMakr = new ArrayList<Marker>();
    /**
     * Set to "dest" or "lukou" by a marker tap. The detail panel uses it to pick the request tag,
     * which in turn picks the screen that OnSuccess opens.
     */
    private String scenic_type = "";


    /**
     * Creating the activity only starts location updates and the tour line request; views and map
     * content are set up later, when that request succeeds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tour_line);
        info = new PhoneInfo(this);
        getBundle = this.getIntent().getExtras();
        img_loading = (ImageView) findViewById(R.id.img_loading);
        //地图
        mMapView = (MapView) findViewById(R.id.bmapView);
        // mMapView is set here and only cleared in onDestroy, so onPause and onResume can use it
        // without a null check.
        mBaiduMap = mMapView.getMap();

        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);

        // 定位初始化
        mLocClient = new LocationClient(this);
        // The listener must be registered before start(), or fixes delivered at startup would have
        // no receiver.
        mLocClient.registerLocationListener(myListener);

        LocationClientOption option = new LocationClientOption();

        option.setOpenGps(true);// 打开gps

        // The bd09ll coordinates match the Baidu lnglat values of the tour line points, so the
        // location dot and the markers share one coordinate system.
        option.setCoorType("bd09ll"); // 设置坐标类型

        // A fix is requested every 10000 ms, so the listener keeps moving the location dot while
        // the screen is open.
        option.setScanSpan(10000);
        mLocClient.setLocOption(option);
        mLocClient.start();

        // The dialog stays up until the tour line request ends. Message 2 hides it on success;
        // onFailure and the null-bean path hide it otherwise.
        DialogFactory.showRequestDialog(this);


        // Until this request succeeds, the view fields and list_roads_dest are empty. Listeners
        // and the map centre are set only once message 2 runs.
        YWDAPI.Get("/tourline").setTag("get_tourline").addParam("tourlineid", getBundle.getString("tourlineid"))
                .addParam("deviceid", info.getPhoneInfoDeviceId()).setCallback(this).execute();
    }


    /**
     * Fills the summary panels from tourline_detail. It needs the view fields that findViewById()
     * binds, which is why the handler calls that method first.
     */
    private void setData() {
        //设置收藏
        if (tourline_detail.isFavorited()) {
            // The favourite look is applied through message 3, so the same code serves both a tour
            // line that is already favourited and a successful add.
            handler.sendMessage(handler.obtainMessage(3));
        }
        tv_summery.setText(tourline_detail.getTitle());
        // Joins the tags with commas and no trailing comma: tags a, b, c become "a,b,c".
        String tag = "";
        for (int i = 0; i < tourline_detail.getTags().size(); i++) {
            if (tourline_detail.getTags().size() == (i + 1)) {
                tag += tourline_detail.getTags().get(i);
            } else {
                tag += tourline_detail.getTags().get(i) + ",";
            }
        }
        // With no tags the tag view keeps whatever text the layout gives it.
        if (tourline_detail.getTags().size() > 0) {
            tv_shihe.setText(tag);
        }

        // Prefixing "" turns the int altitude into text. Passing the int on its own would select
        // the setText overload that takes a resource id.
        tv_height.setText("" + tourline_detail.getMax_altitude());
        tv_low.setText("" + tourline_detail.getMin_altitude());
        tv_heigth1.setText("最高" + tourline_detail.getMax_altitude() + "m");
        tv_low1.setText("最低" + tourline_detail.getMin_altitude() + "m");
        tv_heigth2.setText("最高" + tourline_detail.getMax_altitude() + "m");
        tv_low2.setText("最低" + tourline_detail.getMin_altitude() + "m");
        tv_distance.setText(tourline_detail.getDistance() + "km");
        tv_calorie.setText(tourline_detail.getCalorie() + "千卡");
        tv_hour.setText(tourline_detail.getDuration() + "小时");
        // img_cover is bound in findViewById(), so this line depends on that method having run
        // first.
        YWDImage.Create(this, tourline_detail.getCover(), 200, 200, 1, 80).into(img_cover);
        // The count of photo groups is shown as text, with "" concatenated for the same reason as
        // the altitudes.
        tv_pic_count.setText(tourline_detail.getPhotogroups().size() + "");
    }

    private ImageView img_cover;
    /**
     * Table of 512 RRGGBB hex strings, filled in findViewById(). A lower index is redder, and
     * initOverlaySelectRoadIntersect maps higher altitudes to lower indices.
     */
    private String[] Colors = new String[512];

    /**
     * A no-argument overload, separate from Activity.findViewById(int), which it calls for each
     * view. It builds the colour table, binds views, sets every listener and centres the map. It
     * runs once, from message 2, after list_roads_dest is filled.
     */
    private void findViewById() {

        // 颜色表：0-255 为红到黄，256-511 为黄到绿
        for (int i = 0; i <= 255; i++) {
            // Values below 16 get a leading zero so every channel stays two hex digits: i = 10
            // gives "FF0a00", and i = 200 gives "FFc800".
            if (i < 16) {
                Colors[i] = "FF" + "0" + Integer.toHexString(i) + "00";
            } else {
                Colors[i] = "FF" + Integer.toHexString(i) + "00";
            }
        }
        for (int i = 0; i <= 255; i++) {
            if (i < 16) {
                // Fills the table from the top with green fixed at FF: i = 0 gives "00FF00" at
                // index 511, and i = 255 gives "ffFF00" at index 256.
                Colors[511 - i] = "0" + Integer.toHexString(i) + "FF" + "00";
            } else {
                Colors[511 - i] = Integer.toHexString(i) + "FF" + "00";
            }
        }
        rel_dest_detail = (RelativeLayout) findViewById(R.id.rel_dest_detail);
        // Opens the detail of the most recently selected point. The reply, tagged dest_scenic or
        // dest_chakou, decides the next screen in OnSuccess.
        rel_dest_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                //跳转到景区页面
                DialogFactory.showRequestDialog(YWDTourLineDetailActivity.this);
                // scenic_type starts empty, but this panel only becomes visible after a dest or
                // road-point tap, and that tap sets it first.
                if (scenic_type.equals("dest")) {
                    YWDAPI.Get("/dest").setTag("dest_scenic").addParam("destid", destid)
                            .addParam("field", "topic,around_topic,indicator,tourline").setCallback(YWDTourLineDetailActivity.this).execute();
                } else {
                    YWDAPI.Get("/dest").setTag("dest_chakou").addParam("destid", destid)
                            .addParam("field", "topic,around_topic,indicator,tourline").setCallback(YWDTourLineDetailActivity.this).execute();

                }
            }
        });
        rel_show = (RelativeLayout) findViewById(R.id.rel_show);
        lin_shouchang = (LinearLayout) findViewById(R.id.lin_shouchang);
        // Adds the tour line to favourites only while isFavourite is false. Success then arrives
        // as message 3, which sets the flag.
        lin_shouchang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //加入收藏
                if (!isFavourite) {
                    DialogFactory.showRequestDialog(YWDTourLineDetailActivity.this);
                    YWDAPI.Post("/tourline/favorite/add").setTag("add_favourite")
                            .addParam("deviceid", info.getPhoneInfoDeviceId())
                            .addParam("tourlineid", tourline_detail.getTourlineid())
                            .setCallback(YWDTourLineDetailActivity.this).execute();
                }
            }
        });
        lin_bottom = (LinearLayout) findViewById(R.id.lin_bottom);
        // The listener does nothing, but registering one makes the panel clickable, so taps on it
        // are consumed here.
        lin_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        lin_top = (LinearLayout) findViewById(R.id.lin_top);
        // Same as the bottom panel: a do-nothing listener that makes the top panel consume its own
        // taps.
        lin_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        img_dest_cover = (ImageView) findViewById(R.id.img_dest_cover);
        img_favourite = (ImageView) findViewById(R.id.img_favourite);
        img_cover = (ImageView) findViewById(R.id.img_cover);
        tv_favourite = (TextView) findViewById(R.id.tv_favourite);
        tv_pic_count = (TextView) findViewById(R.id.tv_pic_count);
        tv_hour = (TextView) findViewById(R.id.tv_hour);
        tv_calorie = (TextView) findViewById(R.id.tv_calorie);
        tv_heigth1 = (TextView) findViewById(R.id.tv_heigth1);
        tv_low1 = (TextView) findViewById(R.id.tv_low1);
        tv_heigth2 = (TextView) findViewById(R.id.tv_heigth2);
        tv_low2 = (TextView) findViewById(R.id.tv_low2);
        tv_summery = (TextView) findViewById(R.id.tv_summery);
        tv_shihe = (TextView) findViewById(R.id.tv_shihe);
        tv_height = (TextView) findViewById(R.id.tv_height);
        tv_heigh = (TextView) findViewById(R.id.tv_heigh);
        tv_check_name = (TextView) findViewById(R.id.tv_check_name);
        tv_low = (TextView) findViewById(R.id.tv_low);
        tv_distance = (TextView) findViewById(R.id.tv_distance);
        btn_show = (ImageView) findViewById(R.id.btn_show);
        btn_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopWindow();
                // Resetting isClose means the next map tap hides the panels again instead of
                // clearing a selection.
                isClose = false;
            }
        });
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_nav = (ImageButton) findViewById(R.id.btn_nav);
        // Switches between the regular point markers and the nav markers. Both sets are rebuilt
        // from cached options after the first time.
        btn_nav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!nav_checked) {

                    // Each branch removes only the markers of the other mode. Route polylines stay
                    // on the map throughout.
                    for (int i = 0; i < listDestMakr.size(); i++) {
                        listDestMakr.get(i).remove();
                    }
                    initOverlayNav();

                    nav_checked = true;
                    // From here on, marker taps open route planning directly instead of selecting
                    // the point.
                    map_tag = "nav";
                } else {
                    for (int i = 0; i < listNavMakr.size(); i++) {
                        listNavMakr.get(i).remove();
                    }
                    initOverlay();

                    nav_checked = false;
                    map_tag = "map";
                }
            }
        });
        btn_loc = (ImageButton) findViewById(R.id.btn_loc);
        // Each tap alternates the camera target between the user's position and the tour line's
        // first point.
        btn_loc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When is_loc is true, the camera zooms to the user's fix at level 18. When it is
                // false, the camera returns to the first point at the current zoom.
                if (is_loc) {
                    // 尚未获取到定位时不处理
                    if (locations == null) {
                        // Returning before is_loc flips means the next tap tries the user's
                        // location again.
                        return;
                    }
                    is_loc = false;
                    LatLng ll = new LatLng(locations.getLatitude(),
                            locations.getLongitude());
                    MapStatus.Builder builder = new MapStatus.Builder();
                    builder.target(ll).zoom(18.0f);
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                } else {
                    center2destLoc();
                    is_loc = true;
                }
            }
        });


        // The map opens on the first point of the tour line. lnglat holds longitude at index 0 and
        // latitude at index 1. With no points, or an empty coordinate list, the default myLat1 and
        // myLon1 stay in place.
        if (list_roads_dest.size() > 0) {
            if (list_roads_dest.get(0).getBaidu_lnglat().size() > 0) {
                myLon1 = list_roads_dest.get(0).getBaidu_lnglat().get(0);
                myLat1 = list_roads_dest.get(0).getBaidu_lnglat().get(1);
            }
        }
        LatLng cenpt = new LatLng(myLat1, myLon1);
        //定义地图状态
        MapStatus mMapStatus = new MapStatus.Builder()
                .target(cenpt).zoom(15)
                .build();
        // The zoom buttons are hidden, so zooming is left to gestures.
        mMapView.showZoomControls(false);

        //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        //改变地图状态
        mBaiduMap.setMapStatus(mMapStatusUpdate);
        mUiSettings = mBaiduMap.getUiSettings();
        // Tilt gestures are turned off so the map stays flat.
        mUiSettings.setOverlookingGesturesEnabled(false);

        // The first map tap hides the panels. Each later tap, until the show button is used,
        // clears the current point selection.
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if (!isClose) {
                    HidePopWindow();
                    isClose = true;
                } else {
                    rel_dest_detail.setVisibility(View.GONE);
                    mBaiduMap.hideInfoWindow();
                    // Restores the default icon of the selected marker. cesuo and tingchechang
                    // need no restore, because selecting them never changes their icon.
                    if (chexk_marker != null) {
                        String poitype = list_roads_dest.get(last_mark).getPoitype();
                        if (poitype.equals("dest")) {
                            // 构建Marker图标
                            bdA = BitmapDescriptorFactory
                                    .fromResource(R.drawable.poi_dest);
                            chexk_marker.setIcon(bdA);
                        } else if (poitype.equals("lubiao")) {
                            bdA = BitmapDescriptorFactory
                                    .fromResource(R.drawable.poi_gray);
                            chexk_marker.setIcon(bdA);
                        } else if (poitype.equals("gonglukou")) {
                            bdA = BitmapDescriptorFactory
                                    .fromResource(R.drawable.poi_gray);
                            chexk_marker.setIcon(bdA);
                        } else if (poitype.equals("cesuo")) {
                        } else if (poitype.equals("tingchechang")) {
                        }
                    }
                    // Clearing both fields together keeps the rule that last_mark is only read
                    // while chexk_marker is set.
                    last_mark = -1;
                    chexk_marker = null;
                }
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                // Returning false leaves taps on the map's own POIs unhandled here.
                return false;
            }
        });

        // Marker taps find their point by z-index, which was set to the point's list position when
        // the marker was added.
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(final Marker marker) {
                // In map mode a tap selects the point. Dest and road points highlight their marker
                // and fill the detail panel; any other point shows an info window instead.
                if (map_tag.equals("map")) {
                    View popups_view = getLayoutInflater().inflate(R.layout.map_point_detail, null, false);
                    Button button_title = (Button) popups_view.findViewById(R.id.tv_map_point_detail);

                    // Only the entry whose index equals the marker's z-index is handled. The rest
                    // of the loop does nothing.
                    for (int i = 0; i < list_roads_dest.size(); i++) {
                        if (i == marker.getZIndex()) {

                            // The previous selection's highlight is undone before this marker
                            // becomes the selected one.
                            if (chexk_marker != null) {
                                String poitype = list_roads_dest.get(last_mark).getPoitype();
                                if (poitype.equals("dest")) {
                                    // 构建Marker图标
                                    bdA = BitmapDescriptorFactory
                                            .fromResource(R.drawable.poi_dest);
                                    chexk_marker.setIcon(bdA);
                                } else if (poitype.equals("lubiao")) {
                                    bdA = BitmapDescriptorFactory
                                            .fromResource(R.drawable.poi_gray);
                                    chexk_marker.setIcon(bdA);
                                } else if (poitype.equals("gonglukou")) {
                                    bdA = BitmapDescriptorFactory
                                            .fromResource(R.drawable.poi_gray);
                                    chexk_marker.setIcon(bdA);
                                } else if (poitype.equals("cesuo")) {
                                } else if (poitype.equals("tingchechang")) {
                                }
                            }
                            last_mark = i;
                            chexk_marker = marker;
                            button_title.setText(list_roads_dest.get(i).getName());
                            button_title.setTextSize(12);
                            // These final copies let the info window listener, which runs after
                            // the loop has moved on, keep this point's coordinates and name.
                            final String myLon = "" + String.valueOf(list_roads_dest.get(i).getBaidu_lnglat().get(0));
                            final String myLat = "" + String.valueOf(list_roads_dest.get(i).getBaidu_lnglat().get(1));
                            final String name = list_roads_dest.get(i).getName();

                            // 设置弹出的infoWindow
                            InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
                                @Override
                                public void onInfoWindowClick() {
                                    // Tapping the info window opens RoutePlanDemo, passing lat,
                                    // lon and name as strings.
                                    Intent intent = new Intent(YWDTourLineDetailActivity.this, RoutePlanDemo.class);
                                    Bundle setBundle = new Bundle();
                                    setBundle.putString("lat", myLat);
                                    setBundle.putString("lon", myLon);
                                    setBundle.putString("name", name);
                                    intent.putExtras(setBundle);
                                    startActivity(intent);
                                }
                            };
                            // The poitype decides the branch. Only dest, lubiao and gonglukou
                            // points change icon and show the detail panel.
                            String poitype = list_roads_dest.get(i).getPoitype();
                            if (poitype.equals("lubiao") || poitype.equals("gonglukou")) {
                                scenic_type = "lukou";
                                bdA = BitmapDescriptorFactory
                                        .fromResource(R.drawable.poi_blue);

                                // The detail panel becomes visible here, and its later tap
                                // requests the dest tagged dest_chakou because scenic_type is
                                // "lukou".
                                rel_dest_detail.setVisibility(View.VISIBLE);
                                YWDImage.Create(YWDTourLineDetailActivity.this,
                                        list_roads_dest.get(i).getCover(), 350, 350, 1, 50).into(img_dest_cover);
                                tv_heigh.setText(list_roads_dest.get(i).getAltitude() + "");
                                tv_check_name.setText(list_roads_dest.get(i).getName());

                                marker.setIcon(bdA);
                                mBaiduMap.hideInfoWindow();
                                // Appending "" turns the destid into the string sent by the detail
                                // panel.
                                destid = list_roads_dest.get(i).getDestid() + "";
                            } else if (poitype.equals("dest")) {
                                // Dest points mark the selection with a distinct selected icon,
                                // and the panel tap later requests dest_scenic.
                                scenic_type = "dest";
                                // 构建Marker图标
                                rel_dest_detail.setVisibility(View.VISIBLE);

                                YWDImage.Create(YWDTourLineDetailActivity.this,
                                        list_roads_dest.get(i).getCover(), 350, 350, 1, 50).into(img_dest_cover);
                                tv_heigh.setText(list_roads_dest.get(i).getAltitude() + "");
                                tv_check_name.setText(list_roads_dest.get(i).getName());

                                bdA = BitmapDescriptorFactory
                                        .fromResource(R.drawable.poi_dest_selected);
                                marker.setIcon(bdA);
                                mBaiduMap.hideInfoWindow();
                                destid = list_roads_dest.get(i).getDestid() + "";
                            } else { //其他
                                // Any other point hides the detail panel and shows an info window
                                // above the marker instead.
                                rel_dest_detail.setVisibility(View.GONE);
                                //获取经纬度
                                LatLng ll = marker.getPosition();
                                // The -80 y offset lifts the window above the marker's icon. The
                                // window is built from the inflated view, and the listener handles
                                // taps on it.
                                mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(popups_view), ll, -80, listener);
                                mBaiduMap.showInfoWindow(mInfoWindow);

                            }
                        }
                    }
                } else {
                    // In nav mode the tap skips selection and opens route planning for the
                    // matching point at once.
                    for (int i = 0; i < list_roads_dest.size(); i++) {
                        if (i == marker.getZIndex()) {
                            final String myLon = "" + String.valueOf(list_roads_dest.get(i).getBaidu_lnglat().get(0));
                            final String myLat = "" + String.valueOf(list_roads_dest.get(i).getBaidu_lnglat().get(1));
                            final String name = list_roads_dest.get(i).getName();
                            Intent intent = new Intent(YWDTourLineDetailActivity.this, RoutePlanDemo.class);
                            Bundle setBundle = new Bundle();
                            setBundle.putString("lat", myLat);
                            setBundle.putString("lon", myLon);
                            setBundle.putString("name", name);
                            intent.putExtras(setBundle);
                            startActivity(intent);
                        }
                    }
                }
                // Returning true marks the tap as handled.
                return true;
            }


        });

    }


    /**
     * newLatLng sets only the target, so this pans to myLat1/myLon1 and keeps the current zoom.
     */
    private void center2destLoc() {
        LatLng ll = new LatLng(myLat1, myLon1);
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
        mBaiduMap.animateMapStatus(u);
    }


    /**
     * The first call adds one labelled marker per gonglukou point, with its z-index set to its
     * list position. Later calls re-add the cached options.
     */
    public void initOverlayNav() {
        if (listNav.size() > 0) {
            for (int i = 0; i < listNav.size(); i++) {
                listNavMakr.add((Marker) mBaiduMap.addOverlay(listNav.get(i)));
            }
        } else {
            for (int i = 0; i < list_roads_dest.size(); i++) {
                if (list_roads_dest.get(i).getPoitype().equals("gonglukou")) {
                    LatLng llA = new LatLng(list_roads_dest.get(i).getBaidu_lnglat().get(1),
                            list_roads_dest.get(i).getBaidu_lnglat().get(0));
                    // Each nav marker's icon is drawn from an inflated view that carries the
                    // point's name, so the label appears on the map itself.
                    View nav_view = getLayoutInflater().inflate(R.layout.map_nav_detail, null, false);
                    TextView tv_map_point_name = (TextView) nav_view.findViewById(R.id.tv_map_point_name);
                    tv_map_point_name.setText(list_roads_dest.get(i).getName());
                    bdA = BitmapDescriptorFactory.fromView(nav_view);
                    OverlayOptions ooA = new MarkerOptions().position(llA).icon(bdA)
                            .zIndex(i).draggable(false);
                    // The marker is kept for removal and its options for reuse when nav mode is
                    // turned on again.
                    listNavMakr.add((Marker) mBaiduMap.addOverlay(ooA));
                    listNav.add(ooA);
                }
            }
        }
    }

    /**
     * Sets both panels to GONE, then starts a 300 ms slide that moves the top panel up and the
     * bottom panel down by 1000 px. rel_show becomes visible so the panels can be reopened.
     */
    private void HidePopWindow() {
        rel_show.setVisibility(View.VISIBLE);
        lin_top.setVisibility(View.GONE);
        lin_bottom.setVisibility(View.GONE);

        TranslateAnimation mAnimation = new TranslateAnimation(
                0, 0,
                0, -1000);
        // With setFillAfter(false), no translation is kept once the slide ends, so a later show
        // starts from the normal position.
        mAnimation.setDuration(300);
        mAnimation.setFillAfter(false);
        lin_top.startAnimation(mAnimation);


        TranslateAnimation mAnimation1 = new TranslateAnimation(
                0, 0,
                0, 1000);
        mAnimation1.setDuration(300);
        mAnimation1.setFillAfter(false);
        lin_bottom.startAnimation(mAnimation1);
    }

    /**
     * The reverse of HidePopWindow: the panels become visible and slide in from 1000 px above and
     * below over 300 ms, and rel_show is hidden.
     */
    private void showPopWindow() {
        rel_show.setVisibility(View.GONE);
        lin_top.setVisibility(View.VISIBLE);
        lin_bottom.setVisibility(View.VISIBLE);

        TranslateAnimation mAnimation1 = new TranslateAnimation(
                0, 0,
                -1000, 0);
        mAnimation1.setDuration(300);
        mAnimation1.setFillAfter(false);
        lin_top.startAnimation(mAnimation1);


        TranslateAnimation mAnimation = new TranslateAnimation(
                0, 0,
                1000, 0);
        mAnimation.setDuration(300);
        mAnimation.setFillAfter(false);
        lin_bottom.startAnimation(mAnimation);
    }


    //实时位置
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null) {
                // Fixes that arrive after onDestroy has nulled mMapView are ignored, so the
                // destroyed map is never touched.
                return;
            }
            // The fix is kept for the locate button, which zooms to it.
            locations = location;
            // The accuracy circle uses the fix's radius. The direction is a fixed 100, not a
            // measured heading.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                            // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);

            // The custom location icon is configured only once, on the first fix.
            if (isFirstLoc) {

                isFirstLoc = false;
                BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.
                        fromResource(R.drawable.launch);
                mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
                        MyLocationConfiguration.LocationMode.NORMAL, true, mCurrentMarker));
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }


    @Override
    public void onFailure(String ErrorCode, int HttpCode, YWDAPI.Request request) {
        // Any failed request ends here, whatever its tag: the dialog and loading image are hidden
        // and message 1 shows the network toast.
        Log.i("api", "onFailure: " + request.getTag());
        DialogFactory.hideRequestDialog();
        img_loading.setVisibility(View.GONE);
        handler.sendMessage(handler.obtainMessage(1));
    }

    @Override
    public void OnSuccess(JsonObject json, YWDAPI.Request request) {
        // Replies are routed by the tag set when each request was made.
        if (request.getTag() == "add_favourite") {
            // Message 3 switches the favourite panel to its favourited look and sets isFavourite.
            handler.sendMessage(handler.obtainMessage(3));
            DialogFactory.hideRequestDialog();
        } else if (request.getTag() == "dest_chakou") {
            // Data for the next screen goes through SetContent.setMain_data, and the Intent
            // carries only an empty bundle.
            YWDBeanDestAndChakou scenic_chalu_contents = JSONUtils.set_main(json.toString()).getDest();
            if (scenic_chalu_contents != null) {
                // The next screen reads the dest from SetContent, so this call must come before
                // startActivity.
                SetContent.setMain_data(scenic_chalu_contents);
                Bundle setBundle = new Bundle();
                Intent intent = new Intent(this, YWDChaKouActivity.class);
                intent.putExtras(setBundle);
                startActivity(intent);
            } else {
                handler.sendMessage(handler.obtainMessage(1));
            }
            DialogFactory.hideRequestDialog();
        } else if (request.getTag() == "dest_scenic") {
            // Same path as dest_chakou, but the screen depends on whether the dest has children.
            YWDBeanDestAndChakou list_dest_content = JSONUtils.set_main(json.toString()).getDest();
            if (list_dest_content != null) {
                SetContent.setMain_data(list_dest_content);
                Bundle setBundle = new Bundle();
                int count = list_dest_content.getChilds_count();
                // A dest with children opens YWDScenicActivity with type "dest"; one without opens
                // LastScenicActivity with type "scenic".
                if (count > 0) {
                    setBundle.putString("type", "dest");
                    Intent intent = new Intent(this, YWDScenicActivity.class);
                    intent.putExtras(setBundle);
                    startActivity(intent);
                } else {
                    setBundle.putString("type", "scenic");
                    Intent intent = new Intent(this, LastScenicActivity.class);
                    intent.putExtras(setBundle);
                    startActivity(intent);
                }
            } else {
                handler.sendMessage(handler.obtainMessage(1));
            }
            DialogFactory.hideRequestDialog();
        } else if (request.getTag() == "get_tourline") {
            // The bean is stored before message 2 is posted, because the handler reads
            // tourline_detail when it runs.
            tourline_detail = JSONUtils.set_main(json.toString()).getTourline();
            if (tourline_detail != null) {
                handler.sendMessage(handler.obtainMessage(2));
            } else {
                handler.sendMessage(handler.obtainMessage(1));
                // On success the dialog stays up until message 2 has built the screen.
                DialogFactory.hideRequestDialog();
            }
        }
    }


    /**
     * Set in onCreate and nulled in onDestroy. The location listener and message 2 test it to skip
     * work once the activity is destroyed.
     */
    private MapView mMapView;
    private Marker mMarkerA;
    /**
     * Makes the location listener configure the custom location icon on its first fix only.
     */
    private boolean isFirstLoc = true;
    /**
     * Tells the locate button which target the next tap goes to; see its listener.
     */
    private boolean is_loc = true;
    /**
     * Message codes: 1 shows a network error toast, 2 builds the screen from tourline_detail, and
     * 3 applies the favourited look.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 1: {
                    Toast.makeText(getApplicationContext(), "网络不给力!", Toast.LENGTH_SHORT).show();
                }
                break;
                case 2:
                    // A reply that arrives after the activity is destroyed leaves the screen
                    // unbuilt.
                    if (mMapView == null) {
                        break;
                    }
                    // The points must be in place before findViewById(), which centres the map on
                    // the first one.
                    list_roads_dest.addAll(tourline_detail.getDests());
                    isFavourite = tourline_detail.isFavorited();
                    // Views are bound here, before setData uses them.
                    findViewById();
                    setData();
                    lin_bottom.setVisibility(View.VISIBLE);
                    lin_top.setVisibility(View.VISIBLE);

                    // Both overlay passes run one after the other on a new thread. The dialog and
                    // loading image are hidden without waiting for them.
                    Thread newThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            initOverlay();
                            initOverlaySelectRoadIntersect();
                        }
                    });
                    newThread.start();
                    DialogFactory.hideRequestDialog();
                    img_loading.setVisibility(View.GONE);
                    break;
                case 3:
                    // Message 3 only restyles the view; the flag set below is what blocks further
                    // add requests.
                    lin_shouchang.setBackgroundColor(Color.WHITE);
                    img_favourite.setImageResource(R.drawable.icon_shoucang_blue);
                    tv_favourite.setText("已收藏");
                    tv_favourite.setTextColor(0xFF20B488);
                    isFavourite = true;
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Cached options for the point markers, filled by the first initOverlay call and reused each
     * time nav mode is turned off.
     */
    private List<OverlayOptions> list = new ArrayList<OverlayOptions>();

    /**
     * Point markers currently added to the map; btn_nav removes them when nav mode is switched on.
     */
    private List<Marker> listDestMakr = new ArrayList<Marker>();

    /**
     * Points of the tour line. A point's position here is its marker's z-index and the value kept
     * in last_mark.
     */
    private List<YWDBeanChild> list_roads_dest = new ArrayList<YWDBeanChild>();

    private List<OverlayManager> arrayListAllSelectRoadOverlay = new ArrayList<OverlayManager>();

    /**
     * Default map centre, used when the tour line has no points with coordinates.
     */
    private Double myLon1 = 121.560881;
    private Double myLat1 = 29.840601;

    /**
     * Shared icon descriptor. Every path shown here assigns it before use, so its initial icon is
     * never drawn.
     */
    BitmapDescriptor bdA = BitmapDescriptorFactory
            .fromResource(R.drawable.icon_marka);


    /**
     * Adds a marker for each point whose poitype is dest, lubiao, gonglukou, cesuo or
     * tingchechang, each with z-index i. Points of any other type get no marker, so no tap can
     * select them.
     */
    public void initOverlay() {
        // Once the options are cached, markers are re-added from them instead of being rebuilt
        // from the points.
        if (list.size() > 0) {
            for (int j = 0; j < list.size(); j++) {
                listDestMakr.add((Marker) mBaiduMap.addOverlay(
                        list.get(j)));
            }
        } else {
            for (int i = 0; i < list_roads_dest.size(); i++) {
                String poitype = list_roads_dest.get(i).getPoitype();
                if (poitype.equals("dest")) {
                    // LatLng takes latitude first, so index 1 comes before index 0 from the lnglat
                    // pair.
                    LatLng llA = new LatLng(list_roads_dest.get(i).getBaidu_lnglat().get(1),
                            list_roads_dest.get(i).getBaidu_lnglat().get(0));
                    // 构建Marker图标
                    bdA = BitmapDescriptorFactory
                            .fromResource(R.drawable.poi_dest);
                    // 构建MarkerOption，用于在地图上添加Marker
                    OverlayOptions ooA = new MarkerOptions().position(llA).icon(bdA)
                            .zIndex(i).draggable(false);
                    // 在地图上添加Marker，并显示
                    listDestMakr.add((Marker) mBaiduMap.addOverlay(ooA));
                    list.add(ooA);
                } else if (poitype.equals("lubiao")) {
                    LatLng llA = new LatLng(list_roads_dest.get(i).getBaidu_lnglat().get(1),
                            list_roads_dest.get(i).getBaidu_lnglat().get(0));
                    // 构建Marker图标
                    bdA = BitmapDescriptorFactory
                            .fromResource(R.drawable.poi_gray);
                    // 构建MarkerOption，用于在地图上添加Marker
                    OverlayOptions ooA = new MarkerOptions().position(llA).icon(bdA)
                            .zIndex(i).draggable(false);
                    // 在地图上添加Marker，并显示
                    listDestMakr.add((Marker) mBaiduMap.addOverlay(ooA));
                    list.add(ooA);
                } else if (poitype.equals("gonglukou")) {
                    LatLng llA = new LatLng(list_roads_dest.get(i).getBaidu_lnglat().get(1),
                            list_roads_dest.get(i).getBaidu_lnglat().get(0));
                    // 构建Marker图标
                    bdA = BitmapDescriptorFactory
                            .fromResource(R.drawable.poi_gray);
                    // 构建MarkerOption，用于在地图上添加Marker
                    OverlayOptions ooA = new MarkerOptions().position(llA).icon(bdA)
                            .zIndex(i).draggable(false);
                    // 在地图上添加Marker，并显示
                    listDestMakr.add((Marker) mBaiduMap.addOverlay(ooA));
                    list.add(ooA);
                } else if (poitype.equals("cesuo")) {
                    LatLng llA = new LatLng(list_roads_dest.get(i).getBaidu_lnglat().get(1),
                            list_roads_dest.get(i).getBaidu_lnglat().get(0));
                    // 构建Marker图标
                    bdA = BitmapDescriptorFactory
                            .fromResource(R.drawable.poi_cesuo);
                    // 构建MarkerOption，用于在地图上添加Marker
                    OverlayOptions ooA = new MarkerOptions().position(llA).icon(bdA)
                            .zIndex(i).draggable(false);
                    // 在地图上添加Marker，并显示
                    listDestMakr.add((Marker) mBaiduMap.addOverlay(ooA));
                    list.add(ooA);
                } else if (poitype.equals("tingchechang")) {
                    LatLng llA = new LatLng(list_roads_dest.get(i).getBaidu_lnglat().get(1),
                            list_roads_dest.get(i).getBaidu_lnglat().get(0));
                    // 构建Marker图标
                    bdA = BitmapDescriptorFactory
                            .fromResource(R.drawable.poi_tingchechang);
                    // 构建MarkerOption，用于在地图上添加Marker
                    OverlayOptions ooA = new MarkerOptions().position(llA).icon(bdA)
                            .zIndex(i).draggable(false);
                    // 在地图上添加Marker，并显示
                    listDestMakr.add((Marker) mBaiduMap.addOverlay(ooA));
                    list.add(ooA);
                }
            }
        }

    }

    private List<OverlayManager> arrayListAllRoadOverlay = new ArrayList<OverlayManager>();

    /**
     * Draws every section as two-point polylines, coloured from the table by altitude between the
     * tour line's extremes. All segments go onto the map in one batch.
     */
    public void initOverlaySelectRoadIntersect() {
        int max_altitude = tourline_detail.getMax_altitude();
        int min_altitude = tourline_detail.getMin_altitude();
        List<OverlayOptions> lists = new ArrayList<OverlayOptions>();
        // 按海拔为每段路线的相邻坐标点绘制渐变色折线
        for (int j = 0; j < tourline_detail.getSections().size(); j++) {
            // Reset for each section. Each segment overwrites it with a fresh value.
            int color_index = 0;
            int start_altitude = tourline_detail.getSections().get(j).getStart_altitude();
            int end_altitude = tourline_detail.getSections().get(j).getEnd_altitude();
            List<LatLng> points = new ArrayList<LatLng>();
            for (int k = 0; k < tourline_detail.getSections().get(j).getBaidu_coords().size(); k++) {
                // Empty coordinate entries are skipped and never become points.
                if (tourline_detail.getSections().get(j).getBaidu_coords().get(k).size() > 0) {
                    LatLng p1 = new LatLng(tourline_detail.getSections().get(j).getBaidu_coords().get(k).get(1),
                            tourline_detail.getSections().get(j).getBaidu_coords().get(k).get(0));
                    points.add(p1);
                }
            }
            // A section needs two points to form a segment. This also means its coordinate list is
            // non-empty, so the step division below never divides by zero.
            if (points.size() < 2) {
                continue;
            }
            double altitudeScale;
            // Equal extremes would make the range zero, so the scale falls back to 1.
            if (max_altitude - min_altitude == 0) {
                altitudeScale = 1;
            } else {
                // Spreads the altitude range over the 512 colours: a minimum of 100 and a maximum
                // of 356 give 512 / 256 = 2.
                altitudeScale = 256*2 / (float) (max_altitude - min_altitude);
            }
            // Rounded half up to a whole step. A 300 m range gives 1.707, which becomes 2, so
            // indices can fall outside 0..511 and are clamped further down.
            int step_altitude = (new BigDecimal(altitudeScale).setScale(0, BigDecimal.ROUND_HALF_UP).intValue());
            int ColorLength = 256*2;
            boolean isDown = false;
            int start_color_index = 0;
            int end_color_index = 0;
            int step_color = 0;
            if (start_altitude > end_altitude) {
                isDown = true;
                // Higher altitude gives a lower, redder index. With a minimum of 100 and a step of
                // 2, altitude 100 maps to 511 (green) and 300 maps to 512 - 400 - 1 = 111.
                start_color_index = ColorLength - (start_altitude - min_altitude)
                        * step_altitude - 1;
                end_color_index = ColorLength - (end_altitude - min_altitude)
                        * step_altitude - 1;
                // Index change per segment, by integer division over the raw coordinate count. A
                // rising section gets a positive step and a falling one a negative step.
                step_color = (start_color_index - end_color_index) / tourline_detail
                        .getSections().get(j).getBaidu_coords().size();
            } else {
                isDown = false;
                start_color_index = ColorLength - (start_altitude - min_altitude)
                        * step_altitude - 1;
                end_color_index = ColorLength - (end_altitude - min_altitude)
                        * step_altitude - 1;
                step_color = (start_color_index - end_color_index) / tourline_detail
                        .getSections().get(j).getBaidu_coords().size();
            }
            // One two-point polyline per adjacent pair, so each segment can have its own colour.
            for (int k = 1; k < points.size(); k++) {
                List<LatLng> points1 = new ArrayList<LatLng>();
                points1.add(points.get(k - 1));
                points1.add(points.get(k));
                if (isDown) {
                    // A falling section counts back from the end index. At k = points.size() - 1
                    // it is one step away from it.
                    color_index = end_color_index + (points.size() - k) * step_color;
                } else {
                    // A rising section moves one step away from the start index for each segment.
                    color_index = start_color_index - k * step_color;
                }
                // Clamping keeps the index valid when rounding pushes it past 511 or below 0.
                if (color_index > 511) {
                    color_index = 511;
                }
                if (color_index < 0) {
                    color_index = 0;
                }
                // "#" plus six hex digits is a format Color.parseColor accepts.
                String colorHex = "#" + Colors[color_index];
                OverlayOptions ooPolyline = new PolylineOptions()
                        .width(7)
                        .color(Color.parseColor(colorHex)).points(points1);
                lists.add(ooPolyline);
            }
        }
        // The overlay manager adds all collected segments to the map at once.
        LiOverlayManager overlayManager = new LiOverlayManager(
                mBaiduMap);
        overlayManager.setData(lists);
        overlayManager.addToMap();

    }


    @Override
    protected void onPause() {
        // MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
        mMapView.onPause();
        // The map view is paused before the activity's own pause.
        super.onPause();
    }

    @Override
    protected void onResume() {
        // MapView的生命周期与Activity同步，当activity恢复时需调用MapView.onResume()
        mMapView.onResume();
        // The activity is resumed after the map view.
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // 退出时销毁定位
        mLocClient.stop();
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        // Stopping the location client first, above, means no new fixes are requested while the
        // map is destroyed.
        mMapView.onDestroy();
        // Nulling the field makes later location callbacks and a late message 2 skip their work.
        mMapView = null;
        super.onDestroy();
    }
}
