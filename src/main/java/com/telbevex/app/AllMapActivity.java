/*
 * Shows a scenic area's panorama in a WebView, with a detail card for each destination the
 * panorama page reports and optional audio narration for it. onCreate writes each panorama's XML
 * to the offline folder, loads the player page and installs the ywdpanorama bridge. Page callbacks
 * are posted as numbered messages to the handler, which makes the view changes. A panorama
 * callback requests that panorama's data, and getPanorama fills three index-aligned lists (dests,
 * lvdata, musicList) that the list, the detail card and the play button share. Panorama and image
 * requests are served from CacheDir, and images are downloaded into it first; playback goes
 * through the bound NatureService, whose broadcasts the receiver tracks between onResume and
 * onPause.
 */
package com.telbevex.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.quanotec.bean.Dest;
import com.quanotec.bean.YWDBeanDestAndChakou;
import com.quanotec.bean.YWDBeanMedia;
import com.quanotec.bean.YWDBeanPanoramas;
import com.quanotec.media.NatureService;
import com.quanotec.util.DensityUtils;
import com.quanotec.util.DialogFactory;
import com.quanotec.util.FileUtils;
import com.quanotec.util.JSONUtils;
import com.quanotec.util.SetContent;
import com.quanotec.util.Utils;
import com.quanotec.util.YWDAPI;
import com.quanotec.util.YWDImage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全景介绍
 */
public class AllMapActivity extends Activity implements YWDAPI.RequestCallback {
	private ImageButton btn_back, btn_all_jindian, btn_photo, btn_play;
	private WebView wv_map;
	private TextView tv_title, tv_no_dest, tv_check_name;
	private LinearLayout lay_all_dest;
	private YWDApplication app;
	private ListView lv_dest;
	@SuppressWarnings("unused")
	private PopupWindow popupwindow;
	/**
	 * Panoramas of the main scenic content, filled in onCreate and written to disk there.
	 */
	private List<YWDBeanPanoramas> panoramas = new ArrayList<YWDBeanPanoramas>();
	private ImageView img_dest_cover;
	private List<Dest> dests = new ArrayList<Dest>();
	private RelativeLayout lay_dest_detail;
	private String title = "";

	/**
	 * Static, so every instance of this activity shares it; it is set from the launching intent,
	 * then replaced by each panorama the page reports.
	 */
	private static String panoramaid = "";

	/**
	 * Index of the selected destination into dests, lvdata and musicList at once; -1 until a list
	 * row or a page tap selects one.
	 */
	private int posi = -1;

	/**
	 * One row per destination for the SimpleAdapter, with keys dest_name, name, destid and cover.
	 */
	private ArrayList<HashMap<String, Object>> lvdata = new ArrayList<HashMap<String, Object>>();
	private Bundle getBundle;
	/**
	 * Counts taps on the all-destinations button: an even value means the next tap opens the list
	 * and an odd value closes it.
	 */
	private int num = 0;
	private YWDBeanDestAndChakou scenic_main_contents;
	private YWDBeanDestAndChakou scenic_contents;
	private String filename = "";
	private AudioManager mAudioMgr;
	private AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener = null;

	private ProgressReceiver progressReceiver;
	private NatureService.NatureBinder natureBinder;
	private long MusicId;
	private int currentPosition;
	private int currentMax;

	/**
	 * First audio of each destination, or null when it has none, so indexes match dests and
	 * lvdata.
	 */
	private List<YWDBeanMedia> musicList = new ArrayList<YWDBeanMedia>();
	/**
	 * Last positive progress the receiver saw; seeing the same value again is taken as the end of
	 * playback.
	 */
	private int musictime = -1;

	/**
	 * Folder for each panorama's rewritten .xml file and its raw .txt response, both named by
	 * panorama id.
	 */
	private static final String DBDIR1 = FileUtils.getFiles() + "offlinedata/panorama/";
	/** The panorama player's pages: only these load in wv_map, beside the ywdpanorama bridge. */
	private static final String PANORAMA_PAGE = "https://pano.example/panorama/";

