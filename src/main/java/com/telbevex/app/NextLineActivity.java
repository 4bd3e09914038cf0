/*
 * Shows one leg of a route on a map: the stop at the index passed in the intent and the stop after
 * it, taken from a serialized list of maps also passed in the intent. onCreate reads that list and
 * centers the map on the current stop at zoom 18. initOverlay then adds the two markers and gives
 * their options to the overlay manager, so the view is fitted to them at once and again when the
 * map finishes loading. A location client feeds the device position into the map's my-location
 * layer every second. The checkbox switches the view between the position stored in the
 * application and the fitted span.
 */
package com.telbevex.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapLoadedCallback;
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
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.quanotec.bean.LineLishi;
import com.quanotec.util.LiOverlayManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NextLineActivity extends Activity {
	
	private CheckBox btn_my_loc;
	private YWDApplication app;
	
	private MyLocationConfiguration.LocationMode mCurrentMode;
	BitmapDescriptor mCurrentMarker;

	// 地图相关
	private UiSettings mUiSettings;  
    private MapView mMapView;  
    private BaiduMap mBaiduMap;
    private InfoWindow mInfoWindow;  
    private LiOverlayManager overlayManager;
    
    // 定位相关
    LocationClient mLocClient;  
    /**
     * Created with the activity and registered with the location client in onCreate; its callbacks
     * only write into the map's location layer.
     */
    public MyLocationListenner myListener = new MyLocationListenner();

    /**
     * Built when the activity is constructed and recycled in onDestroy; initOverlay declares a
     * local of the same name, so these two are not the icons drawn on the map.
     */
    BitmapDescriptor bdA= BitmapDescriptorFactory.fromResource(R.drawable.icon_marka);    
    BitmapDescriptor bdB= BitmapDescriptorFactory.fromResource(R.drawable.icon_marka);;  
    
    private List<Marker> listMarker = new ArrayList<Marker>();
    
    /**
     * Index into listData of the current stop; it is 0 when the intent carries no index extra.
     */
    private int Position;
    
    public static final String STATE_DATA = "STATE_DATA";
    public static final String EXTRA_INDEX = "index";
    private ArrayList<HashMap<String, Object>> listData = new ArrayList<HashMap<String, Object>>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature( Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.activity_next_line);
		
		app = (YWDApplication) getApplicationContext();
		
		ImageButton btn_back =  (ImageButton)findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.hyperspace_in, R.anim.hyperspace_out);
			}
		});
		
		btn_my_loc = (CheckBox)findViewById(R.id.btn_my_loc);
		btn_my_loc.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The centering target comes from the application's getLat and getLon, not from
				// the location listener, which only writes into the map layer.
				if(btn_my_loc.isChecked()) {
					// 地图居中显示自己的位置
					LatLng ll = new LatLng(app.getLat(),app.getLon());  
			        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);  
			    	mBaiduMap.animateMapStatus(u);
				} else {
					// overlayManager is set by initOverlay during onCreate, before the user can
					// toggle the box.
					overlayManager.zoomToSpan();
				}
			}
		});
		
		// 获取数据
		Position = getIntent().getIntExtra(EXTRA_INDEX, 0);
		
		// The list must be present and must hold an entry at Position with baidu_lat and
		// baidu_lon, which are parsed from their string form; a missing list or index throws on
		// the first access below.
		listData = (ArrayList<HashMap<String, Object>>) getIntent().getSerializableExtra(STATE_DATA);
		
		// 初始化地图定位
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		mUiSettings = mBaiduMap.getUiSettings();
		mUiSettings.setOverlookingGesturesEnabled(false);
		
		// 设置当前所在位置
		LatLng cenpt = new LatLng(Double.valueOf(listData.get(Position).get("baidu_lat").toString()),Double.valueOf(listData.get(Position).get("baidu_lon").toString()));
		MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(18f).build();
		
		mMapView.showZoomControls(false); 
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		mBaiduMap.setMapStatus(mMapStatusUpdate);
		
		// Markers are added before the load callback is registered, so the callback finds
		// overlayManager already set.
		initOverlay();
		mBaiduMap.setOnMapLoadedCallback(new OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                overlayManager.zoomToSpan();
            }
        });
		
		// 定位初始化
		mBaiduMap.setMyLocationEnabled(true);
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener); 
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Asks for a new fix every 1000 ms; each fix reaches
		// MyLocationListenner.onReceiveLocation.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}
	
	 /**  
	  *  
	  * 添加覆盖物 
	  *  
	  */
	public void initOverlay() {  
		List<OverlayOptions> list = new ArrayList<OverlayOptions>();
		ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();
		
		// Only index Position and Position + 1 get markers; the non-short-circuit | evaluates both
		// tests. With five stops and Position 3, stops 3 and 4 are drawn; with Position 4, only
		// stop 4 exists to draw.
		for(int i=0;i<listData.size();i++){
			
			//下一景点或者当前景点
			if( (i == Position ) | (i==Position+1)){
			
				LatLng llA = new LatLng(Double.valueOf(listData.get(i).get("baidu_lat").toString()),Double.valueOf(listData.get(i).get("baidu_lon").toString()));
				
				// is becomes true if the stop's destid equals the destid of any visited entry; the
				// loop keeps scanning after a match, which does not change the result.
				boolean is = false;
				//已访问景点加亮显示
				ArrayList<LineLishi> lishi = app.getLine_lishi();
				for(int k=0;k<lishi.size();k++){
					if(listData.get(i).get("destid").toString().equals(lishi.get(k).getDestid()))
						is = true;
				}
				
				BitmapDescriptor bdA;
				// The last index is tested first, so in a one-stop list the single marker gets the
				// end icon rather than the start icon. Middle stops get an inflated view showing
				// their 1-based number (index 2 shows 3) on the visited or plain background.
				if(i==(listData.size()-1)){
					bdA= BitmapDescriptorFactory.fromResource(R.drawable.line_map_end);  
				} else if( i == 0) {
					bdA= BitmapDescriptorFactory.fromResource(R.drawable.line_map_start); 
				} else {
			    
					View v = getLayoutInflater().inflate(R.layout.map_icon, null, false);
					TextView tv_num = (TextView) v.findViewById(R.id.tv_num);
					ImageView img_bg = (ImageView) v.findViewById(R.id.img_bg);
					tv_num.setText(""+(i+1));
					if(is) {	
						img_bg.setImageResource(R.drawable.line_map_dest_visit);
						bdA = BitmapDescriptorFactory.fromView(v);
					} else {
						img_bg.setImageResource(R.drawable.line_map_dest);
						bdA = BitmapDescriptorFactory.fromView(v);
					}
				}
			    
				OverlayOptions ooA = new MarkerOptions().position(llA).icon(bdA)  
						.zIndex(9).draggable(false);  
				
			    // Each marker is added to the map directly and kept in listMarker; the same
			    // options also go to the overlay manager below, which is what zoomToSpan fits.
			    listMarker.add((Marker) mBaiduMap.addOverlay(ooA));
			    
			    giflist.add(bdA);
			    
			    list.add(ooA);
			    
			}
		}
		    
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
		mBaiduMap.clear();
	}
	  
	/**  
	 * 重新添加Overlay  
	 *   
	 * @param view  
	 */   
	public void resetOverlay(View view) {  
		// clearOverlay ignores its argument. initOverlay then builds a new overlay manager, while
		// listMarker is never emptied and keeps the earlier markers.
		clearOverlay(null); 
		initOverlay(); 
	}
	  
	@Override  
	protected void onPause() {  
		// The map view follows the activity lifecycle and is paused before the activity's own
		// pause.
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
		// Stopping the client first keeps the listener from writing to the map after its view is
		// destroyed.
		mLocClient.stop();
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		super.onDestroy();
		bdA.recycle();       
		bdB.recycle();
	}
	
	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Null fixes are ignored. The direction is a fixed 100 rather than the device heading,
			// and accuracy comes from the fix radius.
			if (location == null)
				return;
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
}
