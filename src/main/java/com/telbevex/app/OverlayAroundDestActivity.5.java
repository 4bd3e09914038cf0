package com.telbevex.app;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.quanotec.bean.YWDBeanChild;
import com.quanotec.bean.YWDBeanDestAndChakou;
import com.quanotec.bean.YWDBeanMainConfigTypes;
import com.quanotec.bean.YWDBeanRoad;
import com.quanotec.util.BitmapUtils;
import com.quanotec.util.DialogFactory;
import com.quanotec.util.LiOverlayManager;
import com.quanotec.util.YWDAPI;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OverlayAroundDestActivity extends Activity implements YWDAPI.RequestCallback, View.OnClickListener{

	private String Cover;
	private String DestName;
	private BitmapDescriptor bdA;
	private String dest_id;
	private YWDBeanDestAndChakou list_dest_content;
	private String map_selected_mapid;
	private double myLat1;
	private double myLon1;

	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private List<OverlayOptions> list;
	LocationClient mLocClient;
	private LiOverlayManager overlayManager;
	private List<Marker> listMarker = new ArrayList<Marker>();


    private List<YWDBeanRoad> list_roads_intersect = new ArrayList<YWDBeanRoad>();
    private List<YWDBeanChild> list_roads_dest = new ArrayList<YWDBeanChild>();
    private List<YWDBeanRoad> list_roads = new ArrayList<YWDBeanRoad>();
    //景点目的地附近话题
    private ArrayList<HashMap<String, Object>> list_topic_around = new ArrayList<HashMap<String, Object>>();

    //获取当前附近目的地
    private List<YWDBeanChild> dest_categorys_scenic = new ArrayList<YWDBeanChild>();
    private List<YWDBeanMainConfigTypes> list_dest_category = new ArrayList<YWDBeanMainConfigTypes>();

    //附近的目的地和查看详情的目的地
    private List<YWDBeanChild> dest_name_detail = new ArrayList<YWDBeanChild>();

    private List<OverlayManager> arrayListAllRoadOverlay = new ArrayList<OverlayManager>();
    private List<OverlayManager> arrayListAllSelectRoadOverlay = new ArrayList<OverlayManager>();

    //请求Dialog
    private Dialog mDialog = null;
    private Marker chexk_marker = null;

    private String[] Colors = new String[512];
    private String[] ColorsRoad = new String[151];

    private String destid = "";
    private int last_mark_posit = -1;

    /**
     * 描画Overlay
     * @param lvdata 要描画的图标数据
     * @param mapid 图标mapid(code类型)
     */
    public void initOverlay(List<YWDBeanChild> lvdata, String mapid) {

        //针对图标的设定
        Bitmap bitmap_map = BitmapUtils.getMap_unselected(list_dest_category, Integer.valueOf(mapid));

        map_selected_mapid = mapid;
        last_mark_posit = -1;

        chexk_marker = null;

        list = new ArrayList<OverlayOptions>();

        for (int i = 0; i < lvdata.size(); i++) {
            String poitype = lvdata.get(i).getPoitype();
            String destid = "" + lvdata.get(i).getDestid();
            // Only these four POI types get markers here. initOverlayRoad skips the same four
            // types, so each POI is drawn by exactly one of the two methods.
            if (poitype.equals("dest") || poitype.equals("cesuo") || poitype.equals("tingchechang") || poitype.equals("canyindian")) {
                // The current destination is skipped in this loop. It is drawn separately below
                // with its own icon.
                if (!destid.equals(dest_id)) {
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
                    // Baidu coordinates arrive as [lng, lat], so index 1 is latitude and index 0
                    // is longitude. The same order holds in every LatLng built in this class.
                    LatLng llA = new LatLng((double) lvdata.get(i).getBaidu_lnglat().get(1), (double) lvdata.get(i).getBaidu_lnglat().get(0));
                    // The title is the destid as a string, so a marker can be matched back to its
                    // dest_name_detail entry.
                    OverlayOptions ooA = new MarkerOptions().position(llA).icon(bdA).zIndex(9).draggable(false).title("" + lvdata.get(i).getDestid());
                    Marker maka = (Marker) mBaiduMap.addOverlay(ooA);
                    if (lvdata.get(i).is_key_dest()) {
                        // Key destinations are raised above the other markers, which share zIndex
                        // 9.
                        maka.setToTop();
                    }
                    maka.setTitle("" + lvdata.get(i).getDestid());
                    listMarker.add(maka);
                    list.add(ooA);
                    // dest_name_detail is only appended to here, so callers that redraw must clear
                    // it first. resetOverlay does this.
                    dest_name_detail.add(lvdata.get(i));
                }
            }
        }

        // The current destination marker is added only when it has coordinates. It is not put in
        // "list", so zoomToSpan fits only the surrounding markers.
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
            maka.setToTop();

            //当前的目的地也需要加入array中
            YWDBeanChild dest_current = new YWDBeanChild();
            // Integer.valueOf throws on a non-numeric dest_id.
            dest_current.setDestid(Integer.valueOf(dest_id));
            dest_current.setName(DestName);
            dest_current.setCover(Cover);
            dest_name_detail.add(dest_current);
        }

        // The markers above were already added through addOverlay. Passing the same options here
        // adds them once more through the manager, which is also used to zoom.
        overlayManager = new LiOverlayManager(mBaiduMap);
        overlayManager.setData(list);
        overlayManager.addToMap();
        overlayManager.zoomToSpan();
    }

    /**
     * Draws every road's sections as polylines, then the pins for POIs along the roads, then the
     * destination's range polygon.
     */
    public void initOverlayRoad() {
        for (int i = 0; i < list_roads.size(); i++) {
            for (int j = 0; j < list_roads.get(i).getSections().size(); j++) {
                List<LatLng> points = new ArrayList<LatLng>();
                for (int k = 0; k < list_roads.get(i).getSections().get(j).getBaidu_coords().size(); k++) {
                    // Empty coordinate entries are skipped, so a section may end up with fewer
                    // points than coordinates.
                    if (list_roads.get(i).getSections().get(j).getBaidu_coords().get(k).size() > 0) {
                        LatLng p1 = new LatLng((double) list_roads.get(i).getSections().get(j).getBaidu_coords().get(k).get(1), (double) list_roads.get(i).getSections().get(j).getBaidu_coords().get(k).get(0));
                        points.add(p1);
                    }
                }

                OverlayOptions ooPolyline;
                if (list_roads.get(i).getType().equals("gonglu")) {
                    // "gonglu" roads are drawn white; all other roads are drawn light gray.
                    ooPolyline = new PolylineOptions().width(7).color(0xffffffff).points(points);
                } else {
                    ooPolyline = new PolylineOptions().width(7).color(0xffd7d7d7).points(points);
                }
                mBaiduMap.addOverlay(ooPolyline);// 得到地图上的线段。
            }

            //添加road里面的dest
            list_roads_dest.addAll(list_roads.get(i).getDests());
        }

        for (int i = 0; i < list_roads_dest.size(); i++) {
            String poitype = list_roads_dest.get(i).getPoitype();
            if (poitype.equals("dest") || poitype.equals("cesuo") || poitype.equals("tingchechang") || poitype.equals("canyindian")) {

            } else {
                if (list_roads_dest.get(i).getBaidu_lnglat().size() > 0) {
                    //描画道路上的dest
                    LatLng llA = new LatLng((double) list_roads_dest.get(i).getBaidu_lnglat().get(1), (double) list_roads_dest.get(i).getBaidu_lnglat().get(0));
                    bdA = BitmapDescriptorFactory.fromResource(R.drawable.gray_pin);
                    OverlayOptions ooA = new MarkerOptions().position(llA).icon(bdA).zIndex(9).draggable(false);
                    Marker maka = (Marker) mBaiduMap.addOverlay(ooA);
                    // Road POI markers are titled with their index in list_roads_dest, not with a
                    // destid.
                    maka.setTitle("" + i);
                }
            }
        }

        List<LatLng> pts = new ArrayList<LatLng>();
        for (int k = 0; k < list_dest_content.getBaidu_range().size(); k++) {
            if (list_dest_content.getBaidu_range().get(k).size() > 0) {
                LatLng p1 = new LatLng((double) list_dest_content.getBaidu_range().get(k).get(1), (double) list_dest_content.getBaidu_range().get(k).get(0));
                pts.add(p1);
            }
        }
        // The polygon is drawn only when a range exists. It uses the points kept after empty
        // entries are dropped.
        if (list_dest_content.getBaidu_range().size() > 0) {
            OverlayOptions ooPolygon = new PolygonOptions().points(pts).stroke(new Stroke(3, 0xaa18b7fe)).fillColor(0xaa7ed7ff);
            mBaiduMap.addOverlay(ooPolygon);// 得到地图上的面。
        }
    }

    /**
     * 描画道路交汇图
     */
    public void initOverlayRoadIntersect() {
        // One LiOverlayManager per road is added to the map and kept in arrayListAllRoadOverlay,
        // so each road can be handled as a unit.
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
                    // Non-"gonglu" roads use a dark blue here instead of the gray used in
                    // initOverlayRoad.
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
        for (int i = 0; i < list_roads_intersect.size(); i++) {
            String road_type = list_roads_intersect.get(i).getType();
            //公路
            if (road_type.equals("gonglu")) {
                // "gonglu" roads take the 151-color branch. All other roads use the 512-color
                // gradient below.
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

                    // Colors holds 512 hex strings without the leading "#". Altitude is spread
                    // over that palette: step_altitude = round(512 / (max - min)). For max 1200
                    // and min 1000 that is 512/200 = 2.56, rounded half-up to 3.
                    double dou = (512.0F) / (max_altitude - min_altitude);
                    int step_altitude = new BigDecimal(dou).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                    int start_color_index = 0;
                    int end_color_index = 0;
                    int step_color = 0;
                    int ColorLength = 512;
                    boolean r;
                    if (start_altitude > end_altitude) {
                        r = true;
                        // Higher altitude gives a lower palette index. With min 1000 and step 3, a
                        // start altitude of 1100 gives 512 - 100*3 - 1 = 211, and 1000 gives 511.
                        start_color_index = ColorLength - (start_altitude - min_altitude) * step_altitude - 1;
                        end_color_index = ColorLength - (end_altitude - min_altitude) * step_altitude - 1;
                        // step_color is the index change per coordinate, spread over the raw
                        // coordinate count, empty entries included. Integer division can make it
                        // 0, and then the whole section takes one color.
                        step_color = (start_color_index - end_color_index) / list_roads_intersect.get(i).getSections().get(j).getBaidu_coords().size();
                    } else {
                        r = false;
                        start_color_index = ColorLength - (start_altitude - min_altitude) * step_altitude - 1;
                        end_color_index = ColorLength - (end_altitude - min_altitude) * step_altitude - 1;
                        step_color = (start_color_index - end_color_index) / list_roads_intersect.get(i).getSections().get(j).getBaidu_coords().size();
                    }

                    OverlayOptions ooPolyline;
                    for (int k = 1; k < points.size(); k++) {
                        List<LatLng> points1 = new ArrayList<LatLng>();
                        points1.add(points.get(k - 1));
                        points1.add(points.get(k));

                        // On a descending section (r true), colors count back from the end index.
                        // Segment k gets end + (points - k) * step, so the first segment sits
                        // closest to the start color.
                        int color_index = end_color_index + (points.size() - k) * step_color;
                        if (r == false) {
                            // On an ascending or flat section, colors count down from the start
                            // index, k steps along.
                            color_index = start_color_index - (k) * step_color;
                        }

                        // Clamps the index into the 0..511 range of Colors. Rounding in
                        // step_altitude can push the computed value past either end.
                        if (color_index > 511) {
                            color_index = 511;
                        }
                        if (color_index < 0) {
                            color_index = 0;
                        }
                        String co = "#" + Colors[color_index];
                        ooPolyline = new PolylineOptions().width(7).color(Color.parseColor(co)).points(points1);

                        lists.add(ooPolyline);
                    }
                }
                // The options are only handed to the manager here; addToMap is not called in this
                // method, so nothing is drawn yet. Each non-road entry appends one manager to
                // arrayListAllSelectRoadOverlay.
                LiOverlayManager overlayManager = new LiOverlayManager(mBaiduMap);
                overlayManager.setData(lists);
                arrayListAllSelectRoadOverlay.add(overlayManager);
            }
        }
    }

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

            int step_altitude;
            // Roads of type "gonglu" use the 151-entry ColorsRoad palette instead of the 512-entry
            // one. step = round(151 / (max - min)), so a 300 m range gives 0.50, which rounds
            // half-up to 1.
            double dou = (151.0F) / (max_altitude - min_altitude);
            step_altitude = new BigDecimal(dou).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();

            // For a range above 302 m the rounded step would be 0. Forcing 1 keeps the altitude
            // from still changing the index.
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
                start_color_index = ColorLength - (start_altitude - min_altitude) * step_altitude - 1;
                end_color_index = ColorLength - (end_altitude - min_altitude) * step_altitude - 1;
                step_color = (start_color_index - end_color_index) / list_roads_intersect.get(arg).getSections().get(j).getBaidu_coords().size();
            } else {
                r = false;
                start_color_index = ColorLength - (start_altitude - min_altitude) * step_altitude - 1;
                end_color_index = ColorLength - (end_altitude - min_altitude) * step_altitude - 1;
                step_color = (start_color_index - end_color_index) / list_roads_intersect.get(arg).getSections().get(j).getBaidu_coords().size();
            }
            // Forcing a step of at least 1 keeps the colors moving along every section, even when
            // the altitude change is small.
            if (step_color == 0) {
                step_color = 1;
            }
            OverlayOptions ooPolyline;
            for (int k = 1; k < points.size(); k++) {
                List<LatLng> points1 = new ArrayList<LatLng>();
                points1.add(points.get(k - 1));
                points1.add(points.get(k));

                int color_index = end_color_index + (points.size() - k) * step_color;
                if (r == false) {
                    color_index = start_color_index - (k) * step_color;
                }
                // Clamps the index into the 0..150 range of ColorsRoad.
                if (color_index > 150) {
                    color_index = 150;
                }
                if (color_index < 0) {
                    color_index = 0;
                }
                String co = "#" + ColorsRoad[color_index];
                ooPolyline = new PolylineOptions().width(7).color(Color.parseColor(co)).points(points1);

                lists.add(ooPolyline);
            }
        }

        LiOverlayManager overlayManager = new LiOverlayManager(mBaiduMap);
        overlayManager.setData(lists);
        arrayListAllSelectRoadOverlay.add(overlayManager);
    }

    // 清除所有图层
    public void clearOverlay(View view) {
        // This removes every overlay, including ones held by the overlay managers.
        mBaiduMap.clear();
    }

    // 重新添加图层
    public void resetOverlay(View view) {
        // The lists are cleared first so the redraw does not duplicate entries. Roads are drawn
        // before markers, and markers use mapid "51".
        dest_name_detail.clear();
        listMarker.clear();
        clearOverlay(null);
        initOverlayRoad();
        initOverlay(dest_categorys_scenic, "51");
    }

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
        // 在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mMapView.onDestroy();
        mLocClient.stop();
        // Only the last descriptor assigned to bdA is recycled here.
        bdA.recycle();


        super.onDestroy();
    }

    /**
     * 获取目的地附近的话题
     */
    private boolean get_topic_around(String result) {
        boolean status = false;
        try {
            JSONObject jo = new JSONObject(result);
            // Success is signalled by the string "false" in "error". Any other value leaves the
            // list untouched and returns false.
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

                    // If parsing fails partway, the topics added before the failure stay in
                    // list_topic_around while the method returns false.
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

        // Any dialog still showing is dismissed first, so at most one request dialog is shown at a
        // time.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        mDialog = DialogFactory.creatRequestDialog(this, "加载中...");
        mDialog.show();

    }


}
