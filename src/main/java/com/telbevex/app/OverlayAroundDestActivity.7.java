package com.telbevex.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.google.gson.JsonObject;
import com.quanotec.adapter.ListRoadAdapter;
import com.quanotec.bean.YWDBeanChild;
import com.quanotec.bean.YWDBeanDestAndChakou;
import com.quanotec.bean.YWDBeanRoad;
import com.quanotec.bean.YWDBeanTopics;
import com.quanotec.util.DialogFactory;
import com.quanotec.util.JSONUtils;
import com.quanotec.util.SetContent;
import com.quanotec.util.YWDAPI;
import com.quanotec.util.YWDImage;
import java.util.ArrayList;
import java.util.List;

public class OverlayAroundDestActivity extends Activity implements YWDAPI.RequestCallback,View.OnClickListener {


	// 定位相关
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	
	BitmapDescriptor mCurrentMarker;
	private BitmapDescriptor bdA;
	private double mCurrentLantitude;//定位纬度
	private double mCurrentLongitude;//定位经度
	private double myLat1;//目的地标注纬度
	private double myLon1;//目的地标注经度
	
	private ListRoadAdapter road_adapter;
	
	// UI相关
	private int event_type = 0;
	
	private String dest_id; //目的地id
	private String DestName; //目的地名称
	
	private UIHandler UIhandler;
	UIThread thread;

	private LinearLayout lay_road_detail;//路径详情布局
	private RelativeLayout lay_dest_detail;//目的地布局
	private ListView listview;//对应的路径列表布局
	private TextView tv_road_title,tv_road_lenth,tv_min_altitude,tv_max_altitude;//路径名称、路径长度、最大海拔、最小海拔
	private ImageView img_cover;//路径导览封面

	private MyLocationConfiguration.LocationMode mCurrentMode;

	private int posit = -1;//列表选中项
	private int checked_arg = -1;
	private List<Marker> listMarker = new ArrayList<Marker>();//覆盖物的Marker对象集合
	private List<YWDBeanRoad> list_roads_intersect = new ArrayList<YWDBeanRoad>(); //目的地相交路径列表
	private List<YWDBeanRoad> list_roads = new ArrayList<YWDBeanRoad>(); //目的地路径列表
	private YWDBeanDestAndChakou list_dest_content; //目的地内容
	private List<YWDBeanChild> dest_name_detail = new ArrayList<YWDBeanChild>();//多个目的地的名称详情
	private List<OverlayManager> arrayListAllRoadOverlay = new ArrayList<OverlayManager>();//地图上所有急线路的覆盖物
	private List<OverlayManager> arrayListAllSelectRoadOverlay = new ArrayList<OverlayManager>();//地图上选中所有急线路的覆盖物
	private Dialog mDialog = null;
	private int last_mark_posit = -1;
	private List<OverlayOptions> list;
	private List<YWDBeanChild> list_date = new ArrayList<YWDBeanChild>(); //主题下目的地列表
	private String Cover;
	private String topic_type = "";
	private YWDBeanTopics topicDetail; //主题描述类

	private List<YWDBeanChild> list_around_dests = new ArrayList<YWDBeanChild>(); //周边目的地的列表
	private YWDBeanDestAndChakou scenic_main_contents; //景点详情父类


	private void initView()
	{
		road_adapter = new ListRoadAdapter(OverlayAroundDestActivity.this, list_roads_intersect);
		listview.setAdapter(road_adapter);
		listview.setVisibility(View.VISIBLE);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				checked_arg = arg2;
				if (posit != arg2) {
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
    	LatLng ll = new LatLng(myLat1, myLon1);
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
		mBaiduMap.animateMapStatus(u);
	}
    
    public void initOverlays() {
    	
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
			maka.setTitle("" + list_date.get(i).getDestid());
			listMarker.add(maka);
			list.add(ooA);
			
			//存储目的地详情list
			dest_name_detail.add(list_date.get(i));

		}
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
					.zIndex(9).draggable(false);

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
    
    private class UIHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			msg.getData();
			
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}

            if (event_type == 6) {
            	DialogFactory.hideRequestDialog();
				lay_road_detail.setVisibility(View.VISIBLE);
				lay_dest_detail.setVisibility(View.GONE);
			tv_road_title.setText(list_roads_intersect.get(checked_arg).getTitle());
			tv_road_lenth.setText( "全长"+list_roads_intersect.get(checked_arg).getDistance()+"KM");
			tv_max_altitude.setText(list_roads_intersect.get(checked_arg).getMax_altitude()+"");
			tv_min_altitude.setText(list_roads_intersect.get(checked_arg).getMin_altitude()+"");
			for(int j=0;j<list_roads_intersect.get(checked_arg).getLandscape().size();j++){
				YWDImage.Create(OverlayAroundDestActivity.this, list_roads_intersect.get(checked_arg).getLandscape().get(j).getPath()
						, 300, 200, 1, 50).into(img_cover);
				}
			posit = checked_arg;
			listview.setVisibility(View.GONE);
				
			}
            event_type = 0;

		}

	}
	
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
				Thread.sleep(1);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		// 发送消息到Handler
		Message msg = new Message();
		Bundle ba = new Bundle();
		ba.putString("color", "黄色");
		// 绑定Message要传递的消息
		msg.setData(ba);
		// 发送消息到UI线程
		UIhandler.sendMessage(msg);
    }
	}

    public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null || mMapView == null)
				return;

			MyLocationData locData;
			locData = new MyLocationData.Builder()
					.accuracy(location.getRadius()).direction(100)
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mCurrentLantitude = location.getLatitude();
			mCurrentLongitude = location.getLongitude();
			mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.launch);
			mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true, mCurrentMarker));
			mBaiduMap.setMyLocationData(locData);

		}
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
    
    @Override
	public void onFailure(String ErrorCode, int HttpCode, YWDAPI.Request request) {
		handler.sendMessage(handler.obtainMessage(1));
		DialogFactory.hideRequestDialog();
	}

	@Override
	public void OnSuccess(JsonObject json, YWDAPI.Request request) {

		if (request.getTag() == "get_topic_around") {

			if (get_topic_around(json.toString()))
				handler.sendMessage(handler.obtainMessage(3));
			else
				handler.sendMessage(handler.obtainMessage(1));

		}
		else if (request.getTag() == "dest_scenic") {

			scenic_main_contents = JSONUtils.set_main(json.toString()).getDest();

			if (scenic_main_contents != null) {

				SetContent.setMain_data(scenic_main_contents);
				Bundle setBundle = new Bundle();
				int count = scenic_main_contents.getChilds_count();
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

			list_around_dests = JSONUtils.set_main(json.toString()).getChilds();

			if (list_around_dests.size() > 0)
				handler.sendMessage(handler.obtainMessage(5));
			else
				handler.sendMessage(handler.obtainMessage(1));

		}
		else if (request.getTag() == "get_road") {

			list_roads_intersect = JSONUtils.set_main(json.toString()).getRoads();
			list_roads_intersect.addAll(list_roads);

			if (list_roads_intersect.size() > 0)
				handler.sendMessage(handler.obtainMessage(6));
			else
				handler.sendMessage(handler.obtainMessage(1));

		}	
		DialogFactory.hideRequestDialog();
	}
}
