/*
 * Home screen that turns menu taps into either direct screen launches or tagged API requests.
 * Replies come back through OnSuccess or onFailure and are routed by tag to the matching detail
 * screen. A shared request dialog is shown before each request and hidden in the callbacks. On
 * create it binds a media service, and between onResume and onPause it stores that service's
 * progress, duration and track-id broadcasts in fields. Failures post message 1 to a main-thread
 * Handler, which shows a toast, and Back must be pressed twice within two seconds to exit.
 */
package com.telbevex.app;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.google.gson.JsonObject;
import com.quanotec.bean.YWDRoads;
import com.quanotec.bean.YWDScenic;
import com.quanotec.media.NatureService;
import com.quanotec.util.DialogFactory;
import com.quanotec.util.FileUtils;
import com.quanotec.util.JSONContents;
import com.quanotec.util.JSONUtils;
import com.quanotec.util.SetContent;
import com.quanotec.util.YWDAPI;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class MainActivity extends Activity implements View.OnClickListener , YWDAPI.RequestCallback{
	private static final String TAG = "MainActivity";
	public ProgressDialog progressDialog;
	
	private TextView tv_meun_one,tv_meun_two,tv_meun_three,tv_meun_four,tv_meun_five,tv_meun_six,tv_meun_seven,tv_meun_eight;
	private ImageButton btn_take_photo,btn_center;
  
	BitmapDescriptor mCurrentMarker;//定位图层
	LocationClient mLocClient;
	private MyLocationConfiguration.LocationMode mCurrentMode;
  
	private static final String DBDIR= FileUtils.map_icons; 
	
	private YWDApplication application;

	/**
	 * Time in milliseconds of the last Back press that showed the exit hint. It starts at 0, so
	 * the first press always shows the hint.
	 */
	private long mExitTime;
 
	/**
	 * Playback state set only by ProgressReceiver, so these hold the last values broadcast while
	 * the receiver was registered.
	 */
	private int currentMax;
	private int currentPosition;
	private int MusicId;

 
	private ProgressReceiver progressReceiver;
	private NatureService.NatureBinder natureBinder;
	
	private String destid;
	
	private int type = 0;
	/**
	 * Opens the path as a file and decodes it. The result is null when the file can't be opened,
	 * and also when BitmapFactory can't decode the stream.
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
	
	/**
	 * Each action carries its value in an extra with the same name as the action, and a missing
	 * extra reads as 0.
	 */
	class ProgressReceiver extends BroadcastReceiver {
		//定义广播接收器
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.shiyou.media.UPDATE_PROGRESS".equals(action)) {
				int progress = intent.getIntExtra("com.shiyou.media.UPDATE_PROGRESS",
						0);//获取当前进度
				// A progress of 0 or less is ignored, so the last positive position is kept.
				// Duration and ID are stored as received, 0 included.
				if (progress > 0) {
					currentPosition = progress;
				}
			} else if ("com.shiyou.media.UPDATE_MUSIC_ID".equals(action)) {
				MusicId = intent.getIntExtra("com.shiyou.media.UPDATE_MUSIC_ID", 0);//获取ID
			} else if ("com.shiyou.media.UPDATE_DURATION".equals(action)) {
				currentMax = intent.getIntExtra("com.shiyou.media.UPDATE_DURATION", 0);//获取时长
			}
		}
	}
	
	/**
	 * natureBinder stays null until the asynchronous bind completes, which is why onResume and
	 * onDestroy test it. onServiceDisconnected leaves it set.
	 */
	private ServiceConnection serviceConnection = new ServiceConnection() {
		//定义服务
		
		@Override
		public void onServiceDisconnected(ComponentName name) {
			
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			natureBinder = (NatureService.NatureBinder)service;
			if (natureBinder.isPlaying()) {
			}
		} 
		
	};

	/**
	 * A new receiver is created and registered on every resume, and onPause unregisters it. It is
	 * therefore registered only while the activity is in the foreground, and each new instance
	 * replaces one that is already unregistered.
	 */
	private void registerReceiver() {
		progressReceiver = new ProgressReceiver(); 
		//注册播放进度、时长和曲目ID的广播
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.shiyou.media.UPDATE_PROGRESS");
		intentFilter.addAction("com.shiyou.media.UPDATE_DURATION");
		intentFilter.addAction("com.shiyou.media.UPDATE_MUSIC_ID");
		this.registerReceiver(progressReceiver, intentFilter);
	}

	private void connectToNatureService() { 
		//绑定service
		Intent intent = new Intent(this,NatureService.class);
		// BIND_AUTO_CREATE creates the service if needed. The binder arrives later, so it is
		// usually still null at the first onResume.
		bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE); 
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// 判断Android版本是否不低于4.4
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			// Translucent status and navigation bars let the layout draw behind them; the flags
			// only exist from API 19.
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		
		setContentView(R.layout.activity_main);
		 
		application = (YWDApplication)getApplicationContext();
		
		IntentFilter intentFilter = new IntentFilter();  
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // The application's connectivity receiver is registered with this activity as the context,
        // so it receives network-change broadcasts while the activity lives.
        registerReceiver(application.connectionReceiver, intentFilter);

		tv_meun_one=(TextView)findViewById(R.id.tv_menu_one);
		tv_meun_two=(TextView)findViewById(R.id.tv_menu_two);
		tv_meun_three=(TextView)findViewById(R.id.tv_menu_three);
		tv_meun_four=(TextView)findViewById(R.id.tv_menu_four);
		tv_meun_five=(TextView)findViewById(R.id.tv_menu_five);
		tv_meun_six=(TextView)findViewById(R.id.tv_menu_six);
		tv_meun_seven=(TextView)findViewById(R.id.tv_menu_seven);
		tv_meun_eight=(TextView)findViewById(R.id.tv_menu_eight);
		btn_take_photo=(ImageButton)findViewById(R.id.btn_take_photos);
		btn_center=(ImageButton)findViewById(R.id.btn_center);
		
		tv_meun_one.setOnClickListener(this);
		tv_meun_two.setOnClickListener(this);
		tv_meun_three.setOnClickListener(this);
		tv_meun_four.setOnClickListener(this);
		tv_meun_five.setOnClickListener(this);
		tv_meun_six.setOnClickListener(this);
		tv_meun_seven.setOnClickListener(this);
		tv_meun_eight.setOnClickListener(this);
		btn_take_photo.setOnClickListener(this);
		btn_center.setOnClickListener(this);
		connectToNatureService();
		
		
	}
	 @Override
		public void onResume() {
		 	super.onResume();
		 	registerReceiver();
			// Before the first bind completes this is skipped; after that, each resume calls
			// notifyActivity on the binder.
			if (natureBinder != null) {
				if (natureBinder.isPlaying()) {
				}
				natureBinder.notifyActivity();
			} 
			
	 }
		
	 @Override
		public void onPause() {
			super.onPause();
			this.unregisterReceiver(progressReceiver);
		}
	 
	 public void onStop() {
			super.onStop();
		}

		protected void onDestroy() {
			super.onDestroy();
			// Unbinding is skipped while natureBinder is null, that is, before onServiceConnected
			// has run.
			if (natureBinder != null) { 
				unbindService(serviceConnection);
			}
		}
		private YWDScenic scenic_main_contents;
		private YWDRoads roads_main_contents;
		private Dialog mDialog = null;
		
		private int activity_type = 0;
		
		
		/**
		 * The Handler is created with the activity on the main thread, so toasts posted from
		 * request callbacks always run on the UI thread. Codes 1 and 2 show the same text.
		 */
		private Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1: 
					Toast.makeText(getApplicationContext(), "网络错误!" ,Toast.LENGTH_SHORT).show();
					break;
				case 2: 
					Toast.makeText(getApplicationContext(), "网络错误!" ,Toast.LENGTH_SHORT).show();
					break;
				 
				default:
					break;
				}
			}
			
		};
		
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_menu_one:
			// activity_type picks the target screen when a "dest_scenic" reply has children. Only
			// 1 opens anything, and every entry that sends "dest_scenic" sets it to 1 first.
			activity_type = 1;
			// Only the first two menu entries check connectivity before sending. The others send
			// without checking.
			if (application.isNetworkConnected()) {
				DialogFactory.showRequestDialog(this);
				YWDAPI.Get("/dest")
				.setTag("dest_scenic")
				.addParam("destid", 43215)
				.addParam("field", "topic,around_topic")
				.setCallback(this)
				.execute();
			}else {
				Toast.makeText(getApplicationContext(), "网络未连接",Toast.LENGTH_SHORT).show();
			}
			
			break;
		case R.id.tv_menu_two:
			activity_type = 1;
			if (application.isNetworkConnected()) {
				DialogFactory.showRequestDialog(this);
				YWDAPI.Get("/dest")
				.setTag("dest_scenic")
				.addParam("destid", 43494)
				.addParam("field", "topic,around_topic")
				.setCallback(this)
				.execute();
			}else {
				Toast.makeText(getApplicationContext(), "网络未连接",Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.tv_menu_three:
			activity_type = 1;
			DialogFactory.showRequestDialog(this);
			YWDAPI.Get("/dest")
			.setTag("dest_chakou")
			.addParam("destid", 43105)
			.addParam("field", "topic,around_topic,indicator")
			.setCallback(this)
			.execute();
			break;
		case R.id.tv_menu_four:
			activity_type = 1;
			
			DialogFactory.showRequestDialog(this);
			YWDAPI.Get("/dest")
			.setTag("dest_scenic")
			.addParam("destid", 67720)
			.addParam("field", "topic,around_topic")
			.setCallback(this)
			.execute();
			
			break;
		case R.id.tv_menu_five:
			
			DialogFactory.showRequestDialog(this);
			// The reply comes back tagged "old_road" and opens the road screen.
			YWDAPI.Get("/road")
			.setTag("old_road")
			.addParam("roadid", 10)
			.setCallback(this)
			.execute(); 
			
			
			break;
		case R.id.tv_menu_six:
			DialogFactory.showRequestDialog(this);
			// A "big_scenic" reply is only parsed, and no screen is opened. The toast below
			// appears at once, before the reply arrives.
			YWDAPI.Get("/dest")
			.setTag("big_scenic")
			.addParam("destid", 67869)
			.addParam("field", "topic,around_topic")
			.setCallback(this)
			.execute(); 
			
			Toast.makeText(getApplicationContext(), "正在开发中！！", Toast.LENGTH_SHORT).show();
			break;
		case R.id.tv_menu_seven:
			
			// Menu seven, menu eight and both buttons open screens directly, with no request.
			startActivity(new Intent(MainActivity.this,HandMapListActivity.class));
			
			break;
		case R.id.tv_menu_eight:
			startActivity(new Intent(MainActivity.this,MyAroundScenicActivity.class));
			
			break;
		case R.id.btn_take_photos:
			startActivity(new Intent(MainActivity.this,ZXingCaptureActivity.class));
			
			break;
		case R.id.btn_center:
			startActivity(new Intent(MainActivity.this,CenterActivity.class));
			
			break;

		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){ 
            // Example: with mExitTime 0, a press at t=10000 gives 10000 > 2000, so the hint shows
            // and 10000 is stored. A press at 11500 gives 1500, so the process exits. A press at
            // 12500 gives 2500, so the hint shows again and the timer resets.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {  
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();  
                mExitTime = System.currentTimeMillis();   
            } else {  
                // Ends the whole process at once, without the onPause or onDestroy callbacks
                // running.
                System.exit(0);  
            }  
            // Returning true consumes Back so the default handling does not finish the activity.
            return true;  
        } 
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onFailure(String ErrorCode, int HttpCode, YWDAPI.Request request) {
		// Message 1 shows the network-error toast on the main thread. The dialog is hidden
		// whatever the request's tag.
		handler.sendMessage(handler.obtainMessage(1));
		DialogFactory.hideRequestDialog();
	}
	@Override
	public void OnSuccess(JsonObject json, YWDAPI.Request request) {
		// The dialog is hidden only inside a matched tag branch. Each branch parses the raw JSON
		// text with its own parser and, when the parser returns null, reports it like a network
		// error.
		if (request.getTag() == "dest_scenic") {
			
			Bundle setBundle = new Bundle();
			scenic_main_contents = JSONContents.ScenicMainContents(json.toString()); 
			if (scenic_main_contents != null) {
				setBundle.putSerializable("contents", scenic_main_contents);
				// childs_count is a string parsed with Integer.valueOf, which throws on
				// non-numeric text. Example: "3" with activity_type 1 opens YWDScenicActivity,
				// while "0" opens LastScenicActivity whatever activity_type is.
				int count = Integer.valueOf(scenic_main_contents.getChilds_count());
				Intent intent = null;
				if (count > 0) {
					if (activity_type == 1) {
						intent = new Intent(MainActivity.this, YWDScenicActivity.class);
						intent.putExtras(setBundle);
						startActivity(intent);
					}else if (activity_type == 2) {
					}else if (activity_type == 3) {
					}
					
				}else {
					intent = new Intent(MainActivity.this, LastScenicActivity.class);
					intent.putExtras(setBundle);
					startActivity(intent);
				}
			}else {
				handler.sendMessage(handler.obtainMessage(1));
			}
			 
			DialogFactory.hideRequestDialog();
		}else if (request.getTag() == "big_scenic") {
			
			scenic_main_contents = JSONContents.ScenicMainContents(json.toString());
			if (scenic_main_contents == null) {
				handler.sendMessage(handler.obtainMessage(1));
			}
			
			DialogFactory.hideRequestDialog();
		}else if (request.getTag() == "old_road") {
			
			roads_main_contents = JSONContents.RoadsMainContents(json.toString());
			if (roads_main_contents != null) {
				Bundle setBundle = new Bundle();
				setBundle.putSerializable("roads_main_contents", roads_main_contents); 
				// The same JSON is parsed a second time with JSONUtils, and its road is also
				// stored through SetContent.setRoad before the screen starts.
				SetContent.setRoad(JSONUtils.set_main(json.toString()).getRoad());
				 
				Intent intent = new Intent(MainActivity.this, YWDOldRoadActivity.class);
				intent.putExtras(setBundle);
				startActivity(intent);
				
			}else {
				handler.sendMessage(handler.obtainMessage(1));
			} 
			DialogFactory.hideRequestDialog();
		}else if (request.getTag() == "dest_chakou") {
			
			// Chakou replies use their own parser and are passed under the key
			// "scenic_main_contents", not "contents".
			scenic_main_contents = JSONContents.ScenicChakouContents(json.toString());
			if (scenic_main_contents != null) {
				
				Bundle setBundle = new Bundle();
				setBundle.putSerializable("scenic_main_contents", scenic_main_contents);
				
				Intent intent = new Intent(MainActivity.this, YWDChaKouActivity.class);
				intent.putExtras(setBundle);
				startActivity(intent);
			}else {
				handler.sendMessage(handler.obtainMessage(1));
			}
			
			DialogFactory.hideRequestDialog();
		}
		
	}
	
}
