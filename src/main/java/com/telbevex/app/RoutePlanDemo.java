/*
 * Plans a route from the user's position, read from the application object, to a destination
 * passed in the launching intent, and shows it on a map with a list of steps. onCreate reads the
 * destination, centers the map on it, asks for a reverse geocode of it and places a marker with an
 * info window. SearchButtonProcess then resets the shared route state and starts a driving,
 * transit or walking search. The matching result callback stores every returned route line in
 * list_route, draws the first one and calls initView, which fills the time, distance and step list
 * for the line at route_check_num. The next and previous buttons move that index and call initView
 * again, and the expand button starts a thread that drives periodic map redraws through myHandler.
 */
package com.telbevex.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapClickListener;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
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
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.VehicleInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.OpenClientUtil;
import com.quanotec.util.DensityUtils;
import com.quanotec.util.DialogFactory;
import com.quanotec.util.LiOverlayManager;
import com.quanotec.util.ListViewNavAdapter;
import com.quanotec.util.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Registered in onCreate as the listener for route searches, reverse geocoding and map clicks, so
 * the SDK calls back into this activity for all three.
 */
public class RoutePlanDemo extends Activity implements OnMapClickListener,
		OnGetRoutePlanResultListener, OnGetGeoCoderResultListener {
	
	/**
	 * The line currently shown; initView sets it from list_route, and the step-list click handler
	 * reads its steps by list position.
	 */
	private RouteLine route = null;
	/**
	 * Every line returned by the latest search, in the order the SDK delivered them;
	 * SearchButtonProcess clears it before each search.
	 */
	private List<RouteLine> list_route = new ArrayList<RouteLine>();
	/**
	 * Incremented once per line appended to list_route, so it tracks that list's size; initView
	 * shows the scheme buttons only when it exceeds 1.
	 */
	private int route_size = 0;
	/**
	 * Zero-based index into list_route of the shown line; the scheme label shows it plus one, so
	 * index 0 reads as scheme 1.
	 */
	private int route_check_num = 0;

	/**
	 * The driving and walking results are kept by their callbacks so the step-click handler can
	 * redraw their first route line after it clears the map.
	 */
	DrivingRouteResult Driving_result;
	TransitRouteResult Transit_result;
	WalkingRouteResult Walking_result;
	
	/**
	 * Read by all three overlay subclasses to decide whether they supply their own start and end
	 * icons.
	 */
	boolean useDefaultIcon = false;
	private TextView popupText = null; 

	GeoCoder GeomSearch = null;
	MapView mMapView = null;
	BaiduMap mBaidumap = null;
	private Bundle getBundle;
	private Dialog mDialog=null;
	private Float  lat;//终点经纬度
	private Float  lon;
	private String  name;//终点名称或地址
	private ImageButton transit,drive,walk;
	private ImageButton btn_back,btn_front,btn_next,btn_open;
	private Button  btn_ohter;
	
	RoutePlanSearch mSearch = null;
	private TextView  tv_lines,tv_fangan,tv_time,tv_longs;
	private Marker mMarkerA;
	private InfoWindow mInfoWindow;
	private UiSettings mUiSettings;
	private LinearLayout lin_result;
	private ListView  listview;
	private YWDApplication app;
	/**
	 * One map per step with keys nodeLocation, nodeTitle, nodeEntrace and nodeExitrace, shown
	 * through ListViewNavAdapter; it is cleared before each rebuild so rows of an earlier line do
	 * not remain.
	 */
	private ArrayList<HashMap<String, Object>> lvdata = new ArrayList<HashMap<String, Object>>();
	private ListViewNavAdapter adapter;
	/**
	 * Set to drive, transit or walk by SearchButtonProcess; initView compares it with "transit" to
	 * decide whether to redraw the transit overlay itself.
	 */
	private String navi_type="";
	private TextView  tv_address;
	private String  address="";
	/**
	 * Starts at 0 and is incremented on every btn_open click, so the first click expands the list,
	 * the second collapses it, and so on.
	 */
	private int time=0;//判断是屏幕上升还是下降 奇数下降 偶数上升
	/**
	 * The refresh thread started by the most recent expand click; it is interrupted on the next
	 * expand and in onDestroy.
	 */
	private Thread refreshThread;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to run before setContentView, because window features can no longer be requested
		// once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_routeplan);
		CharSequence titleLable = "路线规划功能";
		setTitle(titleLable);
		transit=(ImageButton) findViewById(R.id.transit);
		drive=(ImageButton) findViewById(R.id.drive);
		walk=(ImageButton) findViewById(R.id.walk);
		btn_ohter=(Button) findViewById(R.id.btn_ohter);
		btn_back=(ImageButton) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				RoutePlanDemo.this.finish();
			}
		});
		
		//第三方app导航
		btn_ohter.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				// Asks for confirmation before handing navigation to the external map app.
				AlertDialog.Builder builder = new Builder(RoutePlanDemo.this);
			     builder.setMessage("调用百度地图导航？");
			     builder.setTitle("提示");
			     builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int which) {
			     dialog.dismiss();
			     // 构建 导航参数
				 LatLng pt1 = new LatLng(RoutePlanDemo.this.lat, RoutePlanDemo.this.lon);
				 // Start is the position held by the application object and end is the destination
				 // from the intent, so the external app navigates from the user to the
				 // destination.
				 LatLng pt2 = new LatLng(app.getLat(), app.getLon());
				 NaviParaOption para = new NaviParaOption().startPoint(pt2).endPoint(pt1).startName("从这里开始").endName("到这里结束");
				
				 // If the external app is missing or cannot navigate, the exception leads to
				 // showDialog, which offers to install or update it.
				 try {
					BaiduMapNavigation.openBaiduMapNavi(para, RoutePlanDemo.this);
				} catch (BaiduMapAppNotSupportNaviException e) {
					e.printStackTrace();
					showDialog();
				}
			    }});
			     builder.setNegativeButton("取消",
			    new android.content.DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int which) {
			     dialog.dismiss();
			    }});
			     builder.create().show();
			}
		});
		
		btn_next=(ImageButton) findViewById(R.id.btn_next);
		btn_next.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				// The step list is rebuilt for the newly chosen line, so the old rows are dropped
				// first.
				lvdata.clear();
				route_check_num++;
				// Wraps from the last line back to the first; with route_size 3 the index goes 1,
				// 2, then 0.
				if(route_check_num==route_size){
					route_check_num=0;
				}
				tv_fangan.setText("方案"+(route_check_num+1)+"");
				initView();
			}
		});
		btn_front=(ImageButton) findViewById(R.id.btn_front);
		btn_front.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				lvdata.clear();
				route_check_num--;
				// Wraps from the first line to the last; with route_size 3, pressing at index 0
				// gives 2.
				if(route_check_num<0){
					route_check_num=route_size-1;
				}
				tv_fangan.setText("方案"+(route_check_num+1)+"");
				initView();
			}
		});
		// The extras must carry lat and lon as numeric strings plus a name; Float.valueOf below
		// throws NumberFormatException for text that is not a number.
		getBundle=getIntent().getExtras();
		// The cast requires the application class to be YWDApplication, which supplies the start
		// coordinates for both searches and external navigation.
		app=(YWDApplication) getApplicationContext();
		listview=(ListView) findViewById(R.id.listview);
		tv_lines=(TextView) findViewById(R.id.tv_lines);
		tv_fangan=(TextView) findViewById(R.id.tv_fangan);
		tv_time=(TextView) findViewById(R.id.tv_time);
		tv_longs=(TextView) findViewById(R.id.tv_longs);
		mMapView=(MapView) findViewById(R.id.bmapView);
		lin_result=(LinearLayout) findViewById(R.id.lin_result);
		btn_open=(ImageButton) findViewById(R.id.btn_open);
		btn_open.setOnClickListener(new OnClickListener() {
			
			public void onClick(View view) {
				// On an even count the map shrinks to half the screen height minus 50 pixels and
				// the step list gets 200 dp; on an odd count the map returns to full height and
				// the list to zero height.
				if(time%2==0){
					// 地图缩到半屏，展开路线列表
					LayoutParams linearParams1 = (LayoutParams) mMapView.getLayoutParams();
					// For example, a 1920-pixel-tall screen leaves 1920/2-50 = 910 pixels for the
					// map.
					int size=ScreenUtils.getScreenHeight(RoutePlanDemo.this)/2-50;
						linearParams1.height = size;
					mMapView.setLayoutParams(linearParams1);
					// GameThread posts REFRESH every 100 ms until it is interrupted, so the map
					// view is invalidated while the layout changes. Each expand click replaces
					// the previous such thread.
					if(refreshThread!=null){
						refreshThread.interrupt();
					}
					refreshThread=new Thread(new GameThread());
					refreshThread.start();
					btn_open.setImageResource(R.drawable.navi_jiantou1);;
					LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) listview.getLayoutParams();
					linearParams.height = DensityUtils.dp2px(RoutePlanDemo.this, 200);
					listview.setLayoutParams(linearParams);
					
					// The result panel slides from 500 pixels below its place up into position
					// over 200 ms.
					AnimationSet animationSet = new AnimationSet(true);  
			        TranslateAnimation translateAnimation = new TranslateAnimation(  
			                TranslateAnimation.ABSOLUTE, 0f,  
			                TranslateAnimation.ABSOLUTE, 0f,  
			                TranslateAnimation.ABSOLUTE, 500f,  
			                TranslateAnimation.ABSOLUTE, 0f);  
			        translateAnimation.setDuration(200);  
			        animationSet.addAnimation(translateAnimation);  
			        lin_result.startAnimation(animationSet);  
				}else{
					// 地图恢复全屏，收起路线列表
					LayoutParams linearParams1 = (LayoutParams) mMapView.getLayoutParams();
					// Full height again; the panel then slides from 500 pixels above into place
					// over 100 ms, and the list is collapsed to zero height.
					linearParams1.height = android.view.ViewGroup.LayoutParams.FILL_PARENT;
					mMapView.setLayoutParams(linearParams1);
					btn_open.setImageResource(R.drawable.navi_jiantou);
					AnimationSet animationSet = new AnimationSet(true);  
			        TranslateAnimation translateAnimation = new TranslateAnimation(  
			                TranslateAnimation.ABSOLUTE, 0f,  
			                TranslateAnimation.ABSOLUTE, 0f,  
			                TranslateAnimation.ABSOLUTE,-500f,  
			                TranslateAnimation.ABSOLUTE, 0f);  
			        translateAnimation.setDuration(100);  
			        animationSet.addAnimation(translateAnimation);  
			        lin_result.startAnimation(animationSet);  
			        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) listview.getLayoutParams();
			        linearParams.height = 0;
					listview.setLayoutParams(linearParams); 
				}
				// Flips the parity so that the next click takes the other branch.
				time++;
			}
		});
		mBaidumap = mMapView.getMap();
		// The destination is kept as Float and widened to double wherever a LatLng is built from
		// it.
		this.lat=Float.valueOf(getBundle.getString("lat"));
		this.lon=Float.valueOf(getBundle.getString("lon"));
		this.name=getBundle.getString("name");

		tv_lines.setText("起点(我的位置)-"+name);

		mUiSettings=mBaidumap.getUiSettings();
		// Disables the overlooking gesture on this map.
		mUiSettings.setOverlookingGesturesEnabled(false);
		// 地图定位
		LatLng cenpt = new LatLng(this.lat, this.lon);
		GeomSearch = GeoCoder.newInstance();
		GeomSearch.setOnGetGeoCodeResultListener(this);
		// The reverse geocode is asynchronous; onGetReverseGeoCodeResult later stores the address
		// that the destination marker's window shows.
		GeomSearch.reverseGeoCode(new ReverseGeoCodeOption().location(cenpt));
		MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(18).build();
		mMapView.showZoomControls(false);
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		mBaidumap.setMapStatus(mMapStatusUpdate);
		// Only the destination marker opens a window, and returning true consumes clicks on any
		// other marker. This listener stays in place until a route result callback replaces it
		// with a route overlay.
		mBaidumap.setOnMarkerClickListener(new OnMarkerClickListener() {
			public boolean onMarkerClick(final Marker marker) {
				View customView = getLayoutInflater().inflate(R.layout.map_biaozhu, null, false);
				TextView tv_name=(TextView) customView.findViewById(R.id.tv_name);
				tv_address=(TextView) customView.findViewById(R.id.tv_address);
				// The window is rebuilt on each click, so it shows the address current at that
				// moment, including one that arrived after initOverlay ran.
				if(marker == mMarkerA){
					customView.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							}
					});
					tv_name.setText(name);
					tv_address.setText("地址:"+address);
					LatLng ll = marker.getPosition();
					mInfoWindow = new InfoWindow(customView, ll, -90);
					mBaidumap.showInfoWindow(mInfoWindow);
				}
				return true;
			}
		});
		mBaidumap.setOnMapClickListener(this);
		// 初始化搜索模块，注册事件监听
		mSearch = RoutePlanSearch.newInstance();
		// Results of the searches started by SearchButtonProcess reach the onGet...RouteResult
		// callbacks through this listener.
		mSearch.setOnGetRoutePlanResultListener(this);
		
		// Places the destination marker and opens its window right away, before the reverse
		// geocode has answered, so this first window uses address as it stands at this point.
		initOverlay();
	}
	//手机没有安装百度地图app或app的版本过低，可以通过如下代码启动下载并安装百度地图app或更新百度地图app到最新版本
	public void showDialog() {
		  // Reached only from the navigation exception path; confirming starts the download or
		  // update of the external map app through OpenClientUtil.
		  AlertDialog.Builder builder = new Builder(RoutePlanDemo.this);
		     builder.setMessage("您尚未安装百度地图app或app版本过低，点击确认安装？");
		     builder.setTitle("提示");
		     builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int which) {
		     dialog.dismiss();
		     OpenClientUtil.getLatestBaiduMapApp(RoutePlanDemo.this);
		    }});
		     builder.setNegativeButton("取消",
		    new android.content.DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
		     dialog.dismiss();
		    }});
		     builder.create().show();
		}
	
	 
	/**
	 * Adds the destination marker and keeps it in mMarkerA so the marker click listener can
	 * recognise it by identity, then opens an info window with the destination name and address at
	 * an offset of -90.
	 */
	public void initOverlay() {
			LatLng llA = new LatLng(this.lat, this.lon);
			BitmapDescriptor bdA=BitmapDescriptorFactory.fromResource(R.drawable.line_map_dest);
			OverlayOptions ooA = new MarkerOptions().position(llA).icon(bdA).zIndex(9).draggable(false);
			mMarkerA = (Marker) mBaidumap.addOverlay(ooA);
		
			View customView = getLayoutInflater().inflate(R.layout.map_biaozhu, null, false);
			TextView tv_name=(TextView) customView.findViewById(R.id.tv_name);
			tv_address=(TextView) customView.findViewById(R.id.tv_address);
			customView.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
				}
			});
			tv_name.setText(name);
			tv_address.setText("地址:"+address);
			LatLng ll = mMarkerA.getPosition();
			mInfoWindow = new InfoWindow(customView, ll, -90);
			mBaidumap.showInfoWindow(mInfoWindow);
	}
	// 响应驾车、公交、步行按钮
	public void SearchButtonProcess(View v) {
		// Creates the progress dialog that the result callbacks dismiss; it has to exist before
		// any callback runs, since they call mDialog.isShowing.
		showRequestDialog();
		// Resets the shared route state, so the new results start at index 0 instead of being
		// appended to those of the previous search.
		route=null;
		route_size=0;
		route_check_num=0;
		list_route.clear();
		lvdata.clear();
		PlanNode stNode,enNode;
		// Start is the application's stored position and end is the destination from the intent.
		LatLng	Strstr = new LatLng(app.getLat(), app.getLon());
		LatLng	StrEnd = new LatLng(this.lat, this.lon);
		stNode = PlanNode.withLocation(Strstr);
		enNode = PlanNode.withLocation(StrEnd);
		// The search kind follows the id of the pressed button; each branch sets navi_type and
		// switches that mode's icon to its selected image.
		if (v.getId() == R.id.drive) {
			navi_type="drive";
			tv_fangan.setVisibility(View.GONE);
			tv_lines.setText("起点(我的位置)-"+name);
			mSearch.drivingSearch((new DrivingRoutePlanOption())
					.from(stNode)
					.to(enNode));
			transit.setImageResource(R.drawable.navi_gongjiao);
			drive.setImageResource(R.drawable.navi_jiacheselect);
			walk.setImageResource(R.drawable.navi_buxing);
		} else if (v.getId() == R.id.transit) {
			navi_type="transit";
			tv_fangan.setVisibility(View.VISIBLE);
			// The transit search is limited to one fixed city, and only this mode shows the scheme
			// label before results arrive.
			mSearch.transitSearch((new TransitRoutePlanOption())
					.from(stNode)
					.city("宁波")
					.to(enNode));
			transit.setImageResource(R.drawable.navi_gongjiaoselect);
			drive.setImageResource(R.drawable.navi_jiache);
			walk.setImageResource(R.drawable.navi_buxing);
		} else if (v.getId() == R.id.walk) {
			navi_type="walk";
			tv_fangan.setVisibility(View.GONE);
			tv_lines.setText("起点(我的位置)-"+name);
			mSearch.walkingSearch((new WalkingRoutePlanOption())
					.from(stNode)
					.to(enNode));
			transit.setImageResource(R.drawable.navi_gongjiao);
			drive.setImageResource(R.drawable.navi_jiache);
			walk.setImageResource(R.drawable.navi_buxingselect);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
	/**
	 * Callback for walkingSearch; on success it fills list_route, draws the first line and shows
	 * the result panel through initView.
	 */
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		// A toast appears for any non-success result, but only NO_ERROR goes on to drawing below.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(RoutePlanDemo.this, "抱歉，未找到结果",
					Toast.LENGTH_SHORT).show();
		}
		// An ambiguous start or end address ends the callback here.
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			// Removes the destination marker and any earlier overlays before the new route is
			// drawn.
			mBaidumap.clear();
			// Appends and counts every returned line, so route_size matches list_route.size() as
			// long as SearchButtonProcess reset both beforehand.
			for(int i=0;i<result.getRouteLines().size();i++){
				list_route.add(result.getRouteLines().get(i));
				route_size++;
			}
			// The overlay also becomes the marker-click listener, replacing the destination-marker
			// listener set in onCreate.
			WalkingRouteOverlay overlay = new MyWalkingRouteOverlay(mBaidumap);
			mBaidumap.setOnMarkerClickListener(overlay);
			overlay.setData(result.getRouteLines().get(0));
			// Logs the way points of each step of the first line.
			for(int i=0;i<result.getRouteLines().get(0).getAllStep().size();i++){
				Log.i("overlay", ""+result.getRouteLines().get(0).getAllStep().get(i).getWayPoints());
			}
			// Kept for the step-click handler's redraw.
			Walking_result=result;
			overlay.addToMap();
			overlay.zoomToSpan();
			lin_result.setVisibility(View.VISIBLE);
			initView();
		}
		// Dismisses the dialog from showRequestDialog whether or not a route was drawn.
		if(mDialog.isShowing()){
			mDialog.dismiss();
		}
	}

	/**
	 * Same flow as the walking callback, but the result itself is not kept; initView redraws
	 * transit lines on its own.
	 */
	public void onGetTransitRouteResult(TransitRouteResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(RoutePlanDemo.this, "抱歉，未找到结果",
					Toast.LENGTH_SHORT).show();
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			mBaidumap.clear();
			for(int i=0;i<result.getRouteLines().size();i++){
				list_route.add(result.getRouteLines().get(i));
				route_size++;
			}
			TransitRouteOverlay overlay = new MyTransitRouteOverlay(mBaidumap);
			mBaidumap.setOnMarkerClickListener(overlay);
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();
			lin_result.setVisibility(View.VISIBLE);
			initView();
		}
		if(mDialog.isShowing()){
			mDialog.dismiss();
		}
	}

	/**
	 * Same flow as the walking callback for driving; the result is kept for the step-click
	 * handler.
	 */
	public void onGetDrivingRouteResult(DrivingRouteResult result){
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(RoutePlanDemo.this, "抱歉，未找到结果", Toast.LENGTH_SHORT)
					.show();
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			mBaidumap.clear();
			for(int i=0;i<result.getRouteLines().size();i++){
				list_route.add(result.getRouteLines().get(i));
				route_size++;
			}
			DrivingRouteOverlay overlay = new MyDrivingRouteOverlay(mBaidumap);
			Driving_result=result;
			mBaidumap.setOnMarkerClickListener(overlay);
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();
			lin_result.setVisibility(View.VISIBLE);
			initView();
		}
		if(mDialog.isShowing()){
			mDialog.dismiss();
		}
		
	}

	/**
	 * Fills the summary and step list for the line at route_check_num. Callers must have filled
	 * list_route and kept route_check_num below route_size, otherwise list_route.get throws
	 * IndexOutOfBoundsException.
	 */
	private void initView(){
        LatLng nodeLocation = null;
        String nodeTitle = null;
        String nodeEntrace = null;
        String nodeExitrace = null;
        //更新多方案UI
        if(route_size>1){
        	// Scheme navigation is shown only when the search returned more than one line.
        	btn_next.setVisibility(View.VISIBLE);
			btn_front.setVisibility(View.VISIBLE);
			tv_fangan.setVisibility(View.VISIBLE);
        }else{
        	btn_next.setVisibility(View.GONE);
			btn_front.setVisibility(View.GONE);
			tv_fangan.setVisibility(View.GONE);
        }
			route=list_route.get(route_check_num);
        //更新时间距离UI
		int duratio=route.getDuration();
		int distance=route.getDistance();
		
		long minute = (duratio%3600)/60; 
		long minutea =duratio/3600;
		
		if(duratio>3600){
			tv_time.setText(""+minutea+"小时"+minute+"分钟");
		}else{
			tv_time.setText(""+minute+"分钟");
		}
		// Above 1000 metres the distance is shown in kilometres with one truncated decimal; 2350
		// gives 2 and 350/100 = 3, so 2.3 km, while exactly 1000 stays 1000 m.
		long km=Long.valueOf(distance);

		if(km>1000){
			// km1 is the whole kilometres and km2 the remaining metres, whose hundreds digit
			// becomes the decimal.
			long km1=km/1000;
			long km2=km%1000;
			// 保留一位小数
			tv_longs.setText(""+km1+"."+(km2/100)+" 公里");
		}else{
			tv_longs.setText(""+distance+" 米");
		}
		
		//加载数据
		String line_name="";
		// Counts the vehicle titles seen, so the first title starts line_name and each later one
		// is appended after " - ".
		int tag=0;
		// Builds one list row per step, taking location, instructions and entrance and exit
		// instructions according to the step's concrete type.
		for (int i = 0; i < route.getAllStep().size(); i++) {
			Object step = route.getAllStep().get(i);
			if (step instanceof DrivingRouteLine.DrivingStep) {
				nodeLocation = ((DrivingRouteLine.DrivingStep) step).getEntrance().getLocation();
				nodeTitle = ((DrivingRouteLine.DrivingStep) step).getInstructions();
				nodeEntrace = ((DrivingRouteLine.DrivingStep) step).getEntranceInstructions();
				nodeExitrace = ((DrivingRouteLine.DrivingStep) step).getExitInstructions();
			} else if (step instanceof WalkingRouteLine.WalkingStep) {
				nodeLocation = ((WalkingRouteLine.WalkingStep) step).getEntrance().getLocation();
				nodeTitle = ((WalkingRouteLine.WalkingStep) step).getInstructions();
				nodeEntrace = ((WalkingRouteLine.WalkingStep) step).getEntranceInstructions();
				nodeExitrace = ((WalkingRouteLine.WalkingStep) step).getExitInstructions();
			} else if (step instanceof TransitRouteLine.TransitStep) {
				// Transit steps get empty entrance and exit instructions in their rows.
				nodeLocation = ((TransitRouteLine.TransitStep) step).getEntrance().getLocation();
				nodeTitle = ((TransitRouteLine.TransitStep) step).getInstructions();
				nodeEntrace="";
				nodeExitrace="";
				
				// Steps without vehicle info add nothing to line_name.
				VehicleInfo VehicleInfo=((TransitRouteLine.TransitStep) step).getVehicleInfo();
				if(VehicleInfo!=null){
					if(tag==0){
						line_name=VehicleInfo.getTitle();
						tag++;
					}else{
						line_name=line_name+" - "+VehicleInfo.getTitle();
					}
				}
			}
			//公交要去子节点去重新画线
			if(navi_type.equals("transit")){
				// For transit the map is cleared and the selected line redrawn on every step
				// iteration, and the header shows the titles gathered so far, so after the loop it
				// holds all of them; two vehicle legs titled A and B give "A - B".
				mBaidumap.clear();
				TransitRouteOverlay overlay = new MyTransitRouteOverlay(mBaidumap);
				mBaidumap.setOnMarkerClickListener(overlay);
				overlay.setData((TransitRouteLine) route);
				overlay.addToMap();
				overlay.zoomToSpan();
				tv_lines.setText(line_name);
			}
			// A step with no location or instructions ends the method before the adapter is set,
			// leaving the list as it was.
			if (nodeLocation == null || nodeTitle == null) {
				return;
			}
			
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("nodeLocation", nodeLocation);
			map.put("nodeTitle", nodeTitle);
			map.put("nodeEntrace", nodeEntrace);
			map.put("nodeExitrace", nodeExitrace);
			lvdata.add(map);
		}
		// A new adapter is made on each call; it is the one whose selection the click handler
		// updates.
		adapter = new ListViewNavAdapter(RoutePlanDemo.this, lvdata);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row position serves as a step index into the current route, which lines up
				// because each step added exactly one row, in order.
				Object step = route.getAllStep().get(position);
				LatLng nodeLocation ,trmiLocation;
				// Driving and walking clicks clear the map, redraw the first line of the stored
				// result and then highlight the clicked step with markers and a polyline.
				if (step instanceof DrivingRouteLine.DrivingStep) {
					mBaidumap.clear();
					nodeLocation = ((DrivingRouteLine.DrivingStep) step).getEntrance().getLocation();
					trmiLocation = ((DrivingRouteLine.DrivingStep) step).getExit().getLocation();
					String nodeTitle = ((DrivingRouteLine.DrivingStep) step).getInstructions();
					DrivingRouteOverlay overlay = new MyDrivingRouteOverlay(mBaidumap);
					mBaidumap.setOnMarkerClickListener(overlay);
					overlay.setData(Driving_result.getRouteLines().get(0));
					overlay.addToMap();
					overlay.zoomToSpan();
					// The step is traced from its entrance through each way point to its exit, and
					// each of these points also gets an icon_no marker.
					List<LatLng> points = new ArrayList<LatLng>();
					points.add(nodeLocation);
					List<OverlayOptions> list = new ArrayList<OverlayOptions>();
					BitmapDescriptor bdA1=BitmapDescriptorFactory.fromResource(R.drawable.icon_no);
					OverlayOptions ooA1 = new MarkerOptions().position(nodeLocation).icon(bdA1).zIndex(9).draggable(false);
					list.add(ooA1);
					for(int k=0;k<((DrivingRouteLine.DrivingStep) step).getWayPoints().size();k++){
						points.add(((DrivingRouteLine.DrivingStep) step).getWayPoints().get(k));
						BitmapDescriptor bdA2=BitmapDescriptorFactory.fromResource(R.drawable.icon_no);
						OverlayOptions ooA2 = new MarkerOptions().position(((DrivingRouteLine.DrivingStep) step).getWayPoints().get(k)).icon(bdA2).zIndex(9).draggable(false);
						list.add(ooA2);
					}
					points.add(trmiLocation);
					BitmapDescriptor bdA3=BitmapDescriptorFactory.fromResource(R.drawable.icon_no);
					OverlayOptions ooA3 = new MarkerOptions().position(trmiLocation).icon(bdA3).zIndex(9).draggable(false);
					list.add(ooA3);
					// An opaque green polyline, 7 pixels wide, through the traced points.
					OverlayOptions ooPolyline = new PolylineOptions().width(7).color(0xFF00FF00).points(points);
					mBaidumap.addOverlay(ooPolyline);
					// LiOverlayManager adds the step markers and zooms to them, so the view ends
					// on the clicked step rather than the whole route.
					LiOverlayManager overlayManager = new LiOverlayManager(mBaidumap);
					overlayManager.setData(list);
					overlayManager.addToMap();
					overlayManager.zoomToSpan();
				} else if (step instanceof WalkingRouteLine.WalkingStep) {
					mBaidumap.clear();
					nodeLocation = ((WalkingRouteLine.WalkingStep) step).getEntrance().getLocation();
					String nodeTitle = ((WalkingRouteLine.WalkingStep) step).getInstructions();
					trmiLocation = ((WalkingRouteLine.WalkingStep) step).getExit().getLocation();
					// Uses the library overlay directly, so the icon rule of MyWalkingRouteOverlay
					// does not apply to this redraw.
					WalkingRouteOverlay overlay = new WalkingRouteOverlay(mBaidumap);
					mBaidumap.setOnMarkerClickListener(overlay);
					overlay.setData(Walking_result.getRouteLines().get(0));
					overlay.addToMap();
					overlay.zoomToSpan();
					List<LatLng> points = new ArrayList<LatLng>();
					points.add(nodeLocation);
					List<OverlayOptions> list = new ArrayList<OverlayOptions>();
					BitmapDescriptor bdA1=BitmapDescriptorFactory.fromResource(R.drawable.icon_no);
					OverlayOptions ooA1 = new MarkerOptions().position(nodeLocation).icon(bdA1).zIndex(9).draggable(false);
					list.add(ooA1);
					for(int k=0;k<((WalkingRouteLine.WalkingStep) step).getWayPoints().size();k++){
						points.add(((WalkingRouteLine.WalkingStep) step).getWayPoints().get(k));
						BitmapDescriptor bdA2=BitmapDescriptorFactory.fromResource(R.drawable.icon_no);
						OverlayOptions ooA2 = new MarkerOptions().position(((WalkingRouteLine.WalkingStep) step).getWayPoints().get(k)).icon(bdA2).zIndex(9).draggable(false);
						list.add(ooA2);
					}
					points.add(trmiLocation);
					BitmapDescriptor bdA3=BitmapDescriptorFactory.fromResource(R.drawable.icon_no);
					OverlayOptions ooA3 = new MarkerOptions().position(trmiLocation).icon(bdA3).zIndex(9).draggable(false);
					list.add(ooA3);
					OverlayOptions ooPolyline = new PolylineOptions().width(7).color(0xFF00FF00).points(points);
					mBaidumap.addOverlay(ooPolyline);
					LiOverlayManager overlayManager = new LiOverlayManager(mBaidumap);
					overlayManager.setData(list);
					overlayManager.addToMap();
					overlayManager.zoomToSpan();
				} else if (step instanceof TransitRouteLine.TransitStep) {
					// Transit clicks keep the drawn route, center the map on the step entrance at
					// zoom 18 and show the step instructions in a popup window there.
					nodeLocation = ((TransitRouteLine.TransitStep) step).getEntrance().getLocation();
					String nodeTitle = ((TransitRouteLine.TransitStep) step).getInstructions();
					trmiLocation = ((TransitRouteLine.TransitStep) step).getExit().getLocation();
					MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(nodeLocation).zoom(18).build());
					mBaidumap.setMapStatus(mMapStatusUpdate);
					popupText = new TextView(RoutePlanDemo.this);
					popupText.setBackgroundResource(R.drawable.popups);
					popupText.setTextColor(Color.BLACK);
					popupText.setText(nodeTitle);
					mBaidumap.showInfoWindow(new InfoWindow(popupText, nodeLocation, 0));
				}
				// Marks the clicked row in the adapter and refreshes the list.
				adapter.setSelectIndex(position);
				adapter.notifyDataSetChanged();
			}
		});
	}
	// 如果使用系统的起点和终点图标，则继承RouteOverlay即可
	private class MyDrivingRouteOverlay extends DrivingRouteOverlay {

		/**
		 * Driving overlay whose start and end icons come from local drawables only when
		 * useDefaultIcon is set; otherwise it returns null and leaves the choice to
		 * DrivingRouteOverlay.
		 */
		public MyDrivingRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			if (useDefaultIcon) {
				return BitmapDescriptorFactory.fromResource(R.drawable.line_map_start);
			}
			return null;
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			if (useDefaultIcon) {
				return BitmapDescriptorFactory.fromResource(R.drawable.line_map_end);
			}
			return null;
		}
		/**
		 * Shows a short toast when a route node is clicked, then returns the parent overlay's
		 * result.
		 */
		@Override
		public boolean onRouteNodeClick(int i) {
			Toast.makeText(getApplicationContext(), "ssss", Toast.LENGTH_SHORT)
			.show();
			return super.onRouteNodeClick(i);
		}
	}

	/**
	 * Walking counterpart of the driving overlay, with the same icon rule and no node-click
	 * override.
	 */
	private class MyWalkingRouteOverlay extends WalkingRouteOverlay {

		public MyWalkingRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			if (useDefaultIcon) {
				return BitmapDescriptorFactory.fromResource(R.drawable.line_map_start);
			}
			return null;
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			if (useDefaultIcon) {
				return BitmapDescriptorFactory.fromResource(R.drawable.line_map_end);
			}
			return null;
		}
	}

	/**
	 * Transit counterpart of the driving overlay, with the same icon rule.
	 */
	private class MyTransitRouteOverlay extends TransitRouteOverlay {

		public MyTransitRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			if (useDefaultIcon) {
				return BitmapDescriptorFactory.fromResource(R.drawable.line_map_start);
			}
			return null;
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			if (useDefaultIcon) {
				return BitmapDescriptorFactory.fromResource(
								R.drawable.line_map_end);
			}
			return null;
		}
	}

	@Override
	public void onMapClick(LatLng point) {
		// A click on the map closes any open info window, whether the destination window or a step
		// popup.
		mBaidumap.hideInfoWindow();
	}
	@Override
	public boolean onMapPoiClick(MapPoi poi) {
		// Returning false reports the POI click as not handled.
		return false;
	}
	protected void onPause() {
		// The MapView's pause and resume follow the activity's lifecycle.
		mMapView.onPause();
		super.onPause();
	}
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}
	protected void onDestroy() {
		// Stops the refresh thread first, so it stops posting refresh messages before the map view
		// is destroyed.
		if(refreshThread!=null){
			refreshThread.interrupt();
		}
		// Releases the route search before the map view.
		mSearch.destroy();
		mMapView.onDestroy();
		super.onDestroy();
	}
	private void showRequestDialog(){
		// Any earlier dialog is dismissed before a new one is made, so repeated searches do not
		// stack dialogs.
		if(mDialog!=null){
			mDialog.dismiss();  
			mDialog=null;
		}
		// DialogFactory builds the progress dialog with the request message.
		mDialog =DialogFactory.creatRequestDialog(RoutePlanDemo.this, "正在请求...");
		mDialog.show();
	}
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
	}
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// On failure address keeps its previous value and only a toast is shown.
		if (result == null ||result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(RoutePlanDemo.this, "抱歉，未能找到结果", Toast.LENGTH_LONG)
			.show();
		}else{
			address=result.getAddress();
		}
	}
	
	

	/**
	 * Posts a REFRESH message to myHandler every 100 ms until its thread is interrupted.
	 */
	class GameThread implements Runnable {
		public void run() {
			while (!Thread.currentThread().isInterrupted()) {
				Message message = new Message();
				message.what = REFRESH;
				RoutePlanDemo.this.myHandler.sendMessage(message);
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					// Thread.sleep clears the interrupt flag when it throws, so the flag is set
					// again here and the loop ends at its next check.
					Thread.currentThread().interrupt();
				}
			}
		}
	}

	/**
	 * Equals 1, the value that the handler's case label matches.
	 */
	public static int REFRESH = 0x001;
	/**
	 * Built while the activity is constructed, so it is bound to the main thread's looper and may
	 * touch the map view.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Redraws the map view for each REFRESH message; other message codes are ignored.
				mMapView.invalidate();
				break;
			}

			super.handleMessage(msg);
		}
	};

	/**
	 * Left empty; no biking search is started in this class.
	 */
	@Override
	//骑行路线查询结果回调。
	public void onGetBikingRouteResult(BikingRouteResult arg0) {
		
	}
}
