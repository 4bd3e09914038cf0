/*
 * Shows the child destinations of one parent destination as a list, opens the detail screen for a
 * tapped child, and reloads the list from the server on pull-to-refresh. onCreate reads destid,
 * dest_name and the first child list from the launching Intent, saves the id and name in shared
 * preferences, shows the list and starts continuous Baidu location updates. Network replies arrive
 * in OnSuccess or onFailure, which parse into listData and post numbered messages to handler.
 * handler then swaps list_childs, rebuilds or refreshes the adapter, and closes the dialog and
 * refresh indicator. The in-screen back button and system back both clear the saved id and name.
 */
package com.telbevex.app;

import static com.quanotec.util.DialogFactory.hideRequestDialog;
import static com.quanotec.util.DialogFactory.showRequestDialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.google.gson.JsonObject;
import com.quanotec.bean.YWDScenic;
import com.quanotec.pulltorefresh.pullableview.PullToRefreshListLayout;
import com.quanotec.pulltorefresh.pullableview.PullToRefreshListLayout.OnRefreshListener;
import com.quanotec.util.JSONContents;
import com.quanotec.util.MyChildsDestAroundAdapter;
import com.quanotec.util.ScreenUtils;
import com.quanotec.util.SharePreferenceUtil;
import com.quanotec.util.YWDAPI;
import com.quanotec.util.YWDAPI.Request;
import com.quanotec.util.YWDAPI.RequestCallback;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAroundChildsScenicActivity extends Activity implements RequestCallback, OnRefreshListener{
	/**
	 * get_childs_dest parses into this list, while list_childs is what the adapter shows; message
	 * 4 copies this list into list_childs.
	 */
	private ArrayList<HashMap<String, Object>> listData =new ArrayList<HashMap<String, Object>>();
	 private  LinearLayout lin_top;
	 private  LinearLayout lin_not_in_ningbo;
	 private ImageButton btn_back;
	 private ImageButton btn_bottom_more;
	 private ImageButton btn_photo;
	 private MyChildsDestAroundAdapter destchildsAroundApapter;
	 private  PullToRefreshListLayout refresh_view;
	 BitmapDescriptor mCurrentMarker; 
	 ListView listView;
	 private SharePreferenceUtil util;
	   private Bundle getBundle;
	 private String destid="",dest_name;
	 private ArrayList<HashMap<String, Object>> list_childs =new ArrayList<HashMap<String, Object>>();
	 public static final String LIST_CHILDS = "LIST_CHILDS";
	 LocationClient mLocClient; 
		public MyLocationListenner myListener = new MyLocationListenner(); 
		/**
		 * Lets MyLocationListenner send the /around request once, on the first fixed location
		 * only.
		 */
		private boolean first=true;
		private YWDApplication app;
		/**
		 * True only while the user's finger drives the scroll, so onScroll reacts to touch scrolls
		 * and not to flings.
		 */
		private  boolean scrollFlag = false;
		/**
		 * Holds the first visible row seen by the last direction change, so onScroll can compare
		 * against it.
		 */
		private int lastVisibleItemPosition = 0;
		private YWDScenic scenic_main_contents;
		private  PullToRefreshListLayout pullToRefreshLayout;
		private int lastScrollY = 0; 
		/**
		 * mDownPos is -1 when no move has been recorded since the last ACTION_UP.
		 */
		private double mDeltaY, mDownPos = -1;
	 /**
	  * Runs on the main thread so that network callbacks can touch views. Codes: 1 shows
	  * lin_not_in_ningbo with a toast; 2 rebuilds the list; 3 shows only a toast; 4 shows freshly
	  * parsed data; 5 only notifies the adapter.
	  */
	 private Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					 lin_not_in_ningbo.setVisibility(View.VISIBLE);
					Toast.makeText(getApplicationContext(), "网络未连接或不在宁波地区!", Toast.LENGTH_SHORT).show();
					break;
				case 2:
					listAround();
					hideRequestDialog();
					
					break;
				case 3:
					Toast.makeText(getApplicationContext(), "网络不给力!", Toast.LENGTH_SHORT).show();
					break;
				case 4:
					 lin_not_in_ningbo.setVisibility(View.GONE);
					// A copy is made so that the next listData.clear() in get_childs_dest does not
					// empty the list the adapter is showing.
					list_childs = new ArrayList<HashMap<String, Object>>(listData);
					listAround();
					hideRequestDialog();
					// pullToRefreshLayout is whichever layout the last onRefresh or onLoadMore
					// call passed in.
					pullToRefreshLayout.refreshFinish(0);
					break;
				case 5:
					 lin_not_in_ningbo.setVisibility(View.GONE);
					// list_childs is not replaced here, so the adapter redraws the rows it already
					// holds.
					destchildsAroundApapter.notifyDataSetChanged();
					hideRequestDialog();
					pullToRefreshLayout.refreshFinish(0);
					break;
				}
			}
		};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, or the window feature can no longer be requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_my_around_childs_scenic);
        
        refresh_view=( PullToRefreshListLayout)findViewById(R.id.refresh_view);
        refresh_view.setOnRefreshListener(this);
        
        listView = (ListView) findViewById(R.id.lv_around_dest);
        lin_top=(LinearLayout) findViewById(R.id.lin_top);
        lin_not_in_ningbo=(LinearLayout) findViewById(R.id.lin_not_in_ningbo);
        
        
        btn_back=(ImageButton) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Clears the saved destination before leaving, the same way onBackPressed does.
				util.setDestId("");
				util.setDestName("");
				finish();
				
			}
		});
        //跳到我的圈子
        btn_bottom_more=(ImageButton) findViewById(R.id.btn_bottom_more);
        	btn_bottom_more.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(MyAroundChildsScenicActivity.this,CenterActivity.class));
			}
		});
        //扫码
        btn_photo=(ImageButton) findViewById(R.id.btn_photo);
        btn_photo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(MyAroundChildsScenicActivity.this,ZXingCaptureActivity.class));
			}
		});
        util=new SharePreferenceUtil(this, "saveUser");
        // getExtras() returns null when the Intent has no extras, so this screen must be started
        // with destid and dest_name set.
        getBundle = this.getIntent().getExtras();
    	destid=getBundle.getString("destid");
    	dest_name=getBundle.getString("dest_name");
    	util.setDestId(destid);
    	util.setDestName(dest_name);
    	// Shows the list passed in by the caller at once, before any location fix or network
    	// reply.
    	list_childs=(ArrayList<HashMap<String, Object>>) getIntent().getSerializableExtra(LIST_CHILDS);
    	listAround();
    	//初始化应用
    	app  = (YWDApplication) this.getApplicationContext();
    	mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener); //注册监听函数

		//设置定位参数
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// bd09ll gives Baidu latitude and longitude, the same system the /around request sends as
		// baidu_lnglat.
		option.setCoorType("bd09ll"); //返回的定位结果是百度经纬度
		//设置定位连续
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
    }
	@Override
	protected void onDestroy() {
		// The listener is removed before the client stops, so no fix reaches a destroyed Activity.
		mLocClient.unRegisterLocationListener(myListener);
		mLocClient.stop();
		super.onDestroy();
	}

    /**
     * Each call creates a new adapter over the current list_childs and re-attaches the click,
     * scroll and touch listeners, so it must run after list_childs is replaced.
     */
    private void listAround(){
			 destchildsAroundApapter=new MyChildsDestAroundAdapter(MyAroundChildsScenicActivity.this, list_childs,dest_name);
			 listView.setAdapter(destchildsAroundApapter);
			 listView.setOnItemClickListener(new OnItemClickListener() {
	                public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
	                		// arg2 is the tapped row position, used directly as an index into
	                		// list_childs; the /dest reply comes back to OnSuccess under the tag
	                		// dest_scenic.
	                		String destid=list_childs.get(arg2).get("destid").toString();
	                		showRequestDialog(MyAroundChildsScenicActivity.this);
   				      YWDAPI.Get("/dest").setTag("dest_scenic")
	                	   .addParam("destid",destid)
	                	   .addParam("field","topic,around_topic")
	                	   .setCallback(MyAroundChildsScenicActivity.this).execute();
	             }
	         });
			 //滑动事件
			 
			 listView.setOnScrollListener(new OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					switch(scrollState)
			    	{
			    		  case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			    			   scrollFlag = true;
			    			  break;
			    		  case OnScrollListener.SCROLL_STATE_FLING:
			    			   scrollFlag = false;
			    			  break;
			    		  case OnScrollListener.SCROLL_STATE_IDLE:
			    			  scrollFlag = false;
			    			  // When scrolling stops, the last row being visible hides lin_top and
			    			  // the first row being visible shows it. If the whole list fits on
			    			  // screen, both checks pass and the bar ends up visible.
			    			  if (listView.getLastVisiblePosition() == listView.getCount()-1) {
			    				  lin_top.setVisibility(View.GONE);  
			    					}
			    			  if (listView.getFirstVisiblePosition() == 0) {
			    				  lin_top.setVisibility(View.VISIBLE);
			    				}
			    			  break;
			    	}
				}
				
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
					
					 
					 // Only acts during a finger scroll once the list's bottom edge reaches the
					 // screen height. Example: first visible row going from 3 to 5 shows lin_top,
					 // and going from 5 to 4 hides it. Equal positions return without updating
					 // lastVisibleItemPosition.
					 if ((scrollFlag) && (ScreenUtils.getScreenViewBottomHeight(listView) >= ScreenUtils.getScreenHeight(MyAroundChildsScenicActivity.this))) {
					        if(firstVisibleItem > lastVisibleItemPosition) {
					            // 上翻 完成 下列代码
					        	 lin_top.setVisibility(View.VISIBLE);
					        } else if(firstVisibleItem < lastVisibleItemPosition) {
					            // 下翻 完成 下列代码
					        	 lin_top.setVisibility(View.GONE);
					        } else {
					            return;
					        }
					        lastVisibleItemPosition = firstVisibleItem;
					    }
				}
			});
				listView.setOnTouchListener(new OnTouchListener(){

	                @SuppressLint("ClickableViewAccessibility") 
	    			@Override
	    			public boolean onTouch(View v, MotionEvent event) {

	    				switch (event.getAction()) {
	    				case MotionEvent.ACTION_DOWN:
	    					Log.i("sssss", "onTouch--->ACTION_DOWN");
	    					
	    					break;
	    				case MotionEvent.ACTION_MOVE:
	    					Log.i("sssss", "onTouch--->ACTION_MOVE");
	    					// The first ACTION_MOVE after a release becomes the reference point,
	    					// and a negative mDeltaY means the finger moved up.
	    					if (mDownPos == -1) {
	    						mDownPos = event.getRawY();
	    					}
	    					mDeltaY = event.getRawY() - mDownPos;

	    					if (mDeltaY < 0) {
	    					}
	    					break;
	    				case MotionEvent.ACTION_UP:
	    					Log.i("sssss", "onTouch--->ACTION_UP");
	    					mDownPos = -1;
	    				}
	    				// Returning false lets the ListView still scroll and handle clicks.
	    				return false;
	    			}
	    		});
		
			
		}
      /**
       * Estimates the scroll offset by treating every row as the height of the first visible row,
       * and adds the list height once row 0 is off screen. Example: position 2, top -30, row
       * height 100 and list height 800 give 30 + 200 + 800 = 1030. It returns 0 when the list has
       * no children.
       */
      public int getScrollY() {
  		int scrollY =  0;
  		View c = listView.getChildAt(0);
  		   if (c != null)  {
  		            int firstVisiblePosition = listView.getFirstVisiblePosition();
  		            int top = c.getTop();

  		            int headerHeight = 0;
  		            if (firstVisiblePosition >= 1) {
  		                headerHeight = listView.getHeight();
  		            }

  		            scrollY = -top + firstVisiblePosition * c.getHeight() + headerHeight;
  		        }
  		  return scrollY;
  		}

    
    /**
	 * 获得全局Dest
	 * @param results
	 */
	private boolean get_childs_dest(String results) {
		// Clears listData first, so a failed reply leaves it empty or only partly filled. Returns
		// true only when "error" is the string "false" and the childs array parses. Each row map
		// gets every key the adapter reads, with unused ones set to "" or 0. A JSONException is
		// caught and yields false.
		boolean ret_flag=false;
		listData.clear();
		JSONObject jo;
		try {
			jo = new JSONObject(results);
			if(jo.getString("error").equals("false"))
            {
				String result=jo.getString("childs");
				JSONArray json_array = new JSONArray(result);	        			
    			for(int i=0;i<json_array.length();i++) {
    				JSONObject obj = (JSONObject)json_array.opt(i);
	        		HashMap<String, Object> map = new HashMap<String, Object>();
	        		map.put("destid",obj.getString("destid"));
	        		map.put("name",obj.getString("name"));
	        		map.put("cover",obj.getString("cover"));
	        		map.put("type","");
	        		map.put("ticket",obj.getString("ticket"));
	        		map.put("level","");
	        		map.put("scenicarea","");
	        		map.put("baidu_lnglat",obj.getString("baidu_lnglat"));
	        		map.put("map","");
	        		map.put("panorama","");
	        		map.put("video_count",0);
	        		map.put("audio_count",0);
	        		map.put("distance","");
	        		map.put("in_scenic","");
	        		map.put("child_count",obj.getString("child_count"));
	        		map.put("path","");
	        		listData.add(map);
    			}
    			ret_flag=true;
            }
			
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		return ret_flag;
	}
    
    	@Override
	public void onFailure(String ErrorCode, int HttpCode,Request request) {
    		// Failure of any request posts message 1, but the refresh indicator is closed only for
    		// a pull-to-refresh request.
    		handler.sendMessage(handler.obtainMessage(1));
    		
    		hideRequestDialog();
    		if (request.getTag() == "onRefresh") {
    			pullToRefreshLayout.refreshFinish(0);
    		}
	}
	@Override
	public void OnSuccess(JsonObject json, Request request) {
		// Dispatches on the tag given when the request was built. Both dest_childs and onRefresh
		// post 4 on good data, onLoadMore posts 5, and any parse failure posts 3.
		if(request.getTag()=="dest_childs"){
			if (get_childs_dest(json.toString())) {
				lin_not_in_ningbo.setVisibility(View.GONE);
				handler.sendMessage(handler.obtainMessage(4));
			}else{
				handler.sendMessage(handler.obtainMessage(3));
			}
		}else if(request.getTag() =="dest_scenic"){
			scenic_main_contents=JSONContents.ScenicMainContents(json.toString());
			if(scenic_main_contents!=null){
				Bundle setBundle = new Bundle();
    			setBundle.putSerializable("contents", scenic_main_contents);
    			// Integer.valueOf throws NumberFormatException if childs_count is not numeric. A
    			// count above 0 opens YWDScenicActivity, otherwise LastScenicActivity, and both
    			// get the parsed contents under the key "contents".
    			int count = Integer.valueOf(scenic_main_contents.getChilds_count());
    			//服务器请求成功
        	    if(count>0){
                	Intent intent = new Intent(MyAroundChildsScenicActivity.this, YWDScenicActivity.class);
                	intent.putExtras(setBundle);
                	startActivity(intent);
        	    }else{
        	    	Intent intent = new Intent(MyAroundChildsScenicActivity.this, LastScenicActivity.class);
                	intent.putExtras(setBundle);
                	startActivity(intent);
        	    }
			}else{
				handler.sendMessage(handler.obtainMessage(3));
			}
			hideRequestDialog();
		}else if(request.getTag()=="onRefresh"){
			if (get_childs_dest(json.toString())) {
				handler.sendMessage(handler.obtainMessage(4));
			}else{
				handler.sendMessage(handler.obtainMessage(3));
				// Message 3 does not end the refresh, so the indicator is closed here directly.
				pullToRefreshLayout.refreshFinish(0);
			}
		}
		else if(request.getTag()=="onLoadMore"){
			if (get_childs_dest(json.toString())) {
				handler.sendMessage(handler.obtainMessage(5));
			}else{
				handler.sendMessage(handler.obtainMessage(3));
			}
		}
		
		
		
		
	}
	/**
	 * Receives fixes from mLocClient. Every fix that passes YWDApplication.isFix updates the
	 * application's latitude and longitude, but only the first one triggers the /around request.
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			 if (YWDApplication.isFix(location)){
				 String baidu_lnglat="";
				 app.setLat(location.getLatitude());
			     app.setLon(location.getLongitude());
			   if(first){
				   // Longitude comes first, so longitude 121.5 and latitude 29.8 become
				   // "121.5,29.8".
				   baidu_lnglat=location.getLongitude()+","+location.getLatitude();
				  YWDAPI.Get("/around").setTag("get_around")
		                .addParam("baidu_lnglat",baidu_lnglat)
		                .addParam("distance",5000)
		                .setCallback(MyAroundChildsScenicActivity.this).execute();
		                first=false;
			   }
			 }
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
	@Override
	public void onRefresh(PullToRefreshListLayout pullToRefreshLayout) {
		// The layout is kept so that handler or onFailure can call refreshFinish when the reply
		// arrives.
		this.pullToRefreshLayout=pullToRefreshLayout;
		YWDAPI.Get("/dest/childs").setTag("onRefresh")
		   .addParam("destid",destid)
		   .setCallback(MyAroundChildsScenicActivity.this).execute();
	}

	@Override
	public void onLoadMore(final PullToRefreshListLayout pullToRefreshLayout) {
		this.pullToRefreshLayout=pullToRefreshLayout;
		// No request is sent for load-more; a one-off handler ends the load-more indicator after
		// 2000 ms.
		new Handler() {
			public void handleMessage(android.os.Message msg) {
				  pullToRefreshLayout.loadmoreFinish(0);
			}}
			 .sendEmptyMessageDelayed(0, 2000);
	}
	
	@Override
 	public void onBackPressed() {
    	super.onBackPressed();
    	// Clears the saved destination id and name just as the in-screen back button does.
    	util.setDestId("");
    	util.setDestName("");
    	finish();
    }

}
