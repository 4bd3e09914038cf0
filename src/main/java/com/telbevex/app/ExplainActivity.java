/*
 * Shows one guide's detail screen, built from the GuideDetail serialized into the launching
 * intent. onCreate records the guide once in the app's history list, then parses its audio, video
 * and photo-group JSON into lists that back the list adapters, and renders its HTML content inside
 * the app template in a WebView. Audio playback goes through a bound NatureService; natureBinder
 * stays null until onServiceConnected runs, and the click handlers use it directly. Each onResume
 * registers a progress receiver, which onPause unregisters, and requests the comments. The request
 * callback posts to a Handler that either builds the comment list or shows a toast.
 */
package com.telbevex.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.quanotec.bean.Audios;
import com.quanotec.bean.GuideDetail;
import com.quanotec.bean.YWDBeanMedia;
import com.quanotec.bean.YWDJSBridge;
import com.quanotec.media.NatureService;
import com.quanotec.util.Comments;
import com.quanotec.util.DensityUtils;
import com.quanotec.util.HorizontalListView;
import com.quanotec.util.HorizontalListViewAudioBigAdapter;
import com.quanotec.util.HorizontalListViewPhotogroupsAdapter;
import com.quanotec.util.Lishi;
import com.quanotec.util.ListHeightAdater;
import com.quanotec.util.ListViewMoreCommentAdapter;
import com.quanotec.util.ListViewMusicAdapter;
import com.quanotec.util.MyWebView;
import com.quanotec.util.YWDAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the comments request result through OnSuccess and onFailure as a
 * YWDAPI.RequestCallback.
 */
public class ExplainActivity extends Activity implements YWDAPI.RequestCallback {
	private Timer timer;
	private TimerTask timerTask;

	private TextView add_comment; // 评论
	private TextView tv_title; // 导览标题
	private TextView tv_summary; // 导览摘要
	private WebView wv_content; // 加载HTML内容的视图

	private ImageButton btn_photo;// 打开扫描界面的按钮

	private HorizontalListView horizon_listview_memorys; // 图片的视图
	private HorizontalListViewPhotogroupsAdapter hListViewPhotogroupsAdapter; // 图片的适配器

	private List<YWDBeanMedia> musicList = new ArrayList<YWDBeanMedia>(); // 音乐list的数据格式
	private ArrayList<HashMap<String, Object>> list_photogroups = new ArrayList<HashMap<String, Object>>(); // 所有图片list集合

	private HorizontalListView hListViewVideo; // 视频的视图
	private int vadio_position = -1;
	private HorizontalListViewAudioBigAdapter hListViewVideoAdapter; // 视频的适配器
	private ArrayList<HashMap<String, Object>> list_video = new ArrayList<HashMap<String, Object>>(); // 视频list集合
	private ArrayList<HashMap<String, Object>> list_comments = new ArrayList<HashMap<String, Object>>(); // 评论list集合

	private ListViewMoreCommentAdapter CommentAdapter; // 查看更多评论的适配器
	private ListHeightAdater lv_comment; // 查看更多评论，继承了ListView

	private ListHeightAdater lv_music; // 声音文件的ListView
	private ListViewMusicAdapter MusicAdapter; // 声音文件的适配器

	private Comments comments;
	private GuideDetail detail;
	private NatureService.NatureBinder natureBinder;
	public static SeekBar music_progress;

	private Bundle getBundle;

	private YWDApplication app;

	private LinearLayout lay_line; // 底部条
	private CheckBox cb_audio; // 音频按钮

	private int paly_progress = 0;

	/**
	 * Last playback position, track id and duration reported by NatureService broadcasts through
	 * ProgressReceiver.
	 */
	private int currentPosition;
	private int MusicId;
	private int currentMax;

	private float xDistance;
	private float xLast;
	private float yLast;

	/**
	 * Starts as the app-wide template and becomes the full page once the guide content replaces
	 * its placeholder.
	 */
	private String html_tpl = "";
	private String desc = "";

	// 绑定音乐播放服务
	private void connectToNatureService() {
		// BIND_AUTO_CREATE starts the service if it is not already running; the binder arrives
		// later in serviceConnection.onServiceConnected.
		Intent service = new Intent(this, NatureService.class);
		bindService(service, serviceConnection, BIND_AUTO_CREATE);
	}

