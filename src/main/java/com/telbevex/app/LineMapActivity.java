/*
 * Shows one tour line's stops as numbered markers on a map and keeps a detail card, a marker
 * highlight and the map center in step with one current stop index. The stop list arrives as an
 * intent extra. onCreate picks the stop with the smallest "long" value, draws every marker and
 * selects that stop; after that, the marker tap, previous and next handlers each unhighlight the
 * old marker, move the index, reload that stop's audio and video lists and restyle the card.
 * Tapping the listen, watch, read or detail controls records the stop as visited in the
 * application's shared history. Audio plays through a bound NatureService whose progress arrives
 * by broadcast, and the detail button fetches scenic data over YWDAPI before opening the next
 * screen.
 */
package com.telbevex.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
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
import com.google.gson.JsonObject;
import com.quanotec.bean.LineLishi;
import com.quanotec.bean.YWDBeanMedia;
import com.quanotec.bean.YWDScenic;
import com.quanotec.media.NatureService;
import com.quanotec.util.DensityUtils;
import com.quanotec.util.DialogFactory;
import com.quanotec.util.HorizontalListView;
import com.quanotec.util.HorizontalListViewAudioBigAdapter;
import com.quanotec.util.JSONContents;
import com.quanotec.util.ListHeightAdater;
import com.quanotec.util.ListViewMusicAdapter;
import com.quanotec.util.YWDAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own YWDAPI callback, so the detail request started from the more button reports back
 * through onFailure and OnSuccess at the end of the class.
 */
public class LineMapActivity extends Activity implements YWDAPI.RequestCallback {
	private MapView mMapView;
	private BaiduMap mBaiduMap;

	private float xDistance, yLast;
	private float xLast;
	private YWDScenic scenic_main_contents;
	public static final String EXTRA_LINE_DEST = "line_dest";

	// UI相关
	private ImageButton btn_ting, btn_photo, btn_kan, btn_du,
			btn_more;
	private CheckBox btn_my_loc;
	private UiSettings mUiSettings;
	private TextView tv_name, tv_num, tv_dest_name, tv_number;
	private ImageView img_cover, img_bg;
	private BitmapDescriptor bdA1;
	/**
	 * Holds one marker per stop, added in stop order by initOverlay, so listMarker.get(i) is the
	 * marker for line_dest_data entry i. The previous and next handlers and initMap rely on that
	 * match.
	 */
	private List<Marker> listMarker = new ArrayList<Marker>();
	private RelativeLayout layout_front, layout_next,
			rel_looked;
	private String destid;
	private Timer timer;
	private TimerTask timerTask;
	/**
	 * Upper bound and running minimum for the nearest-stop search in onCreate. Only a stop whose
	 * "long" value is at most 1000 can become the starting stop, and afterwards the field holds
	 * the smallest value found.
	 */
	double longs = 1000;
	/**
	 * Each map is one stop and is replaced by the intent extra in onCreate. The code reads its
	 * "long", "baidu_lat", "baidu_lon", "destid", "name", "desc", "audios" and "videos" entries
	 * through toString, so each must be present and non-null.
	 */
	private ArrayList<HashMap<String, Object>> line_dest_data = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> line_dest_icon = new ArrayList<HashMap<String, Object>>();