	/**
	 * Paired with unregisterReceiver in onPause; a fresh receiver is made on every resume, so each
	 * pause unregisters the one the last resume registered.
	 */
	private void registerReceiver() {
		progressReceiver = new ProgressReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.shiyou.media.UPDATE_PROGRESS");
		intentFilter.addAction("com.shiyou.media.UPDATE_DURATION");
		intentFilter.addAction("com.shiyou.media.UPDATE_MUSIC_ID");
		intentFilter.addAction("com.shiyou.media.UPDATE_SECONDARYPROGRESS");
		this.registerReceiver(progressReceiver, intentFilter);
	}

	/**
	 * Tracks the NatureService broadcasts: position, duration, current media id and buffering
	 * level.
	 */
	class ProgressReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			if ("com.shiyou.media.UPDATE_PROGRESS".equals(action)) {
				int progress = intent.getIntExtra("com.shiyou.media.UPDATE_PROGRESS", 0);
				// Only positive positions are recorded; a zero update never reaches the
				// end-of-play check.
				if (progress > 0) {
					currentPosition = progress;

					// 进度未变化时视为播放结束，停止播放
					if (musictime == progress) {
						// Clearing the app's music id and name makes the detail card show the idle
						// icon the next time it is filled.
						natureBinder.pausePlay();
						app.setMusic_id(-1);
						app.setMusic_name("");
					} else {
						musictime = progress;
					}
				}

			} else if ("com.shiyou.media.UPDATE_MUSIC_ID".equals(action)) {
				MusicId = intent.getLongExtra( "com.shiyou.media.UPDATE_MUSIC_ID", 0 );

			} else if ("com.shiyou.media.UPDATE_DURATION".equals(action)) {
				currentMax = intent.getIntExtra("com.shiyou.media.UPDATE_DURATION", 0);
			} else if ("com.shiyou.media.UPDATE_SECONDARYPROGRESS".equals(action)) {
				int duration = intent.getIntExtra("com.shiyou.media.UPDATE_SECONDARYPROGRESS", 0);
				// The loading dialog opened by the play button closes once this value passes 50;
				// lower levels leave it showing.
				if (duration > 50) {
					// 表示时间缓冲良好
					DialogFactory.hideRequestDialog();
				}

			}
		}

	}

	private void connectToNatureService() {

		Intent intent = new Intent(this, NatureService.class);
		// Bound through the application context with BIND_AUTO_CREATE, so the service is created
		// if needed; natureBinder is set only when onServiceConnected runs.
		getApplicationContext().bindService(intent, serviceConnection, BIND_AUTO_CREATE);

	}

	private ServiceConnection serviceConnection = new ServiceConnection() {

		// 服务断开时调用
		@Override
		public void onServiceDisconnected(ComponentName name) {

		}

		// 与服务绑定成功时调用
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {

			// Every playback call in this class goes through this binder.
			natureBinder = (NatureService.NatureBinder) service;
		}

	};

	/**
	 * 通知系统申请音频焦点
	 */
	@SuppressLint("NewApi")
	private void requestAudioFocus() {
		// Audio focus is requested only above API level 7, and the manager is fetched once and
		// then reused.
		if (Build.VERSION.SDK_INT > 7) {
			if (mAudioMgr == null) {
				mAudioMgr = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
			}

			if (mAudioMgr == null) {
				return;
			}
			// Asks for lasting focus on the music stream; the listener built in onCreate pauses
			// playback if that focus is lost.
			mAudioMgr.requestAudioFocus(mAudioFocusChangeListener, AudioManager.STREAM_MUSIC,
					AudioManager.AUDIOFOCUS_GAIN);
		}
	}

	@Override
	public void onResume() {
		Log.v("", "OnResume");
		super.onResume();
		// Registering here and unregistering in onPause means progress updates only reach the
		// activity while it is in the foreground.
		registerReceiver();
	}

	@Override
	public void onPause() {
		Log.v("", "OnPause unregister progress receiver");
		super.onPause();
		unregisterReceiver(progressReceiver);
	}

	@Override
	public void onDestroy() {
		Log.v("", "Destroy");
		super.onDestroy();
		// The binder is set only after the connection has completed, and only then is the service
		// unbound.
		if (natureBinder != null) {
			getApplicationContext().unbindService(serviceConnection);
		}
	}

	/**
	 * Builds the screen in this order: views and listeners, then the main scenic data from
	 * SetContent, the panorama XML files and the starting panoramaid, and last the WebView, whose
	 * page calls back through the bridge.
	 */
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_all_map);

		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		wv_map = (WebView) findViewById(R.id.wv_map);
		app = (YWDApplication) getApplicationContext();

		if (Build.VERSION.SDK_INT > 7) {
			mAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
				@Override
				public void onAudioFocusChange(int focusChange) {
					// Only a permanent loss pauses playback; short or ducking losses leave it
					// running.
					if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
						if (natureBinder.isPlaying()) {
							natureBinder.pausePlay();
						}

					}

				}
			};
		}

		// Binding is asynchronous, so natureBinder is set some time after onCreate returns.
		connectToNatureService();
		// Cleared here so that onStart does not close this new activity straight away.
		app.setExit(false);

		tv_check_name = (TextView) findViewById(R.id.tv_check_name);
		btn_play = (ImageButton) findViewById(R.id.btn_play);
		btn_play.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				boolean state = natureBinder.isPlaying();

				// Both sides of the single & are evaluated. Example: if the selected destination's
				// audio id equals the app's current music id and the service is playing, the tap
				// pauses and clears the id; any other case starts that audio from position 0.
				if ((musicList.get(posi).getMediaid() == app.getMusic_id() & state)) {
					natureBinder.pausePlay();
					app.setMusic_id(-1);
					app.setMusic_name("");
					btn_play.setImageResource(R.drawable.icon_line_ting);
				} else {
					requestAudioFocus();
					// The dialog stays up until the receiver reports buffering above 50.
					DialogFactory.showRequestDialog(AllMapActivity.this);
					natureBinder.startPlay(0, musicList.get(posi));
					app.setMusic_id(musicList.get(posi).getMediaid());
					app.setMusic_name(musicList.get(posi).getTitle());
					btn_play.setImageResource(R.drawable.linemap_audio_selected);
				}
			}
		});
		tv_no_dest = (TextView) findViewById(R.id.tv_no_dest);
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_all_jindian = (ImageButton) findViewById(R.id.btn_all_jindian);
		btn_photo = (ImageButton) findViewById(R.id.btn_photo);
		lv_dest = (ListView) findViewById(R.id.lv_dest);
		lay_all_dest = (LinearLayout) findViewById(R.id.lay_all_dest);
		// 返回
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Does the same as the back key: sets the exit flag, then closes.
				app.setExit(true);
				finish();
			}
		});

		btn_all_jindian.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// An even count opens the list and rebuilds its adapter from lvdata; the detail
				// card is hidden in both cases.
				if (num % 2 == 0) {
					listAllDest();
					lay_all_dest.setVisibility(View.VISIBLE);

				} else {
					lay_all_dest.setVisibility(View.GONE);

				}
				lay_dest_detail.setVisibility(View.GONE);
				num++;
			}
		});

		btn_photo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Bundle setBundle = new Bundle();

				// Opens the map browser only when the main content has a map; the bundle it passes
				// is empty.
				if (scenic_main_contents.getMap() != null) {
					Intent intent = new Intent(AllMapActivity.this, BrowseAllDestMapActivity.class);
					intent.putExtras(setBundle);
					startActivity(intent);
				}
			}
		});

		lay_dest_detail = (RelativeLayout) findViewById(R.id.lay_dest_detail_all);
		lay_dest_detail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				DialogFactory.showRequestDialog(AllMapActivity.this);
				// Fetches the chosen destination's topic fields; OnSuccess with tag get_dest then
				// opens the next screen.
				YWDAPI.Get("/dest").setTag("get_dest").addParam("destid", destids).addParam("field", "topic,around_topic").setCallback(AllMapActivity.this).execute();
			}
		});
		img_dest_cover = (ImageView) findViewById(R.id.img_dest_cover);
		// The launching intent must carry extras with a panoramaid, and SetContent must already
		// hold the main data, because both are read without checks.
		getBundle = this.getIntent().getExtras();
		scenic_main_contents = SetContent.getMain_data();
		panoramas = scenic_main_contents.getPanoramas();
		// Writes an XML file for every panorama before the page loads, so the interceptor can
		// serve them from disk.
		savePanorama(panoramas);
		panoramaid = getBundle.getString("panoramaid");
		title = scenic_main_contents.getName();
		tv_title.setText(title);

		wv_map.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				view.loadUrl(url);
				return true;
			}
		});

		wv_map.setWebChromeClient(new WebChromeClient() {

			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

				AlertDialog.Builder alert = new AlertDialog.Builder(AllMapActivity.this);
				alert.setTitle("提醒");
				alert.setMessage(message);

				alert.setPositiveButton("好", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				}).create();
				alert.show();
				return false;
			}

		});
		// Exposes MyJSI to the page as window.ywdpanorama; its methods are called from a WebView
		// thread and reach the views through handler.
		wv_map.addJavascriptInterface(new MyJSI(this), "ywdpanorama");
		// Keeps panorama pages in the view, sends other links outside the app and serves local
		// files.
		wv_map.setWebViewClient(new webViewClient() {
		});
		wv_map.setWebChromeClient(new WebChromeClient() {
			public boolean onConsoleMessage(android.webkit.ConsoleMessage consoleMessage) {
				Log.i("ssss", consoleMessage.lineNumber() + " : " + consoleMessage.message());
				return super.onConsoleMessage(consoleMessage);
			}

		});

		WebSettings settings = wv_map.getSettings();
		settings.setJavaScriptEnabled(true);
		// The player page loads with JavaScript enabled; once ready it calls panoready, which
		// hands it the starting panorama.
		wv_map.loadUrl(PANORAMA_PAGE + "index.html");
		WebSettings webSettings = wv_map.getSettings();
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

	}

	/**
	 * Sizes the list panel from the row count: no rows give 50dp and the empty text, up to seven
	 * rows give 50dp each (3 rows give 150dp), and more rows are capped at 350dp and scroll.
	 */
	private void listAllDest() {

		RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams) lay_all_dest.getLayoutParams();
		int height = lvdata.size();
		if (height == 0) {
			layoutparams.height = DensityUtils.dp2px(getApplicationContext(), 50);
			lv_dest.setVisibility(View.GONE);
			tv_no_dest.setVisibility(View.VISIBLE);
			lay_all_dest.setLayoutParams(layoutparams);
		} else {
			if (height <= 7) {
				layoutparams.height = DensityUtils.dp2px(getApplicationContext(), height * 50);
			} else {
				layoutparams.height = DensityUtils.dp2px(getApplicationContext(), 350);
			}
			lv_dest.setVisibility(View.VISIBLE);
			tv_no_dest.setVisibility(View.GONE);
			lay_all_dest.setLayoutParams(layoutparams);
			final SimpleAdapter adapter = new SimpleAdapter(getApplicationContext(), lvdata,
					R.layout.list_all_dest_adapter, new String[] { "dest_name", "name" }, new int[] { R.id.tv_title,
							R.id.tv_name });

			lv_dest.setAdapter(adapter);
			// A tap selects a destination: it stores the id and index, shows the play button only
			// if that row has audio, fills the card and closes the list.
			lv_dest.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					destids = lvdata.get(arg2).get("destid").toString();
					posi = arg2;
					if (musicList.get(arg2) != null) {
						btn_play.setVisibility(View.VISIBLE);
					} else {
						btn_play.setVisibility(View.GONE);
					}
					lay_dest_detail.setVisibility(View.VISIBLE);

					// A cover of four characters or fewer counts as missing and shows the
					// placeholder image.
					if (lvdata.get(arg2).get("cover").toString().length() > 4) {
						YWDImage.Create(AllMapActivity.this, lvdata.get(arg2).get("cover").toString(), 350, 350, 1, 50)
								.into(img_dest_cover);
					} else {
						img_dest_cover.setImageResource(R.drawable.no_pic);
					}
					tv_check_name.setText(lvdata.get(arg2).get("name").toString());

					lay_all_dest.setVisibility(View.GONE);
					// Reset so the next tap on the all-destinations button opens the list again.
					num = 0;

				}
			});
		}

	}

	// ******************弹出操作框***********************

	public void initmPopupWindowView() {
		// get a custom view
		View customView = getLayoutInflater().inflate(R.layout.popview_item, null, false);
		// Builds a 60dp by 60dp popup; touching it or either icon dismisses it and drops the
		// reference.
		int width = DensityUtils.dp2px(this, 60);
		int height = DensityUtils.dp2px(this, 60);
		popupwindow = new PopupWindow(customView, width, height);
		popupwindow.setAnimationStyle(R.style.AnimationFade);
		/* 为弹出框的每一项点击添加相应的功能 */
		customView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}
				return false;
			}
		});
		ImageView btn_map = (ImageView) customView.findViewById(R.id.btn_map);
		ImageView btn_list = (ImageView) customView.findViewById(R.id.btn_list);
		btn_map.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}
			}
		});
		btn_list.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}
			}
		});

	}

	// ********************JSI******************************

	private String destids;

	/**
	 * Bridge called by the panorama page. Each method posts a handler message or starts a request
	 * rather than touching views itself.
	 */
	public class MyJSI {
		private Context mContext;

		public MyJSI(Context c) {
			mContext = c;
		}

		@JavascriptInterface
		public void panotouched() {
			// Message 4 hides the detail card when the panorama is touched.
			handler.sendMessage(handler.obtainMessage(4));

		}

		@JavascriptInterface
		public void panoready() {
			Log.i("ssss", "ssssssssssssssssss");
			// Message 7 makes the page open the panorama held in panoramaid.
			handler.sendMessage(handler.obtainMessage(7));
		}

		@JavascriptInterface
		public void dest(String destid) {
			destids = destid;
			// Message 3 looks this id up in dests and fills the card.
			handler.sendMessage(handler.obtainMessage(3));
		}

		@JavascriptInterface
		public void panorama(String panoramaid, String name) {
			Log.i("ssss", "panorama");
			// An empty name leaves the title unchanged; a non-empty one is shown through message
			// 6.
			if (name.length() > 0) {
				title = name;
				handler.sendMessage(handler.obtainMessage(6));
			}
			 AllMapActivity.panoramaid = panoramaid;
			 filename = DBDIR1 + panoramaid + ".txt";
			 // The reply arrives in OnSuccess under tag get_panorama and refreshes the destination
			 // lists.
			 YWDAPI.Get("/panorama/get").setTag("get_panorama").addParam("panoramaid", panoramaid).setCallback(AllMapActivity.this).execute();
		}
	}

	/**
	 * Keeps navigation inside the player pages and answers resource requests from CacheDir,
	 * downloading /image/ files there the first time they are requested.
	 */
	private class webViewClient extends WebViewClient {

		private boolean isInCacheDir(File file) {
			try {
				// Canonical paths resolve '..' and links. The trailing separator keeps a sibling
				// folder whose name only starts with the same text from counting as inside. Any IO
				// error counts as outside.
				String base = CacheDir.getCanonicalPath() + File.separator;
				return file.getCanonicalPath().startsWith(base);
			} catch (IOException e) {
				return false;
			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.startsWith(PANORAMA_PAGE)) {
				view.loadUrl(url);
			} else {
				// Any other URL is handed to the system as a VIEW intent; returning true keeps it
				// out of the WebView.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
			return true;
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String str_url) {
			Log.i("ssssssaaa", "" + str_url);
			try {
				Uri uri = Uri.parse(str_url);

				// Only the URL path is matched here, so the host has no effect on which branch is
				// taken.
				String host = uri.getPath();

				// 全景资源从本地缓存目录读取
				if (host.startsWith("/panorama/") || host.startsWith("/android/panorama/")) {
					String file_path = CacheDir + host;
					// Example: the path /android/panorama/7/a.xml first gives CacheDir plus that
					// path, and removing 'android/' leaves CacheDir/panorama/7/a.xml, the same
					// file the plain /panorama/ form names. The replace acts on the whole string.
					if (file_path.contains("android")) {
				         file_path = file_path.replace("android/", "");
				      }   
					File local_file = new File(file_path);
					// A file that resolves outside CacheDir makes the request go to the network as
					// usual.
					if (!isInCacheDir(local_file)) {
						return null;
					}

					// The type is chosen by substring of the full URL, checked in this order. For
					// example, a.json contains '.js' and is sent as JavaScript, and anything
					// unmatched is sent as text/html.
					if (str_url.contains(".png")) {
						return new WebResourceResponse("image/png", "utf-8", new FileInputStream(local_file));
					} else if (str_url.contains(".jpg") || str_url.contains(".jpeg")) {
						return new WebResourceResponse("image/jpeg", "utf-8", new FileInputStream(local_file));
					} else if (str_url.contains(".gif")) {
						return new WebResourceResponse("image/gif", "utf-8", new FileInputStream(local_file));
					} else if (str_url.contains(".xml")) {
						return new WebResourceResponse("text/xml", "utf-8", new FileInputStream(local_file));
					} else if (str_url.contains(".js")) {
						return new WebResourceResponse("application/x-javascript", "utf-8", new FileInputStream(
								local_file));
					}

					return new WebResourceResponse("text/html", "utf-8", new FileInputStream(local_file));
				}
			} catch (Exception e) {
				// A missing file or a bad path lands here and falls through to the image branch,
				// which returns null for URLs that are not /image/ ones.
				e.printStackTrace();
			}

			try {
				{
					String file_path = "";
					Uri uri = null;
					String host = null;
					if (str_url.contains("/image/")) {
						file_path = CacheDir
								+ str_url.substring(str_url.indexOf("image/") + 5, str_url.length());
					}
					Log.i("ssssssaaabb", "" + file_path);
					// Only plain http URLs whose path starts with /image/ are cached; others load
					// normally.
					if (!str_url.startsWith("http://")) {
						return null;
					} else {
						uri = Uri.parse(str_url);
						host = uri.getPath();
						if (!host.startsWith("/image/")) {
							return null;
						}
					}
					if (!isInCacheDir(new File(file_path))) {
						return null;
					}
					// 图片未缓存时先下载到本地
					try {
						URL url = new URL(str_url);
						File local_file = new File(file_path);
						// The file is downloaded only when absent, so later requests read the
						// cached copy without the network.
						if (!local_file.exists()) {

							if (!local_file.getParentFile().exists()) {
								local_file.getParentFile().mkdirs();

							}
							InputStream is = url.openConnection().getInputStream();

							FileOutputStream out = new FileOutputStream(local_file);
							// Copies in 4096-byte chunks until the stream reports the end.
							byte[] buffer = new byte[4096];
							int len;
							while ((len = is.read(buffer)) != -1) {
								out.write(buffer, 0, len);
							}
							is.close();
							out.flush();
							out.close();
						}
					} catch (MalformedURLException e) {
						e.printStackTrace();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e1) {
						e1.printStackTrace();
						// A failed read or write deletes the partial file so the next request
						// downloads it again.
						new File(file_path).delete();
					}

					// Uses the same type order as the panorama branch. If the file still does not
					// exist, the FileNotFoundException below makes the request go to the network.
					if (str_url.contains(".png")) {
						return new WebResourceResponse("image/png", "utf-8", new FileInputStream(new File(file_path)));
					} else if (str_url.contains(".jpg") || str_url.contains(".jpeg")) {
						return new WebResourceResponse("image/jpeg", "utf-8", new FileInputStream(new File(file_path)));
					} else if (str_url.contains(".gif")) {
						return new WebResourceResponse("image/gif", "utf-8", new FileInputStream(new File(file_path)));
					} else if (str_url.contains(".xml")) {
						return new WebResourceResponse("text/xml", "utf-8", new FileInputStream(new File(file_path)));
					} else if (str_url.contains(".js")) {
						return new WebResourceResponse("application/x-javascript", "utf-8", new FileInputStream(
								new File(file_path)));
					}

					return new WebResourceResponse("text/html", "utf-8", new FileInputStream(new File(file_path)));
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}

			return null;
		}
	}
	
	/**
	 * Created on the main thread, so view changes asked for by the bridge and the request
	 * callbacks are made here. Codes: 1 network error, 2 data error, 3 show a destination's card,
	 * 4 hide the card, 5 rebuild the list, 6 show the title, 7 and 8 pass panoramaid to the page.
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
			case 3:
				lay_dest_detail.setVisibility(View.VISIBLE);
				Dest pan = null;
				// The loop does not stop at the first match, so with duplicate ids the last match
				// wins and sets posi.
				for (int i = 0; i < dests.size(); i++) {
					if (dests.get(i).getDestid().equals(destids)) {
						pan = dests.get(i);
						posi = i;

					}
				}
				
				// An id that is not in dests hides the card again.
				if (pan == null) {
					lay_dest_detail.setVisibility(View.GONE);
					break;
				}
				if (pan.getCover().length() > 4) {
					YWDImage.Create(AllMapActivity.this, pan.getCover(), 350, 350, 1, 50).into(img_dest_cover);
				} else {
					img_dest_cover.setImageResource(R.drawable.no_pic);
				}
				tv_check_name.setText(pan.getName());
				// The play icon shows the playing state only when this destination's audio is the
				// app's current music and the service is playing.
				if (musicList.get(posi) != null) {
					btn_play.setVisibility(View.VISIBLE);
					boolean state = natureBinder.isPlaying();
					if ((musicList.get(posi).getMediaid() == app.getMusic_id() & state)) {
						btn_play.setImageResource(R.drawable.linemap_audio_selected);
					} else {
						btn_play.setImageResource(R.drawable.icon_line_ting);
					}
				} else {
					btn_play.setVisibility(View.GONE);
				}
				break;
			case 4:
				lay_dest_detail.setVisibility(View.GONE);
				break;
			case 5:
				listAllDest();
				break;
			case 6:
				tv_title.setText("" + title);
				break;
			case 7:
				// panoramaid is inserted as a bare argument, not as a quoted string.
				wv_map.loadUrl("javascript:window.panorama(" + panoramaid + ")");
				break;
			case 8:
				wv_map.loadUrl("javascript:goPanorama(" + panoramaid + ")");
				break;
			}
		}
	};
	/**
	 * Root of the offline files; both interceptor branches and isInCacheDir resolve paths against
	 * it.
	 */
	public static File CacheDir = new File(FileUtils.getFiles() + "offlinedata/");
	/**
	 * Each file is named by panorama id and overwritten on every call.
	 */
	private void savePanorama(List<YWDBeanPanoramas> panoramas) {
		for (int i = 0; i < panoramas.size(); i++) {
			String filename = DBDIR1  + panoramas.get(i).getPanoramaid() + ".xml";
			String xml = panoramas.get(i).getXml();
			xml = xml.substring(0, xml.indexOf("<image>")) + xml.substring(xml.indexOf("<image>"), xml.length()).replaceAll("jpg\" />","jpg@512w_512h.jpg\" />");
			Utils.string2File(xml, filename);
		}

	}
	/**
	 * Parses a /panorama/get reply into dests, lvdata and musicList. All three are cleared first,
	 * so a failed parse leaves them empty or partly filled. Returns false when error is not the
	 * string 'false' or when the JSON is malformed.
	 */
	private boolean getPanorama(String results) {
		boolean isSuccess = true;
		dests.clear();
		musicList.clear();
		lvdata.clear();

		// 生成一个JSONObject对象
		try {
			JSONObject jo = new JSONObject(results);

			// 提取数据
			String flag = jo.getString("error");
			if (flag.equals("false")) {
				JSONObject obj = new JSONObject(jo.getString("panorama"));
				String filename1 = DBDIR1 + panoramaid + ".xml";
				File file = new File(filename1);
				// The XML is written only if no file exists yet, so one saved by savePanorama is
				// kept; the raw panorama JSON is rewritten every time.
				if (!file.exists()) {
					String xml = obj.getString("xml");
					xml = xml.substring(0, xml.indexOf("<image>")) + xml.substring(xml.indexOf("<image>"), xml.length()).replaceAll("jpg\" />","jpg@512w_512h.jpg\" />");
					
					Utils.string2File(xml, filename1);
				}
				String filename = DBDIR1 + panoramaid + ".txt";
				Utils.string2File(jo.getString("panorama"), filename);
				JSONArray array_dest = new JSONArray(obj.getString("dests"));

				for (int j = 0; j < array_dest.length(); j++) {
					JSONObject obj_dest = (JSONObject) array_dest.opt(j);
					Dest pan = new Dest(obj_dest.getString("destid"), obj_dest.getString("name"),
							obj_dest.getString("cover"));
					dests.add(pan);

					HashMap<String, Object> map = new HashMap<String, Object>();
					// Every row carries the current title as its heading.
					map.put("dest_name", title);
					map.put("name", obj_dest.getString("name"));
					map.put("destid", obj_dest.getString("destid"));
					map.put("cover", obj_dest.getString("cover"));
					
					List<YWDBeanMedia> audio = DensityUtils.set_videos(obj_dest.getString("audios"));
					// A null slot keeps the indexes aligned for destinations that have no audio.
					musicList.add(audio.size() > 0 ? audio.get(0) : null);
					lvdata.add(map);

				}
			} else {
				isSuccess = false;
			}

		} catch (JSONException e1) {
			e1.printStackTrace();
			isSuccess = false;
		}
		return isSuccess;
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Back navigation sets the app's exit flag; if the flag is still set when this activity
		// starts again, it closes at once.
		if (app.isExit()) {
			finish();
		}

	}
	@Override
	public void onFailure(String ErrorCode, int HttpCode, YWDAPI.Request request) {
		// Posts the network error toast through the handler and closes any loading dialog.
		handler.sendMessage(handler.obtainMessage(1));
		DialogFactory.hideRequestDialog();
	}
	@Override
	public void OnSuccess(JsonObject json, YWDAPI.Request request) {

		if (request.getTag() == "get_dest") {
			scenic_contents = JSONUtils.set_main(json.toString()).getDest();
			if (scenic_contents != null) {

				SetContent.setMain_data(scenic_contents);

				int count = scenic_contents.getChilds_count();
				Bundle setBundle = new Bundle();
				// A destination with children opens the scenic screen, and others open the
				// last-level screen; the content is handed over through SetContent and the bundle
				// stays empty.
				if (count > 0) {

					Intent intent = new Intent(AllMapActivity.this, YWDScenicActivity.class);
					intent.putExtras(setBundle);
					startActivity(intent);
				} else {

					Intent intent = new Intent(AllMapActivity.this, LastScenicActivity.class);
					intent.putExtras(setBundle);
					startActivity(intent);
				}
			} else {
				handler.sendMessage(handler.obtainMessage(2));
			}

			DialogFactory.hideRequestDialog();
		}else if(request.getTag() == "get_panorama"){
			if (getPanorama(json.toString())) {
				// Message 8 moves the page to the new panorama, then message 5 rebuilds the list
				// from the fresh rows; when parsing fails, neither message is sent.
				handler.sendMessage(handler.obtainMessage(8));
				handler.sendMessage(handler.obtainMessage(5));
			}
			
		}
		
	}
	@Override
	public void onBackPressed() {
		// Marks the app as exiting before the default back handling closes this activity.
		app.setExit(true);
		super.onBackPressed();
	}
}
