/*
 * Shows one route chosen from a serialized list of maps passed in the intent: its title, memo,
 * hours and distance, plus an expandable list of its destinations. onCreate fills the header,
 * get_line_dest turns the route's "dests" JSON into per-destination maps with a distance from the
 * user, and list_line shows them once at least one has parsed. The activity also binds to
 * NatureService and, between onResume and onPause, listens for progress, duration and music-id
 * broadcasts; the binder's playing state decides btn_photo's icon. onStart closes the screen when
 * the application's isbacks flag is set.
 */
package com.telbevex.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.quanotec.media.NatureService;
import com.quanotec.util.DensityUtils;
import com.quanotec.util.ListHeightAdater;
import com.quanotec.util.ListViewLineDestAdapter;
import com.quanotec.util.MyScrollView;
import com.quanotec.util.Players;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LineDetailActivity extends Activity implements MyScrollView.OnScrollListener {

	/**
	 * Intent key for the position of the route within EXTRA_LINE_CONTENT; a missing extra means
	 * position 0.
	 */
	public static final String EXTRA_DATA_INDEX = "";
	public static final String EXTRA_LINE_CONTENT = "line_content";
	private YWDApplication app;
	private ImageButton btn_photo;
	private TextView tv_title, tv_memo, tv_hour, tv_long;
	private RelativeLayout layout_bottom;
	private ArrayList<HashMap<String, Object>> line_data = new ArrayList<HashMap<String, Object>>();
	/**
	 * One map per parsed destination with destid, name, cover, desc, xy, videos and audios, plus
	 * baidu_lon, baidu_lat and long when coordinates are given or null; also handed to
	 * LineMapActivity.
	 */
	private ArrayList<HashMap<String, Object>> line_dest_data = new ArrayList<HashMap<String, Object>>();
	private int pagerPosition;
	private ListHeightAdater lv_line_dest;
	private ListViewLineDestAdapter lineDestAdapter;
	private int oldPostion = -1;
	private PopupWindow popupwindow;
	private Players player;
	/**
	 * Written only by ProgressReceiver, from the progress and duration broadcasts.
	 */
	private int currentPosition,currentMax;
	private int MusicId;
	private UiSettings mUiSettings;
	private ProgressReceiver progressReceiver;
	/**
	 * Null until onServiceConnected runs; each reader below checks it first.
	 */
	private NatureService.NatureBinder natureBinder;
	private void connectToNatureService(){
		Intent intent=new Intent(this, NatureService.class);
		// BIND_AUTO_CREATE starts the service if needed; the binder arrives later, asynchronously,
		// in serviceConnection.
		bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
	}
	/**
	 * Called from each onResume and paired with unregisterReceiver in onPause, so a fresh receiver
	 * is registered for each visible period.
	 */
	private void initReceiver(){
		progressReceiver=new ProgressReceiver();
		IntentFilter filter=new IntentFilter();
		filter.addAction("com.shiyou.media.UPDATE_PROGRESS");
		filter.addAction("com.shiyou.media.UPDATE_DURATION");
		filter.addAction("com.shiyou.media.UPDATE_MUSIC_ID");
		registerReceiver(progressReceiver, filter);
	}
	class ProgressReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action=intent.getAction();
			if("com.shiyou.media.UPDATE_PROGRESS".equals(action)){
				// The current value is the default, and only a positive progress replaces it, so a
				// missing extra or a zero keeps the last position.
				int progress=intent.getIntExtra("com.shiyou.media.UPDATE_PROGRESS", currentPosition);
				if(progress>0){
					currentPosition=progress;
				}
			}else if("com.shiyou.media.UPDATE_MUSIC_ID".equals(action)){
				MusicId=intent.getIntExtra("com.shiyou.media.UPDATE_MUSIC_ID", 0);
				// A new track id goes through the handler's message 1, which refreshes btn_photo
				// and calls notifyActivity.
				handler.sendMessage(handler.obtainMessage(1));
			}
			else if("com.shiyou.media.UPDATE_DURATION".equals(action)){
				currentMax=intent.getIntExtra("com.shiyou.media.UPDATE_DURATION", 0);
			}
		}

	}
	

	class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
		int progress;
		public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {

		}
		public void onStartTrackingTouch(SeekBar seekBar) {
			
		}
		public void onStopTrackingTouch(SeekBar seekBar) {
		}
	}
    private ServiceConnection serviceConnection=new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Stores the binder and at once matches the icon to the playing state;
			// onServiceDisconnected leaves the old binder in place.
			natureBinder=(NatureService.NatureBinder) service;
			if(natureBinder.isPlaying()){
				btn_photo
				.setImageResource(R.drawable.music_playing);
			}
			else{
				btn_photo
				.setImageResource(R.drawable.btn_photo);
			}
		}

	};
	
	/**
	 * Index of the currently expanded destination row, or -1 when none is expanded; list_line
	 * resets it.
	 */
	private int line_check_time = 0;
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// The message can arrive before the service is bound, so nothing happens until the
				// binder exists.
				if(natureBinder!=null){
					if(natureBinder.isPlaying()){
						 btn_photo
						  .setImageResource(R.drawable.music_playing);
					}
					else{
					    btn_photo
						 .setImageResource(R.drawable.btn_photo);
					}
					natureBinder.notifyActivity();
				}
				break;
			default:
				break;
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_line_detail);
		app = (YWDApplication) getApplicationContext();

		ImageButton btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		layout_bottom = (RelativeLayout) findViewById(R.id.layout_bottom);
		layout_bottom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		btn_photo = (ImageButton) findViewById(R.id.btn_photo);
		btn_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(LineDetailActivity.this, ZXingCaptureActivity.class);
				startActivity(intent);
			}
		});
		
		ImageButton btn_bottom_map = (ImageButton) findViewById(R.id.btn_bottom_map);
		btn_bottom_map.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(LineDetailActivity.this, LineMapActivity.class);
			  // Sends whatever get_line_dest managed to parse, possibly nothing, as a Serializable
			  // extra.
			  intent.putExtra("line_dest",line_dest_data);
			  startActivity(intent);
			  overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
		});
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_memo = (TextView) findViewById(R.id.tv_memo);
		tv_hour = (TextView) findViewById(R.id.tv_hour);
		tv_long = (TextView) findViewById(R.id.tv_long);

		lv_line_dest = (ListHeightAdater) findViewById(R.id.lv_line_dest);

		line_data = (ArrayList<HashMap<String, Object>>) this.getIntent()
				.getSerializableExtra(EXTRA_LINE_CONTENT);
		// The route list must be present and the index within its range; title, memo, hour and km
		// are each read with toString, so a missing key throws NullPointerException.
		pagerPosition = this.getIntent().getIntExtra(EXTRA_DATA_INDEX, 0);

		tv_title.setText(line_data.get(pagerPosition).get("title").toString());
		tv_memo.setText(line_data.get(pagerPosition).get("memo").toString());
		tv_hour.setText(line_data.get(pagerPosition).get("hour").toString());
		long km = Long
				.valueOf(line_data.get(pagerPosition).get("km").toString());
		// km holds meters. Above 1000 it shows kilometers truncated to one decimal, otherwise the
		// raw meters. Example: 2350 gives 2 and 350, and 350/100=3, so the text is "2.3 公里";
		// exactly 1000 shows "1000 米".
		if (km > 1000) {
			long km_1 = km / 1000;
			long km_2 = km % 1000;
			tv_long.setText("" + km_1 + "." + (km_2 / 100)
					+ " 公里");
		} else {
			tv_long.setText(line_data.get(pagerPosition).get("km").toString()
					+ " 米");
		}
		get_line_dest();
		connectToNatureService();
	}
	
	private void get_line_dest(){
		try {
			// dests is stored as JSON text in the route map and parsed again here; each element
			// taken with opt is cast to JSONObject.
			JSONArray dests = new JSONArray(line_data.get(pagerPosition).get("dests").toString());
			for(int i=0;i<dests.length();i++){
				JSONObject dest = (JSONObject) dests.opt(i);
				HashMap<String, Object> item = new HashMap<String, Object>();
				item.put("destid", dest.getString("destid"));
				item.put("name", dest.getString("name"));
				item.put("cover", dest.getString("cover"));
				item.put("desc", dest.getString("desc"));
				String baidu = dest.getString("baidu_lnglat");
				// org.json returns the text "null" for a JSON null. Such destinations get empty
				// coordinates and the string "10000" as their distance, while computed distances
				// are stored as Double.
				if(baidu.equals("null")){
					item.put("baidu_lon", "");
					item.put("baidu_lat", "");
					item.put("long", "10000");
				}else{
					JSONArray lnglat = new JSONArray(baidu);
					// An empty coordinate array adds no baidu_lon, baidu_lat or long keys at all.
					// Otherwise element 0 is longitude and element 1 latitude, reordered into
					// LatLng's latitude-first order.
					if(lnglat.length()>0){
						double lon = Double.valueOf( lnglat.get(0).toString());
						double lat = Double.valueOf( lnglat.get(1).toString());
						item.put("baidu_lon", lon);
						item.put("baidu_lat", lat);
						LatLng dest_latlon = new LatLng(lat,lon);
						LatLng person_latlon = new LatLng(app.getLat(),app.getLon());
						// Distance in kilometers from the destination to the position the
						// application holds in getLat and getLon.
						item.put("long", getDistance(dest_latlon, person_latlon));
					}
				}


				item.put("xy", dest.getString("xy"));
				item.put("videos", dest.getString("videos"));
				item.put("audios", dest.getString("audios"));
				
				line_dest_data.add(item);
			}
			// The list is only built when at least one destination parsed; a JSON error or an
			// unreadable coordinate stops parsing and leaves earlier items without a list.
			if(line_dest_data.size()>0){
				list_line();
			}
		} catch (NumberFormatException | JSONException e1) {
			e1.printStackTrace();
		}
		
	}
	
	/**
	 * Registers the receiver, redraws the list rows, and resyncs the icon when the service is
	 * already bound.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		initReceiver();
		if(lineDestAdapter!=null){
			lineDestAdapter.notifyDataSetChanged();
		}
		if(natureBinder!=null){
			if(natureBinder.isPlaying()){
				btn_photo.setImageResource(R.drawable.music_playing);	
			}
			else{
			    btn_photo.setImageResource(R.drawable.btn_photo);
			}
			natureBinder.notifyActivity();
		}
			
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Matches the registerReceiver in onResume, so the two calls alternate once per resume and
		// pause cycle.
		unregisterReceiver(progressReceiver);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// unbindService runs only once the binder has arrived; the adapter's onDestroy runs only
		// if list_line built one.
		if(natureBinder!=null){
			unbindService(serviceConnection);
		}
		if(lineDestAdapter!=null){
			lineDestAdapter.onDestroy();
		}
	}


	

	/**
	 * Called only after at least one destination has parsed. Tapping the expanded row collapses it
	 * (select index -1); tapping any other row expands that one and measures the list again, since
	 * the list's height is set explicitly from measured rows.
	 */
	private void list_line() {
		line_check_time = -1;
		lineDestAdapter = new ListViewLineDestAdapter(this, line_dest_data);
		lv_line_dest.setAdapter(lineDestAdapter);
		this.setListViewHeightBasedOnChildren(lv_line_dest);
		lv_line_dest.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
					if(line_check_time == arg2){
						lineDestAdapter.setSelectIndex(-1);
						lineDestAdapter.notifyDataSetChanged();
						line_check_time = -1;
					}else{
						line_check_time = arg2;
						lineDestAdapter.setSelectIndex(arg2);
						lineDestAdapter.notifyDataSetChanged();
						setListViewHeightBasedOnChildren(lv_line_dest);
					}
					
				}
		});
	}
	
	/**
	 * Sums each row's height, measured with zero specs (MeasureSpec.UNSPECIFIED) on a view built
	 * by getView with nothing to recycle, and adds one divider between each pair of rows. Example:
	 * three rows of 200px with a 2px divider give 600 + 2*2 = 604px.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		int len = listAdapter.getCount();
		for (int i = 0; i < len; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params =  listView
				.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}
	
    //计算距离
	public  double getDistance(LatLng mylatlon,LatLng m2 ){
		 double radlat1 = Math.PI/180.0*m2.latitude;
		 double radlat2 = Math.PI/180.0*mylatlon.latitude;
		 double radlng1 = Math.PI/180.0*m2.longitude;
		 double radlng2 = Math.PI/180.0*mylatlon.longitude;
		 double R=6371.0;//地球半径
		 // Great-circle distance by the spherical law of cosines on a 6371 km radius, so the
		 // result is in kilometers. Example: two points on the equator one degree of longitude
		 // apart give 6371*π/180 ≈ 111.19 km; identical points give acos(1) = 0.
		 double r= R*(Math.acos(Math.sin(radlat1)*Math.sin(radlat2)+Math.cos(radlat1)*Math.cos(radlat2)*Math.cos(radlng2-radlng1)));
		 return r;
	}
	
	/**
	 * Only builds a 90x90dp popup with three distance buttons and does not show it; each button,
	 * or a touch on the popup, dismisses the window and clears popupwindow.
	 */
	public void initmPopupWindowView() {
		View customView = getLayoutInflater().inflate(R.layout.popview_km_item,null,false);
		int width = DensityUtils.dp2px(LineDetailActivity.this, 90f);
		int height = DensityUtils.dp2px(LineDetailActivity.this, 90f);
		popupwindow = new PopupWindow(customView, width, height);
		popupwindow.setAnimationStyle(R.style.AnimationFade);
		//触摸弹出的popupwindow时，使popupwindow消失
		customView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}

				// Returning false reports the touch as not consumed, so the view's own touch
				// handling still runs.
				return false;
			}
		});
		TextView btn_km1000 = (TextView) customView.findViewById(R.id.btn_km1000);
		TextView btn_km3000 = (TextView) customView.findViewById(R.id.btn_km3000);
		TextView btn_km5000 = (TextView) customView.findViewById(R.id.btn_km5000);
		btn_km1000.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}
			}
		});
		btn_km3000.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}
			}
		});
		btn_km5000.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}
			}
		});
			
	}
	
	@Override
	public void onScroll(int scrollY) {
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The flag is cleared before finishing, so one setting closes this screen once rather than
		// on every later start.
		if(app.isIsbacks()){
			app.setIsbacks(false);
			finish();
		}
		
	}

}
