/*
 * Shows the destinations of one topic type as markers and lets the user pick one to open its
 * detail screen. onCreate parses the JSON array passed in the intent into lvdata. initOverlay then
 * draws a marker for each entry that has coordinates, titled with its lvdata index. A marker tap
 * uses that title to find the entry, swap icons, center the map and show a name bubble, plus a
 * detail panel for real destinations. Tapping the panel sends a /dest request for the stored
 * destid; on success the parsed contents open YWDScenicActivity and this screen finishes, while
 * failures surface as toasts through handler.
 */
package com.telbevex.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapLoadedCallback;
import com.baidu.mapapi.map.BaiduMap.OnMapTouchListener;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.InfoWindow.OnInfoWindowClickListener;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonObject;
import com.quanotec.bean.YWDScenic;
import com.quanotec.util.DialogFactory;
import com.quanotec.util.JSONContents;
import com.quanotec.util.LiOverlayManager;
import com.quanotec.util.YWDAPI;
import com.quanotec.util.YWDAPI.Request;
import com.quanotec.util.YWDImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OverlayDemo extends Activity implements
		YWDAPI.RequestCallback {

	/**
	 * Icon chosen on the last marker tap and reused across taps, so a topic type outside the four
	 * known ones leaves the previous value in place.
	 */
	private BitmapDescriptor bdA1;

	
	private LinearLayout lay_dest_detail;
	private ImageView img_dest_cover;
	
	private TextView tv_check_name ;
	
	private  UiSettings mUiSettings;
	private  MapView mMapView;
	private  BaiduMap mBaiduMap;
	  
	/**
	 * Drag distance summed since the last touch down, and the last touch point; all four are reset
	 * on every ACTION_DOWN.
	 */
	private float xDistance, yDistance, xLast, yLast;  
	
	private List<OverlayOptions> list;
	private LiOverlayManager overlayManager;
	private double myLon1,myLat1 ;
	private Marker mMarkerA;
	private Bundle getBundle;
	private Button button;
	private String dests;
	private YWDScenic	scenic_main_contents ;
	private int type = 0;
	private Dialog mDialog = null;
	
	private List<Marker> listMarker = new ArrayList<Marker>();
	/**
	 * Marker currently shown with the selected icon, or null before the first tap; it goes back to
	 * the plain icon when another marker is tapped.
	 */
	private Marker chexk_marker = null;
	/**
	 * Chooses the icon set and is compared with equals, so the topic_type extra must be present.
	 */
	private String topic_type = "";
	
    private InfoWindow mInfoWindow;
    
    private YWDApplication application;
    
    
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature( Window.FEATURE_NO_TITLE); 
		
		setContentView(R.layout.activity_overlay);

		application = (YWDApplication)getApplicationContext();
		
		lay_dest_detail = (LinearLayout) findViewById(R.id.lay_dest_detail);
		lay_dest_detail.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends whichever destid the last marker tap stored, which is the empty string
				// before any tap.
				DialogFactory.showRequestDialog(OverlayDemo.this);
				YWDAPI.Get("/dest")
    			.setTag("dest_scenic")
    			.addParam("destid",destid)
    			.addParam("field","topic,around_topic")
    			.setCallback(OverlayDemo.this)
    			.execute();
				
			}
		});
		
		img_dest_cover = (ImageView) findViewById(R.id.img_dest_cover);
		tv_check_name = (TextView) findViewById(R.id.tv_check_name);
		
		ImageButton btn_back =  (ImageButton)findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		getBundle = this.getIntent().getExtras();  
		// dests must be a JSON array string of destination objects; listtopicDests parses it.
		dests = getBundle.getString("dests"); 
		topic_type = getBundle.getString("topic_type");
		
		// Runs before initOverlay so lvdata is filled when markers are drawn. lvdata is a field
		// initialized with the instance, so it already exists here even though it is declared
		// further down.
		listtopicDests();
		
		// 初始化地图  
		mMapView = (MapView) findViewById(R.id.bmapView);			    
		mBaiduMap = mMapView.getMap();			    
		mUiSettings = mBaiduMap.getUiSettings();
		mUiSettings.setOverlookingGesturesEnabled(false);
		
		LatLng cenpt = new LatLng(29.840601,121.560881);
		MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(18f).build();
		mMapView.showZoomControls(false);
		
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);

		// 缩放
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(18f);
		// Only the zoom level is applied here; the view is fitted to the markers by initOverlay
		// and again when the map finishes loading.
		mBaiduMap.setMapStatus(msu);
		
		mBaiduMap.setOnMapLoadedCallback(new OnMapLoadedCallback() {
			@Override
			public void onMapLoaded() {
				overlayManager.zoomToSpan();
			}
		});
		
		// 拖动地图时隐藏景点详情
		mBaiduMap.setOnMapTouchListener(new OnMapTouchListener() {
			@Override
			public void onTouch(MotionEvent event) {
				// ACTION_DOWN resets the totals and each ACTION_MOVE adds the absolute step. For
				// example, a down at (100, 100) followed by a move to (103, 100) gives xDistance
				// 3, so any real movement hides the panel, while a tap without movement leaves it
				// shown.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					xDistance = yDistance = 0f;
					xLast = event.getX();
					yLast = event.getY();
					break;
				case MotionEvent.ACTION_MOVE:
					float curX = event.getX();
					float curY = event.getY();
					xDistance += Math.abs(curX - xLast);
					yDistance += Math.abs(curY - yLast);
					xLast = curX;
					yLast = curY;
					if(xDistance > 0f || yDistance > 0f){
						lay_dest_detail.setVisibility(View.GONE);
					}
					break;
				}
			}
		});
		
		initOverlay();
 
		// 对Marker的点击  
		mBaiduMap.setOnMarkerClickListener(new OnMarkerClickListener() {  
		@Override  
		public boolean onMarkerClick(Marker marker) {
			
			// A new button is made on each tap and only serves as the image for the info window.
			button = new Button(getApplicationContext());  
			button.setBackgroundResource(R.drawable.popups);
			
			// Titles hold the lvdata index set in initOverlay, so only the entry the marker was
			// built from matches; indices of entries without coordinates never appear as titles.
			for(int i=0;i<lvdata.size();i++){
				if(marker.getTitle().equals(""+i)){
					// 恢复上一点
					if(chexk_marker!=null){
						// Resets the previously selected marker to the plain icon of the current
						// topic type before the new one is selected.
						if(topic_type.equals("chi")){
		        			bdA1=BitmapDescriptorFactory.fromResource(R.drawable.map_chi);
		        		}else if(topic_type.equals("wan")){
		        			bdA1=BitmapDescriptorFactory.fromResource(R.drawable.map_wan);
		        		}else if(topic_type.equals("gou")){
		        			bdA1=BitmapDescriptorFactory.fromResource(R.drawable.map_gou);
		        		}else if(topic_type.equals("kan")){
		        			bdA1=BitmapDescriptorFactory.fromResource(R.drawable.map_kan);
		        		}
						
						chexk_marker.setIcon(bdA1);;
					}
					
					chexk_marker = marker;
					
	        		if(topic_type.equals("chi")){
	        			bdA1=BitmapDescriptorFactory.fromResource(R.drawable.map_chi_selected);
	        		}else if(topic_type.equals("wan")){
	        			bdA1=BitmapDescriptorFactory.fromResource(R.drawable.map_wan_selected);
	        		}else if(topic_type.equals("gou")){
	        			bdA1=BitmapDescriptorFactory.fromResource(R.drawable.map_gou_selected);
	        		}else if(topic_type.equals("kan")){
	        			bdA1=BitmapDescriptorFactory.fromResource(R.drawable.map_kan_selected);
	        		}
					
	        		// Only entries with coordinates get a marker, so these keys exist here.
	        		myLon1 = Double.valueOf(lvdata.get(i).get("myLon1").toString());
	        		myLat1 = Double.valueOf(lvdata.get(i).get("myLat1").toString());
	        		
	        		// Centers on the coordinates just read into myLon1 and myLat1, so it must come
	        		// after those two lines.
	        		center2destLoc();
	        		destid = lvdata.get(i).get("destid").toString();
	        		marker.setIcon(bdA1);
	        		button.setText(lvdata.get(i).get("name").toString());  
	        		button.setTextColor(Color.WHITE);
	        		button.setTextSize(12);
	        		
	        		OnInfoWindowClickListener listener = null;  
			        listener = new OnInfoWindowClickListener() {  
			            public void onInfoWindowClick() {  
			                  
			            }
			        };  
			        LatLng ll = marker.getPosition();  
			        // The bubble is drawn from the button's view at the marker's position, with a
			        // y offset of -80 and a click listener that does nothing.
			        mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(button), ll, -80, listener);  
			        mBaiduMap.showInfoWindow(mInfoWindow);
			        
			        // Entries with destid "-1" carry no cover or details, so the panel is hidden
			        // for them.
			        if(destid.equals("-1")){
			        	lay_dest_detail.setVisibility(View.GONE);
			        } else {
			        	lay_dest_detail.setVisibility(View.VISIBLE);
			        	YWDImage.Create(OverlayDemo.this, lvdata.get(i).get("cover").toString(), 300,200, 1,50).into(img_dest_cover);
			        	tv_check_name.setText(lvdata.get(i).get("name").toString());
			         }
				}
			}
			 // Returning true consumes the marker click.
			 return true;  
         }     
		}); 
		
	}

	/**
	 * Entries with destid "-1" keep only destid and name, with every other field set to an empty
	 * string; all other entries must carry every field read below. baidu_lnglat holds longitude
	 * first and latitude second, so [120.1, 30.2] gives myLon1 120.1 and myLat1 30.2. An empty
	 * array leaves both keys unset, and initOverlay then draws no marker for that entry.
	 */
	private void listtopicDests() {
		try {
			JSONArray json = new JSONArray(dests);
			for(int i=0;i<json.length();i++){
				JSONObject obj = (JSONObject)json.opt(i);
				if(obj.getString("destid").equals("-1")){
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("destid", obj.getString("destid"));
					map.put("name", obj.getString("name"));
					map.put("type", "");
					map.put("parentid", "");
					map.put("cover","");
					map.put("poitype", "");
					map.put("category","");
					map.put("path", "");
					map.put("xy", "");
					map.put("memo","");
					map.put("data", "");
					
					JSONArray baidu_lnglat = obj.getJSONArray("baidu_lnglat");
					if(baidu_lnglat.length()>0){
						map.put("myLon1", baidu_lnglat.get(0));
						map.put("myLat1", baidu_lnglat.get(1));
					}
					
					lvdata.add(map);
				} else{
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("destid", obj.getString("destid"));
					map.put("name", obj.getString("name"));
					map.put("type", obj.getString("type"));
					map.put("parentid", obj.getString("parentid"));
					map.put("cover",obj.getString("cover"));
					map.put("poitype", obj.getString("poitype"));
					map.put("category",obj.getString("category"));
					map.put("path", obj.getString("path"));
					map.put("xy", obj.getString("xy"));
					map.put("memo",obj.getString("memo"));
					map.put("data", obj.getString("data"));
					
					JSONArray baidu_lnglat = obj.getJSONArray("baidu_lnglat");
					if(baidu_lnglat.length()>0){
						map.put("myLon1", baidu_lnglat.get(0));
						map.put("myLat1", baidu_lnglat.get(1));
					}
					
					lvdata.add(map);
				}
			} 
		} catch (JSONException e) {
			// A missing field or a malformed string throws and ends parsing; entries added before
			// the failure stay in lvdata.
			e.printStackTrace();
		}
	}

	//地理位置定位
	private void center2destLoc() {
	
    	LatLng ll = new LatLng( myLat1, myLon1);
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
    	mBaiduMap.animateMapStatus(u);
	}
	
	/**
	 * Parsed destinations in JSON order; marker titles are indices into this list.
	 */
	ArrayList<HashMap<String, Object>> lvdata = new ArrayList<HashMap<String, Object>>();
	/**
	 * destid of the last tapped marker, sent by the detail panel's request.
	 */
	private String destid="";

	/**
	 * 
	 * 添加覆盖物
	 * 
	 */
	public void initOverlay() {
		
		list = new ArrayList<OverlayOptions>();
		
		// Entries without both coordinates are skipped but keep their index, so with coordinates
		// only at 0 and 2 the markers are titled "0" and "2".
		for (int i = 0; i < lvdata.size(); i++) {
			if(lvdata.get(i).get("myLat1") == null || lvdata.get(i).get("myLon1") == null){
				continue;
			}
							
			LatLng llA = new LatLng(Double.valueOf(lvdata.get(i).get("myLat1").toString()),Double.valueOf(lvdata.get(i).get("myLon1").toString()));
		    
			BitmapDescriptor bdA;
			// Any topic type other than chi, wan or gou falls through to the kan icon here.
			if(topic_type.equals("chi")){
	        	bdA = BitmapDescriptorFactory.fromResource(R.drawable.map_chi);
	        }else if(topic_type.equals("wan")){
	        	bdA = BitmapDescriptorFactory.fromResource(R.drawable.map_wan);
	        }else if(topic_type.equals("gou")){
	        	  bdA = BitmapDescriptorFactory.fromResource(R.drawable.map_gou);
	        }else {
	        	 bdA = BitmapDescriptorFactory.fromResource(R.drawable.map_kan);
	        }
	      		     
		    OverlayOptions ooA = new MarkerOptions().position(llA).icon(bdA)  
					.zIndex(9).draggable(false).title(""+i);
		  
		    mMarkerA=(Marker)(mBaiduMap.addOverlay(ooA));
		    
		    
		    mMarkerA.setTitle(""+i);
		    
		    listMarker.add(mMarkerA);
			
		    list.add(ooA);
		    
		}
		
		// A new manager is built on each call and given every option, so zoomToSpan fits all
		// markers drawn in this pass.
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
		clearOverlay(null);
		initOverlay(); 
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
		// Only the map view is released here, since this screen starts no location client.
		mMapView.onDestroy();
		super.onDestroy();
	}
	
	/**
	 * Created on the thread that constructs the activity, so the toasts run there whichever thread
	 * the request callbacks use. Message 1 shows the network text and message 2 the data-error
	 * text.
	 */
	private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	switch (msg.what) {
			case 1:
				Toast.makeText(getApplicationContext(), "网络不给力!", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(getApplicationContext(), "数据错误!", Toast.LENGTH_SHORT).show();
				break;
			}
        }
	};

	
	@Override
	public void onFailure(String errorCode, int httpCode,
			Request request) {
		// Every failure shows the same network toast, whatever the error or HTTP code.
		handler.sendMessage(handler.obtainMessage(1));
		DialogFactory.hideRequestDialog();
	}

	@Override
	public void OnSuccess(JsonObject json, Request request) {
		if(request.getTag() == "dest_scenic") {
			scenic_main_contents = JSONContents.ScenicMainContents(json.toString()) ;
			// Contents that fail to parse give the same network toast as a failed request, message
			// 1.
			if(scenic_main_contents != null) {
				Bundle setBundle = new Bundle();
				setBundle.putSerializable("contents", scenic_main_contents);
				// Every topic type opens the destination's screen, and this screen closes.
				Intent intent = new Intent(OverlayDemo.this, YWDScenicActivity.class);
				intent.putExtras(setBundle);
				startActivity(intent);
				finish();
			} else {
				handler.sendMessage(handler.obtainMessage(1));
			}
			// The dialog is hidden only for this tag. onFailure hides it too.
			DialogFactory.hideRequestDialog();
		}
		
	}

	
	
}