	// 注册广播
	private void initReceiver() {
		// A new receiver is created on every resume, so onPause must unregister this same instance
		// before the next one replaces the field.
		progressReceiver = new ProgressReceiver();
		IntentFilter mediaFilter = new IntentFilter();// 创建IntentFilter对象
		// These three actions match the three branches in ProgressReceiver.onReceive.
		mediaFilter.addAction("com.shiyou.media.UPDATE_PROGRESS");
		mediaFilter.addAction("com.shiyou.media.UPDATE_DURATION");
		mediaFilter.addAction("com.shiyou.media.UPDATE_MUSIC_ID");
		// 注册BroadcastReceiver
		registerReceiver(progressReceiver, mediaFilter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去标题
		setContentView(R.layout.activity_explain);
		// Binding first gives the service time to connect before the user can tap an audio or
		// video row, since those handlers call natureBinder.
		connectToNatureService();
		getBundle = this.getIntent().getExtras();
		// The launching intent must carry extras holding a GuideDetail under "detail".
		detail = (GuideDetail) getBundle.getSerializable("detail");
		app = (YWDApplication) getApplicationContext();
		Lishi lishi = new Lishi(detail.getGuideid(), "guide", detail.getTitle(), detail.getAudios(), detail.getVideos());
		ArrayList<Lishi> array_lishi = app.getLv_lishi();
		boolean is = false;
		// Adds the guide only if no history entry has type "guide" with the same id, so reopening
		// a guide does not duplicate it.
		for (int i = 0; i < array_lishi.size(); i++) {
			boolean equals = detail.getGuideid().equals(array_lishi.get(i).getDestid());
			if (array_lishi.get(i).getDesttype().equals("guide") & equals) {
				is = true;
			}
		}
		if (!is) {
			array_lishi.add(lishi);
			app.setLv_lishi(array_lishi);
		}

		// Audios are parsed with set_videos because both lists share the YWDBeanMedia shape; it
		// returns an empty list instead of null on bad input.
		List<YWDBeanMedia> audio = set_videos(detail.getAudios());
		musicList.addAll(audio);

		List<YWDBeanMedia> videos = set_videos(detail.getVideos());
		// Each video is flattened into a map row; list_video backs the video strip and also
		// supplies "path" in its click handler.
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

		try {
			// Flattens three levels (group, photos, pics) into one entry per picture, each copying
			// its photo's title and description. For example, one photo with three pics yields
			// three entries with the same title. A JSONException stops parsing, and entries added
			// before it stay.
			JSONArray array = new JSONArray(detail.getPhotogroups());
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = (JSONObject) array.opt(i);
				JSONArray array_photo = new JSONArray(obj.getString("photos"));
				for (int j = 0; j < array_photo.length(); j++) {
					JSONObject objs = (JSONObject) array_photo.opt(j);
					JSONArray pics = new JSONArray(objs.getString("pics"));
					for (int k = 0; k < pics.length(); k++) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("title", objs.getString("title"));
						map.put("description", objs.getString("description"));
						map.put("pics", pics.get(k));
						list_photogroups.add(map);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		add_comment = (TextView) this.findViewById(R.id.add_comment);
		add_comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// An access token longer than five characters counts as signed in; otherwise a
				// dialog offers LoginActivity.
				if (app.getAccess_token().length() > 5) {
					Bundle setBundle = new Bundle();
					setBundle.putString("guideid", detail.getGuideid());
					setBundle.putString("type", "guide");
					Intent intent = new Intent(ExplainActivity.this, AddCommentActivity.class);
					intent.putExtras(setBundle);
					startActivity(intent);
				} else {
					AlertDialog.Builder alert = new AlertDialog.Builder(ExplainActivity.this);
					alert.setTitle("提醒");
					alert.setMessage("请先登录,登录后才可操作");
					alert.setPositiveButton("好", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							Intent intent = new Intent(ExplainActivity.this, LoginActivity.class);
							startActivity(intent);
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
						}
					}).create();
					alert.show();
				}
			}
		});
		tv_summary = (TextView) this.findViewById(R.id.tv_summary);
		tv_title = (TextView) this.findViewById(R.id.tv_title);
		tv_summary.setText(detail.getSummary());
		tv_title.setText(detail.getTitle());

		wv_content = (WebView) findViewById(R.id.wv_content);
		wv_content.setWebViewClient(new MyWebView());
		html_tpl = app.getHtml_tpl();
		desc = detail.getContent();
		WebSettings wsettings = wv_content.getSettings();
		wsettings.setJavaScriptEnabled(true); // 支持交互
		wsettings.setUseWideViewPort(true); // 使用宽视口
		wsettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		wsettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		wsettings.setLoadWithOverviewMode(true);
		wsettings.setLoadsImagesAutomatically(true);

		// The guide content replaces the marker in the template; a template without the marker
		// renders without the content.
		html_tpl = html_tpl.replace("<!--{HTML}-->", desc);
		// WebView加载web资源
		wv_content.loadDataWithBaseURL(null, html_tpl, "text/html", "utf-8", null);
		// Page scripts can reach a YWDJSBridge object under that name because JavaScript is
		// enabled above.
		wv_content.addJavascriptInterface(new YWDJSBridge(this), "YWDJSBridge");

		ImageButton btn_back = (ImageButton) this.findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ExplainActivity.this.finish();
			}
		});

		// 打开扫描界面的按钮
		btn_photo = (ImageButton) findViewById(R.id.btn_photo);
		btn_photo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ExplainActivity.this, ZXingCaptureActivity.class);
				startActivity(intent);
			}
		});

		// 底部按钮
		ImageButton btn_bottom_more = (ImageButton) this.findViewById(R.id.btn_bottom_more);
		btn_bottom_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(ExplainActivity.this, CenterActivity.class));
			}
		});

		lay_line = (LinearLayout) findViewById(R.id.lay_line);
		cb_audio = (CheckBox) this.findViewById(R.id.cb_audio);
		cb_audio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				// Checking shows the bottom player bar. Unchecking pauses any playback, restores
				// the camera icon and hides the bar.
				if (cb_audio.isChecked()) {
					lay_line.setVisibility(View.VISIBLE);
				} else {
					if (natureBinder.isPlaying()) {
						natureBinder.pausePlay();
					}
					btn_photo.setImageResource(R.drawable.btn_photo);
					lay_line.setVisibility(View.GONE);
				}
			}
		});
		// The adapters are built only here, after musicList, list_video and list_photogroups have
		// been filled.
		initVideo();
		setMusicAdapter();
		Photogroups();
		if (musicList.size() > 0) {
			cb_audio.setVisibility(View.VISIBLE);
		} else {
			cb_audio.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with initReceiver in onResume.
		unregisterReceiver(progressReceiver);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unbinds only after a connection has set the binder.
		if (natureBinder != null) {
			unbindService(serviceConnection);
		}
	}

	// 监听音乐播放器，并显示播放按钮
	private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The icon shows whether audio is already playing when this screen binds, for example
			// when playback was started from another screen.
			natureBinder = (NatureService.NatureBinder) service;
			if (natureBinder.isPlaying()) {
				btn_photo.setImageResource(R.drawable.music_playing);
			} else {
				btn_photo.setImageResource(R.drawable.btn_photo);
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		initReceiver();
		// Cleared before each fetch so that resuming the screen does not append the same comments
		// twice.
		list_comments.clear();
		// The tag lets OnSuccess recognise this response.
		YWDAPI.Get("/guide/comments").setTag("guide_comments").addParam("guideid", detail.getGuideid()).addParam("field", "topic,around_topic").setCallback(this).execute();
	}

	private void setComtent() {
		// A new adapter is made over list_comments each time the comments arrive.
		lv_comment = (ListHeightAdater) findViewById(R.id.lv_comment);
		// 生成适配器，并且装载数据
		CommentAdapter = new ListViewMoreCommentAdapter(ExplainActivity.this, list_comments);
		// 添加并且显示
		lv_comment.setAdapter(CommentAdapter);
	}

	private void setMusicAdapter() {
		lv_music = (ListHeightAdater) findViewById(R.id.lv_music);
		// 生成适配器，并且装载数据
		MusicAdapter = new ListViewMusicAdapter(ExplainActivity.this, musicList);
		// 添加并且显示
		lv_music.setAdapter(MusicAdapter);
		// Has to run after setAdapter because it measures rows through the list's adapter.
		setListViewHeightBasedOnChildren(lv_music);

		lv_music.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// posi is the row last started here. Tapping that row while it plays pauses it and
				// clears the selection. Any other case starts the tapped row and selects it. For
				// example, with posi 2, tapping row 3 starts track 3 and sets posi to 3 along with
				// the app's music id and name.
				boolean playing = natureBinder.isPlaying();
				
				if (((posi == position)) & playing) {
					natureBinder.pausePlay();
					btn_photo.setImageResource(R.drawable.btn_photo);
				} else {
					natureBinder.startPlay(position, musicList.get(position));
					btn_photo.setImageResource(R.drawable.music_playing);
				}

				if (posi == position) {
					posi = -1;
					app.setMusic_id(-1);
					app.setMusic_name("");
				} else {
					posi = position;
					app.setMusic_id(musicList.get(position).getMediaid());
					app.setMusic_name(musicList.get(position).getTitle());
				}
				// Rows are redrawn and the list height measured again, since the selected row may
				// change size.
				MusicAdapter.notifyDataSetChanged();
				setListViewHeightBasedOnChildren(lv_music);
			}
		});
	}

	private int count = 0;
	private int check_music_num = 0;
	/**
	 * Index of the selected audio row, or -1 when none is selected.
	 */
	private int posi = -1;

	// 解析音频列表
	public static List<Audios> set_audios(String json) {
		List<Audios> list;
		try {
			Gson gson = new Gson();
			list = gson.fromJson(json, new TypeToken<List<Audios>>() {
			}.getType());
		} catch (Exception e) {
			System.out.println(e + "解释出错");
			list = null;
		}
		return list;
	}

	// 解析媒体列表
	public static List<YWDBeanMedia> set_videos(String json) {
		List<YWDBeanMedia> list;
		try {
			Gson gson = new Gson();
			list = gson.fromJson(json, new TypeToken<List<YWDBeanMedia>>() {
			}.getType());
		} catch (Exception e) {
			System.out.println(e + "解释出错");
			list = null;
		}
		if (list == null) {
			list = new ArrayList<YWDBeanMedia>();
		}
		return list;
	}

	// 视频适配器及点击事件
	public void initVideo() {
		hListViewVideo = (HorizontalListView) findViewById(R.id.horizon_listview_video);
		// With fewer than three videos, the strip is narrowed to 140 dp per item, so two videos
		// give 280 dp converted to pixels. Three or more keep the layout width, and none hides the
		// strip.
		if (list_video.size() > 0) {
			if (list_video.size() < 3) {
				LinearLayout.LayoutParams linearlayout = (LinearLayout.LayoutParams) hListViewVideo.getLayoutParams();
				linearlayout.width = DensityUtils.dp2px(getApplicationContext(), (list_video.size() * 140));
				hListViewVideo.setLayoutParams(linearlayout);
			}
		} else {
			hListViewVideo.setVisibility(View.GONE);
		}
		hListViewVideoAdapter = new HorizontalListViewAudioBigAdapter(ExplainActivity.this, list_video);
		// 添加并且显示
		hListViewVideo.setAdapter(hListViewVideoAdapter);

		hListViewVideo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Stops any audio and clears the app's current track so the audio list drops its
				// highlight, then gives the video URL to an external viewer as video/mp4.
				if (natureBinder.isPlaying()) {
					natureBinder.pausePlay();
					btn_photo.setImageResource(R.drawable.btn_photo);
				}
				app.setMusic_id(-1);
				app.setMusic_name("");
				MusicAdapter.notifyDataSetChanged();
				Uri uri = Uri.parse((String) list_video.get(position).get("path"));
				Intent intent = new Intent(Intent.ACTION_VIEW);
				Log.v("URI:::::::::", uri.toString());
				intent.setDataAndType(uri, "video/mp4");
				// Keeps the flag that starts the viewer in a new task.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});
	}

	// 图片列表及点击事件
	private void Photogroups() {
		horizon_listview_memorys = (HorizontalListView) findViewById(R.id.horizon_listview_photogroups);
		hListViewPhotogroupsAdapter = new HorizontalListViewPhotogroupsAdapter(ExplainActivity.this, list_photogroups);

		// 添加并且显示
		horizon_listview_memorys.setAdapter(hListViewPhotogroupsAdapter);
		// 添加点击事件
		horizon_listview_memorys.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Opens the pager only when the network is connected, passing the whole flattened
				// picture list and the tapped index.
				if (app.isNetworkConnected()) {
					Intent intent = new Intent(ExplainActivity.this, ImagePagerActivity.class);
					intent.putExtra("image_urls", list_photogroups);
					intent.putExtra("image_index", position);
					startActivity(intent);
				} else {
					Toast.makeText(ExplainActivity.this, "网络未连接", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Runs on the thread that created the activity. A message with what 1 shows the network toast,
	 * and what 2 builds the comment list once list_comments is filled.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(ExplainActivity.this.getApplicationContext(), "网络不给力!", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				setComtent();
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Appends one map per comment, copying the nested user's id, name and avatar into it. Returns
	 * true only when "error" is false and every comment parses. A JSONException returns false but
	 * keeps the maps already added.
	 */
	private boolean guidecomment(String requests) {
		boolean flag = false;
		JSONObject obj;
		try {
			obj = new JSONObject(requests);
			boolean is = obj.getBoolean("error");
			if (!is) {
				JSONArray comments = new JSONArray(obj.getString("comments"));
				for (int i = 0; i < comments.length(); i++) {
					JSONObject obj_comment = (JSONObject) comments.opt(i);
					JSONObject user = new JSONObject(obj_comment.getString("user"));
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("commentid", obj_comment.getString("commentid"));
					map.put("userid", user.getString("userid"));
					map.put("username", user.getString("name"));
					map.put("avatar", user.getString("avatar"));
					map.put("content", obj_comment.getString("content"));
					map.put("audit_status", obj_comment.getString("audit_status"));
					map.put("like_count", obj_comment.getString("like_count"));
					map.put("liked", obj_comment.getString("liked"));
					map.put("created_on", obj_comment.getString("created_on"));
					list_comments.add(map);
				}
				flag = true;
			}
		} catch (JSONException e) {
		}
		return flag;
	}

	// 该方法需要在ListView.setAdapter()之后被调用
	public void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {
			int totalHeight = 0;
			int len = listAdapter.getCount();
			for (int i = 0; i < len; i++) { // listAdapter.getCount()返回数据项的数目
											// Adapter创建的视图列表的项
				View listItem = listAdapter.getView(i, null, listView);
				// A measure spec of 0 means UNSPECIFIED in both directions, so each row reports
				// its natural height.
				listItem.measure(0, 0); // 计算子项View 的宽高
				totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
			}

			ViewGroup.LayoutParams params = listView.getLayoutParams();
			// listView.getDividerHeight()获取子项间分隔符的高度
			// params.height设置ListView完全显示需要的高度
			params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
			listView.setLayoutParams(params);
		}
	}

	private ProgressReceiver progressReceiver;

	/**
	 * Copies the service's broadcasts into currentPosition, MusicId and currentMax.
	 */
	class ProgressReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// 更新播放进度、曲目和时长
			if ("com.shiyou.media.UPDATE_PROGRESS".equals(action)) {
				// A missing extra falls back to the current position, and values of zero or less
				// are ignored, so the last positive position stays.
				int progress = intent.getIntExtra("com.shiyou.media.UPDATE_PROGRESS", currentPosition);
				if (progress > 0) {
					currentPosition = progress;
				}
			} else if ("com.shiyou.media.UPDATE_MUSIC_ID".equals(action)) {
				MusicId = intent.getIntExtra("com.shiyou.media.UPDATE_MUSIC_ID", 0);

			} else if ("com.shiyou.media.UPDATE_DURATION".equals(action)) {
				currentMax = intent.getIntExtra("com.shiyou.media.UPDATE_DURATION", 0);
			}
		}
	}

	@Override
	public void onFailure(String ErrorCode, int HttpCode, YWDAPI.Request request) {
		// Any request failure shows the network toast through the Handler.
		handler.sendMessage(handler.obtainMessage(1));
	}

	@Override
	public void OnSuccess(JsonObject json, YWDAPI.Request request) {
		// Only the comments request is handled. A failed parse of its response shows the same
		// toast as a network failure.
		if (request.getTag() == "guide_comments") {
			if (guidecomment(json.toString())) {
				handler.sendMessage(handler.obtainMessage(2));
			} else {
				handler.sendMessage(handler.obtainMessage(1));
			}
		}
	}

}