	private LinearLayout lay_other;
	private HorizontalListView hListViewVideo;
	private HorizontalListViewAudioBigAdapter hListViewVideoAdapter;
	private ArrayList<HashMap<String, Object>> list_video;
	private ListHeightAdater lv_music;
	private ListViewMusicAdapter MusicAdapter;
	private List<YWDBeanMedia> musicList = new ArrayList<YWDBeanMedia>();
	private int type = 0;
	private Dialog mDialog = null;
	private int vadio_position = -1;
	private double mCurrentLantitude;
	private double mCurrentLongitude;
	// 定位图层显示方式
	private MyLocationConfiguration.LocationMode mCurrentMode;
	// 自定义定位图标
	BitmapDescriptor mCurrentMarker;
	LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();
	private boolean isFirstLoc = false;
	private YWDApplication app;
	private int paly_progress = 0;
	/**
	 * Tap counters for the listen and watch buttons. An even count means the next tap opens that
	 * panel and an odd one closes it. Each button zeroes the other's counter, so switching panels
	 * always opens the new one.
	 */
	private int play_music_type = 0, play_audio_type = 0;
	private int currentPosition;
	private int MusicId, currentMax;
	/**
	 * Index of the stop whose marker currently wears the selected icon, or -1 before initMap runs.
	 * It is paired with chexk_marker so the old marker can be repainted unselected when another
	 * stop is chosen.
	 */
	private int last_mark = -1;
	private Marker chexk_marker = null;
	private InfoWindow mInfoWindow;
	/**
	 * Index of the stop picked as nearest in onCreate, or -1 if no "long" value was at most 1000.
	 * A marker at this index gets the img_nearby badge whenever it is redrawn.
	 */
	private int isnearby = -1;
	private NatureService.NatureBinder natureBinder;
	/**
	 * Stores the binder once the service connects and sets the scan button icon from the current
	 * playback state. natureBinder stays null until then, which is why onResume and onDestroy test
	 * it.
	 */
	private ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			natureBinder = (NatureService.NatureBinder) service;
			if (natureBinder.isPlaying()) {
				btn_photo.setImageResource(R.drawable.music_playing);
			} else {
				btn_photo.setImageResource(R.drawable.btn_photo);
			}
		}
	};
	private ProgressReceiver progressReceiver;
	/**
	 * Index into line_dest_data of the stop shown on the card. Every handler that changes it also
	 * updates last_mark, chexk_marker, the media lists and myLat1/myLon1 before calling
	 * center2destLoc.
	 */
	private int position;
	/**
	 * Every message must carry an obj whose toString parses as an int, because it is parsed before
	 * the switch, even for what 2, which only stops the timer. What 1 and what 3 both pick an
	 * animation frame from that number.
	 */
	private Handler handler1 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			int myCount = Integer.valueOf(msg.obj.toString());
			switch (msg.what) {
			case 1:
				setImageViewSrc(myCount);
				break;
			case 2:
				stopTimer();
				break;
			case 3:
				setImageViewSrc(myCount);
				break;
			default:
				break;
			}
		};
	};

	/**
	 * BIND_AUTO_CREATE starts the service if needed. The binder arrives later and asynchronously
	 * through serviceConnection, so natureBinder can still be null right after this call.
	 */
	private void connectToNatureService() {
		Intent intent = new Intent(LineMapActivity.this, NatureService.class);
		bindService(intent, serviceConnection,
				Context.BIND_AUTO_CREATE);
	}

	/**
	 * A new receiver is created and registered on each call. onResume calls this and onPause
	 * unregisters it, so each registration is matched by one unregistration.
	 */
	private void initReceiver() {
		progressReceiver = new ProgressReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.shiyou.media.UPDATE_PROGRESS");
		filter.addAction("com.shiyou.media.UPDATE_DURATION");
		filter.addAction("com.shiyou.media.UPDATE_MUSIC_ID");
		registerReceiver(progressReceiver, filter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏TITLE
		setContentView(R.layout.activity_line_map);
		// The application object holds the shared visit history, the device position used by the
		// location checkbox, and the current music id and name.
		app = (YWDApplication) getApplicationContext();
		lay_other = (LinearLayout) findViewById(R.id.lay_other);
		rel_looked = (RelativeLayout) findViewById(R.id.rel_looked);
		hListViewVideo = (HorizontalListView) findViewById(R.id.horizon_listview_audio);
		lv_music = (ListHeightAdater) findViewById(R.id.lv_music);
		// 上下页
		layout_front = (RelativeLayout) findViewById(R.id.layout_front);
		layout_next = (RelativeLayout) findViewById(R.id.layout_next);
		tv_number = (TextView) findViewById(R.id.tv_number);
		tv_dest_name = (TextView) findViewById(R.id.tv_dest_name);
		img_cover = (ImageView) findViewById(R.id.img_cover);// 内容置灰

		// 试听
		btn_ting = (ImageButton) findViewById(R.id.btn_ting);
		// Opening the audio panel hides the video strip, resets the watch icon and rebuilds the
		// track list adapter from musicList, which holds the current stop's audios.
		btn_ting.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				play_audio_type = 0;
				if (play_music_type % 2 == 0) {
					lay_other.setVisibility(View.VISIBLE);
					hListViewVideo.setVisibility(View.GONE);
					lv_music.setVisibility(View.VISIBLE);
					btn_ting.setImageResource(R.drawable.linemap_audio_selected);
					btn_kan.setImageResource(R.drawable.icon_line_kan);
					setMusicAdapter();
				} else {
					btn_ting.setImageResource(R.drawable.icon_line_ting);
					lay_other.setVisibility(View.GONE);
					lv_music.setVisibility(View.GONE);
				}
				play_music_type += 1;
			}
		});

		// 扫码
		btn_photo = (ImageButton) findViewById(R.id.btn_photo);
		// The photo button doubles as the playback indicator: its icon is switched between
		// music_playing and btn_photo elsewhere, but a tap here always opens ZXingCaptureActivity.
		btn_photo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent(LineMapActivity.this,
						ZXingCaptureActivity.class);
				startActivity(intent);
			}
		});

		// 返回列表
		ImageButton btn_bottom_map = (ImageButton) findViewById(R.id.btn_bottom_map);
		btn_bottom_map.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				LineMapActivity.this.finish();
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
			}
		});

		// Binding begins before the receiver is registered in onResume. The binder arrives later
		// through serviceConnection.
		connectToNatureService();

		// 定位
		btn_my_loc = (CheckBox) findViewById(R.id.btn_my_loc);
		// Checking recenters on the position kept in the application object. Unchecking first
		// copies the current stop's coordinates into myLon1/myLat1, because center2destLoc reads
		// only those fields.
		btn_my_loc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (btn_my_loc.isChecked()) {
					LatLng ll = new LatLng(app.getLat(), app.getLon());
					MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
					mBaiduMap.animateMapStatus(u);
				} else {
					myLon1 = Double.valueOf(line_dest_data.get(position).get(
							"baidu_lon").toString());
					myLat1 = Double.valueOf(line_dest_data.get(position).get(
							"baidu_lat").toString());
					center2destLoc();
				}
			}
		});

		// 看视频
		btn_kan = (ImageButton) findViewById(R.id.btn_kan);
		// Opening the video panel hides the track list and builds a fresh video adapter from
		// list_video through initVideo. Closing resets both icons and hides the strip.
		btn_kan.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				play_music_type = 0;
				if (play_audio_type % 2 == 0) {
					hListViewVideo.setVisibility(View.VISIBLE);
					lay_other.setVisibility(View.VISIBLE);
					lv_music.setVisibility(View.GONE);
					btn_ting.setImageResource(R.drawable.icon_line_ting);
					btn_kan.setImageResource(R.drawable.linemap_video_selected);
					initVideo();
				} else {
					btn_ting.setImageResource(R.drawable.icon_line_ting);
					btn_kan.setImageResource(R.drawable.icon_line_kan);
					lay_other.setVisibility(View.GONE);
					hListViewVideo.setVisibility(View.GONE);
				}
				play_audio_type += 1;

			}
		});
		// 已逛
		btn_du = (ImageButton) findViewById(R.id.btn_du);
		// Adds the stop's destid to the application's visit history only if no entry already has
		// it, so repeated taps leave a single entry. It then grays the card and opens
		// LineDestIntroActivity with the stop's "desc" text.
		btn_du.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				LineLishi line_lishi = new LineLishi(line_dest_data
						.get(position).get("destid").toString());
				ArrayList<LineLishi> array_line_lishi = app.getLine_lishi();
				boolean is = false;
				for (int i = 0; i < array_line_lishi.size(); i++) {
					if (line_lishi.getDestid().equals(
							array_line_lishi.get(i).getDestid())) {
						is = true;
					}
				}
				if (!is) {
					array_line_lishi.add(line_lishi);
					app.setLine_lishi(array_line_lishi);
				}
				rel_looked.setVisibility(View.VISIBLE);
				tv_dest_name.setTextColor(0xffa2a2a2);
				img_cover.setImageResource(R.drawable.img_line_dest_checked);
				Bundle setBundle = new Bundle();
				setBundle.putString("desc",
						line_dest_data.get(position).get("desc").toString());
				Intent intent = new Intent(LineMapActivity.this,
						LineDestIntroActivity.class);
				intent.putExtras(setBundle);
				startActivity(intent);
			}
		});
		// 详情
		btn_more = (ImageButton) findViewById(R.id.btn_more);
		// Records the visit the same way as the read button, then shows the request dialog and
		// asks /dest for the topic and around_topic fields of this stop. The dialog is hidden
		// again in onFailure or OnSuccess.
		btn_more.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				LineLishi line_lishi = new LineLishi(line_dest_data
						.get(position).get("destid").toString());
				ArrayList<LineLishi> array_line_lishi = app.getLine_lishi();
				boolean is = false;
				for (int i = 0; i < array_line_lishi.size(); i++) {
					if (line_lishi.getDestid().equals(
							array_line_lishi.get(i).getDestid())) {
						is = true;
					}
				}
				if (!is) {
					array_line_lishi.add(line_lishi);
					app.setLine_lishi(array_line_lishi);
				}
				rel_looked.setVisibility(View.VISIBLE);
				tv_dest_name.setTextColor(0xffa2a2a2);
				img_cover.setImageResource(R.drawable.img_line_dest_checked);
				destid = line_dest_data.get(position).get("destid").toString();
				DialogFactory.showRequestDialog(LineMapActivity.this);
				YWDAPI.Get("/dest").setTag("dest_scenic")
						.addParam("destid", destid)
						.addParam("field", "topic,around_topic")
						.setCallback(LineMapActivity.this).execute();

			}
		});
		// 接受数据
		line_dest_data = (ArrayList) getIntent().getSerializableExtra(
				EXTRA_LINE_DEST);
		// 返回至主界面
		ImageButton btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Sets the application flag before finishing, unlike the bottom map button, which
				// only finishes with a fade.
				app.setIsbacks(true);
				LineMapActivity.this.finish();

			}
		});

		// Picks the starting stop as the one with the smallest "long" value not above 1000, and
		// because the test is <=, a tie goes to the later index. For values 1200, 300, 300, the
		// first is skipped, index 1 sets longs to 300, and index 2 matches too, so position and
		// isnearby end at 2. If no value is at or below 1000, position stays 0 and isnearby stays
		// -1.
		for (int i = 0; i < line_dest_data.size(); i++) {
			double long1 = Double.valueOf(line_dest_data.get(i).get("long")
					.toString());
			if (long1 <= longs) {
				longs = long1;
				position = i;
				isnearby = i;
			}
		}
		// A stop counts as visited when its destid equals the destid of any entry in the
		// application's history list. Scanning on after a match does not change the result.
		boolean is = false;
		ArrayList<LineLishi> lishi = app.getLine_lishi();
		for (int i = 0; i < lishi.size(); i++) {
			if (line_dest_data.get(position).get("destid").toString()
					.equals(lishi.get(i).getDestid())) {
				is = true;
			}
		}

		if (is) {
			rel_looked.setVisibility(View.VISIBLE);
			tv_dest_name.setTextColor(0xffa2a2a2);
			img_cover.setImageResource(R.drawable.img_line_dest_checked);
		} else {
			rel_looked.setVisibility(View.GONE);
			// Unvisited stops cycle through five color and cover pairs by index. Position 7 gives
			// 7 % 5 = 2, so the third color with img_line_dest3. Visited stops all use the gray
			// color and img_line_dest_checked instead.
			if (position % 5 == 0) {
				tv_dest_name.setTextColor(0xff40a5d4);
				img_cover.setImageResource(R.drawable.img_line_dest1);
			} else if (position % 5 == 1) {
				tv_dest_name.setTextColor(0xff3ecbc5);
				img_cover.setImageResource(R.drawable.img_line_dest2);
			} else if (position % 5 == 2) {
				tv_dest_name.setTextColor(0xfffc8f49);
				img_cover.setImageResource(R.drawable.img_line_dest3);
			} else if (position % 5 == 3) {
				tv_dest_name.setTextColor(0xffce55cf);
				img_cover.setImageResource(R.drawable.img_line_dest4);
			} else if (position % 5 == 4) {
				tv_dest_name.setTextColor(0xff98c359);
				img_cover.setImageResource(R.drawable.img_line_dest5);
			}
		}
		tv_dest_name.setText(line_dest_data.get(position).get("name")
				.toString());
		// Hides the next arrow when the starting stop is the last one. initMap below sets it
		// again, to INVISIBLE in that case.
		if (position + 1 == line_dest_data.size()) {
			layout_next.setVisibility(View.GONE);
		}
		tv_number.setText((position + 1) + "");
		// The map opens at zoom 17 on the starting stop's coordinates, with overlooking gestures
		// and zoom controls turned off.
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		mUiSettings = mBaiduMap.getUiSettings();
		// 设置手势俯视地图
		mUiSettings.setOverlookingGesturesEnabled(false);
		LatLng cenpt = new LatLng(Double.valueOf(line_dest_data.get(position)
				.get("baidu_lat").toString()), Double.valueOf(line_dest_data
				.get(position).get("baidu_lon").toString()));
		// 定义地图状态
		MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(17)
				.build();
		// 关闭缩放机
		mMapView.showZoomControls(false);
		// 定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
				.newMapStatus(mMapStatus);
		// 改变地图状态
		mBaiduMap.setMapStatus(mMapStatusUpdate);

		// 开启定位
		mBaiduMap.setMyLocationEnabled(true);
		// Requests GPS-enabled fixes every 1000 ms in bd09ll coordinates. Each fix reaches
		// myListener until onDestroy stops the client.
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener); // 注册监听函数
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
		// 叠加覆盖物
		initOverlay();
		// Finds the tapped marker by comparing titles, which initOverlay set to the stop index, so
		// i is that stop's index. The handler restores the previously selected marker to its plain
		// icon, makes this stop current, reloads its media, restyles the card and arrows, paints
		// the marker with its name shown and recenters. Returning true consumes the tap.
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			public boolean onMarkerClick(final Marker marker) {
				Button button = new Button(getApplicationContext());
				button.setBackgroundResource(R.drawable.popups);
				for (int i = 0; i < listMarker.size(); i++) {
					btn_ting.setImageResource(R.drawable.icon_line_ting);
					btn_kan.setImageResource(R.drawable.icon_line_kan);
					if (marker.getTitle().equals(listMarker.get(i).getTitle())) {
						// chexk_marker is null only before any selection. Afterwards, last_mark
						// indexes the stop whose marker is repainted here as unselected, with its
						// name hidden and the start, end, visited or plain background.
						if (chexk_marker != null) {
							boolean is = false;
							ArrayList<LineLishi> lishi = app.getLine_lishi();
							for (int j = 0; j < lishi.size(); j++) {
								if (line_dest_data.get(last_mark).get("destid")
										.toString()
										.equals(lishi.get(j).getDestid())) {
									is = true;
								}
							}
							View customView = getLayoutInflater().inflate(
									R.layout.map_icon, null, false);
							TextView tv_num = (TextView) customView
									.findViewById(R.id.tv_num);
							ImageView img_bg = (ImageView) customView
									.findViewById(R.id.img_bg);
							ImageView img_nearby = (ImageView) customView
									.findViewById(R.id.img_nearby);
							TextView tv_name = (TextView) customView
									.findViewById(R.id.tv_name);
							tv_name.setVisibility(View.GONE);
							if (isnearby == last_mark) {
								img_nearby.setVisibility(View.VISIBLE);
							}
							// Start and end markers carry their own backgrounds and no number;
							// only middle stops show index + 1, so the stop at index 2 reads "3".
							// With a single stop, index 0 is also the last, and the end check wins
							// because it comes first.
							if (last_mark == line_dest_data.size() - 1) {
								img_bg.setImageResource(R.drawable.line_map_end);
								bdA1 = BitmapDescriptorFactory
										.fromView(customView);
							} else if (last_mark == 0) {
								img_bg.setImageResource(R.drawable.line_map_start);
								bdA1 = BitmapDescriptorFactory
										.fromView(customView);
							} else {
								tv_num.setText((last_mark + 1) + "");
								if (is) {
									img_bg.setImageResource(R.drawable.line_map_dest_visit);
									bdA1 = BitmapDescriptorFactory
											.fromView(customView);
								} else {
									img_bg.setImageResource(R.drawable.line_map_dest);
									bdA1 = BitmapDescriptorFactory
											.fromView(customView);
								}
							}
							chexk_marker.setIcon(bdA1);
						}
						// After this assignment last_mark equals i, so the nearby badge test
						// further down effectively checks the tapped stop.
						last_mark = i;
						chexk_marker = marker;
						button.setText(line_dest_data.get(i).get("name")
								.toString());
						button.setTextColor(0xffffffff);
						button.setTextSize(12);
						new InfoWindow.OnInfoWindowClickListener() {
							public void onInfoWindowClick() {
							}
						};
						lay_other.setVisibility(View.GONE);
						position = i;
						initView();
						// Hides the listen button when the stop has no audios (INVISIBLE keeps its
						// space) and removes the watch button when it has no videos (GONE).
						if (musicList.size() > 0) {
							btn_ting.setVisibility(View.VISIBLE);
						} else {
							btn_ting.setVisibility(View.INVISIBLE);
						}
						if (list_video.size() > 0) {
							btn_kan.setVisibility(View.VISIBLE);
						} else {
							btn_kan.setVisibility(View.GONE);
						}
						boolean is = false;
						ArrayList<LineLishi> lishi = app.getLine_lishi();
						for (int m = 0; m < lishi.size(); m++) {
							if (line_dest_data.get(position).get("destid")
									.toString()
									.equals(lishi.get(m).getDestid())) {
								is = true;
							}
						}

						if (is) {
							rel_looked.setVisibility(View.VISIBLE);
							tv_dest_name.setTextColor(0xffa2a2a2);
							img_cover
									.setImageResource(R.drawable.img_line_dest_checked);
						} else {
							rel_looked.setVisibility(View.GONE);
							if (position % 5 == 0) {
								tv_dest_name.setTextColor(0xff40a5d4);
								img_cover
										.setImageResource(R.drawable.img_line_dest1);
							} else if (position % 5 == 1) {
								tv_dest_name.setTextColor(0xff3ecbc5);
								img_cover
										.setImageResource(R.drawable.img_line_dest2);
							} else if (position % 5 == 2) {
								tv_dest_name.setTextColor(0xfffc8f49);
								img_cover
										.setImageResource(R.drawable.img_line_dest3);
							} else if (position % 5 == 3) {
								tv_dest_name.setTextColor(0xffce55cf);
								img_cover
										.setImageResource(R.drawable.img_line_dest4);
							} else if (position % 5 == 4) {
								tv_dest_name.setTextColor(0xff98c359);
								img_cover
										.setImageResource(R.drawable.img_line_dest5);
							}
						}
						tv_dest_name.setText(line_dest_data.get(position).get(
								"name").toString());
						tv_number.setText((position + 1) + "");
						// The second if/else below sets layout_next by whether this is the
						// last stop, and keeps layout_front hidden on the first stop.
						if (position == 0) {
							layout_front.setVisibility(View.INVISIBLE);
							layout_next.setVisibility(View.VISIBLE);
						} else {
							layout_front.setVisibility(View.VISIBLE);
							layout_next.setVisibility(View.VISIBLE);
						}
						if (position == line_dest_data.size() - 1) {
							layout_next.setVisibility(View.INVISIBLE);
							layout_front.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
						} else {
							layout_next.setVisibility(View.VISIBLE);
							layout_front.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
						}
						myLon1 = Double.valueOf(line_dest_data.get(position)
								.get("baidu_lon").toString());
						myLat1 = Double.valueOf(line_dest_data.get(position)
								.get("baidu_lat").toString());

						// Builds the selected icon from a freshly inflated map_icon view with the
						// stop name visible. Each icon state gets its own view before
						// BitmapDescriptorFactory.fromView turns it into the marker icon.
						View customView = getLayoutInflater().inflate(
								R.layout.map_icon, null, false);
						TextView tv_num = (TextView) customView
								.findViewById(R.id.tv_num);
						ImageView img_bg = (ImageView) customView
								.findViewById(R.id.img_bg);
						ImageView img_nearby = (ImageView) customView
								.findViewById(R.id.img_nearby);
						TextView tv_name = (TextView) customView
								.findViewById(R.id.tv_name);
						tv_name.setVisibility(View.VISIBLE);
						if (isnearby == last_mark) {
							img_nearby.setVisibility(View.VISIBLE);
						}
						tv_name.setText(line_dest_data.get(position)
								.get("name").toString());

						if (i == line_dest_data.size() - 1) {
							img_bg.setImageResource(R.drawable.line_map_end);
							bdA1 = BitmapDescriptorFactory.fromView(customView);
						} else if (i == 0) {
							img_bg.setImageResource(R.drawable.line_map_start);
							bdA1 = BitmapDescriptorFactory.fromView(customView);
						} else {
							tv_num.setText((i + 1) + "");
							if (is) {
								img_bg.setImageResource(R.drawable.line_map_dest_visit);
								bdA1 = BitmapDescriptorFactory
										.fromView(customView);
							} else {
								img_bg.setImageResource(R.drawable.line_map_dest_selected);
								bdA1 = BitmapDescriptorFactory
										.fromView(customView);
							}
						}
						// center2destLoc uses the myLat1/myLon1 values set above from this stop's
						// coordinates.
						marker.setIcon(bdA1);
						center2destLoc();
					}
				}

				return true;
			}
		});
		// 初始化
		initMap();
		// initMap always leaves the previous arrow VISIBLE, so this check must come after it to
		// hide the arrow at the first stop.
		if (position == 0) {
			layout_front.setVisibility(View.INVISIBLE);
		} else {
			layout_front.setVisibility(View.VISIBLE);
		}
		// 上一个
		layout_front.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				lay_other.setVisibility(View.GONE);
				// There is no lower bound check here: the arrow is INVISIBLE at index 0, and
				// invisible views receive no taps, which keeps position from going below zero.
				position = position - 1;
				if (chexk_marker != null) {
					boolean is = false;
					ArrayList<LineLishi> lishi = app.getLine_lishi();
					for (int j = 0; j < lishi.size(); j++) {
						if (line_dest_data.get(last_mark).get("destid")
								.toString()
								.equals(lishi.get(j).getDestid())) {
							is = true;
						}
					}
					View customView = getLayoutInflater().inflate(
							R.layout.map_icon, null, false);
					TextView tv_num = (TextView) customView
							.findViewById(R.id.tv_num);
					ImageView img_bg = (ImageView) customView
							.findViewById(R.id.img_bg);
					ImageView img_nearby = (ImageView) customView
							.findViewById(R.id.img_nearby);
					TextView tv_name = (TextView) customView
							.findViewById(R.id.tv_name);
					tv_name.setVisibility(View.GONE);
					if (isnearby == last_mark) {
						img_nearby.setVisibility(View.VISIBLE);
					}
					if (last_mark == line_dest_data.size() - 1) {
						img_bg.setImageResource(R.drawable.line_map_end);
						bdA1 = BitmapDescriptorFactory.fromView(customView);
					} else if (last_mark == 0) {
						img_bg.setImageResource(R.drawable.line_map_start);
						bdA1 = BitmapDescriptorFactory.fromView(customView);
					} else {
						tv_num.setText((last_mark + 1) + "");
						if (is) {
							img_bg.setImageResource(R.drawable.line_map_dest_visit);
							bdA1 = BitmapDescriptorFactory.fromView(customView);
						} else {
							img_bg.setImageResource(R.drawable.line_map_dest);
							bdA1 = BitmapDescriptorFactory.fromView(customView);
						}
					}
					chexk_marker.setIcon(bdA1);
				}
				// The stop just left is stored only after its marker has been repainted above.
				// listMarker.get(position) supplies the new marker, since this handler receives no
				// marker from the map.
				last_mark = position;
				chexk_marker = listMarker.get(position);

				initView();
				btn_ting.setImageResource(R.drawable.icon_line_ting);
				btn_kan.setImageResource(R.drawable.icon_line_kan);
				if (musicList.size() > 0) {
					btn_ting.setVisibility(View.VISIBLE);
				} else {
					btn_ting.setVisibility(View.INVISIBLE);
				}
				if (list_video.size() > 0) {
					btn_kan.setVisibility(View.VISIBLE);
				} else {
					btn_kan.setVisibility(View.GONE);
				}

				boolean is = false;
				ArrayList<LineLishi> lishi = app.getLine_lishi();
				for (int j = 0; j < lishi.size(); j++) {
					if (line_dest_data.get(position).get("destid").toString()
							.equals(lishi.get(j).getDestid())) {
						is = true;
					}
				}
				View customView = getLayoutInflater().inflate(
						R.layout.map_icon, null, false);
				TextView tv_num = (TextView) customView
						.findViewById(R.id.tv_num);
				ImageView img_bg = (ImageView) customView
						.findViewById(R.id.img_bg);
				ImageView img_nearby = (ImageView) customView
						.findViewById(R.id.img_nearby);
				TextView tv_name = (TextView) customView
						.findViewById(R.id.tv_name);
				tv_name.setText(line_dest_data.get(position).get("name")
						.toString());
				tv_name.setVisibility(View.VISIBLE);
				if (isnearby == position) {
					img_nearby.setVisibility(View.VISIBLE);
				}

				// Start and end stops get an empty number text; middle ones show position + 1 with
				// the visited or selected background.
				if (position == line_dest_data.size() - 1) {
					img_bg.setImageResource(R.drawable.line_map_end);
					tv_num.setText("");
					bdA1 = BitmapDescriptorFactory.fromView(customView);
				} else if (position == 0) {
					tv_num.setText("");
					img_bg.setImageResource(R.drawable.line_map_start);
					bdA1 = BitmapDescriptorFactory.fromView(customView);
				} else {
					tv_num.setText((position + 1) + "");

					if (is) {
						img_bg.setImageResource(R.drawable.line_map_dest_visit);
						bdA1 = BitmapDescriptorFactory.fromView(customView);
					} else {
						img_bg.setImageResource(R.drawable.line_map_dest_selected);
						bdA1 = BitmapDescriptorFactory.fromView(customView);
					}
				}
				listMarker.get(position).setIcon(bdA1);

				if (is) {
					rel_looked.setVisibility(View.VISIBLE);
					tv_dest_name.setTextColor(0xffa2a2a2);
					img_cover.setImageResource(R.drawable.img_line_dest_checked);
				} else {
					rel_looked.setVisibility(View.GONE);
					if (position % 5 == 0) {
						tv_dest_name.setTextColor(0xff40a5d4);
						img_cover.setImageResource(R.drawable.img_line_dest1);
					} else if (position % 5 == 1) {
						tv_dest_name.setTextColor(0xff3ecbc5);
						img_cover.setImageResource(R.drawable.img_line_dest2);
					} else if (position % 5 == 2) {
						tv_dest_name.setTextColor(0xfffc8f49);
						img_cover.setImageResource(R.drawable.img_line_dest3);
					} else if (position % 5 == 3) {
						tv_dest_name.setTextColor(0xffce55cf);
						img_cover.setImageResource(R.drawable.img_line_dest4);
					} else if (position % 5 == 4) {
						tv_dest_name.setTextColor(0xff98c359);
						img_cover.setImageResource(R.drawable.img_line_dest5);
					}
				}

				tv_dest_name.setText(line_dest_data.get(position).get("name")
						.toString());
				tv_number.setText((position + 1) + "");
				myLon1 = Double.valueOf(line_dest_data.get(position).get(
						"baidu_lon").toString());
				myLat1 = Double.valueOf(line_dest_data.get(position).get(
						"baidu_lat").toString());

				// Moving back can never land on the last stop, so the next arrow is always shown
				// again here.
				if (position == 0) {
					layout_front.setVisibility(View.INVISIBLE);
					layout_next.setVisibility(View.VISIBLE);
				} else {
					layout_front.setVisibility(View.VISIBLE);
					layout_next.setVisibility(View.VISIBLE);
				}
				center2destLoc();
			}
		});
		// 下一个
		layout_next.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				lay_other.setVisibility(View.GONE);
				btn_ting.setImageResource(R.drawable.icon_line_ting);
				btn_kan.setImageResource(R.drawable.icon_line_kan);
				// Like the previous arrow, this relies on the next arrow being INVISIBLE at the
				// last stop to keep position within line_dest_data.
				position = position + 1;
				if (chexk_marker != null) {
					boolean is = false;
					ArrayList<LineLishi> lishi = app.getLine_lishi();
					for (int j = 0; j < lishi.size(); j++) {
						if (line_dest_data.get(last_mark).get("destid")
								.toString()
								.equals(lishi.get(j).getDestid())) {
							is = true;
						}
					}
					View customView = getLayoutInflater().inflate(
							R.layout.map_icon, null, false);
					TextView tv_num = (TextView) customView
							.findViewById(R.id.tv_num);
					ImageView img_bg = (ImageView) customView
							.findViewById(R.id.img_bg);
					ImageView img_nearby = (ImageView) customView
							.findViewById(R.id.img_nearby);
					TextView tv_name = (TextView) customView
							.findViewById(R.id.tv_name);
					tv_name.setVisibility(View.GONE);
					if (isnearby == last_mark) {
						img_nearby.setVisibility(View.VISIBLE);
					}
					if (last_mark == line_dest_data.size() - 1) {
						img_bg.setImageResource(R.drawable.line_map_end);
						bdA1 = BitmapDescriptorFactory.fromView(customView);
					} else if (last_mark == 0) {
						img_bg.setImageResource(R.drawable.line_map_start);
						bdA1 = BitmapDescriptorFactory.fromView(customView);
					} else {
						tv_num.setText((last_mark + 1) + "");

						if (is) {
							img_bg.setImageResource(R.drawable.line_map_dest_visit);
							bdA1 = BitmapDescriptorFactory.fromView(customView);
						} else {
							img_bg.setImageResource(R.drawable.line_map_dest);
							bdA1 = BitmapDescriptorFactory.fromView(customView);
						}
					}
					chexk_marker.setIcon(bdA1);
				}

				last_mark = position;
				chexk_marker = listMarker.get(position);

				initView();
				if (musicList.size() > 0) {
					btn_ting.setVisibility(View.VISIBLE);
				} else {
					btn_ting.setVisibility(View.INVISIBLE);
				}
				if (list_video.size() > 0) {
					btn_kan.setVisibility(View.VISIBLE);
				} else {
					btn_kan.setVisibility(View.GONE);
				}

				boolean is = false;
				ArrayList<LineLishi> lishi = app.getLine_lishi();
				for (int j = 0; j < lishi.size(); j++) {
					if (line_dest_data.get(position).get("destid").toString()
							.equals(lishi.get(j).getDestid())) {
						is = true;
					}
				}
				if (is) {
					rel_looked.setVisibility(View.VISIBLE);
					tv_dest_name.setTextColor(0xffa2a2a2);
					img_cover.setImageResource(R.drawable.img_line_dest_checked);
				} else {
					rel_looked.setVisibility(View.GONE);
					if (position % 5 == 0) {
						tv_dest_name.setTextColor(0xff40a5d4);
						img_cover.setImageResource(R.drawable.img_line_dest1);
					} else if (position % 5 == 1) {
						tv_dest_name.setTextColor(0xff3ecbc5);
						img_cover.setImageResource(R.drawable.img_line_dest2);
					} else if (position % 5 == 2) {
						tv_dest_name.setTextColor(0xfffc8f49);
						img_cover.setImageResource(R.drawable.img_line_dest3);
					} else if (position % 5 == 3) {
						tv_dest_name.setTextColor(0xffce55cf);
						img_cover.setImageResource(R.drawable.img_line_dest4);
					} else if (position % 5 == 4) {
						tv_dest_name.setTextColor(0xff98c359);
						img_cover.setImageResource(R.drawable.img_line_dest5);
					}
				}
				View customView = getLayoutInflater().inflate(
						R.layout.map_icon, null, false);
				TextView tv_num = (TextView) customView
						.findViewById(R.id.tv_num);
				ImageView img_bg = (ImageView) customView
						.findViewById(R.id.img_bg);
				ImageView img_nearby = (ImageView) customView
						.findViewById(R.id.img_nearby);
				TextView tv_name = (TextView) customView
						.findViewById(R.id.tv_name);
				tv_name.setText(line_dest_data.get(position).get("name")
						.toString());
				tv_name.setVisibility(View.VISIBLE);
				if (isnearby == position) {
					img_nearby.setVisibility(View.VISIBLE);
				}
				if (position == line_dest_data.size() - 1) {
					img_bg.setImageResource(R.drawable.line_map_end);
					bdA1 = BitmapDescriptorFactory.fromView(customView);
				} else if (position == 0) {
					img_bg.setImageResource(R.drawable.line_map_start);
					bdA1 = BitmapDescriptorFactory.fromView(customView);
				} else {
					tv_num.setText((position + 1) + "");
					if (is) {
						img_bg.setImageResource(R.drawable.line_map_dest_visit);
						bdA1 = BitmapDescriptorFactory.fromView(customView);
					} else {
						img_bg.setImageResource(R.drawable.line_map_dest_selected);
						bdA1 = BitmapDescriptorFactory.fromView(customView);
					}

				}
				listMarker.get(position).setIcon(bdA1);
				tv_number.setText((position + 1) + "");
				tv_dest_name.setText(line_dest_data.get(position).get("name")
						.toString());
				// Moving forward means the new stop is never index 0, so the previous arrow is
				// always visible.
				if (position == line_dest_data.size() - 1) {
					layout_next.setVisibility(View.INVISIBLE);
					layout_front.setVisibility(View.VISIBLE);
				} else {
					layout_next.setVisibility(View.VISIBLE);
					layout_front.setVisibility(View.VISIBLE);
				}
				myLon1 = Double.valueOf(line_dest_data.get(position)
						.get("baidu_lon").toString());
				myLat1 = Double.valueOf(line_dest_data.get(position)
						.get("baidu_lat").toString());
				center2destLoc();
			}
		});
		// Reloads the starting stop's audios and videos and sets the listen and watch buttons from
		// them, as initMap also does.
		initView();
		if (musicList.size() > 0) {
			btn_ting.setVisibility(View.VISIBLE);
		} else {
			btn_ting.setVisibility(View.INVISIBLE);
		}
		if (list_video.size() > 0) {
			btn_kan.setVisibility(View.VISIBLE);
		} else {
			btn_kan.setVisibility(View.GONE);
		}

	}

	/**
	 * Selects the stop at position on first show. With chexk_marker still null, the restore branch
	 * is skipped. It then records the selection, loads media, restyles the card, paints
	 * listMarker.get(position) as selected and recenters. initOverlay must have filled listMarker
	 * first.
	 */
	private void initMap() {
		// Repaints the previously selected marker as unselected, in the same way as the marker and
		// arrow handlers, and only when a selection already exists.
		if (chexk_marker != null) {
			boolean is = false;
			ArrayList<LineLishi> lishi = app.getLine_lishi();
			for (int j = 0; j < lishi.size(); j++) {
				if (line_dest_data.get(last_mark).get("destid").toString()
						.equals(lishi.get(j).getDestid())) {
					is = true;
				}
			}
			View customView = getLayoutInflater().inflate(R.layout.map_icon,
					null, false);
			TextView view = (TextView) customView.findViewById(R.id.tv_num);
			ImageView img_bg = (ImageView) customView.findViewById(R.id.img_bg);
			ImageView img_nearby = (ImageView) customView
					.findViewById(R.id.img_nearby);
			TextView tv_name = (TextView) customView.findViewById(R.id.tv_name);
			tv_name.setVisibility(View.GONE);
			if (isnearby == last_mark) {
				img_nearby.setVisibility(View.VISIBLE);
			}
			if (last_mark == line_dest_data.size() - 1) {
				img_bg.setImageResource(R.drawable.line_map_end);
				bdA1 = BitmapDescriptorFactory.fromView(customView);
			} else if (last_mark == 0) {
				img_bg.setImageResource(R.drawable.line_map_start);
				bdA1 = BitmapDescriptorFactory.fromView(customView);
			} else {
				TextView tv_num = (TextView) customView
						.findViewById(R.id.tv_num);
				ImageView img_bg1 = (ImageView) customView
						.findViewById(R.id.img_bg);
				tv_num.setText((last_mark + 1) + "");

				if (is) {
					img_bg1.setImageResource(R.drawable.line_map_dest_visit);
					bdA1 = BitmapDescriptorFactory.fromView(customView);
				} else {
					img_bg1.setImageResource(R.drawable.line_map_dest);
					bdA1 = BitmapDescriptorFactory.fromView(customView);
				}
			}
			chexk_marker.setIcon(bdA1);
		}
		last_mark = position;
		chexk_marker = listMarker.get(position);
		initView();
		if (musicList.size() > 0) {
			btn_ting.setVisibility(View.VISIBLE);
		} else {
			btn_ting.setVisibility(View.INVISIBLE);
		}
		if (list_video.size() > 0) {
			btn_kan.setVisibility(View.VISIBLE);
		} else {
			btn_kan.setVisibility(View.GONE);
		}
		boolean is = false;
		ArrayList<LineLishi> lishi = app.getLine_lishi();
		for (int j = 0; j < lishi.size(); j++) {
			if (line_dest_data.get(position).get("destid").toString()
					.equals(lishi.get(j).getDestid())) {
				is = true;
			}
		}

		if (is) {
			rel_looked.setVisibility(View.VISIBLE);
			tv_dest_name.setTextColor(0xffa2a2a2);
			img_cover.setImageResource(R.drawable.img_line_dest_checked);
		} else {
			rel_looked.setVisibility(View.GONE);
			if (position % 5 == 0) {
				tv_dest_name.setTextColor(0xff40a5d4);
				img_cover.setImageResource(R.drawable.img_line_dest1);
			} else if (position % 5 == 1) {
				tv_dest_name.setTextColor(0xff3ecbc5);
				img_cover.setImageResource(R.drawable.img_line_dest2);
			} else if (position % 5 == 2) {
				tv_dest_name.setTextColor(0xfffc8f49);
				img_cover.setImageResource(R.drawable.img_line_dest3);
			} else if (position % 5 == 3) {
				tv_dest_name.setTextColor(0xffce55cf);
				img_cover.setImageResource(R.drawable.img_line_dest4);
			} else if (position % 5 == 4) {
				tv_dest_name.setTextColor(0xff98c359);
				img_cover.setImageResource(R.drawable.img_line_dest5);
			}
		}
		View customView = getLayoutInflater().inflate(R.layout.map_icon, null,
				false);
		TextView tv_num = (TextView) customView.findViewById(R.id.tv_num);
		ImageView img_bg = (ImageView) customView.findViewById(R.id.img_bg);
		ImageView img_nearby = (ImageView) customView
				.findViewById(R.id.img_nearby);
		TextView tv_name = (TextView) customView.findViewById(R.id.tv_name);
		tv_name.setText(line_dest_data.get(position).get("name").toString());
		tv_name.setVisibility(View.VISIBLE);
		if (isnearby == position) {
			img_nearby.setVisibility(View.VISIBLE);
		}
		if (position == line_dest_data.size() - 1) {
			tv_num.setText("");
			img_bg.setImageResource(R.drawable.line_map_end);
			bdA1 = BitmapDescriptorFactory.fromView(customView);
		} else if (position == 0) {
			tv_num.setText("");
			img_bg.setImageResource(R.drawable.line_map_start);
			bdA1 = BitmapDescriptorFactory.fromView(customView);
		} else {
			tv_num.setText((position + 1) + "");
			if (is) {
				img_bg.setImageResource(R.drawable.line_map_dest_visit);
				bdA1 = BitmapDescriptorFactory.fromView(customView);
			} else {
				img_bg.setImageResource(R.drawable.line_map_dest_selected);
				bdA1 = BitmapDescriptorFactory.fromView(customView);
			}
		}
		listMarker.get(position).setIcon(bdA1);
		tv_number.setText((position + 1) + "");
		tv_dest_name.setText(line_dest_data.get(position).get("name")
				.toString());
		// Shows the previous arrow unconditionally; onCreate corrects it for the first stop after
		// this returns.
		if (position == line_dest_data.size() - 1) {
			layout_next.setVisibility(View.INVISIBLE);
			layout_front.setVisibility(View.VISIBLE);
		} else {
			layout_next.setVisibility(View.VISIBLE);
			layout_front.setVisibility(View.VISIBLE);
		}
		myLon1 = Double.valueOf(line_dest_data.get(position).get("baidu_lon")
				.toString());
		myLat1 = Double.valueOf(line_dest_data.get(position).get("baidu_lat")
				.toString());
		center2destLoc();
	}

	/**
	 * Rebuilds the current stop's media from its "audios" and "videos" strings through
	 * DensityUtils.set_videos. musicList is cleared and refilled in place. list_video is replaced
	 * by a new list of maps keyed type, mediaid, title, path, cover and duration, which initVideo
	 * hands to a new adapter.
	 */
	private void initView() {
		list_video = new ArrayList<HashMap<String, Object>>();
		List<YWDBeanMedia> audio = DensityUtils
				.set_videos(line_dest_data.get(position).get("audios")
						.toString());

		musicList.clear();
		musicList.addAll(audio);
		List<YWDBeanMedia> videos = DensityUtils.set_videos(line_dest_data
				.get(position).get("videos").toString());
		for (int i = 0; i < videos.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("type", "video");
			map.put("mediaid", videos.get(i).getMediaid());
			map.put("title", videos.get(i).getTitle());
			map.put("path", videos.get(i).getPath());
			map.put("cover", videos.get(i).getCover());
			map.put("duration", videos.get(i).getDuration());
			list_video.add(map);
		}
	}

	/**
	 * 叠加全部图层
	 */
	public void initOverlay() {
		// Adds one marker per stop in list order. The last index gets the end background, index 0
		// the start background, and the others are numbered i + 1 with a visited or plain
		// background; the nearby badge goes on isnearby. The tv_num and img_bg written here are
		// the activity fields, overwritten on each pass.
		ArrayList<MarkerOptions> options = new ArrayList<MarkerOptions>();
		for (int i = 0; i < line_dest_data.size(); i++) {
			LatLng llA = new LatLng(Double.valueOf(line_dest_data.get(i)
					.get("baidu_lat").toString()), Double.valueOf(line_dest_data
					.get(i).get("baidu_lon").toString()));
			// The visited check scans the whole history list for every stop, so the work grows
			// with the number of stops times the number of history entries.
			boolean is = false;
			ArrayList<LineLishi> lishi = app.getLine_lishi();
			for (int j = 0; j < lishi.size(); j++) {
				if (line_dest_data.get(i).get("destid").toString()
						.equals(lishi.get(j).getDestid())) {
					is = true;
				}
			}

			View customView = getLayoutInflater().inflate(R.layout.map_icon,
					null, false);
			tv_num = (TextView) customView.findViewById(R.id.tv_num);
			img_bg = (ImageView) customView.findViewById(R.id.img_bg);
			ImageView img_nearby = (ImageView) customView
					.findViewById(R.id.img_nearby);
			BitmapDescriptor bdA;
			if (i == line_dest_data.size() - 1) {
				if (isnearby == i) {
					img_nearby.setVisibility(View.VISIBLE);
				}
				tv_num.setText("");
				img_bg.setImageResource(R.drawable.line_map_end);
				bdA = BitmapDescriptorFactory.fromView(customView);
			} else if (i == 0) {
				if (isnearby == i) {
					img_nearby.setVisibility(View.VISIBLE);
				}
				tv_num.setText("");
				img_bg.setImageResource(R.drawable.line_map_start);
				bdA = BitmapDescriptorFactory.fromView(customView);
			} else {
				if (isnearby == i) {
					img_nearby.setVisibility(View.VISIBLE);
				}
				tv_num.setText((i + 1) + "");
				if (is) {
					img_bg.setImageResource(R.drawable.line_map_dest_visit);
					bdA = BitmapDescriptorFactory.fromView(customView);
				} else {
					img_bg.setImageResource(R.drawable.line_map_dest);
					bdA = BitmapDescriptorFactory.fromView(customView);
				}

			}
			// 创建Marker坐标点
			OverlayOptions ooA = new MarkerOptions().position(llA).icon(bdA)
					.zIndex(9).draggable(false).title(i + "");
			// 在地图上添加一个坐标点Marker
			Marker maka = (Marker) mBaiduMap.addOverlay(ooA);
			// The title is set on the options and again on the marker. It is the stop index as a
			// string, which the click handler compares to find the stop.
			maka.setTitle(i + "");
			listMarker.add(maka);
		}
	}

	/**
	 * 清除所有图层
	 */
	public void clearOverlay(View view) {
		mBaiduMap.clear();
	}

	/**
	 * 重新添加图层
	 */
	public void resetOverlay(View view) {
		// Clears every overlay from the map and draws the markers again from line_dest_data with
		// the current visit history.
		clearOverlay(null);
		initOverlay();
	}

	@Override
	protected void onPause() {
		// Unregisters the receiver that onResume registered, keeping the two lifecycle calls
		// paired.
		unregisterReceiver(progressReceiver);
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		// A new receiver is registered on every resume. The icon refresh and notifyActivity run
		// only if the service has already connected.
		initReceiver();
		if (natureBinder != null)
		{
			if (natureBinder.isPlaying())
			{
				btn_photo.setImageResource(R.drawable.music_playing);
			}else {
				btn_photo.setImageResource(R.drawable.btn_photo);
			}
			natureBinder.notifyActivity();
		}
		super.onResume();
	}

	/**
	 * Cycles five play frames by count % 5, so a count of 7 shows play3. A negative count gives a
	 * negative remainder and falls to default, leaving the icon unchanged.
	 */
	private void setImageViewSrc(int count) {
		int myCount = count % 5;
		switch (myCount) {
		case 0:
			btn_photo.setImageResource(R.drawable.play1);
			break;
		case 1:
			btn_photo.setImageResource(R.drawable.play2);
			break;
		case 2:
			btn_photo.setImageResource(R.drawable.play3);
			break;
		case 3:
			btn_photo.setImageResource(R.drawable.play4);
			break;
		case 4:
			btn_photo.setImageResource(R.drawable.play5);
			break;
		default:
			break;
		}
	}

	/**
	 * Cancels and clears both the task and the timer; the null checks make repeated calls do
	 * nothing.
	 */
	private void stopTimer() {
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * The location client is stopped, and mMapView is nulled after its onDestroy, so a late fix
	 * reaching MyLocationListenner returns early. The service is unbound only if a binder was ever
	 * delivered to serviceConnection.
	 */
	@Override
	protected void onDestroy() {
		// 退出时销毁定位
		mLocClient.stop();
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
		if (natureBinder != null)
		{
			unbindService(serviceConnection);
		}
		super.onDestroy();
	}

	/**
	 * Feeds each fix to the map's own-location layer, using the fix's radius as accuracy and a
	 * fixed direction of 100, and keeps the latest latitude and longitude in mCurrentLantitude and
	 * mCurrentLongitude.
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mCurrentLantitude = location.getLatitude();
			mCurrentLongitude = location.getLongitude();
			mBaiduMap.setMyLocationData(locData);
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * Target for center2destLoc. Every caller sets both fields from the current stop's baidu_lon
	 * and baidu_lat before calling it.
	 */
	private double myLon1, myLat1;

	/**
	 * Animates the map center to myLat1/myLon1 rather than jumping there.
	 */
	private void center2destLoc() {
		LatLng ll = new LatLng(myLat1, myLon1);
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
		mBaiduMap.animateMapStatus(u);
	}

	/**
	 * Looks up the list view again, builds a new adapter over musicList, and sets the list's
	 * height to the full height of its items.
	 */
	private void setMusicAdapter() {
		lv_music = (ListHeightAdater) findViewById(R.id.lv_music);
		MusicAdapter = new ListViewMusicAdapter(LineMapActivity.this, musicList);
		lv_music.setAdapter(MusicAdapter);
		setListViewHeightBasedOnChildren(lv_music);

		// Each tap records the stop as visited and then toggles playback. Tapping the track whose
		// id matches the application's current music id while audio is playing pauses it; any
		// other tap starts that track for this stop.
		lv_music.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				LineLishi line_lishi = new LineLishi(line_dest_data
						.get(position).get("destid").toString());
				ArrayList<LineLishi> array_line_lishi = app.getLine_lishi();
				boolean is = false;
				for (int i = 0; i < array_line_lishi.size(); i++) {
					if (line_lishi.getDestid().equals(
							array_line_lishi.get(i).getDestid())) {
						is = true;
					}
				}
				if (!is) {
					array_line_lishi.add(line_lishi);
					app.setLine_lishi(array_line_lishi);
				}
				tv_dest_name.setTextColor(0xffa2a2a2);
				img_cover.setImageResource(R.drawable.img_line_dest_checked);
				rel_looked.setVisibility(View.VISIBLE);
				// playing is read once, before pause or start is called, so the second check below
				// sees the same state as the first and the stored id matches the action taken.
				boolean playing = natureBinder.isPlaying();
				if (musicList.get(arg2).getMediaid() == app.getMusic_id()
						& playing) {
					natureBinder.pausePlay();
					btn_photo.setImageResource(R.drawable.btn_photo);
				} else {
					natureBinder.startPlay(position, musicList.get(arg2));
					btn_photo.setImageResource(R.drawable.music_playing);
				}
				// posi records the stop of the last tap. Pausing the playing track clears the
				// stored music id and name; starting a track stores the tapped track.
				if (musicList.get(arg2).getMediaid() == app.getMusic_id()
						& playing) {
					posi = -1;
					app.setMusic_id(-1);
					app.setMusic_name("");
				} else {
					posi = position;
					app.setMusic_id(musicList.get(arg2).getMediaid());
					app.setMusic_name(musicList.get(arg2).getTitle());
				}
				MusicAdapter.notifyDataSetChanged();
				setListViewHeightBasedOnChildren(lv_music);
			}
		});
	}

	/**
	 * Sums each item's measured height, measured with a zero spec, which is unspecified, and adds
	 * one divider between each pair. For three items of 100 px and a 2 px divider: 300 + 2 × 2 =
	 * 304 px. Returns without change if the list has no adapter.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			// pre-condition
			return;
		}

		int totalHeight = 0;
		int len = listAdapter.getCount();
		for (int i = 0; i < len; i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	/**
	 * Builds a new horizontal adapter over list_video and sets the tap handler. The strip is
	 * hidden when the stop has no videos, in which case the watch button is already GONE.
	 */
	public void initVideo() {

		if (list_video.size() <= 0) {
			hListViewVideo.setVisibility(View.GONE);
		}

		hListViewVideoAdapter = new HorizontalListViewAudioBigAdapter(
				LineMapActivity.this, list_video);
		hListViewVideo.setAdapter(hListViewVideoAdapter);
		hListViewVideo
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

					// Here position is the tapped item, and the stop index is read as
					// LineMapActivity.this.position. The handler records the visit, pauses any
					// playing audio and clears the stored music id. It then opens the video path
					// with an ACTION_VIEW intent typed video/mp4 in a new task.
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						LineLishi line_lishi = new LineLishi(line_dest_data
								.get(LineMapActivity.this.position).get("destid").toString());
						ArrayList<LineLishi> array_line_lishi = app
								.getLine_lishi();
						boolean is = false;
						for (int i = 0; i < array_line_lishi.size(); i++) {
							if (line_lishi.getDestid().equals(
									array_line_lishi.get(i).getDestid())) {
								is = true;
							}
						}
						if (!is) {
							array_line_lishi.add(line_lishi);
							app.setLine_lishi(array_line_lishi);
						}
						tv_dest_name.setTextColor(0xffa2a2a2);
						rel_looked.setVisibility(View.VISIBLE);
						img_cover
								.setImageResource(R.drawable.img_line_dest_checked);
						if (natureBinder.isPlaying()) {
							natureBinder.pausePlay();
							btn_photo.setImageResource(R.drawable.btn_photo);
							app.setMusic_id(-1);
							hListViewVideoAdapter.notifyDataSetChanged();
						}
						Uri uri = Uri.parse(list_video.get(position).get(
								"path").toString());
						Intent it = new Intent(Intent.ACTION_VIEW);
						Log.v("URI:::::::::", uri.toString());
						it.setDataAndType(uri, "video/mp4");
						it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(it);
					}
				});
	}

	/**
	 * Keeps the latest playback position, track id and duration from the service's broadcasts. A
	 * missing or non-positive progress extra leaves currentPosition as it was, since the old value
	 * is the default and only values above zero are stored. The track id and duration fall back to
	 * 0.
	 */
	class ProgressReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.shiyou.media.UPDATE_PROGRESS".equals(action)) {
				int progress = intent.getIntExtra(
						"com.shiyou.media.UPDATE_PROGRESS", currentPosition);
				if (progress > 0)
				{
					currentPosition = progress;
				}
			} else if ("com.shiyou.media.UPDATE_MUSIC_ID".equals(action)) {
				MusicId = intent.getIntExtra("com.shiyou.media.UPDATE_MUSIC_ID", 0);
			} else if ("com.shiyou.media.UPDATE_DURATION".equals(action)) {
				currentMax = intent
						.getIntExtra("com.shiyou.media.UPDATE_DURATION", 0);
			}
		}
	}

	private int count = 0;
	private int posi = -1;

	/**
	 * Shows toasts through the looper of the thread that created the activity: what 1 after a
	 * failed or unparsed request, what 2 for a data error.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(final Message msg) {

			switch (msg.what) {
			case 1:
				Toast.makeText(getApplicationContext(), "网络不给力!", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(getApplicationContext(), "数据错误!", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}

	};
	/**
	 * Hides the request dialog and shows the network toast through handler, whichever request
	 * failed.
	 */
	@Override
	public void onFailure(String ErrorCode, int HttpCode, YWDAPI.Request request) {
		handler.sendMessage(handler.obtainMessage(1));
		DialogFactory.hideRequestDialog();
	}
	@Override
	public void OnSuccess(JsonObject json, YWDAPI.Request request) {
		if (request.getTag() == "dest_scenic") {
			scenic_main_contents = JSONContents.ScenicMainContents(json.toString());
			if (scenic_main_contents != null) {
				Bundle setBundle = new Bundle();
				setBundle.putSerializable("contents", scenic_main_contents);
				int count = Integer.valueOf(scenic_main_contents.getChilds_count());
				if (count > 0) {
					Intent intent = new Intent(LineMapActivity.this,
							YWDScenicActivity.class);
					intent.putExtras(setBundle);
					startActivity(intent);
				} else {
					Intent intent = new Intent(LineMapActivity.this,
							LastScenicActivity.class);
					intent.putExtras(setBundle);
					startActivity(intent);
				}
			} else {
				handler.sendMessage(handler.obtainMessage(1));
			}
			DialogFactory.hideRequestDialog();
		}
		
	}

}
