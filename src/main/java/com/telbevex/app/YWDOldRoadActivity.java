/*
 * Shows one road's detail page. It reads the road bean handed over through SetContent, fills the
 * text, landscape, media, memory and tour-line sections, and draws the road and its points on a
 * Baidu map. A second request fetches the roads that intersect this one, and for each road the
 * code builds a plain line overlay and an altitude-graded gradient overlay. Two parallel overlay
 * lists share one index scheme: 0 is the main road and i+1 is intersect road i. The field posit
 * records which entry is highlighted. Network replies reach OnSuccess, which either opens another
 * screen or posts a message to handler; highlight changes run UIThread and then UIHandler.
 */
package com.telbevex.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.google.gson.JsonObject;
import com.quanotec.adapter.ListTourLineAdapter;
import com.quanotec.bean.YWDBeanChild;
import com.quanotec.bean.YWDBeanDestAndChakou;
import com.quanotec.bean.YWDBeanMedia;
import com.quanotec.bean.YWDBeanMemorys;
import com.quanotec.bean.YWDBeanPhotoGroup;
import com.quanotec.bean.YWDBeanPhotos;
import com.quanotec.bean.YWDBeanRoad;
import com.quanotec.bean.YWDBeanSections;
import com.quanotec.bean.YWDBeanTourLine;
import com.quanotec.util.DensityUtils;
import com.quanotec.util.DialogFactory;
import com.quanotec.util.FileUtils;
import com.quanotec.util.HorizontalListView;
import com.quanotec.util.HorizontalListViewAudioAdapter;
import com.quanotec.util.HorizontalListViewMemorysAdapter;
import com.quanotec.util.JSONUtils;
import com.quanotec.util.LiOverlayManager;
import com.quanotec.util.ListViewIntersectAdapter;
import com.quanotec.util.PhoneInfo;
import com.quanotec.util.SetContent;
import com.quanotec.util.StickyScrollView;
import com.quanotec.util.YWDAPI;
import com.quanotec.util.YWDImage;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the YWDAPI request callback, so every request built here with setCallback(this)
 * reports back to OnSuccess or onFailure on this activity.
 */
@SuppressWarnings("deprecation")
public class YWDOldRoadActivity extends Activity implements YWDAPI.RequestCallback {

	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private Marker mMarkerA;
	private InfoWindow mInfoWindow;
	/**
	 * Scratch descriptor that is reassigned whenever a marker icon is built or changed; onDestroy
	 * recycles only the last one assigned.
	 */
	BitmapDescriptor bdA = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_marka);
	private UiSettings uiSetting;
	private StickyScrollView myScrollView;
	/**
	 * Raw Y of the previous touch on the scroll view, with -1 meaning no gesture is being tracked;
	 * the scroll listener resets it to -1 on any action other than down or move.
	 */
	private float mLastY = -1;
	private TextView tv_map, tv_name, tv_tour, tv_address, tv_summary,
			tv_medias, tv_nav, tv_more_summary, tv_landscape, tv_longs,
			tv_altitude,tv_max_altitude,tv_min_altitude,tv_group_count,tv_road_title,tv_road_lenth,tv_heigh;
	private int scrollY = 1;
	private LinearLayout lay, mTopBuyLayout,lin_tourline,img_no_memory,
			lay_bottom, layout_bottom, lay_road_detail,lin_nav,lin_landscape,lin_intersect_road;
	HorizontalListView hListViewAudio;
	HorizontalListViewAudioAdapter hListViewAudioAdapter;
	HorizontalListView HorlistRoad;
	HorizontalListViewAudioAdapter HorlistRoadAdapter;
	HorizontalListView horizon_listview_memorys;
	HorizontalListViewMemorysAdapter hListViewMemorysAdapter;
	private RelativeLayout mGrid, lay_dest_detail;
	private ImageButton btn_photo, btn_liunian,btn_fenxiang;
	private Timer timer;
	private TimerTask timerTask;
	private YWDApplication app;
	/**
	 * count is the animation tick the timer bumps every 500 ms. check_music_num counts taps on the
	 * current audio item, and its parity chooses between starting and stopping the animation. posi
	 * is the last tapped audio position, -1 before any tap.
	 */
	private int count = 0, check_music_num = 0, posi = -1,tips_count;
	/**
	 * height is the map's height captured at first layout and is used to shrink it back from full
	 * screen. The four counters come from the road's around counter in getJson, and a button for a
	 * category is shown only when its counter is above zero.
	 */
	private int height, cesuo=0, dest=0, tingchechang=0,canyindian=0;
	private WindowManager wm;
	private Bundle getBundle;
	private ImageView img_landscape;
	private ImageView img_down,img_nav;
	private YWDBeanRoad roads_main_contents=null,other_roads_main_contents=null;
	/**
	 * nav_checked is true while the point markers are shown and false while the nav markers are
	 * shown. tv_name_checked is true while the map is expanded to full screen. btn_road_ischecked
	 * copies btn_road's state for UIThread to read.
	 */
	private boolean nav_checked=true,tv_name_checked=false,img_down_checked=true,btn_road_ischecked=false;
	private YWDBeanDestAndChakou scenic_chalu_contents;
	private YWDBeanDestAndChakou list_dest_content;
	private ImageView img_cover,img_dest_cover;
	private TextView tv_check_name;
	/**
	 * last_mark is the list_roads_dest index of the selected marker, -1 when none is selected.
	 * checked_arg is the index in list_roads_intersect of the last tapped intersect road.
	 */
	private int last_mark = -1,checked_arg=-1;
	/**
	 * roadid is the intersect road shown in lay_road_detail and is sent by the "old_road" request.
	 * around_tag names the category whose button was tapped. road_flag is "main_road" or "road"
	 * and picks the branch in UIThread and UIHandler.
	 */
	private String roadid="",around_tag="",road_flag="";
	private List<YWDBeanRoad> list_roads_intersect=new ArrayList<YWDBeanRoad>();
	private ArrayList<HashMap<String, Object>> list_around1 = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> list_roads = new ArrayList<HashMap<String, Object>>();
	/**
	 * Caches of the marker options built on first use, so later toggles re-add the same markers
	 * without rebuilding icons; the Marker lists hold what was added so the markers can be removed
	 * again.
	 */
	private List<OverlayOptions> list = new ArrayList<OverlayOptions>();
	private List<OverlayOptions> listNav = new ArrayList<OverlayOptions>();
	private List<Marker> listDestMakr =new ArrayList<Marker>();
	private List<Marker> listNavMakr =new ArrayList<Marker>();
	/**
	 * White and blue line overlays, already on the map when built: index 0 is the main road from
	 * initOverlayRoad, and index i+1 is intersect road i from initOverlayRoadIntersect. The scheme
	 * holds only if message 8 is handled before message 5.
	 */
	private List<OverlayManager> arrayListAllRoadOverlay=new ArrayList<OverlayManager>();
	/**
	 * Gradient overlays with the same indices, built but not added: index 0 comes from
	 * initOverlayMainRoadSelect and i+1 from the intersect builders. Highlighting an entry swaps
	 * it with its counterpart in the list above.
	 */
	private List<OverlayManager> arrayListAllSelectRoadOverlay=new ArrayList<OverlayManager>();

	private static final String DBDIR = FileUtils.getFiles() +"/iconmap/";
	private ImageButton btn_dest,btn_cesuo,btn_tingchechang,btn_canyindian;
	private CheckBox btn_road,btn_my_loc;
	/**
	 * memorys_position is the tapped memory, passed on as the start index. posit is the
	 * highlighted overlay index: -1 for none, 0 for the main road, and checked_arg+1 for an
	 * intersect road.
	 */
	private int memorys_position=0,posit=-1;
    private	String destid="";
	private List<YWDBeanChild> list_roads_dest= new ArrayList<YWDBeanChild>();
	/**
	 * 512 RRGGBB strings filled in onCreate that run from red through yellow to green. Lower
	 * indices are drawn for higher altitudes.
	 */
	private String[] Colors = new String[512];
	/**
	 * 151 grey RRGGBB strings with equal channels from 0x32 to 0xc8, used for the gradient of
	 * roads of type "gonglu".
	 */
	private String[] ColorsRoad = new String[151];
	private ListTourLineAdapter tour_line_adapter;
	private ListViewIntersectAdapter road_adapter;
	private ListView lv_tourline;
	private TextView tv_tourline_more,tv_allmap;
	private PhoneInfo info;
    private ArrayList<HashMap<String, Object>> tips_data = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> list_more_memorys = new ArrayList<HashMap<String, Object>>();
    
    private Marker chexk_marker=null;
    private UIHandler UIhandler;
    UIThread thread;
    /**
     * Picks one of five play frames from count mod 5; for example, count 7 gives 7 % 5 = 2 and
     * shows play3. Negative counts would fall to the empty default.
     */
    private void setImageViewSrc(int count) {
    	int myCount=count%5;
    	switch (myCount) {
		case 0:btn_photo.setImageResource(R.drawable.play1);break;
		case 1:btn_photo.setImageResource(R.drawable.play2);break;
		case 2:btn_photo.setImageResource(R.drawable.play3);break;
		case 3:btn_photo.setImageResource(R.drawable.play4);break;
		case 4:btn_photo.setImageResource(R.drawable.play5);break;
		default:
			break;
		}
	}

   /**
    * Created on the main thread, so TimerTask messages are handled there. Every message must carry
    * an obj, because handleMessage calls obj.toString() and parses it as an int. What 1 and 3 draw
    * a frame and what 2 stops the timer.
    */
   private Handler uihandler=new Handler(){
    public void handleMessage(android.os.Message msg) {
        String result=msg.obj.toString();
        int myCount=Integer.valueOf(result);
        switch (msg.what) {
        case 1:setImageViewSrc(myCount); break;
        case 2:stopTimer();break;
        case 3:setImageViewSrc(myCount);break;
        default:
            break;
        }
     };
   };
   
   /**
    * Does the overlay swap for a highlight change on a worker thread, then posts one message so
    * that UIHandler updates widgets and posit on the main thread. A new instance is started for
    * each btn_road change and for each tap on an unhighlighted intersect road.
    */
   private class UIThread extends Thread{
	   @Override
	public void run() {
		   try {
			// A main-road toggle swaps the blue overlay at index 0 for its gradient once built, and
			// restores any intersect road that was highlighted.
			if (road_flag.equals("main_road")) {// 主路按钮切换高亮
				// Nothing can be swapped until message 5 has built the gradient overlays.
				if (arrayListAllSelectRoadOverlay.isEmpty()) {
				}else if (btn_road_ischecked) {
					arrayListAllRoadOverlay.get(0).removeFromMap();
					arrayListAllSelectRoadOverlay.get(0).addToMap();
					if (posit>0) {
						arrayListAllRoadOverlay.get(posit).addToMap();
						arrayListAllSelectRoadOverlay.get(posit).removeFromMap();
					}
				}else {
					arrayListAllRoadOverlay.get(0).addToMap();
					arrayListAllSelectRoadOverlay.get(0).removeFromMap();
				}
			}else {// 该类型是列表，颜色渐变高亮路
				// Acts only when the tapped road is not already highlighted. The gradient replaces
				// the white line, and a previously highlighted intersect road gets its white line
				// back. When posit is 0, the main gradient is left on the map here; UIHandler then
				// unchecks btn_road, and that listener's own UIThread puts the blue line back.
				if (posit != checked_arg+1) {
					arrayListAllRoadOverlay.get(checked_arg+1).removeFromMap();
					arrayListAllSelectRoadOverlay.get(checked_arg+1).addToMap();
					if (posit>0) {
						arrayListAllRoadOverlay.get(posit).addToMap();
						arrayListAllSelectRoadOverlay.get(posit).removeFromMap();
					}else if (posit==0) {
					}
				}
			}
			sleep(1);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		   
		   // The bundle's "color" entry is always an empty string; UIHandler acts on the shared
		   // fields, not on the message contents.
		   Message msg=new Message();
		   Bundle bundle=new Bundle();
		   bundle.putString("color", "");
		   msg.setData(bundle);
		   UIhandler.sendMessage(msg);   
	}
   }
   /**
    * Main-thread half of a highlight change. It hides the wait dialog shown by whoever started
    * UIThread, then brings posit and the list selection in line with what UIThread did to the
    * overlays.
    */
   private class UIHandler extends Handler{
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		msg.getData().getString("color");
		DialogFactory.hideRequestDialog();
		if (road_flag.equals("main_road")) {// 该类型的是主路点击
			// A checked main road takes the highlight at posit 0 and clears the list selection.
			// Unchecking it drops posit to -1 only if the main road was the one highlighted, so an
			// intersect road highlighted meanwhile keeps its index.
			if (btn_road_ischecked) {
				if (road_adapter!=null) {
					road_adapter.setSelectIndex(-1);
					road_adapter.notifyDataSetChanged();
				}
				posit=0;
			}else {
				if (posit==0) {
					posit=-1;
				}
			}
		}else {// 该类型是列表，具体路
			// Repeats UIThread's test, and posit has not changed in between, so the detail panel
			// is filled only when the overlays were swapped. The panel shows the tapped road's
			// title, length in km, altitude range and first landscape picture.
			if (posit != checked_arg+1) {
				lay_road_detail.setVisibility(View.VISIBLE);
				lay_dest_detail.setVisibility(View.GONE);
				roadid=""+list_roads_intersect.get(checked_arg).getRoadid();
				tv_road_title.setText(list_roads_intersect.get(checked_arg).getTitle());
				tv_road_lenth.setText("全长"+list_roads_intersect.get(checked_arg).getDistance()+"KM");
				tv_max_altitude.setText(""+list_roads_intersect.get(checked_arg).getMax_altitude());
				tv_min_altitude.setText(""+list_roads_intersect.get(checked_arg).getMin_altitude());
				// With no landscape pictures, the count label is hidden and the cover keeps
				// whatever image it had before.
				if (list_roads_intersect.get(checked_arg).getLandscape().size()>0) {
					YWDImage.Create(YWDOldRoadActivity.this, list_roads_intersect.get(checked_arg).getLandscape().get(0).getPath(), 300, 200, 1, 50).into(img_cover);
					tv_group_count.setText(""+list_roads_intersect.get(checked_arg).getLandscape().size());
				}else {
					tv_group_count.setVisibility(View.GONE);
				}
				// Unchecking btn_road here fires its listener, which starts another main-road
				// UIThread that restores the blue line UIThread left hidden when posit was 0.
				// posit is overwritten right after, so that run's handler leaves it alone.
				if (!(posit > 0)) {
					if (posit==0) {
						if (btn_road.isChecked()) {
							btn_road.setChecked(false);
						}
					}
				}
				road_adapter.setSelectIndex(checked_arg);
				road_adapter.notifyDataSetChanged();
				posit=checked_arg+1;
			}
		}
	}
   }

	/**
	 * Fills the page from roads_main_contents and wires its click handlers. It needs initView's
	 * views and getJson's counters first. Several listeners use views that onCreate looks up only
	 * after this returns, which works because they read them only when clicked.
	 */
	private void setView() {
		lin_tourline=(LinearLayout) findViewById(R.id.lin_tourline);
		// The tour-line section stays in its layout default state unless the road has at least one
		// tour line.
		if (roads_main_contents.getTourlines().size()>0) {
			lin_tourline.setVisibility(View.VISIBLE);
			list_tour_line();
		}
		tv_longs.setText(roads_main_contents.getDistance()+" km");
		tv_altitude.setText(roads_main_contents.getMin_altitude()+"-"+roads_main_contents.getMax_altitude()+" m");
		tv_tour.setText(roads_main_contents.getTour());
		tv_address.setText(roads_main_contents.getAddress());
		tv_summary.setText(roads_main_contents.getSummary());
		tv_more_summary.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
					Bundle setBundle = new Bundle();
					setBundle.putString("desc", roads_main_contents.getContent());
					Intent intent = new Intent(YWDOldRoadActivity.this, DescActivity.class);
					intent.putExtras(setBundle);
					startActivity(intent);
			}
		});

		// With pictures, the section title shows their count and the first picture's path fills
		// the preview.
		if (roads_main_contents.getLandscape().size() > 0) {
			lin_landscape.setVisibility(View.VISIBLE);
			tv_landscape.setText("沿途风景("+roads_main_contents.getLandscape().size()+")");
			YWDImage.Create(YWDOldRoadActivity.this,
					roads_main_contents.getLandscape().get(0).getPath(), 500, 0,
					1, 50).into(img_landscape);
		} else {
			lin_landscape.setVisibility(View.GONE);
		}
		
		// Wraps every landscape path in its own group holding one photo with one picture, then
		// hands the groups to ImagePagerActivity through SetContent, opening at index 0. For
		// example, three paths give three groups.
		lin_landscape.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				List<YWDBeanPhotoGroup> list_photo_group=new ArrayList<YWDBeanPhotoGroup>();
				for (int i = 0; i < roads_main_contents.getLandscape().size(); i++) {
					List<String> pic=new ArrayList<String>();
					pic.add(roads_main_contents.getLandscape().get(i).getPath());
					YWDBeanPhotos photo=new YWDBeanPhotos();
					photo.setPics(pic);
					List<YWDBeanPhotos> array_photo=new ArrayList<YWDBeanPhotos>();
					array_photo.add(photo);
					YWDBeanPhotoGroup group=new YWDBeanPhotoGroup();
					group.setPhotos(array_photo);
					list_photo_group.add(group);
				}
				if (list_photo_group.size()>0) {
					SetContent.setList_photo_group(list_photo_group);
					Intent intent = new Intent(YWDOldRoadActivity.this, ImagePagerActivity.class);
	            	int image_index =0;
	                intent.putExtra("image_index", image_index);
	                startActivity(intent);
				}else {
					Toast.makeText(getApplicationContext(), "没有更多图片",Toast.LENGTH_SHORT).show();
				}
			}
		});
		// Switches the map between the point markers and the nav markers. If the map is not full
		// screen yet, it first expands it exactly as tv_map does, and it then removes the current
		// set before adding the other. Both detail panels are hidden after either switch.
		lin_nav.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (nav_checked) {// 切换到导航点显示
					if (!tv_name_checked) {// 先展开全屏地图
						myScrollView.scrollTo(0, 0);
						AnimationSet animationSet = new AnimationSet(true);
						TranslateAnimation translateAnimation = new TranslateAnimation(
								Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
								0, Animation.RELATIVE_TO_SELF, -7,
								Animation.RELATIVE_TO_SELF, 0);
						translateAnimation.setDuration(500);
						animationSet.addAnimation(translateAnimation);
						mTopBuyLayout.startAnimation(animationSet);
						lay_bottom.startAnimation(animationSet);
						LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mGrid
								.getLayoutParams();
						// Full-screen height is the display height minus 55 pixels. The shrink
						// path puts back the height captured at first layout.
						linearParams.height = wm.getDefaultDisplay().getHeight() - 55;
						mGrid.setLayoutParams(linearParams);
						tv_map.setVisibility(View.GONE);
						layout_bottom.setVisibility(View.GONE);
						tv_name_checked = true;
						lin_intersect_road.setVisibility(View.VISIBLE);
						btn_my_loc.setVisibility(View.VISIBLE);
						btn_road.setVisibility(View.VISIBLE);
					}
					for (int i = 0; i < listDestMakr.size(); i++) {
						listDestMakr.get(i).remove();
					}
					initOverlayNav();
					nav_checked=false;
					tv_nav.setTextColor(Color.WHITE);
					lin_nav.setBackgroundColor(0xff20b488);
					img_nav.setImageResource(R.drawable.road_icon_daohang1);
				}else{
					for (int i = 0; i < listNavMakr.size(); i++) {
						listNavMakr.get(i).remove();
					}
					initOverlay();
					nav_checked=true;
					tv_nav.setTextColor(0xff20b488);
					lin_nav.setBackgroundColor(0xfff7f7f7);
					img_nav.setImageResource(R.drawable.road_icon_daohang);
				}
				lay_dest_detail.setVisibility(View.GONE);
				lay_road_detail.setVisibility(View.GONE);
			}
		});
		// While a finger is down on this view, the scroll view is told not to intercept, so the
		// gesture stays with the view; the claim is released on ACTION_UP. Returning false lets
		// the click listener still fire.
		lin_nav.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP){
					myScrollView.requestDisallowInterceptTouchEvent(false);
        		}else {
					myScrollView.requestDisallowInterceptTouchEvent(true);
				}
				return false;
			}
		});
		img_down.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (img_down_checked) {
				}
			}
		});
		// Each category button sends the same /road/around request and differs only in the
		// around_tag it records. OnSuccess reads that tag and hands it on to the around screen.
		if (cesuo > 0) {
			btn_cesuo.setVisibility(View.VISIBLE);
			btn_cesuo.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                	around_tag="cesuo";
            		DialogFactory.showRequestDialog(YWDOldRoadActivity.this);
            		YWDAPI.Get("/road/around").setTag("get_road_around")
            		.addParam("roadid", roads_main_contents.getRoadid())
            		.setCallback(YWDOldRoadActivity.this).execute();
                }
            });
		}
		
		if (dest > 0) {
			btn_dest.setVisibility(View.VISIBLE);
			btn_dest.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                	around_tag="dest";
            		DialogFactory.showRequestDialog(YWDOldRoadActivity.this);
            		YWDAPI.Get("/road/around").setTag("get_road_around")
            		.addParam("roadid", roads_main_contents.getRoadid())
            		.setCallback(YWDOldRoadActivity.this).execute();
                }
            });
		}
		
		if (tingchechang > 0) {
			btn_tingchechang.setVisibility(View.VISIBLE);
			btn_tingchechang.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                	around_tag="tingchechang";
            		DialogFactory.showRequestDialog(YWDOldRoadActivity.this);
            		YWDAPI.Get("/road/around").setTag("get_road_around")
            		.addParam("roadid", roads_main_contents.getRoadid())
            		.setCallback(YWDOldRoadActivity.this).execute();
                }
            });
		}
		
		if (canyindian > 0) {
			btn_canyindian.setVisibility(View.VISIBLE);
			btn_canyindian.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                	around_tag="canyindian";
            		DialogFactory.showRequestDialog(YWDOldRoadActivity.this);
            		YWDAPI.Get("/road/around").setTag("get_road_around")
            		.addParam("roadid", roads_main_contents.getRoadid())
            		.setCallback(YWDOldRoadActivity.this).execute();
                }
            });
		}
		
		// Checking pans the map to the location held by the application; unchecking pans back to
		// the road's entry point.
		btn_my_loc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (btn_my_loc.isChecked()) {
					LatLng ll = new LatLng(app.getLat(),app.getLon());
					MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
					mBaiduMap.animateMapStatus(u);
				}else {
					center2destLoc();
				}
			}
		});
		
		// Any change, including the programmatic unchecks in UIHandler and onMapClick, shows the
		// wait dialog and starts a main-road UIThread. UIHandler then hides the dialog.
		btn_road.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				btn_road_ischecked=btn_road.isChecked();
				road_flag="main_road";
				DialogFactory.showRequestDialog(YWDOldRoadActivity.this);
				thread = new UIThread();
				thread.start();
			}
		});
		
		// Opens the shown intersect road as a new page: the "old_road" reply stores the road in
		// SetContent and starts another instance of this activity.
		lay_road_detail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {		
				DialogFactory.showRequestDialog(YWDOldRoadActivity.this);
				YWDAPI.Get("/road").setTag("old_road")
				.addParam("roadid", roadid)
				.setCallback(YWDOldRoadActivity.this).execute();
			}
		});
		
	}
	
	/**
	 * Pans without changing zoom to myLat1/myLon1, which onCreate sets to the first point's
	 * coordinates when the road has points.
	 */
	private void center2destLoc(){
		LatLng ll = new LatLng(myLat1,myLon1);
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
		mBaiduMap.animateMapStatus(u);
	}

	/**
	 * Looks up the views used by initMedia, ListMemorys and setView and wires the header buttons,
	 * so it must run before those three.
	 */
	private void initView() {
		img_cover=(ImageView) findViewById(R.id.img_cover);// 图片缩略图
		tv_group_count=(TextView) findViewById(R.id.tv_group_count);
		tv_road_title=(TextView) findViewById(R.id.tv_road_title);
		tv_max_altitude=(TextView) findViewById(R.id.tv_max_altitude);
		tv_road_lenth=(TextView) findViewById(R.id.tv_road_lenth);
		tv_min_altitude=(TextView) findViewById(R.id.tv_min_altitude);
		lay_road_detail=(LinearLayout) findViewById(R.id.lay_road_detail);
		tv_longs=(TextView) findViewById(R.id.tv_longs);
		tv_altitude=(TextView) findViewById(R.id.tv_altitude);
		tv_tour=(TextView) findViewById(R.id.tv_tour);
		tv_address=(TextView) findViewById(R.id.tv_address);
		tv_summary=(TextView) findViewById(R.id.tv_summary);
		tv_medias=(TextView) findViewById(R.id.tv_mediass);
		tv_nav=(TextView) findViewById(R.id.tv_nav);
		tv_more_summary=(TextView) findViewById(R.id.tv_more_summary);
		tv_landscape=(TextView) findViewById(R.id.tv_landscapes);
		tv_heigh=(TextView) findViewById(R.id.tv_heigh);
		img_landscape = (ImageView) findViewById(R.id.img_landscape);
		img_no_memory=(LinearLayout) findViewById(R.id.img_no_memory);
		img_down = (ImageView) findViewById(R.id.img_down);
		img_nav = (ImageView) findViewById(R.id.img_nav);
		lin_landscape=(LinearLayout) findViewById(R.id.lin_landscape);
		lin_intersect_road=(LinearLayout) findViewById(R.id.lin_intersect_road);
		lin_nav=(LinearLayout) findViewById(R.id.lin_nav);
		img_dest_cover=(ImageView) findViewById(R.id.img_dest_cover);
		btn_dest=(ImageButton) findViewById(R.id.btn_dest);
		btn_cesuo=(ImageButton) findViewById(R.id.btn_cesuo);
		btn_tingchechang=(ImageButton) findViewById(R.id.btn_tingchechang);
		btn_canyindian=(ImageButton) findViewById(R.id.btn_canyindian);
		tv_check_name=(TextView) findViewById(R.id.tv_check_name);
		btn_my_loc=(CheckBox) findViewById(R.id.btn_my_loc);
		btn_road=(CheckBox) findViewById(R.id.btn_road);
		lay_dest_detail=(RelativeLayout) findViewById(R.id.lay_dest_detail);
		// scenic_type and destid are set by the marker tap that opened this panel. A "dest" point
		// asks for "dest_scenic", and any other point asks for "dest_chakou", with the same field
		// list.
		lay_dest_detail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				DialogFactory.showRequestDialog(YWDOldRoadActivity.this);
				if (scenic_type.equals("dest")) {
					YWDAPI.Get("/dest").setTag("dest_scenic")
					.addParam("destid",destid)
					.addParam("field","topic,around_topic,indicator,tourline")
					.setCallback(YWDOldRoadActivity.this).execute();
				}else {
					YWDAPI.Get("/dest").setTag("dest_chakou")
					.addParam("destid",destid)
					.addParam("field","topic,around_topic,indicator,tourline")
					.setCallback(YWDOldRoadActivity.this).execute();
				}
			}
		});
		lay_dest_detail.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if (arg1.getAction() == MotionEvent.ACTION_UP){
					myScrollView.requestDisallowInterceptTouchEvent(false);
        		}else {
					myScrollView.requestDisallowInterceptTouchEvent(true);
				}
				return false;
			}
		});
		layout_bottom = (LinearLayout) findViewById(R.id.layout_bottom);
		layout_bottom.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
			}
		});
		ImageButton btn_bottom_more = (ImageButton) findViewById(R.id.btn_bottom_more);
		btn_bottom_more.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				startActivity(new Intent(YWDOldRoadActivity.this, CenterActivity.class));
			}
		});
		ImageButton btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});

		btn_photo = (ImageButton) findViewById(R.id.btn_photo);
		btn_photo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				startActivity(new Intent(YWDOldRoadActivity.this, ZXingCaptureActivity.class));
				overridePendingTransition(R.anim.push_up_in, R.anim.layout_null);
			}
		});

		// An access token longer than five characters counts as logged in. Otherwise a dialog
		// offers the login screen, and cancel does nothing.
		btn_liunian = (ImageButton) findViewById(R.id.btn_liunian);
		btn_liunian.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if (app.getAccess_token().length() > 5) {
					Intent intent = new Intent(YWDOldRoadActivity.this, AddMemoryActivity.class);
					intent.putExtras(getBundle);
					startActivity(intent);
				}else {
					AlertDialog.Builder alert = new AlertDialog.Builder(YWDOldRoadActivity.this);
					alert.setTitle("提醒");
					alert.setMessage("请先登录,登录后才可操作");
					alert.setPositiveButton("好", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,	int whichButton) {
							Intent intent = new Intent(YWDOldRoadActivity.this, LoginActivity.class);
							startActivity(intent);
							overridePendingTransition(R.anim.push_up_in, R.anim.layout_null);
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int whichButton) {
						}
					}).create();
					alert.show();
				}
			}
		});
	}

	/**
	 * The order of steps matters. The road bean is read first, getJson copies its lists and
	 * counters, and initMedia, ListMemorys and setView read both. The intersect request runs in
	 * parallel with the map setup, and the marker and main-line overlays are queued through
	 * message 8. Message 5 from the reply then builds the intersect overlays on top of them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_ywd_old_roads);
		UIhandler=new UIHandler();
		getBundle = getIntent().getExtras();
		roads_main_contents=SetContent.getRoad();
		// "留念" hands this bundle on: a memory added from here is the road's
		getBundle.putSerializable("road", roads_main_contents);
		tv_allmap=(TextView) findViewById(R.id.tv_allmap);
		app = (YWDApplication) getApplicationContext();
		// Indices 0 to 255 keep red at FF and raise green from 00 to FF, with a single hex digit
		// zero-padded. For example, i = 10 gives "FF0a00".
		for (int i = 0; i <= 255; i++) {
			if (i < 16) {
				Colors[i] = "FF0" + Integer.toHexString(i) + "00";// 由红色
																	// 变成 黄色
			} else {
				Colors[i] = "FF" + Integer.toHexString(i) + "00";
			}
		}
		// Filled from the top down: index 511 - i gets red i with green FF. So index 511 is
		// "00FF00" and index 256 is "ffFF00", which meets the first half at yellow.
		for (int i = 0; i <= 255; i++) {
			if (i < 16) {
				Colors[511 - i] = "0" + Integer.toHexString(i) + "FF00";// 由黄色
				// 变成 绿色
			} else {
				Colors[511 - i] = Integer.toHexString(i) + "FF00";
			}
		}
		// Each channel is i + 50, so always two hex digits: i = 0 gives "323232" and i = 150 gives
		// "c8c8c8".
		for (int i = 0; i <= 150; i++) {
			ColorsRoad[i] = Integer.toHexString(i+50) + Integer.toHexString(i+50) + Integer.toHexString(i+50);
		}
		initView();// 初始化 控件
		getJson();// 取出路线数据
		initMedia();
		ListMemorys();
		setView();// 填充内容
		
		// The reply arrives in OnSuccess under "get_road" and triggers message 5 only when at
		// least one intersect road comes back.
		YWDAPI.Get("/road/intersect").setTag("get_road")
		.addParam("roadid", roads_main_contents.getRoadid())
		.setCallback(YWDOldRoadActivity.this).execute();
		
		myScrollView = (StickyScrollView) findViewById(R.id.ScrollView);
		lay_bottom = (LinearLayout) findViewById(R.id.lay_bottom);
		mTopBuyLayout = (LinearLayout) findViewById(R.id.top_buy_layout);
		tv_map = (TextView) findViewById(R.id.tv_map);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_name.setText(roads_main_contents.getTitle());
		// Acts only while the map is full screen. It swaps any nav markers back to point markers,
		// hides both panels, slides the header and bottom bar back, restores the measured map
		// height and resets the nav toggle to its idle look. Finally it pans to the entry point.
		tv_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (tv_name_checked) {
					LinearLayout.LayoutParams linearParams;
					for (int i = 0; i < listNavMakr.size(); i++) {
						listNavMakr.get(i).remove();
					}
					initOverlay();
					lay_dest_detail.setVisibility(View.GONE);
					lay_road_detail.setVisibility(View.GONE);
					AnimationSet animationSet = new AnimationSet(true);
					TranslateAnimation translateAnimation = new TranslateAnimation(
							Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
							0, Animation.RELATIVE_TO_SELF, 7,
							Animation.RELATIVE_TO_SELF, 0);
					translateAnimation.setDuration(100);
					animationSet.addAnimation(translateAnimation);
					mTopBuyLayout.startAnimation(animationSet);
					lay_bottom.startAnimation(animationSet);
					linearParams = (LinearLayout.LayoutParams) mGrid.getLayoutParams();
					linearParams.height = height;
					tv_map.setVisibility(View.VISIBLE);
					layout_bottom.setVisibility(View.VISIBLE);
					tv_name_checked = false;
					lin_intersect_road.setVisibility(View.GONE);
					btn_my_loc.setVisibility(View.GONE);
					btn_road.setVisibility(View.GONE);
					
					nav_checked=true;
					tv_nav.setTextColor(0xff20b488);
					lin_nav.setBackgroundColor(0xfff7f7f7);
					img_nav.setImageResource(R.drawable.road_icon_daohang);
					
					center2destLoc();
					
				}
			}
		});
		
		tv_name.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if(arg1.getAction() == MotionEvent.ACTION_UP) {  
					myScrollView.requestDisallowInterceptTouchEvent(false);  
        		} else {  
					myScrollView.requestDisallowInterceptTouchEvent(true);  
				}			
				return false;
			}
		});
		mMapView = (MapView) findViewById(R.id.bmapView);
		mGrid = (RelativeLayout) findViewById(R.id.maps);
		ViewTreeObserver vto = mMapView.getViewTreeObserver();
		// Records the map's first laid-out height and removes the listener at once, so later
		// resizes to full screen do not overwrite the size to return to.
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						mMapView.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						height = mMapView.getHeight();
					}
				});
		wm = this.getWindowManager();

		// 点击进入全屏地图
		tv_map.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				myScrollView.scrollTo(0, 0);
				AnimationSet animationSet = new AnimationSet(true);
				TranslateAnimation translateAnimation = new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
						0, Animation.RELATIVE_TO_SELF, -7,
						Animation.RELATIVE_TO_SELF, 0);
				translateAnimation.setDuration(500);
				animationSet.addAnimation(translateAnimation);
				mTopBuyLayout.startAnimation(animationSet);
				lay_bottom.startAnimation(animationSet);
				LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mGrid
						.getLayoutParams();
				linearParams.height = wm.getDefaultDisplay().getHeight() - 55;
				mGrid.setLayoutParams(linearParams);
				tv_map.setVisibility(View.GONE);
				layout_bottom.setVisibility(View.GONE);
				tv_name_checked = true;
				lin_intersect_road.setVisibility(View.VISIBLE);
				btn_my_loc.setVisibility(View.VISIBLE);
				btn_road.setVisibility(View.VISIBLE);
			}
		});

		mMapView.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
							return false;
					}
				});
		// 在顶部继续下拉时展开全屏地图
		myScrollView.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View arg0, MotionEvent arg1) {
						float deltaY = 0;
						if (mLastY == -1) {
							mLastY = arg1.getRawY();
						}
						switch (arg1.getAction()) {
						case MotionEvent.ACTION_DOWN:
							mLastY = arg1.getRawY();
							break;
						case MotionEvent.ACTION_MOVE:
							deltaY = arg1.getRawY() - mLastY;
							mLastY = arg1.getRawY();
							if (deltaY > 50) {
								scrollY = arg0.getScrollY();
								arg0.getHeight();
								myScrollView.getChildAt(0)
										.getMeasuredHeight();
								if (scrollY == 0) {
									AnimationSet animationSet = new AnimationSet(true);
									TranslateAnimation translateAnimation = new TranslateAnimation(
											Animation.RELATIVE_TO_SELF, 0,
											Animation.RELATIVE_TO_SELF, 0,
											Animation.RELATIVE_TO_SELF, -7,
											Animation.RELATIVE_TO_SELF, 0);
									translateAnimation.setDuration(500);
									animationSet.addAnimation(translateAnimation);
									mTopBuyLayout.startAnimation(animationSet);
									lay_bottom.startAnimation(animationSet);
									LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mGrid
											.getLayoutParams();
									linearParams.height = wm.getDefaultDisplay()
											.getHeight() - 55;
									mGrid.setLayoutParams(linearParams);
									lin_intersect_road.setVisibility(View.VISIBLE);
									btn_my_loc.setVisibility(View.VISIBLE);
									btn_road.setVisibility(View.VISIBLE);
									
									tv_map.setVisibility(View.GONE);
									layout_bottom.setVisibility(View.GONE);
									myScrollView.scrollTo(0, 0);
									tv_name_checked = true;
								}
							}
							break;
						default:
							mLastY = -1; // reset
							break;
						}
						return false;
					}
				});
		
		mBaiduMap = mMapView.getMap();
		// The first point's lnglat list is read as [longitude, latitude]. Without points, the
		// preset coordinates remain the centre.
		if (list_roads_dest.size() > 0 && list_roads_dest.get(0).getBaidu_lnglat().size() > 0) {
			myLon1 = list_roads_dest.get(0).getBaidu_lnglat().get(0);// 路线入口坐标	
			myLat1 =list_roads_dest.get(0).getBaidu_lnglat().get(1);// 路线入口坐标
		}
		LatLng cenpt = new LatLng(myLat1,myLon1);// 设置地图中心点（缩放：15）
		MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(15)
				.build();
		mMapView.showZoomControls(false);
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		mBaiduMap.setMapStatus(mMapStatusUpdate);
		uiSetting = mBaiduMap.getUiSettings();
		uiSetting.setOverlookingGesturesEnabled(false);// 不允许俯视、仰视地图（恢复：true; 禁止：false）

		// 点击地图时控制（地图view上面级别）
		View v = mMapView.getChildAt(0);
		v.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					myScrollView.requestDisallowInterceptTouchEvent(false);
        		} else {
					myScrollView.requestDisallowInterceptTouchEvent(true);
				}
				return false;
			}
		});
		mTopBuyLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					myScrollView.requestDisallowInterceptTouchEvent(false);
        		} else {
					myScrollView.requestDisallowInterceptTouchEvent(true);
				}
				return false;
			}
		});
		
		
		// Handles taps on markers. In "map" mode, a tap on a "dest", "lubiao" or "gonglukou" point
		// selects it and opens the destination panel. A tap on any other point shows an info
		// window whose tap opens route planning. In "nav" mode, a tap opens route planning
		// straight away. Returning true consumes every marker tap.
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(final Marker marker) {
				if (map_tag.equals("map")) {
					View popups_view = getLayoutInflater().inflate(R.layout.map_point_detail, null, false);
					Button button_title = (Button) popups_view.findViewById(R.id.tv_map_point_detail);
					
					for (int i = 0; i < list_roads_dest.size(); i++) {
						// Markers carry their point's index in list_roads_dest as their z-index,
						// set by initOverlay and initOverlayNav, so this match finds the tapped
						// point.
						if (i == marker.getZIndex()) {
							String poitype="";
							// Before the new selection, the previous marker goes back to its
							// default icon according to its own poitype, found through last_mark.
							// Markers of type cesuo and tingchechang keep their icon.
							if (chexk_marker!=null) {
								poitype=list_roads_dest.get(last_mark).getPoitype();
								if (poitype.equals("dest")) {
									bdA = BitmapDescriptorFactory.fromResource(R.drawable.poi_dest);
									chexk_marker.setIcon(bdA);
								}else if(poitype.equals("lubiao") ||poitype.equals("gonglukou")){
									bdA = BitmapDescriptorFactory.fromResource(R.drawable.poi_gray);
									chexk_marker.setIcon(bdA);
								}else if (poitype.equals("cesuo")) {
									
								}else if (poitype.equals("tingchechang")) {
									
								}
							} 
							last_mark=i;
							chexk_marker=marker;
							button_title.setText(list_roads_dest.get(i).getName());
							button_title.setTextSize(12);
							final String myLon = "" + String.valueOf(list_roads_dest.get(i).getBaidu_lnglat().get(0));
							final String myLat = "" + String.valueOf(list_roads_dest.get(i).getBaidu_lnglat().get(1));
							final String name = list_roads_dest.get(i).getName();
							InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
					          @Override
					          public void onInfoWindowClick() {
					        	  Intent intent = new Intent(YWDOldRoadActivity.this, RoutePlanDemo.class);
					        	  Bundle setBundle = new Bundle();
					        	  setBundle.putString("lat", myLat);
					        	  setBundle.putString("lon", myLon);
					        	  setBundle.putString("name", name);
					        	  intent.putExtras(setBundle);
					        	  startActivity(intent);
					          }
					        };
					        
							poitype=list_roads_dest.get(i).getPoitype();
							// "lubiao" and "gonglukou" points open the panel as scenic_type
							// "lukou", which lay_dest_detail later requests as "dest_chakou". The
							// panel's extra label is shown only when the point has panoramas.
							if (poitype.equals("lubiao") || poitype.equals("gonglukou")) {
								scenic_type="lukou";
								bdA = BitmapDescriptorFactory.fromResource(R.drawable.poi_blue);
								lay_dest_detail.setVisibility(View.VISIBLE);
								YWDImage.Create(YWDOldRoadActivity.this, list_roads_dest.get(i).getCover(), 350, 350,1, 50).into(img_dest_cover);

								if (list_roads_dest.get(i).getPanoramas().size()>0) {
									tv_allmap.setVisibility(View.VISIBLE);
								}else {
									tv_allmap.setVisibility(View.GONE);
								}
								tv_heigh.setText(""+list_roads_dest.get(i).getAltitude());
								tv_check_name.setText(list_roads_dest.get(i).getName());
								marker.setIcon(bdA);
								mBaiduMap.hideInfoWindow();
								destid=""+list_roads_dest.get(i).getDestid();
							}else if (poitype.equals("dest")) {
								scenic_type="dest";
								lay_dest_detail.setVisibility(View.VISIBLE);
								if (list_roads_dest.get(i).getPanoramas().size()>0) {
									tv_allmap.setVisibility(View.VISIBLE);
								}else {
									tv_allmap.setVisibility(View.GONE);
								}
								YWDImage.Create(YWDOldRoadActivity.this, list_roads_dest.get(i).getCover(), 350, 350,1, 50).into(img_dest_cover);
								tv_heigh.setText(""+list_roads_dest.get(i).getAltitude());
								tv_check_name.setText(list_roads_dest.get(i).getName());
								bdA = BitmapDescriptorFactory.fromResource(R.drawable.poi_dest_selected);
								marker.setIcon(bdA);
								destid=""+list_roads_dest.get(i).getDestid();
								mBaiduMap.hideInfoWindow();
							} else {
								lay_dest_detail.setVisibility(View.GONE);
								lay_road_detail.setVisibility(View.GONE);
								LatLng ll = marker.getPosition();
								mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(popups_view), ll, -80, listener);
								mBaiduMap.showInfoWindow(mInfoWindow);
							}
						}
					}
				}else {
					// Nav markers skip the panel and start route planning for the tapped point
					// directly.
					for (int i = 0; i < list_roads_dest.size(); i++) {
						if (i == marker.getZIndex()) {
							final String myLon = "" + String.valueOf(list_roads_dest.get(i).getBaidu_lnglat().get(0));
							final String myLat = "" + String.valueOf(list_roads_dest.get(i).getBaidu_lnglat().get(1));
							final String name = list_roads_dest.get(i).getName();
							Intent intent = new Intent(YWDOldRoadActivity.this, RoutePlanDemo.class);
							Bundle setBundle = new Bundle();
							setBundle.putString("lat", myLat);
							setBundle.putString("lon", myLon);
							setBundle.putString("name", name);
							intent.putExtras(setBundle);
							startActivity(intent);
						}
					}
				}
				return true;
			}
		});
		mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {	// 地图加载完成
					public void onMapLoaded() {

					}
				});
		// A tap on empty map clears every selection. It hides panels and the info window and gives
		// a highlighted intersect road its white line back. A highlighted main road is handed to
		// btn_road's uncheck, whose listener restores it. It also clears the list selection and
		// resets the selected marker's icon.
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

			@Override
			public boolean onMapPoiClick(MapPoi arg0) {
				return false;
			}
			@Override
			public void onMapClick(LatLng arg0) {
				lay_dest_detail.setVisibility(View.GONE);
				lay_road_detail.setVisibility(View.GONE);
				mBaiduMap.hideInfoWindow();
				if (posit>0) {
					arrayListAllRoadOverlay.get(posit).addToMap();
					arrayListAllSelectRoadOverlay.get(posit).removeFromMap();
				}else if (posit==0) {
					if (btn_road.isChecked()) {
						btn_road.setChecked(false);
					}
				}
				if (road_adapter!=null) {
					road_adapter.setSelectIndex(-1);
					road_adapter.notifyDataSetChanged();
				}
				posit=-1;
				
				// Same icon reset as in the marker tap: last_mark is valid whenever chexk_marker
				// is set, because both are set together and cleared together.
				if (chexk_marker!=null) {
					String poitype=list_roads_dest.get(last_mark).getPoitype();
					if (poitype.equals("dest")) {
						bdA = BitmapDescriptorFactory.fromResource(R.drawable.poi_dest);
						chexk_marker.setIcon(bdA);
					}else if(poitype.equals("lubiao") ||poitype.equals("gonglukou")){
						bdA = BitmapDescriptorFactory.fromResource(R.drawable.poi_gray);
						chexk_marker.setIcon(bdA);
					}else if (poitype.equals("cesuo")) {
						
					}else if (poitype.equals("tingchechang")) {
						
					}
				} 
				last_mark=-1;
				chexk_marker=null;
			}
		});
		btn_fenxiang=(ImageButton) findViewById(R.id.btn_fenxiang);
		// Shares the road's title, its page under YWDAPI.share_url and a shortened summary to five
		// platforms, each getting the same content. One listener reports the outcome as a toast.
		btn_fenxiang.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ShareContent shareContent = new ShareContent();
                shareContent.mTitle = roads_main_contents.getTitle();
                shareContent.mTargetUrl = YWDAPI.share_url+"road/"+roads_main_contents.getRoadid()+".html";
				String summery="";
				// Summaries over 140 characters are cut to their first 135. For example, a
				// 200-character summary sends 135 characters, while one of exactly 140 goes whole.
				if (roads_main_contents.getSummary().length()>140) {
					summery=roads_main_contents.getSummary().substring(0, 135);
				}else {
					summery=roads_main_contents.getSummary();
				}
                shareContent.mText = summery;
                // Uses the first point's cover with a 250x250 suffix when the road has points.
                if (roads_main_contents.getDests().size() > 0) {
                    shareContent.mMedia = new UMImage(YWDOldRoadActivity.this, roads_main_contents.getDests().get(0).getCover()+"@250w_250h.jpg");
                }
                new ShareAction(YWDOldRoadActivity.this).setDisplayList(SHARE_MEDIA.SINA,
                                SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
                                SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setContentList(shareContent, shareContent,
                                shareContent, shareContent, shareContent)
                        .setListenerList(umShareListener, umShareListener)
                        .open();
            }
        });
		// The worker thread only posts message 8. handler was created on the main thread, so
		// initOverlay and initOverlayRoad run there once onCreate has returned.
		Thread newThread =new Thread(new Runnable(){public void run(){
				handler.sendMessage(handler.obtainMessage(8));
			}
		});
		newThread.start();
	}

	/**
	 * Each callback shows a toast naming the platform with a success, failure or cancel message.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(YWDOldRoadActivity.this, platform + " 分享成功啦",Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(YWDOldRoadActivity.this, platform + " 分享失败啦",Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(YWDOldRoadActivity.this, platform+ " 分享取消了",Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Hands results on to UMShareAPI, which the share flow uses to finish the platform's own
	 * screens.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

	}

	private List<YWDBeanMedia> musicList = new ArrayList<YWDBeanMedia>();
	private List<YWDBeanMemorys> list_memorys = new ArrayList<YWDBeanMemorys>();

	/**
	 * Returns null when the file is missing, and also when BitmapFactory cannot decode the stream.
	 */
	public static Bitmap getLoacalBitmap(String url) {
		Bitmap bitmap = null;
		try {
			FileInputStream fis = new FileInputStream(url);
			bitmap = BitmapFactory.decodeStream(fis);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	// 从路线数据中取出各项内容
	private void getJson(){	
		// Copies the road's medias into musicList, takes its memories, and appends a placeholder
		// entry that the memory strip shows as its last cell, so a size of one means there are no
		// real memories. It also reads the four around counters and the point list.
		musicList.addAll(roads_main_contents.getMedias());// 得到voice
		list_memorys=roads_main_contents.getMemorys();
		YWDBeanMemorys memory=new YWDBeanMemorys("", 0,false);
		list_memorys.add(memory);
		cesuo = roads_main_contents.getAround_counter().getCesuo();
		dest  = roads_main_contents.getAround_counter().getDest();
		tingchechang = roads_main_contents.getAround_counter().getTingchechang();
		canyindian =roads_main_contents.getAround_counter().getCanyindian();
		
		
		list_roads_dest= roads_main_contents.getDests();
	}

	/**
	 * 在地图上添加路线上的点
	 */
	public void initOverlay() {
		// The first call builds a marker for each "dest", "lubiao", "gonglukou", "cesuo" and
		// "tingchechang" point, skipping other types, and caches the options. Later calls re-add
		// the cached options. Each marker's z-index is its point index, so tap handlers can map
		// back to the point. map_tag "map" selects the panel behaviour in the tap handler.
		map_tag="map";
		if (list.size() > 0) {
			for (int j = 0; j < list.size(); j++) {
				listDestMakr.add((Marker) mBaiduMap.addOverlay(list.get(j)));
			}
		} else {
			for (int i = 0; i < list_roads_dest.size(); i++) {
				String poitype=list_roads_dest.get(i).getPoitype();
				if (poitype.equals("dest")) {
					LatLng llA = new LatLng(
							list_roads_dest.get(i).getBaidu_lnglat().get(1),
							list_roads_dest.get(i).getBaidu_lnglat().get(0));
					// 景点
					bdA = BitmapDescriptorFactory
							.fromResource(R.drawable.poi_dest);
					OverlayOptions ooA = new MarkerOptions().position(llA)
							.icon(bdA).zIndex(i).draggable(false);
					listDestMakr.add((Marker) mBaiduMap.addOverlay(ooA));
					list.add(ooA);
				}else if (poitype.equals("lubiao") || poitype.equals("gonglukou")) {
					LatLng llA = new LatLng(
							list_roads_dest.get(i).getBaidu_lnglat().get(1),
							list_roads_dest.get(i).getBaidu_lnglat().get(0));
					// 路口或路标,灰色
					bdA = BitmapDescriptorFactory
							.fromResource(R.drawable.poi_gray);
					OverlayOptions ooA = new MarkerOptions().position(llA)
							.icon(bdA).zIndex(i).draggable(false);
					listDestMakr.add((Marker) mBaiduMap.addOverlay(ooA));
					list.add(ooA);
				}else if (poitype.equals("cesuo")) {
					LatLng llA = new LatLng(
							list_roads_dest.get(i).getBaidu_lnglat().get(1),
							list_roads_dest.get(i).getBaidu_lnglat().get(0));
					// 厕所
					bdA = BitmapDescriptorFactory
							.fromResource(R.drawable.poi_cesuo);
					OverlayOptions ooA = new MarkerOptions().position(llA)
							.icon(bdA).zIndex(i).draggable(false);
					listDestMakr.add((Marker) mBaiduMap.addOverlay(ooA));
					list.add(ooA);
				}else if (poitype.equals("tingchechang")) {
					LatLng llA = new LatLng(
							list_roads_dest.get(i).getBaidu_lnglat().get(1),
							list_roads_dest.get(i).getBaidu_lnglat().get(0));
					// 停车场
					bdA = BitmapDescriptorFactory
							.fromResource(R.drawable.poi_tingchechang);
					OverlayOptions ooA = new MarkerOptions().position(llA)
							.icon(bdA).zIndex(i).draggable(false);
					listDestMakr.add((Marker) mBaiduMap.addOverlay(ooA));
					list.add(ooA);
				}
			}
		}
		
	}
	
	public void initOverlayNav() {
		// Builds markers only for "gonglukou" points, each drawn from an inflated view showing the
		// point's name, and caches them like initOverlay. map_tag "nav" makes marker taps go
		// straight to route planning.
		map_tag="nav";
		if (listNav.size() > 0) {
			for (int i = 0; i < listNav.size(); i++) {
				listNavMakr.add((Marker) mBaiduMap.addOverlay(listNav.get(i)));
			}
		}else {
			for (int i = 0; i < list_roads_dest.size(); i++) {
				String poitype=list_roads_dest.get(i).getPoitype();
				if (poitype.equals("gonglukou")) {
					LatLng llA = new LatLng(list_roads_dest.get(i).getBaidu_lnglat().get(1),list_roads_dest.get(i).getBaidu_lnglat().get(0));
					View nav_view = getLayoutInflater().inflate(R.layout.map_nav_detail, null, false);
					TextView tv_map_point_name=(TextView) nav_view.findViewById(R.id.tv_map_point_name);
					tv_map_point_name.setText(list_roads_dest.get(i).getName());
					bdA = BitmapDescriptorFactory.fromView(nav_view);
					OverlayOptions ooA = new MarkerOptions().position(llA).icon(bdA).zIndex(i).draggable(false);
					listNavMakr.add((Marker) mBaiduMap.addOverlay(ooA));
					listNav.add(ooA);
				}
			}
		}
	}

	/**
	 * Removes every overlay from the map, including the road lines held in the overlay lists.
	 */
	public void clearOverlay(View view) {
		mBaiduMap.clear();
	}

	public void resetOverlay(View view) {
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
		// The timer goes first so that no TimerTask posts to uihandler while the map is torn down.
		stopTimer();
		mMapView.onDestroy();
		super.onDestroy();
		// 回收 bitmap 资源
		bdA.recycle();
	}

	
	
	
	
	public void initRoad() {// 路的交界处列表
		// Called from message 5 after the intersect list has arrived. It binds the horizontal list
		// to list_roads_intersect and hides the list when the list is empty.
		HorlistRoad = (HorizontalListView) findViewById(R.id.horizon_listview_road);
		if (list_roads_intersect.size()==0) {
			HorlistRoad.setVisibility(View.GONE);
		}
		road_adapter = new ListViewIntersectAdapter(YWDOldRoadActivity.this, list_roads_intersect);
		HorlistRoad.setAdapter(road_adapter);
		HorlistRoad.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						
						road_flag="road";
						checked_arg=arg2;
						// A tap on the road that is already highlighted is ignored. Otherwise the
						// wait dialog stays up until UIHandler finishes the swap.
						if (posit != arg2+1) {
							DialogFactory.showRequestDialog(YWDOldRoadActivity.this);
						    thread = new UIThread();
							thread.start();
						}
					}
				});
	}
	public void initOverlayRoadIntersect() {//  交界的路，白色图层
		// Adds one white overlay per intersect road to the map, appending in list order so that
		// road i lands at index i+1. Each section becomes one polyline, with coordinates given as
		// [longitude, latitude] and empty pairs dropped.
		for (int i = 0; i < list_roads_intersect.size(); i++) {
			List<OverlayOptions> lists =new ArrayList<OverlayOptions>();
			for (int j = 0; j < list_roads_intersect.get(i).getSections().size(); j++) {
				List<LatLng> points =new ArrayList<LatLng>();
				for (int k = 0; k < list_roads_intersect.get(i).getSections().get(j).getBaidu_coords().size(); k++) {
						// Skips empty coordinate pairs, as the other builders do.
						if (list_roads_intersect.get(i).getSections().get(j).getBaidu_coords().get(k).size() > 0) {
							LatLng p1 = new LatLng(list_roads_intersect.get(i).getSections().get(j).getBaidu_coords().get(k).get(1), list_roads_intersect.get(i).getSections().get(j).getBaidu_coords().get(k).get(0));
							points.add(p1);
						}
				}
				OverlayOptions ooPolyline = new PolylineOptions().width(7).color(0xffffffff).points(points);
				lists.add(ooPolyline);
			}
			LiOverlayManager overlayManager = new LiOverlayManager(mBaiduMap);
			overlayManager.setData(lists);
			overlayManager.addToMap();
			arrayListAllRoadOverlay.add(overlayManager);
		}
	}
	public void initOverlaySelectRoadIntersect() {// 点选的路
		// Appends one gradient overlay per intersect road in list order, keeping index i+1 aligned
		// with the white lines. Roads of type "gonglu" get the grey table, and all others get the
		// red-to-green table.
		for (int i = 0; i < list_roads_intersect.size(); i++) {
			String road_type=list_roads_intersect.get(i).getType();
			if (road_type.equals("gonglu")) {// 公路以灰度渐变
				initOverlaySelectGongluIntersect(i);
			}else{// 其他以红-黄-绿渐变
				int max_altitude=list_roads_intersect.get(i).getMax_altitude();
				int min_altitude=list_roads_intersect.get(i).getMin_altitude();
				List<OverlayOptions> lists =new ArrayList<OverlayOptions>();
				for (int j = 0; j < list_roads_intersect.get(i).getSections().size(); j++) {
					int start_altitude=list_roads_intersect.get(i).getSections().get(j).getStart_altitude();
					int end_altitude=list_roads_intersect.get(i).getSections().get(j).getEnd_altitude();
					List<LatLng> points =new ArrayList<LatLng>();
					for (int k = 0; k < list_roads_intersect.get(i).getSections().get(j).getBaidu_coords().size(); k++) {
							if (list_roads_intersect.get(i).getSections().get(j).getBaidu_coords().get(k).size() > 0) {
								LatLng p1 = new LatLng(list_roads_intersect.get(i).getSections().get(j).getBaidu_coords().get(k).get(1), list_roads_intersect.get(i).getSections().get(j).getBaidu_coords().get(k).get(0));
								points.add(p1);
							}
					}
					// A section with fewer than two points cannot form a segment and adds nothing.
					if (points.size() < 2) {
						continue;
					}
					// Maps altitude to a table index with a whole-number step of 512 / (max -
					// min), rounded half up. For example, max 1000 and min 500 give 1.024, so the
					// step is 1; a span over 1024 metres rounds to 0 and puts every index at 511.
					// Equal max and min also give a step of 0.
					double dou=(max_altitude==min_altitude)?0:(float)512/(max_altitude-min_altitude);
					BigDecimal big  =  new  BigDecimal(dou);
					int step_altitude=big.setScale(0,BigDecimal.ROUND_HALF_UP).intValue();
					int ColorLength=512;
					int start_color_index=0,end_color_index=0,step_color=0;
					boolean r=false;
					// Indices count down from 511 as altitude rises above the minimum. For
					// example, with min 500 and step 1, altitude 600 gives 512 - 100 - 1 = 411 and
					// 800 gives 211. step_color spreads the difference over the section's raw
					// coordinate count, with integer division.
					if (start_altitude>end_altitude) {
						r=true;
						start_color_index=ColorLength-(start_altitude-min_altitude)*step_altitude-1;
						end_color_index=ColorLength-(end_altitude-min_altitude)*step_altitude-1;
						step_color=(start_color_index-end_color_index)/list_roads_intersect.get(i).getSections().get(j).getBaidu_coords().size();
					}else {
						r=false;
						start_color_index=ColorLength-(start_altitude-min_altitude)*step_altitude-1;
						end_color_index=ColorLength-(end_altitude-min_altitude)*step_altitude-1;
						step_color=(start_color_index-end_color_index)/list_roads_intersect.get(i).getSections().get(j).getBaidu_coords().size();
					}
					// Each consecutive point pair becomes its own two-point polyline with one
					// colour. Going uphill, pair k gets start - k*step; for example, 411 - 20k for
					// 411, 211 and 10 coordinates. Going downhill, step_color is negative and pair
					// k gets end + (n - k)*step. The index is clamped to the range 0 to 511.
					for (int k = 1; k < points.size(); k++) {
						List<LatLng> points1=new ArrayList<LatLng>();
						points1.add(points.get(k-1));
						points1.add(points.get(k));
						int color_index=end_color_index+(points.size()-k)*step_color;
						if (!r) {
							color_index=start_color_index-k*step_color;
						}
						if (color_index>511) {
							color_index=511;
						}
						if (color_index<0) {
							color_index=0;
						}
						String co="#"+Colors[color_index];
						OverlayOptions ooPolyline = new PolylineOptions().width(7).color(Color.parseColor(co)).points(points1);
						lists.add(ooPolyline);
					}
				}
				LiOverlayManager overlayManager = new LiOverlayManager(mBaiduMap);
				overlayManager.setData(lists);
				arrayListAllSelectRoadOverlay.add(overlayManager);
			}
		}
	}
	/**
	 * Same gradient as the red-to-green builder but over the 151-entry grey table. A rounded step
	 * of 0 is raised to 1, so a span of 1000 metres (151 / 1000 = 0.151) still moves one grey
	 * level per metre before clamping.
	 */
	public void initOverlaySelectGongluIntersect(int arg){
			int max_altitude=list_roads_intersect.get(arg).getMax_altitude();
			int min_altitude=list_roads_intersect.get(arg).getMin_altitude();
			List<OverlayOptions> lists =new ArrayList<OverlayOptions>();
			for (int j = 0; j < list_roads_intersect.get(arg).getSections().size(); j++) {
				int start_altitude=list_roads_intersect.get(arg).getSections().get(j).getStart_altitude();
				int end_altitude=list_roads_intersect.get(arg).getSections().get(j).getEnd_altitude();
				List<LatLng> points =new ArrayList<LatLng>();
				for (int k = 0; k < list_roads_intersect.get(arg).getSections().get(j).getBaidu_coords().size(); k++) {
					if (list_roads_intersect.get(arg).getSections().get(j).getBaidu_coords().get(k).size() > 0) {
						LatLng p1 = new LatLng(list_roads_intersect.get(arg).getSections().get(j).getBaidu_coords().get(k).get(1), list_roads_intersect.get(arg).getSections().get(j).getBaidu_coords().get(k).get(0));
						points.add(p1);
					}
				}
				if (points.size() < 2) {
					continue;
				}
				double dou=(max_altitude==min_altitude)?0:(float)151/(max_altitude-min_altitude);
				BigDecimal big  =  new  BigDecimal(dou);
				int step_altitude=big.setScale(0,BigDecimal.ROUND_HALF_UP).intValue();
				if (step_altitude==0) {
					step_altitude=1;
				}
				int ColorLength=151;
				int start_color_index=0,end_color_index=0,step_color=0;
				boolean r=false;
				if (start_altitude>end_altitude) {
					r=true;
					start_color_index=ColorLength-(start_altitude-min_altitude)*step_altitude-1;
					end_color_index=ColorLength-(end_altitude-min_altitude)*step_altitude-1;
					step_color=(start_color_index-end_color_index)/list_roads_intersect.get(arg).getSections().get(j).getBaidu_coords().size();
				}else {
					r=false;
					start_color_index=ColorLength-(start_altitude-min_altitude)*step_altitude-1;
					end_color_index=ColorLength-(end_altitude-min_altitude)*step_altitude-1;
					step_color=(start_color_index-end_color_index)/list_roads_intersect.get(arg).getSections().get(j).getBaidu_coords().size();
				}
				// A per-pair colour step of 0 is raised to 1, so even a flat section shifts shade
				// along its length. Indices are clamped to the range 0 to 150.
				if(step_color==0){
					step_color=1;
				}
				for (int k = 1; k < points.size(); k++) {
					List<LatLng> points1=new ArrayList<LatLng>();
					points1.add(points.get(k-1));
					points1.add(points.get(k));
					int color_index=end_color_index+(points.size()-k)*step_color;
					if (!r) {
						color_index=start_color_index-k*step_color;
					}
					if (color_index>150) {
						color_index=150;
					}
					if (color_index<0) {
						color_index=0;
					}
					String co="#"+ColorsRoad[color_index];
					OverlayOptions ooPolyline = new PolylineOptions().width(7).color(Color.parseColor(co)).points(points1);
					lists.add(ooPolyline);
				}
			}
			LiOverlayManager overlayManager = new LiOverlayManager(mBaiduMap);
			overlayManager.setData(lists);
			arrayListAllSelectRoadOverlay.add(overlayManager);
	}
	/**
	 * Builds the main road's gradient from roads_main_contents with the same red-to-green rules as
	 * the intersect builder. Message 5 runs it before the intersect builders, so it takes index 0
	 * of the gradient list.
	 */
	public void initOverlayMainRoadSelect(){
		int max_altitude=roads_main_contents.getMax_altitude();
		int min_altitude=roads_main_contents.getMin_altitude();
		List<OverlayOptions> lists =new ArrayList<OverlayOptions>();
		for (int j = 0; j < roads_main_contents.getSections().size(); j++) {
			int start_altitude=roads_main_contents.getSections().get(j).getStart_altitude();
			int end_altitude=roads_main_contents.getSections().get(j).getEnd_altitude();
			List<LatLng> points =new ArrayList<LatLng>();
			for (int k = 0; k < roads_main_contents.getSections().get(j).getBaidu_coords().size(); k++) {
					if (roads_main_contents.getSections().get(j).getBaidu_coords().get(k).size() > 0) {
						LatLng p1 = new LatLng(roads_main_contents.getSections().get(j).getBaidu_coords().get(k).get(1), roads_main_contents.getSections().get(j).getBaidu_coords().get(k).get(0));
						points.add(p1);
					}
			}
			if (points.size() < 2) {
				continue;
			}
			// With the same rounding, a main road spanning more than 1024 metres gets a step of 0,
			// so every segment uses index 511.
			double dou=(max_altitude==min_altitude)?0:(float)512/(max_altitude-min_altitude);
			BigDecimal big  =  new  BigDecimal(dou);
			int step_altitude=big.setScale(0,BigDecimal.ROUND_HALF_UP).intValue();
			int ColorLength=512;
			int start_color_index=0,end_color_index=0,step_color=0;
			boolean r=false;
			if (start_altitude>end_altitude) {
				r=true;
				start_color_index=ColorLength-(start_altitude-min_altitude)*step_altitude-1;
				end_color_index=ColorLength-(end_altitude-min_altitude)*step_altitude-1;
				step_color=(start_color_index-end_color_index)/roads_main_contents.getSections().get(j).getBaidu_coords().size();
			}else {
				r=false;
				start_color_index=ColorLength-(start_altitude-min_altitude)*step_altitude-1;
				end_color_index=ColorLength-(end_altitude-min_altitude)*step_altitude-1;
				step_color=(start_color_index-end_color_index)/roads_main_contents.getSections().get(j).getBaidu_coords().size();
			}
			for (int k = 1; k < points.size(); k++) {
				List<LatLng> points1=new ArrayList<LatLng>();
				points1.add(points.get(k-1));
				points1.add(points.get(k));
				int color_index=end_color_index+(points.size()-k)*step_color;
				if (!r) {
					color_index=start_color_index-k*step_color;
				}
				if (color_index>511) {
					color_index=511;
				}
				if (color_index<0) {
					color_index=0;
				}
				String co="#"+Colors[color_index];
				OverlayOptions ooPolyline = new PolylineOptions().width(7).color(Color.parseColor(co)).points(points1);
				lists.add(ooPolyline);
			}
		}
		LiOverlayManager overlayManager = new LiOverlayManager(mBaiduMap);
		overlayManager.setData(lists);
		arrayListAllSelectRoadOverlay.add(overlayManager);
	}
	
	public void initOverlayRoad() {//  主路  蓝色图层
		// Adds the main road's lines to the map in one colour, one polyline per section, and
		// appends them as index 0 of the line list. Message 8 calls it before any intersect line
		// exists.
		List<OverlayOptions> lists =new ArrayList<OverlayOptions>();
		for (int j = 0; j < roads_main_contents.getSections().size(); j++) {
			List<LatLng> points =new ArrayList<LatLng>();
			for (int k = 0; k < roads_main_contents.getSections().get(j).getBaidu_coords().size(); k++) {
					if (roads_main_contents.getSections().get(j).getBaidu_coords().get(k).size() > 0) {
						LatLng p1 = new LatLng(roads_main_contents.getSections().get(j).getBaidu_coords().get(k).get(1), roads_main_contents.getSections().get(j).getBaidu_coords().get(k).get(0));
						points.add(p1);
					}
			}
			OverlayOptions ooPolyline = new PolylineOptions().width(7).color(0xff5ebdff).points(points);
			lists.add(ooPolyline);
		}
		LiOverlayManager overlayManager = new LiOverlayManager(mBaiduMap);
		overlayManager.setData(lists);
		overlayManager.addToMap();
		arrayListAllRoadOverlay.add(overlayManager);
	}
	
	public void initMedia() {// 初始化音频与视频
		
		hListViewAudio = (HorizontalListView) findViewById(R.id.horizon_listview_audio);
		if (musicList .size() > 0) {
			// Fewer than five items shrink the strip to 90 dp each; for example, three items give
			// 270 dp. Five or more keep the layout width.
			if (musicList.size() < 5) {
				LinearLayout.LayoutParams linearlayout = (LinearLayout.LayoutParams) hListViewAudio.getLayoutParams();
				linearlayout.width= DensityUtils.dp2px(getApplicationContext(), musicList.size()*90);
				hListViewAudio.setLayoutParams(linearlayout);
			}
		}else {
			hListViewAudio.setVisibility(View.GONE);
			tv_medias.setVisibility(View.GONE);
		}
		
		hListViewAudioAdapter = new HorizontalListViewAudioAdapter(this,
				musicList);
		hListViewAudio.setAdapter(hListViewAudioAdapter);
		hListViewAudio.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Tapping a different audio item starts the animation unless it was
						// already running, sets posi, and resets the tap count. Tapping the same
						// item again alternates: an odd count stops the timer and resets the icon,
						// and an even count restarts it.
						if (musicList.get(position).getType().equals("audio")) {
						if (posi != position) {
							if (check_music_num%2==0) {
								// Only one timer runs at a time. stopTimer nulls timerTask, so
								// this check recreates a timer after a stop and otherwise just
								// redraws the current frame.
								if (timerTask == null) {
									timer = new Timer();
									timerTask = new TimerTask() {
										@Override
										public void run() {
											count += 1;
											uihandler.sendMessage(uihandler.obtainMessage(1,count));
										}
									};
									timer.schedule(timerTask, 500, 500);
								} else {
									uihandler.sendMessage(uihandler.obtainMessage(1,count));
								}
							}
							posi = position;
							check_music_num=0;
						}					
						else {
							if (check_music_num%2==1) {
								uihandler.sendMessage(uihandler.obtainMessage(2,count));
								btn_photo.setImageResource(R.drawable.btn_photo);
							}else {
								if (timerTask == null) {
									timer = new Timer();
									timerTask = new TimerTask() {
										@Override
										public void run() {
											count += 1;
											uihandler.sendMessage(uihandler.obtainMessage(1,count));
										}
									};
									timer.schedule(timerTask, 500, 500);
								} else {
									uihandler.sendMessage(uihandler.obtainMessage(1,count));
								}
							}
						}
						check_music_num+=1;
						
						new Thread(new Runnable() {
							public void run() {
							}
						}).start();
						hListViewAudioAdapter.setSelectIndex(position);
						hListViewAudioAdapter.notifyDataSetChanged();
			    		
						} else {
							app.setPlay_type(2);
							app.setPlayerid(-1);
							app.setChecks(0);
							
							Uri uri = Uri.parse(musicList.get(position).getPath());
							Intent intent = new Intent(Intent.ACTION_VIEW);
							Log.v("URI:::::::::", uri.toString());
							intent.setDataAndType(uri, "video/mp4");
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
						}
					}
				});
	}

	private void ListMemorys() {
		// Shows the memory strip only when there is at least one real memory besides the
		// placeholder getJson appended. Otherwise it shows the empty view, whose tap leads to
		// adding a memory.
		horizon_listview_memorys = (HorizontalListView) findViewById(R.id.horizon_listview_zhoubian);
		if (list_memorys.size() == 1) {
			horizon_listview_memorys.setVisibility(View.GONE);
			img_no_memory.setVisibility(View.VISIBLE);
		}else {
			horizon_listview_memorys.setVisibility(View.VISIBLE);
			img_no_memory.setVisibility(View.GONE);
		}
		
		hListViewMemorysAdapter = new HorizontalListViewMemorysAdapter( YWDOldRoadActivity.this, list_memorys);
		horizon_listview_memorys.setAdapter(hListViewMemorysAdapter);
		horizon_listview_memorys.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
						// The last cell is the placeholder and asks for up to 50 memories to open
						// the full memory list. Any other cell asks for 20 and opens the detail
						// view at the tapped position.
						if (position+1==list_memorys.size()) {
							DialogFactory.showRequestDialog(YWDOldRoadActivity.this);
							YWDAPI.Get("/memory/list").setTag("more_memory_list")
									.addParam("roadid", roads_main_contents.getRoadid())
									.addParam("count", 50)
									.setCallback(YWDOldRoadActivity.this).execute();
						}else {
						memorys_position = position;
						DialogFactory.showRequestDialog(YWDOldRoadActivity.this);
						YWDAPI.Get("/memory/list").setTag("memory_list")
								.addParam("roadid", roads_main_contents.getRoadid())
								.addParam("count", 20)
								.setCallback(YWDOldRoadActivity.this).execute();
						}
					}
				});
		img_no_memory.setOnClickListener(new View.OnClickListener() {

	            @Override
	            public void onClick(View arg0) {
	            	if (app.getAccess_token().length() > 5) {
						Intent intent = new Intent(YWDOldRoadActivity.this, AddMemoryActivity.class);
						intent.putExtras(getBundle);
						startActivity(intent);
					}else {
						AlertDialog.Builder alert = new AlertDialog.Builder(YWDOldRoadActivity.this);
						alert.setTitle("提醒");
						alert.setMessage("请先登录,登录后才可操作");
						alert.setPositiveButton("好", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,	int whichButton) {
								Intent intent = new Intent(YWDOldRoadActivity.this, LoginActivity.class);
								startActivity(intent);
								overridePendingTransition(R.anim.push_up_in, R.anim.layout_null);
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int whichButton) {
							}
						}).create();
						alert.show();
					}
	            	
	            }
	        });
	}

	@Override
	public void onFailure(String ErrorCode, int HttpCode, YWDAPI.Request request) {
		DialogFactory.hideRequestDialog();
		handler.sendMessage(handler.obtainMessage(1));
	}

	/**
	 * 网络请求成功的回调
	 */
	@Override
	public void OnSuccess(JsonObject json, YWDAPI.Request request) {
		// Compares the request tag against each literal passed to setTag in this class. Most
		// branches store the reply through SetContent for the next screen and hide the wait
		// dialog. A reply with no usable data posts message 1.
		if (request.getTag() == "memory_list") {
			if (getMemorys(json.toString()) ) {// 解析json数据
				Intent intent = new Intent(YWDOldRoadActivity.this, MemorysDetailActivity.class);
		        intent.putExtra("image_urls", list_more_memorys);
		        intent.putExtra("image_index", memorys_position);
		        startActivity(intent);
			}else {
				handler.sendMessage(handler.obtainMessage(1));
			}
			DialogFactory.hideRequestDialog();
		}else if (request.getTag() == "more_memory_list") {// 查看更多留念
			// Hands the memories and this road's id to the memory screen through SetContent;
			// SetContent.setDestid receives the road id here.
			List<YWDBeanMemorys> list_more_memory=JSONUtils.set_main(json.toString()).getMemorys();
			SetContent.setList_more_memorys(list_more_memory);
			SetContent.setDestid(""+roads_main_contents.getRoadid());
			Intent intent = new Intent(YWDOldRoadActivity.this, YWDFragmentMemory.class);
			startActivity(intent);
			DialogFactory.hideRequestDialog();
		}else if (request.getTag() == "dest_chakou") {
			// A "dest_chakou" reply with a destination opens the chakou screen.
			scenic_chalu_contents=JSONUtils.set_main(json.toString()).getDest();
			if (scenic_chalu_contents!=null) {
				SetContent.setMain_data(scenic_chalu_contents);
		        Bundle setBundle = new Bundle();
				Intent intent = new Intent(YWDOldRoadActivity.this, YWDChaKouActivity.class);
				intent.putExtras(setBundle);
				startActivity(intent);
			}else {
				handler.sendMessage(handler.obtainMessage(1));
			}
			DialogFactory.hideRequestDialog();
		}else if (request.getTag() == "dest_scenic") {
			// Destinations with children open the scenic list with type "dest"; those without
			// children open the final scenic page with type "scenic".
			list_dest_content=JSONUtils.set_main(json.toString()).getDest();
			if (list_dest_content!=null) {
				SetContent.setMain_data(list_dest_content);
		        Bundle setBundle = new Bundle();
		        int count=list_dest_content.getChilds_count();
		        if (count>0) {
		        	setBundle.putString("type", "dest");
		        	Intent intent = new Intent(YWDOldRoadActivity.this, YWDScenicActivity.class);
		        	intent.putExtras(setBundle);
		        	startActivity(intent);
				}else {
					setBundle.putString("type", "scenic");
					Intent intent = new Intent(YWDOldRoadActivity.this, LastScenicActivity.class);
					intent.putExtras(setBundle);
					startActivity(intent);
				}
				
			}else {
				handler.sendMessage(handler.obtainMessage(1));
			}
			DialogFactory.hideRequestDialog();
		}else if (request.getTag() == "get_road") {// 点选路交界
			// Replaces the intersect list before message 5 reads it to build the list view and
			// overlays. No overlay for an intersect road exists before this reply arrives.
			list_roads_intersect=JSONUtils.set_main(json.toString()).getRoads();
			if (list_roads_intersect.size()>0) {
				handler.sendMessage(handler.obtainMessage(5));
			}else {
				handler.sendMessage(handler.obtainMessage(1));
			}
		}else if (request.getTag() == "get_road_around") {// 周边
			// Passes the current road, the around results and the tapped category to
			// OverlayAroundRoadActivity, with around_all set to 0.
			List<YWDBeanRoad> list_road_content = JSONUtils.set_main(json.toString()).getRoads();
			if (list_road_content.size()>0) {
				SetContent.setRoad(roads_main_contents);
				SetContent.setRoads(list_road_content);
				Intent intent = new Intent(YWDOldRoadActivity.this, OverlayAroundRoadActivity.class);
			    Bundle setBundle = new Bundle();
			    setBundle.putInt("around_all", 0);
			    setBundle.putString("around_tag", around_tag);
			    intent.putExtras(setBundle);
				startActivity(intent);
				DialogFactory.hideRequestDialog();
			}else {
				handler.sendMessage(handler.obtainMessage(1));
				DialogFactory.hideRequestDialog();
			}
		}else if (request.getTag() == "old_road") {// 老路点击进入
			// Puts the fetched road where onCreate reads it and starts a fresh instance of this
			// activity for it.
			other_roads_main_contents=JSONUtils.set_main(json.toString()).getRoad();
			if (other_roads_main_contents!=null) {
				SetContent.setRoad(other_roads_main_contents);
		        Bundle setBundle = new Bundle();
				Intent intent = new Intent(YWDOldRoadActivity.this, YWDOldRoadActivity.class);
				intent.putExtras(setBundle);
				startActivity(intent);
			}else {
				handler.sendMessage(handler.obtainMessage(1));
			}
			DialogFactory.hideRequestDialog();
		}else if (request.getTag() == "get_tourlines") {// 进入推荐路线列表
			// Opens the tour-line list when the reply holds any tour lines.
			List<YWDBeanTourLine> tourline_list = JSONUtils.set_main(json.toString()).getTourlines();
			if (tourline_list.size()>0) {
	            SetContent.setTourlines(tourline_list);
				Intent intent = new Intent(YWDOldRoadActivity.this, YWDLineListActivity.class);
				startActivity(intent);
			}else {
				handler.sendMessage(handler.obtainMessage(1));
			}
			DialogFactory.hideRequestDialog();
		}
	}
	
	/**
	 * Fills the list anew with each memory as a map of strings. Returns false when error is not
	 * "false" or the JSON cannot be parsed.
	 */
	private boolean getMemorys(String results) {
		try {
			// "memorys" and each "user" are read as strings and parsed again as JSON, and every
			// value is stored as a string. dest_name is taken from this road's title, so the
			// detail view labels every memory with it.
			JSONObject jo = new JSONObject(results.toString());
			String error = jo.getString("error");
			if (error.equals("false")) {
				String result = jo.getString("memorys");
				JSONArray json_array = new JSONArray((String) result);
				list_more_memorys.clear();
				for (int i = 0; i < json_array.length(); i++) {
					JSONObject obj = (JSONObject) json_array.opt(i);
					JSONObject obj_user = new JSONObject(obj.getString("user"));
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("memoryid", obj.getString("memoryid"));
					map.put("pic", obj.getString("pic"));
					map.put("desc", obj.getString("desc"));
					map.put("width", obj.getString("width"));
					map.put("height", obj.getString("height"));
					map.put("created_on", obj.getString("created_on"));
					map.put("photo_on", obj.getString("photo_on"));
					map.put("like_count", obj.getString("like_count"));
					map.put("user_name", obj_user.getString("name"));
					map.put("avatar", obj_user.getString("avatar"));
					map.put("liked", obj.getString("liked"));
					map.put("dest_name", roads_main_contents.getTitle());
					list_more_memorys.add(map);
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
	 * Succeeds only when the boolean "error" is false. It then records "record_count" and keeps at
	 * most the first five tips, each as a map of strings including the user's id, name and avatar.
	 * An empty tips array still returns true.
	 */
	private boolean getTips(String results) {// 验证tips json数据
		try {
			JSONObject jsonObject = new JSONObject(results);
			boolean is = jsonObject.getBoolean("error");
			if (!is) {
				tips_data.clear();
				tips_count = jsonObject.getInt("record_count");
				JSONArray array = jsonObject.getJSONArray("tips");
				if (array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						if (i < 5) {
							JSONObject jsonObject2 = (JSONObject) array.opt(i);
							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put("tipid", jsonObject2.getString("tipid"));
							map.put("tip", jsonObject2.getString("tip"));
							map.put("created_on", jsonObject2.getString("created_on"));
							map.put("audit_status", jsonObject2.getString("audit_status"));
							JSONObject user = new JSONObject(jsonObject2.getString("user"));
							map.put("userid", user.getString("userid"));
							map.put("name", user.getString("name"));
							map.put("avatar", user.getString("avatar"));
							tips_data.add(map);
						}
					}
				}
			} else {
				return false;
			}
		} catch (JSONException e) {
			return false;
		}
		return true;
	}
	private void stopTimer(){
		// Cancels the task before the timer and nulls both, so the next audio tap sees timerTask
		// == null and schedules a new pair.
		if(timerTask!=null){
			timerTask.cancel(); // 将原任务从队列中移除
			timerTask=null;
		}
		if(timer!=null){
			
			timer.cancel(); // 终止计时器
			timer=null;
		}
	}
	
	
	
	
	private void list_tour_line() {// 推荐路线列表
		// Wires the "more" link to fetch the full tour-line list for this road and device, and
		// sizes the list to show at most three rows of 81 dp. For example, five lines give 243 dp
		// with "more" visible, and two give 162 dp.
		lv_tourline=(ListView) findViewById(R.id.lv_tourline);
		tv_tourline_more=(TextView) findViewById(R.id.tv_tourline_more);
		info=new PhoneInfo(this);
		int size=roads_main_contents.getTourlines().size();
		ViewGroup.LayoutParams params=lv_tourline.getLayoutParams();
		tv_tourline_more.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				DialogFactory.showRequestDialog(YWDOldRoadActivity.this);
				YWDAPI.Get("/tourlines").setTag("get_tourlines")
				.addParam("roadid", roads_main_contents.getRoadid())
				.addParam("deviceid", info.getPhoneInfoDeviceId())
				.setCallback(YWDOldRoadActivity.this).execute();
			}
		});
		if (size>3) {
			tv_tourline_more.setVisibility(View.VISIBLE);
			params.height=DensityUtils.dp2px(this, 81*3);
		}else {
			params.height=DensityUtils.dp2px(this, 81*size);
		}
		lv_tourline.setLayoutParams(params);
		tour_line_adapter=new ListTourLineAdapter(this,roads_main_contents.getTourlines());
		lv_tourline.setAdapter(tour_line_adapter);
		lv_tourline.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				Intent intent = new Intent(YWDOldRoadActivity.this, YWDTourLineDetailActivity.class);
				Bundle setBundle = new Bundle();
				setBundle.putString("tourlineid", ""+ roads_main_contents.getTourlines().get(arg2).getTourlineid());
				intent.putExtras(setBundle);
				startActivity(intent);
			}
		});

	}
	/**
	 * Created on the main thread. What 1 and 2 show error toasts. What 8 adds the point markers
	 * and the main road's line. What 5 builds the intersect list and every gradient and white
	 * line.
	 */
	private Handler handler = new Handler() {
	        public void handleMessage(Message msg) {
	            switch (msg.what) {
	            case 1:
	            	Toast.makeText(getApplicationContext(), "网络不给力!", Toast.LENGTH_SHORT).show();
	            	break;
	            case 8:
	            	initOverlay();
	            	initOverlayRoad();
	            	break;
	            // The order here sets the indices: the main gradient first, so it becomes index 0,
	            // then the white lines and gradients for each intersect road at i+1.
	            case 5:
	            	initRoad();
	            	initOverlayMainRoadSelect();
	            	initOverlayRoadIntersect();
	            	initOverlaySelectRoadIntersect();
	            		break;
	            case 2:
	            	Toast.makeText(getApplicationContext(), "数据错误!", Toast.LENGTH_SHORT).show();
	            	break;      	
	            }
	        };
	    };
	    
	    /**
	     * "map" while the point markers are shown and "nav" while the nav markers are shown; the
	     * marker tap handler branches on it.
	     */
	    private String map_tag="map";
	    /**
	     * Set by a marker tap to "dest" or "lukou"; lay_dest_detail then sends "dest_scenic" for
	     * "dest" and "dest_chakou" for anything else.
	     */
	    private String scenic_type="";
		/**
		 * Fallback map centre, replaced in onCreate by the first point's coordinates when the road
		 * has points.
		 */
		private Double myLon1=121.560881,myLat1=29.840601;
	    

}
