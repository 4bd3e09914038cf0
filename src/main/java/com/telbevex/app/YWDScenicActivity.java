/*
 * Shows the detail screen of one scenic destination taken from SetContent's main data: cover,
 * summary, address, levels, tickets, aliases, sub-spot previews, audio and video, memory photos,
 * topic tabs, nearby topics, check-in progress and recommended lines. onCreate records the
 * destination in the app's history, builds the topic and media lists from the destination, finds
 * the views, wires their listeners, binds to NatureService for playback state and requests the
 * recommended lines. User actions send YWDAPI requests whose replies arrive in OnSuccess or
 * onFailure, which tell them apart by request tag. Most replies open another activity, passing
 * data through SetContent or intent extras, while on-screen updates go through a Handler by
 * message code. Playback progress arrives by broadcast, but only while the activity is resumed.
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
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.quanotec.bean.TopicDetail;
import com.quanotec.bean.YWDBeanChild;
import com.quanotec.bean.YWDBeanDestAndChakou;
import com.quanotec.bean.YWDBeanMedia;
import com.quanotec.bean.YWDBeanMemorys;
import com.quanotec.bean.YWDBeanRoad;
import com.quanotec.bean.YWDBeanTopics;
import com.quanotec.bean.YWDBeanTrack;
import com.quanotec.media.NatureService;
import com.quanotec.util.DensityUtils;
import com.quanotec.util.DialogFactory;
import com.quanotec.util.HorizontalListView;
import com.quanotec.util.HorizontalListViewMemorysAdapter;
import com.quanotec.util.HorizontalListViewTopicsAdapter;
import com.quanotec.util.JSONUtils;
import com.quanotec.util.Lishi;
import com.quanotec.util.ListCheckedUserAdapter;
import com.quanotec.util.ListHeightAdater;
import com.quanotec.util.ListViewLineAdapter;
import com.quanotec.util.MusicAdapter;
import com.quanotec.util.MyAdapter;
import com.quanotec.util.SetContent;
import com.quanotec.util.StickyScrollView;
import com.quanotec.util.UncaughtException;
import com.quanotec.util.YWDAPI;
import com.quanotec.util.YWDImage;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the reply of every YWDAPI request it sends through OnSuccess and onFailure; each
 * request is given a tag when built, and the callbacks branch on that tag.
 */
public class YWDScenicActivity extends Activity implements YWDAPI.RequestCallback{
	
	private TextView tv_address,tv_title,childs_count,tv_track_progress,tv_track_name,tv_check_more_basic,tv_alias
			,tv_levels,tv_ticketinfo,tv_summary;
	private String tv_content;
	private ImageView img_cover,around_map;
	private YWDApplication app;
	private ImageButton btn_fenxiang,btn_liunian,btn_gengduo,btn_photo;
	private ImageView img_maps,img_list,img_quan_maps;
	private LinearLayout btn_qiandao,lay_around_tese,lin_alias,lay_topics_all
			,lay_shangji,lin_qiandao,img_no_memory;
	private RelativeLayout liebiao,lay_img_maps,lay_img_quan_maps,jianjie
			,lay_img_list;
	private Button btn_daohang,btn_shangji;
	private RadioButton rbtn_list,rbtn_map,rbtn_quan_map,rbtn_all,rbtn_wan,rbtn_chi,rbtn_gou,rbtn_kan
			,rbtn_around_all,rbtn_around_wan,rbtn_around_chi,rbtn_around_gou,rbtn_around_kan;
	private RadioGroup radioGroup,topic_stats_tab_group,around_topic_tab_group;
	private ListCheckedUserAdapter list_checked_adapter;
	private HorizontalListView lv_checked;
	/**
	 * The destination shown, read from SetContent in onCreate. Nearly every view and request reads
	 * from it, so it must be set before getJsons, initView and setView run.
	 */
	private YWDBeanDestAndChakou list_dest_content;
	HorizontalListView  hListViewAudio,horizon_listview_memorys,horizon_listview_topics_all;
	HorizontalListViewTopicsAdapter hListViewTopicsAllAdapter;
	HorizontalListViewMemorysAdapter hListViewMemorysAdapter;
	MyAdapter listViewBottomTeseAdapter;
	private StickyScrollView ScrollView;
	private LinearLayout mBuyLayout,lay_top_recommend,lin_tourline;
    ListHeightAdater listview_around_topics;
	/**
	 * Audios first, then videos, each stamped with its type in onCreate so that a click knows
	 * whether to play it through NatureService or hand it to the system player.
	 */
	private List<YWDBeanMedia> musicList = new ArrayList<>();
	private TopicDetail contents;
	/**
	 * Null until onServiceConnected runs; onDestroy unbinds only once it is set.
	 */
	private NatureService.NatureBinder natureBinder;
	private ServiceConnection serviceConnection;
	/**
	 * Written by ProgressReceiver from the service's broadcasts.
	 */
	private int currentPosition, currentMax,MusicId;
	private ProgressReceiver progressReceiver;
	ArrayList<HashMap<String, Object>> lvdata=new ArrayList<HashMap<String , Object>>();
	MusicAdapter hListViewAudioAdapter;
	private String destId;
	private List<YWDBeanChild> list_childs = new ArrayList<YWDBeanChild>();
	private AnimationDrawable animationDrawable;
	/**
	 * Topic counts per category from the destination's stats; all and around_all are the four-way
	 * sums. A zero count hides the matching tab in setView, and all is also passed to
	 * ScenicChildsActivity and around_all to the overlay map.
	 */
	private int chi,wan,gou,kan,all,around_all,around_chi,around_wan,around_gou,around_kan;
	/**
	 * Mode sent to ScenicChildsActivity. It is set by whichever preview layout was clicked just
	 * before its dest/childs request, and read when that reply arrives.
	 */
	private String scenic_childs_type  = "list";
	/**
	 * Id of the last topic clicked, sent as the topicid parameter of /topic/get.
	 */
	private String topicid = "";
	private YWDBeanTrack my_tracked;
	/**
	 * Each per-category topic list holds at most five topics plus one shared empty entry at the
	 * end, which opens the full list when clicked.
	 */
	private List<YWDBeanTopics> topics_wan = new ArrayList<YWDBeanTopics>();
	private List<YWDBeanTopics> topics_chi = new ArrayList<YWDBeanTopics>();
	private List<YWDBeanTopics> topics_gou = new ArrayList<YWDBeanTopics>();
	private List<YWDBeanTopics> topics_kan = new ArrayList<YWDBeanTopics>();
	private List<YWDBeanTopics> topics_all = new ArrayList<YWDBeanTopics>();
	private List<YWDBeanTopics> topics_all_list = new ArrayList<YWDBeanTopics>();
	/**
	 * The nearby lists hold at most three topics per category and get no trailing empty entry.
	 */
	private List<YWDBeanTopics> around_topics_wan = new ArrayList<YWDBeanTopics>();
	private List<YWDBeanTopics> around_topics_chi = new ArrayList<YWDBeanTopics>();
	private List<YWDBeanTopics> around_topics_gou = new ArrayList<YWDBeanTopics>();
	private List<YWDBeanTopics> around_topics_kan = new ArrayList<YWDBeanTopics>();
	private List<YWDBeanTopics> around_topics_all = new ArrayList<YWDBeanTopics>();
	private List<YWDBeanTopics> around_topics_all_list = new ArrayList<YWDBeanTopics>();
	/**
	 * One string map per recommended line, refilled by listLine and shown by list_line_adapter.
	 */
	private ArrayList<HashMap<String,Object>> line_data = new ArrayList<HashMap<String,Object>>();
	private List<YWDBeanMemorys> list_memorys = new ArrayList<YWDBeanMemorys>();
	/**
	 * Memories from /memory/list as string maps, handed whole to MemorysDetailActivity.
	 */
	private ArrayList<HashMap<String,Object>> list_more_memorys = new ArrayList<HashMap<String,Object>>();
	/**
	 * Index of the memory thumbnail clicked, sent as the start index of the memory detail screen.
	 */
	private int memorys_position = 0;
	private ListViewLineAdapter lineAdapter;
	private ListView lv_recommend;
	/**
	 * Category of the selected topic tab, passed on to TopicMoreListActivity when its "more" entry
	 * is clicked; topics_around_type does the same for the nearby tabs and btn_gengduo.
	 */
	private String topics_type = "all";
	private String topics_around_type = "all";
	/**
	 * Name of the parent area found in the destination's path; stays empty when the path has none,
	 * which keeps the parent button hidden.
	 */
	private String shangjiname = "";
	/**
	 * Called from onResume and undone in onPause, so a receiver is registered only while the
	 * activity is resumed; a new receiver object is made each time.
	 */
	private void registerReceiver() {
		progressReceiver = new ProgressReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.shiyou.media.UPDATE_PROGRESS");
		intentFilter.addAction("com.shiyou.media.UPDATE_DURATION");
		intentFilter.addAction("com.shiyou.media.UPDATE_MUSIC_ID");
		registerReceiver(progressReceiver, intentFilter);
	}

	/**
	 * BIND_AUTO_CREATE starts the service if it is not running. natureBinder is set later, in
	 * onServiceConnected, not by this call.
	 */
	private void connectToNatureService() {
		Intent intent = new Intent(this, NatureService.class);
		bindService(intent, serviceConnection, BIND_AUTO_CREATE);
	}
	
	/**
	 * Replaces the nearby-topic list's adapter with one over the given list on every tab change. A
	 * row click fetches that topic with /topic/get and shows the request dialog; the get_topic
	 * reply in OnSuccess opens the detail screen and closes the dialog.
	 */
	public void around_topics_adapter(final List<YWDBeanTopics> lv_data){
		listview_around_topics = (ListHeightAdater)findViewById(R.id.lv_around_topic);
		listViewBottomTeseAdapter  = new MyAdapter(this, lv_data);
		listview_around_topics.setAdapter(listViewBottomTeseAdapter);
		listview_around_topics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				topicid = lv_data.get(position).getTopicid();
				DialogFactory.showRequestDialog(YWDScenicActivity.this);
				YWDAPI.Get("/topic/get")
						.setTag("get_topic")
						.addParam("topicid",topicid)
						.setCallback(YWDScenicActivity.this).execute();
			}
		});
	}
	
	/**
	 * Shows the users who checked in at this destination in a horizontal list. setView calls it
	 * only when the destination has a track and at least one checked user; item clicks do nothing.
	 */
	public void list_checked_user() {
		lv_checked = (HorizontalListView) findViewById(R.id.lv_checked);
		lv_checked.setVisibility(View.VISIBLE);
		list_checked_adapter = new ListCheckedUserAdapter(this,list_dest_content.getChecked());
		lv_checked.setAdapter(list_checked_adapter);
		lv_checked.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}
		});
	}
	
	/**
	 * Binds the memory thumbnails. The list always ends with the empty entry added in onCreate, so
	 * a size of one means there is no real memory: the list is then hidden and the add-memory
	 * prompt img_no_memory shown instead. img_no_memory must already be found by initView.
	 */
	private void memorys(){
		horizon_listview_memorys = (HorizontalListView)findViewById(R.id.horizon_listview_zhoubian);
		if(list_memorys.size()==1){
			horizon_listview_memorys.setVisibility(View.GONE);
			img_no_memory.setVisibility(View.VISIBLE);
		}else{
			horizon_listview_memorys.setVisibility(View.VISIBLE);
			img_no_memory.setVisibility(View.GONE);
		}
		hListViewMemorysAdapter = new HorizontalListViewMemorysAdapter(this, list_memorys);
		horizon_listview_memorys.setAdapter(hListViewMemorysAdapter);
		horizon_listview_memorys.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The last position is the trailing empty entry and opens the full memory list for
				// this destination. Any other position fetches up to 20 memories and opens the
				// detail viewer at the clicked index; tapping the third thumbnail, for example,
				// stores 2 in memorys_position.
				if(position+1==list_memorys.size()){
					Intent intent = new Intent(YWDScenicActivity.this,MoreMemorysListActivity.class);
					Bundle setBundle = new Bundle();
					setBundle.putString("destid", destId);
					setBundle.putString("name", list_dest_content.getName());
					intent.putExtras(setBundle);
					startActivity(intent);
				}else{
					if(app.isNetworkConnected()){
						memorys_position = position;
						DialogFactory.showRequestDialog(YWDScenicActivity.this);
						YWDAPI.Get("/memory/list")
								.setTag("memory_list")
								.addParam("destid", destId)
								.addParam("count", 20)
								.setCallback(YWDScenicActivity.this).execute();
					}else{
						Toast.makeText(YWDScenicActivity.this,"网络未连接",Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}
	
	/**
	 * Rebuilds the horizontal topic list for the chosen tab. The list passed in ends with the
	 * shared empty entry from getJsons, so its last position opens TopicMoreListActivity with all
	 * of the destination's topics and the current tab type; any other position fetches that
	 * topic's details when a network is connected, or shows a toast when none is.
	 */
	public  void topics_all(final List<YWDBeanTopics> topics){
		horizon_listview_topics_all = (HorizontalListView)findViewById(R.id.horizon_listview_topics_all);
		hListViewTopicsAllAdapter = new HorizontalListViewTopicsAdapter(this, topics);
		horizon_listview_topics_all.setAdapter(hListViewTopicsAllAdapter);
		horizon_listview_topics_all.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(position+1==topics.size()){
					SetContent.setList_around_topic(list_dest_content.getTopics());
					Bundle setBundle = new Bundle();
					setBundle.putString("topics_type", topics_type);
					setBundle.putString("title", list_dest_content.getName());
					Intent intent = new Intent(YWDScenicActivity.this,TopicMoreListActivity.class);
					intent.putExtras(setBundle);
					startActivity(intent);
				}else{
					topicid = topics.get(position).getTopicid();
					if(app.isNetworkConnected()){
						DialogFactory.showRequestDialog(YWDScenicActivity.this);
						YWDAPI.Get("/topic/get")
								.setTag("get_topic")
								.addParam("topicid",topicid)
								.setCallback(YWDScenicActivity.this).execute();
					}else{
						Toast.makeText(YWDScenicActivity.this,"网络未连接",Toast.LENGTH_SHORT).show();
					}
				}

			}
		});
	}
	
	/**
	 * Binds the audio and video list. With one to four items the list is narrowed to 90 dp per
	 * item, so three items give 270 dp converted to pixels; with five or more it keeps its layout
	 * width, and with none it is hidden.
	 */
	public void initUI() {
		hListViewAudio = (HorizontalListView) findViewById(R.id.horizon_listview_audio);
		if(musicList.size()>0){
			hListViewAudio.setVisibility(View.VISIBLE);
			if(musicList.size()<5){
				LinearLayout.LayoutParams linearlayout = (LinearLayout.LayoutParams)hListViewAudio.getLayoutParams();
				linearlayout.width=DensityUtils.dp2px(getApplicationContext(),musicList.size() * 90);
				hListViewAudio.setLayoutParams(linearlayout);
			}
		}else{
			hListViewAudio.setVisibility(View.GONE);
		}
		hListViewAudioAdapter = new MusicAdapter(this, musicList);
		hListViewAudio.setAdapter(hListViewAudioAdapter);
		hListViewAudio.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clicking the audio that is playing pauses it, clears the app's current music id
				// and name and resets btn_photo. Clicking any other audio starts it, records it on
				// the app and animates btn_photo. notifyDataSetChanged lets the adapter redraw
				// which item is marked as playing.
				if(musicList.get(position).getType().equals("audio")){
					boolean playing=natureBinder.isPlaying();
					if (musicList.get(position).getMediaid()==app.getMusic_id() & playing == true) {
						natureBinder.pausePlay();
						app.setMusic_id(-1);
						app.setMusic_name("");
						btn_photo.setImageResource(R.drawable.btn_photo);
					} else {
						natureBinder.startPlay(position,musicList.get(position));
						app.setMusic_id(musicList.get(position).getMediaid());
						app.setMusic_name(musicList.get(position).getTitle());
						btn_photo.setImageResource(R.drawable.music_playing);
						animationDrawable = (AnimationDrawable) btn_photo.getDrawable();
						animationDrawable.start();
					}
					hListViewAudioAdapter.notifyDataSetChanged();
				}else{
					// A video first stops any playing audio and clears the app's music state, then
					// its path is handed to an external player as video/mp4, with
					// FLAG_ACTIVITY_NEW_TASK set on the intent.
					if (natureBinder.isPlaying()) {
						natureBinder.pausePlay();
						btn_photo.setImageResource(R.drawable.btn_photo);
						app.setMusic_id(-1);
						app.setMusic_name("");
						hListViewAudioAdapter.notifyDataSetChanged();
					}
					Uri uri = Uri.parse(musicList.get(position).getPath());
					//调用系统自带的播放器
					Intent intent = new Intent(Intent.ACTION_VIEW);
					Log.v("URI:::::::::",uri.toString());
					intent.setDataAndType(uri, "video/mp4");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			}
		});
	}
	
	
	/**
	 * Decodes a bitmap from a local file path. Returns null when the file cannot be opened, and
	 * otherwise whatever BitmapFactory.decodeStream returns.
	 */
	public static Bitmap getLoacalBitmap(String url) {
		 try {
		      FileInputStream fis = new FileInputStream(url);
		      return BitmapFactory.decodeStream(fis);
		 } catch (FileNotFoundException e) {
		      e.printStackTrace();
		      return null;
		 }
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, since Android does not allow window features to be
		// requested once content has been set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_ywd_scenic);
		UncaughtException.getInstance().setContext(this);
		btn_shangji = (Button)findViewById(R.id.btn_shangji);
		lv_recommend = (ListView)findViewById(R.id.lv_recommend);
		lin_tourline = (LinearLayout)findViewById(R.id.lin_tourline);
		lay_top_recommend = (LinearLayout)findViewById(R.id.lay_top_recommend);
		lay_shangji = (LinearLayout)findViewById(R.id.lay_shangji);
		LinearLayout layout_bottom = (LinearLayout)findViewById(R.id.layout_bottom);
		// Consumes taps on the bottom bar so they do nothing.
		layout_bottom.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
			}
		});
		ImageButton  btn_bottom_more = (ImageButton)findViewById(R.id.btn_bottom_more);
		btn_bottom_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(YWDScenicActivity.this, CenterActivity.class);
				startActivity(intent);
			}
		});
		
		ImageButton btn_back =(ImageButton)findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		btn_fenxiang = (ImageButton)findViewById(R.id.btn_fenxiang);
		btn_fenxiang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Shares the destination's name and description, a page link built from share_url
				// and the destination id, and its cover with a size suffix appended. The same
				// content object is given to each of the five platforms in the board.
				ShareContent shareContent = new ShareContent();
				shareContent.mTitle = list_dest_content.getName();
				shareContent.mTargetUrl = YWDAPI.share_url+"dest/"+list_dest_content.getDestid()+".html";
				shareContent.mText = list_dest_content.getDesc();
				shareContent.mMedia = new UMImage(YWDScenicActivity.this,list_dest_content.getCover()+"@250w_250h.jpg");
				new ShareAction(YWDScenicActivity.this).setDisplayList(SHARE_MEDIA.SINA,SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE,SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE)
						.setContentList(shareContent,shareContent,shareContent,shareContent,shareContent)
						.setListenerList(umShareListener,umShareListener)
						.open();
			}
		});
		
		
		btn_photo = (ImageButton)findViewById(R.id.btn_photo);
		btn_photo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent  = new Intent(YWDScenicActivity.this,ZXingCaptureActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_up_in,R.anim.layout_null);
			}
		});
		
		btn_liunian =(ImageButton)findViewById(R.id.btn_liunian);
		btn_liunian.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A token longer than five characters is taken as logged in; otherwise a dialog
				// offers to open LoginActivity. The camera screen gets type 1 along with the
				// destination's id, name and coordinates.
				if(app.getAccess_token().length()>5){
					Bundle setBundle = new Bundle();
					setBundle.putString("imgUrl", app.getPathUrl());
					setBundle.putInt("type", 1);
					setBundle.putString("destid", ""+list_dest_content.getDestid());
					setBundle.putString("dest_name", list_dest_content.getName());
					setBundle.putString("baidu_lnglat", list_dest_content.getBaidu_lnglat().toString());
					Intent intent = new Intent(YWDScenicActivity.this,CameraAty.class);
					intent.putExtras(setBundle);
					startActivity(intent);
				}else{
                    AlertDialog.Builder alert = new AlertDialog.Builder(YWDScenicActivity.this);
                    alert.setTitle("提醒"); //设置提示框的标题
                    alert.setMessage("请先登录,登录后才可操作"); //设置提示框显示的内容
                    alert.setPositiveButton("好", new DialogInterface.OnClickListener() {   //设置提示框的确定按钮
                        public void onClick(DialogInterface dialog, int whichButton) {
                            Intent intent = new Intent(YWDScenicActivity.this,LoginActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.push_up_in,R.anim.layout_null);
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {    //设置提示框的取消按钮
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    }).create();//创建AlertDialog并返回
                    alert.show();//显示提示框
				}

			}
		});
		


		// app and list_dest_content are set only here, after the click listeners above are
		// created. Those listeners read them only when clicked, so the order holds, but code run
		// directly above this line cannot use them.
		app = (YWDApplication)getApplicationContext();
		list_dest_content = SetContent.getMain_data();
		destId = ""+list_dest_content.getDestid();
		// Adds the destination to the app's viewing history unless an entry with the same id and
		// type scenic is already there; the history entry carries the audio and video lists as
		// strings.
		Lishi lishi = new Lishi(destId,"scenic",list_dest_content.getName(),
				list_dest_content.getAudios().toString(),list_dest_content.getVideos().toString());
		ArrayList<Lishi> array_lishi = app.getLv_lishi();
		boolean is = false;
		for(int i = 0;i<array_lishi.size();i++){
			boolean b1 = destId.equals(array_lishi.get(i).getDestid());
			boolean b2 = array_lishi.get(i).getDesttype().equals("scenic");
			if(b1&b2){
				is =true;
			}
		}
		if(!is){
			array_lishi.add(lishi);
			app.setLv_lishi(array_lishi);
		}
		// getJsons needs list_dest_content and fills the topic lists that setView's initial tab
		// selection reads.
		getJsons();
		
		// Audios are added before videos, so list positions follow that order and match the
		// indexes passed to startPlay.
		for(int i = 0;i<list_dest_content.getAudios().size();i++){
			YWDBeanMedia media = list_dest_content.getAudios().get(i);
			media.setType("audio");
			musicList.add(media);
		}
		for(int i = 0;i<list_dest_content.getVideos().size();i++){
			YWDBeanMedia media = list_dest_content.getVideos().get(i);
			media.setType("video");
			musicList.add(media);
		}
		
		list_memorys = list_dest_content.getMemorys();
		// trailing empty entry acts as the "more" item of the list
		YWDBeanMemorys memory = new YWDBeanMemorys("",0,false);
		list_memorys.add(memory);
		
		// On connect, stores the binder and shows the playing animation or the plain icon on
		// btn_photo to match the service's state. Nothing is done on disconnect.
		serviceConnection = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
			}
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				natureBinder = (NatureService.NatureBinder) service;
				if (natureBinder.isPlaying()) {
						btn_photo.setImageResource(R.drawable.music_playing);
						animationDrawable = (AnimationDrawable) btn_photo.getDrawable();
						animationDrawable.start();
				}else{btn_photo.setImageResource(R.drawable.btn_photo);}

			}
		};
		
		// initView must come before memorys and setView, which use the views it finds.
		// connectToNatureService comes after initUI so the audio adapter exists by the time
		// onResume refreshes it.
		initView();
		memorys();
		initUI();
		setView();
		connectToNatureService();
		// The reply arrives in OnSuccess under get_lines and leads to list_line_adapter through
		// message 5.
		YWDAPI.Get("/dest/lines")
				.setTag("get_lines")
				.addParam("destid", destId)
				.setCallback(this).execute();
	}
	/**
	 * Forwards activity results to UMShareAPI so that share results reach umShareListener.
	 */
	public  void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with registerReceiver in onResume.
		unregisterReceiver(progressReceiver);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// natureBinder is set only in onServiceConnected, so this unbinds only after the service
		// has actually connected.
		if (natureBinder != null) {
			unbindService(serviceConnection);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerReceiver();
		// When the service is already bound, syncs the icon with playback that may have changed
		// while paused, asks the service to notify the activity and redraws the audio list.
		if(natureBinder!=null){
			if (natureBinder.isPlaying()) {
					btn_photo.setImageResource(R.drawable.music_playing);
					animationDrawable = (AnimationDrawable) btn_photo.getDrawable();
					animationDrawable.start();
			}else{btn_photo.setImageResource(R.drawable.btn_photo);}
			   natureBinder.notifyActivity();
			   hListViewAudioAdapter.notifyDataSetChanged();
		}

	}
	
	/**
	 * Reads the topic counts and builds the tab lists. For each category it takes the first five
	 * topics and stamps their type; topics_all joins gou, wan, chi and kan in that order, and
	 * topics_all_list keeps its first five. For example, 2 gou and 7 wan topics give a topics_all
	 * of 7 and an all tab of 2 gou plus 3 wan. The nearby lists take three per category and are
	 * joined in the same order.
	 */
	private void getJsons(){
		chi =list_dest_content.getTopic_stats().getChi();
		wan =  list_dest_content.getTopic_stats().getWan();
		gou =  list_dest_content.getTopic_stats().getGou();
		kan =  list_dest_content.getTopic_stats().getKan();
		all = chi+wan+kan+gou;
		around_chi =list_dest_content.getAround_topic_stats().getChi();
		around_wan =  list_dest_content.getAround_topic_stats().getWan();
		around_gou =  list_dest_content.getAround_topic_stats().getGou();
		around_kan =  list_dest_content.getAround_topic_stats().getKan();
		around_all =around_chi+around_wan+around_kan+around_gou;
		for (int i = 0; i < list_dest_content.getTopics().getGou().size(); i++) {
			if(i<5){
				YWDBeanTopics topic = list_dest_content.getTopics().getGou().get(i);
				topic.setType("gou");
				topics_gou.add(topic);
			}
		}
		// topics_gou already holds at most five topics, so this copies it whole; the same holds
		// for the copy loops below.
		for(int i =0;i<topics_gou.size();i++){
			if(i<5){
				topics_all.add(topics_gou.get(i));
			}
		}
		for (int i = 0; i < list_dest_content.getTopics().getWan().size(); i++) {
			if(i<5){
				YWDBeanTopics topic = list_dest_content.getTopics().getWan().get(i);
				topic.setType("wan");
				topics_wan.add(topic);
			}
		}
		for(int i =0;i<topics_wan.size();i++){
			if(i<5){
				topics_all.add(topics_wan.get(i));
			}
		}
		
		for (int i = 0; i < list_dest_content.getTopics().getChi().size(); i++) {
			if(i<5){
				YWDBeanTopics topic = list_dest_content.getTopics().getChi().get(i);
				topic.setType("chi");
				topics_chi.add(topic);
			}
		}
		for(int i =0;i<topics_chi.size();i++){
			if(i<5){
				topics_all.add(topics_chi.get(i));
			}
		}
		
		for (int i = 0; i < list_dest_content.getTopics().getKan().size(); i++) {
			if(i<5){
				YWDBeanTopics topic = list_dest_content.getTopics().getKan().get(i);
				topic.setType("kan");
				topics_kan.add(topic);
				}
		}
		for(int i =0;i<topics_kan.size();i++){
			if(i<5){
				topics_all.add(topics_kan.get(i));
			}
		}
		
		for (int i = 0; i < topics_all.size(); i++) {
			if(i<5){
				topics_all_list.add(topics_all.get(i));
			}
		}
		// trailing empty entry acts as the "more" item of each list
		YWDBeanTopics topics = new YWDBeanTopics("","","","","");
		// One shared object is appended to all five lists, so it is the last entry of each and
		// topics_all relies on that position to open the "more" screen.
		topics_wan.add(topics);
		topics_chi.add(topics);
		topics_kan.add(topics);
		topics_gou.add(topics);
		topics_all_list.add(topics);
		
		for (int i = 0; i < list_dest_content.getAround_topics().getWan().size(); i++) {
			if(i<3){
				YWDBeanTopics topic = list_dest_content.getAround_topics().getWan().get(i);
				topic.setType("wan");
				around_topics_wan.add(topic);
			}
		}

		for (int i = 0; i < list_dest_content.getAround_topics().getChi().size(); i++) {
			if(i<3){
				YWDBeanTopics topic = list_dest_content.getAround_topics().getChi().get(i);
				topic.setType("chi");
				around_topics_chi.add(topic);
			}
		}
		for (int i = 0; i < list_dest_content.getAround_topics().getKan().size(); i++) {
			if(i<3){
				YWDBeanTopics topic = list_dest_content.getAround_topics().getKan().get(i);
				topic.setType("kan");
				around_topics_kan.add(topic);
			}
		}
		for (int i = 0; i < list_dest_content.getAround_topics().getGou().size(); i++) {
			if(i<3){
				YWDBeanTopics topic = list_dest_content.getAround_topics().getGou().get(i);
				topic.setType("gou");
				around_topics_gou.add(topic);
			}
		}
		// around_topics_all_list copies the joined list without a trailing empty entry; the full
		// nearby list is reached through btn_gengduo instead.
		around_topics_all.addAll(around_topics_gou);
		around_topics_all.addAll(around_topics_wan);
		around_topics_all.addAll(around_topics_chi);
		around_topics_all.addAll(around_topics_kan);
		around_topics_all_list.addAll(around_topics_all);
	}

	/**
	 * Fills the detail views and wires their listeners. It needs the views found by initView and
	 * the lists built by getJsons, and it starts the track progress request when the destination
	 * has a track.
	 */
	private void setView() {
        
		// Switches which of the three preview images, panorama, map or list, is visible.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rbtn_quan_map:
					lay_img_maps.setVisibility(View.GONE);
					lay_img_list.setVisibility(View.GONE);
					lay_img_quan_maps.setVisibility(View.VISIBLE);
					break;
					
				case R.id.rbtn_map:
					lay_img_maps.setVisibility(View.VISIBLE);
					lay_img_list.setVisibility(View.GONE);
					lay_img_quan_maps.setVisibility(View.GONE);
					break;
					
				case R.id.rbtn_list:
					lay_img_maps.setVisibility(View.GONE);
					lay_img_list.setVisibility(View.VISIBLE);
					lay_img_quan_maps.setVisibility(View.GONE);
					break;
					
				default:
					break;
				}
			}
		});
		rbtn_quan_map = (RadioButton)findViewById(R.id.rbtn_quan_map);
		rbtn_map = (RadioButton)findViewById(R.id.rbtn_map);
		rbtn_list = (RadioButton)findViewById(R.id.rbtn_list);
		img_quan_maps = (ImageView)findViewById(R.id.img_quan_maps);
		// Checked after the listener is attached, so the map preview is the one shown first.
		rbtn_map.setChecked(true);
		
		// The panorama tab and image appear only when the destination has a panorama, using the
		// first one's cover.
		if(list_dest_content.getPanoramas().size()>0){
			YWDImage.Create(YWDScenicActivity.this,list_dest_content.getPanoramas().get(0)
					.getCover(), 530, 290, 1, 80).into(img_quan_maps);
			rbtn_quan_map.setVisibility(View.VISIBLE);
			img_quan_maps.setVisibility(View.VISIBLE);
		}else{
			rbtn_quan_map.setVisibility(View.GONE);
		}
		// Keeps the name of the last path entry of type area whose name differs from this
		// destination; a path whose area entries are a province and then a city yields the city.
		for(int i=0;i<list_dest_content.getPath().size();i++){
			if(list_dest_content.getPath().get(i).getType().equals("area")){
				if(!list_dest_content.getPath().get(i).getName().equals(list_dest_content.getName())){
					shangjiname = list_dest_content.getPath().get(i).getName();
				}
			}
		}
		if(shangjiname.length()>0){
			btn_shangji.setText(shangjiname);
			lay_shangji.setVisibility(View.VISIBLE);

		}
		// The summary block is hidden when the summary is empty.
		if(list_dest_content.getSummary().length()>0){
			jianjie.setVisibility(View.VISIBLE);
		}else{
			jianjie.setVisibility(View.GONE);
		}
        tv_summary.setText(list_dest_content.getSummary());
		// Tapping the summary opens the full description in DescActivity.
		tv_summary.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle setBundle = new Bundle();
				setBundle.putString("desc", list_dest_content.getDesc());
				Intent intent = new Intent(YWDScenicActivity.this,DescActivity.class);
				intent.putExtras(setBundle);
				startActivity(intent);
			}
		});
		if(list_dest_content.getAddress().length()>0){
			tv_address.setText(list_dest_content.getAddress());
		}else{
			LinearLayout lin_address = (LinearLayout)findViewById(R.id.lin_address);
			lin_address.setVisibility(View.GONE);
		}
		// The tourline section is shown only when the destination has tourlines.
		if(list_dest_content.getTourlines().size()>0){
			lin_tourline.setVisibility(View.VISIBLE);
			tv_address.setText(list_dest_content.getAddress());
		}
		tv_title.setText(list_dest_content.getName());
		// The title opens the photo pager at index 0, with the photo groups passed through
		// SetContent; without groups a toast says there are no more pictures.
		tv_title.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(list_dest_content.getPhotogroups().size()>0){
					SetContent.setList_photo_group(list_dest_content.getPhotogroups());
				    Intent intent = new Intent(YWDScenicActivity.this, ImagePagerActivity.class);
				    int currentItem = 0;
				    intent.putExtra("image_index", currentItem);
				    startActivity(intent);
				}else{
					Toast.makeText(getApplicationContext(), "没有更多图片", Toast.LENGTH_SHORT).show();
				}

			}
		});
		childs_count.setText("共"+list_dest_content.getChilds_count()+"个");
		// Aliases are joined with a space after each, so A and B give "A B ". The alias row is
		// hidden when there are none.
		if(list_dest_content.getAlias().size()>0){
			String alias="";
			for(int i=0;i<list_dest_content.getAlias().size();i++){
				alias=alias+list_dest_content.getAlias().get(i)+" ";
			}
			tv_alias.setText(alias);
		}else{
			lin_alias.setVisibility(View.GONE);
		}
		// Only the first track is used, for both the progress request and the title. This request
		// shows no dialog, and onFailure stays silent for its tag.
		if(list_dest_content.getTracks().size()>0){
			YWDAPI.Get("/track/progress")
					.setTag("track_progress")
					.addParam("trackid",list_dest_content.getTracks().get(0).getTrackid())
					.setCallback(this).execute();
			lin_qiandao.setVisibility(View.VISIBLE);
			tv_track_name.setText(list_dest_content.getTracks().get(0).getTitle());
			if(list_dest_content.getChecked().size()>0){
				list_checked_user();
			}
		}else{
			lin_qiandao.setVisibility(View.GONE);
		}
		// Levels are joined the same way as aliases, and their row is hidden when the list is
		// empty.
		if(list_dest_content.getLevels().size()>0){
			String levels="";
			for(int i=0;i<list_dest_content.getLevels().size();i++){
				levels=levels+list_dest_content.getLevels().get(i)+" ";
			}
			tv_levels.setText(levels);
		}else{
			LinearLayout lin_levels = (LinearLayout)findViewById(R.id.lin_levels);
			lin_levels.setVisibility(View.GONE);
		}
		if(list_dest_content.getTicketinfo().length()>0){
			tv_ticketinfo.setText(list_dest_content.getTicketinfo());
		}else{
			LinearLayout lin_ticketinfo = (LinearLayout)findViewById(R.id.lin_ticketinfo);
			lin_ticketinfo.setVisibility(View.GONE);
		}
		
		
		// Opens the full nearby topic list with the nearby tab type and the destination's name as
		// title.
		btn_gengduo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
			SetContent.setList_around_topic(list_dest_content.getAround_topics());
			Bundle setBundle = new Bundle();
			setBundle.putString("topics_type", topics_around_type);
			setBundle.putString("title", list_dest_content.getName());
			Intent intent = new Intent(YWDScenicActivity.this,TopicMoreListActivity.class);
			intent.putExtras(setBundle);
			startActivity(intent);
				
			}
		});
		
		// Passes lat from index 1 and lon from index 0 of baidu_lnglat; does nothing when there
		// are no coordinates.
		btn_daohang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(YWDScenicActivity.this,RoutePlanDemo.class);
				Bundle setBundle = new Bundle();
				if(list_dest_content.getBaidu_lnglat().size()>0){
					setBundle.putString("lat", ""+list_dest_content.getBaidu_lnglat().get(1));
					setBundle.putString("lon", ""+list_dest_content.getBaidu_lnglat().get(0));
					setBundle.putString("name", list_dest_content.getName());
					intent.putExtras(setBundle);
					startActivity(intent);
				}
			}
		});
		// The basic-information screen reads the destination from SetContent, so it is stored
		// there before starting it.
		tv_check_more_basic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SetContent.setMain_data(list_dest_content);
				Intent intent = new Intent(YWDScenicActivity.this,YWDBasicInformationActivity.class);
				startActivity(intent);
			}
		});
		// The three preview layouts send the same request under one tag and differ only in
		// scenic_childs_type, set before sending; the reply branch in OnSuccess reads it to choose
		// the mode.
		lay_img_list.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				scenic_childs_type = "list";
				DialogFactory.showRequestDialog(YWDScenicActivity.this);
				YWDAPI.Get("dest/childs")
						.setTag("get_childs_list")
						.addParam("destid", destId)
						.setCallback(YWDScenicActivity.this).execute();
			}
		});
		
		lay_img_maps.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				scenic_childs_type = "map";
				DialogFactory.showRequestDialog(YWDScenicActivity.this);
				YWDAPI.Get("dest/childs")
						.setTag("get_childs_list")
						.addParam("destid", destId)
						.setCallback(YWDScenicActivity.this).execute();
			}
		});

		lay_img_quan_maps.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				scenic_childs_type = "allmap";
				DialogFactory.showRequestDialog(YWDScenicActivity.this);
				YWDAPI.Get("dest/childs")
						.setTag("get_childs_list")
						.addParam("destid", destId)
						.setCallback(YWDScenicActivity.this).execute();
			}
		});
		
		// Starts a two-step chain: the dest/around reply, asked with distance 5000, stores nearby
		// destinations and then fetches dest/roads, whose reply opens the overlay map. The request
		// dialog stays open until the second reply or a failure.
		around_map.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogFactory.showRequestDialog(YWDScenicActivity.this);
				YWDAPI.Get("dest/around")
						.setTag("get_dest_around")
						.addParam("destid", destId)
						.addParam("distance", "5000")
						.setCallback(YWDScenicActivity.this).execute();
			}
		});
		// Same login check as btn_liunian, but opens PhotoPSActivity with type 2.
		img_no_memory.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(app.getAccess_token().length()>5){
					Bundle setBundle = new Bundle();
					setBundle.putString("imgUrl", app.getPathUrl());
					setBundle.putInt("type", 2);
					setBundle.putString("destid", ""+list_dest_content.getDestid());
					setBundle.putString("dest_name", list_dest_content.getName());
					setBundle.putString("baidu_lnglat", list_dest_content.getBaidu_lnglat().toString());
					Intent intent = new Intent(YWDScenicActivity.this,PhotoPSActivity.class);
					intent.putExtras(setBundle);
					startActivity(intent);
				}else{
					AlertDialog.Builder alert = new AlertDialog.Builder(YWDScenicActivity.this);
					alert.setTitle("提醒"); //设置提示框的标题
					alert.setMessage("请先登录,登录后才可操作"); //设置提示框显示的内容
					alert.setPositiveButton("好", new DialogInterface.OnClickListener() {   //设置提示框的确定按钮
						public void onClick(DialogInterface dialog, int whichButton) {
							Intent intent = new Intent(YWDScenicActivity.this,LoginActivity.class);
							startActivity(intent);
							overridePendingTransition(R.anim.push_up_in,R.anim.layout_null);
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {    //设置提示框的取消按钮
						public void onClick(DialogInterface dialog, int whichButton) {
						}
					}).create();//创建AlertDialog并返回
					alert.show();//显示提示框
				}

			}
		});
		// Each tab stores its category in topics_type and rebuilds the horizontal list for that
		// category.
		topic_stats_tab_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				switch (checkedId) {
				case R.id.rbtn_wan:
					topics_type = "wan";
					topics_all(topics_wan);
					break;

				case R.id.rbtn_gou:
					topics_type = "gou";
					topics_all(topics_gou);
					break;
					
				case R.id.rbtn_chi:
					topics_type = "chi";
					topics_all(topics_chi);
						break;
					
				case R.id.rbtn_kan:
					topics_type = "kan";
					topics_all(topics_kan);
					break;
				case R.id.rbtn_all:
					topics_type = "all";
					topics_all(topics_all_list);
					break;

				default:
					break;
				}
			}
		});
		// Each nearby tab stores its category in topics_around_type and rebuilds the nearby list.
		around_topic_tab_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				switch (checkedId) {
				case R.id.rbtn_around_wan:
					topics_around_type = "wan";
					around_topics_adapter(around_topics_wan);
					break;

				case R.id.rbtn_around_gou:
					topics_around_type = "gou";
					around_topics_adapter(around_topics_gou);
					break;
					
				case R.id.rbtn_around_chi:
					topics_around_type = "chi";
					around_topics_adapter(around_topics_chi);
						break;
					
				case R.id.rbtn_around_kan:
					topics_around_type = "kan";
					around_topics_adapter(around_topics_kan);
					break;
				case R.id.rbtn_around_all:
					topics_around_type="all";
					around_topics_adapter(around_topics_all_list);
					break;

				default:
					break;
				}
			}
		});
		// Checking these after the listeners are set fills both topic lists with the all tab on
		// first display.
		rbtn_all.setChecked(true);
		rbtn_around_all.setChecked(true);
		// Tabs with no topics are hidden. For the nearby group only the four categories are
		// checked, not its all tab.
		if(gou==0){
			
			rbtn_gou.setVisibility(View.GONE);
		}
		if(kan==0){

			rbtn_kan.setVisibility(View.GONE);
		}
		if(wan==0){

			rbtn_wan.setVisibility(View.GONE);
		}
		if(chi==0){

			rbtn_chi.setVisibility(View.GONE);
		}
		if(all==0){

			rbtn_all.setVisibility(View.GONE);
		}

		if(around_gou==0){

			rbtn_around_gou.setVisibility(View.GONE);
		}
		if(around_kan==0){

			rbtn_around_kan.setVisibility(View.GONE);
		}
		if(around_wan==0){
		
			rbtn_around_wan.setVisibility(View.GONE);
		}
		if(around_chi==0){
			
			rbtn_around_chi.setVisibility(View.GONE);
		}
		
	}
	

	/**
	 * Finds the views that setView and memorys use, sets the check-in listener, and loads the
	 * cover, child map, first child's cover and nearby map images.
	 */
	private void initView() {
		ScrollView = (StickyScrollView) findViewById(R.id.ScrollView);
		mBuyLayout  = (LinearLayout)findViewById(R.id.buy);
		img_cover = (ImageView)findViewById(R.id.img_cover);
		tv_alias = (TextView)findViewById(R.id.tv_alias);
		lin_qiandao = (LinearLayout)findViewById(R.id.lin_qiandao);
		lin_alias = (LinearLayout)findViewById(R.id.lin_alias);
		tv_levels = (TextView)findViewById(R.id.tv_levels);
		tv_ticketinfo = (TextView)findViewById(R.id.tv_ticketinfo);
		tv_summary = (TextView)findViewById(R.id.tv_summary);
		jianjie = (RelativeLayout)findViewById(R.id.jianjie);
		childs_count = (TextView)findViewById(R.id.childs_count);
		tv_address = (TextView)findViewById(R.id.tv_address);
		tv_title = (TextView)findViewById(R.id.tv_title);
		tv_track_progress = (TextView)findViewById(R.id.tv_track_progress);
		tv_track_name = (TextView)findViewById(R.id.tv_track_name);
		tv_check_more_basic  = (TextView)findViewById(R.id.tv_check_more_basic);
		around_map = (ImageView)findViewById(R.id.around_map);
		img_no_memory =(LinearLayout) findViewById(R.id.img_no_memory);
		btn_gengduo =  (ImageButton)findViewById(R.id.btn_gengduo);
		btn_daohang = (Button)findViewById(R.id.btn_daohang);

		btn_qiandao = (LinearLayout)findViewById(R.id.btn_qiandao);
		btn_qiandao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A logged-in user checks in at this destination. The reply goes through the
				// track_progress branch of OnSuccess, which updates the percentage and closes the
				// dialog.
				if(app.getAccess_token().length()>5){
					DialogFactory.showRequestDialog(YWDScenicActivity.this);
					YWDAPI.Get("/track/checkin")
							.setTag("track_checkin")
							.addParam("destid", list_dest_content.getDestid())
							.setCallback(YWDScenicActivity.this).execute();
				}else{
					AlertDialog.Builder alert = new AlertDialog.Builder(YWDScenicActivity.this);
					alert.setTitle("提醒"); //设置提示框的标题
					alert.setMessage("请先登录,登录后才可操作"); //设置提示框显示的内容
					alert.setPositiveButton("好", new DialogInterface.OnClickListener() {   //设置提示框的确定按钮
						public void onClick(DialogInterface dialog, int whichButton) {
							Intent intent = new Intent(YWDScenicActivity.this,LoginActivity.class);
							startActivity(intent);
							overridePendingTransition(R.anim.push_up_in,R.anim.layout_null);
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {    //设置提示框的取消按钮
						public void onClick(DialogInterface dialog, int whichButton) {
						}
					}).create();//创建AlertDialog并返回
					alert.show();//显示提示框
				}

			}
		});
		
		lay_around_tese = (LinearLayout)findViewById(R.id.lay_around_tese);
		lay_topics_all = (LinearLayout)findViewById(R.id.lay_topics_all);
		img_maps = (ImageView)findViewById(R.id.img_maps); 
		img_list = (ImageView)findViewById(R.id.img_list);
		liebiao = (RelativeLayout)findViewById(R.id.liebiao);
		lay_img_maps = (RelativeLayout)findViewById(R.id.lay_img_maps);
		lay_img_quan_maps = (RelativeLayout)findViewById(R.id.lay_img_quan_maps);
		lay_img_list = (RelativeLayout)findViewById(R.id.lay_img_list);
		
		
		
        rbtn_chi = (RadioButton)findViewById(R.id.rbtn_chi);
		rbtn_wan = (RadioButton)findViewById(R.id.rbtn_wan);
		rbtn_gou = (RadioButton)findViewById(R.id.rbtn_gou);
		rbtn_kan = (RadioButton)findViewById(R.id.rbtn_kan);
		rbtn_all = (RadioButton)findViewById(R.id.rbtn_all);
		
		rbtn_around_chi = (RadioButton)findViewById(R.id.rbtn_around_chi);
		rbtn_around_wan = (RadioButton)findViewById(R.id.rbtn_around_wan);
		rbtn_around_gou = (RadioButton)findViewById(R.id.rbtn_around_gou);
		rbtn_around_kan = (RadioButton)findViewById(R.id.rbtn_around_kan);
		rbtn_around_all = (RadioButton)findViewById(R.id.rbtn_around_all);
		
		radioGroup = (RadioGroup)findViewById(R.id.project_tab_group);
		topic_stats_tab_group = (RadioGroup)findViewById(R.id.topic_stats_tab_group);
		around_topic_tab_group = (RadioGroup)findViewById(R.id.around_topic_tab_group);
		
		YWDImage.Create(YWDScenicActivity.this, list_dest_content.getCover(), 500, 0, 1, 80).into(img_cover);
		YWDImage.Create(YWDScenicActivity.this, list_dest_content.getChilds_map(), 550, 340, 1, 20).into(img_maps);
		// The list preview uses the first child's cover and stays unset when there are no
		// children.
		if(list_dest_content.getChilds().size()>0){
    		YWDImage.Create(YWDScenicActivity.this,list_dest_content.getChilds().get(0).getCover(),550,340,1,80).into(img_list);
    	}
		YWDImage.Create(YWDScenicActivity.this, list_dest_content.getAround_map(), 550, 340, 1, 20).into(around_map);
	}

	/**
	 * Sizes the recommended line list: up to three lines get 51 dp each, so two lines give 102 dp;
	 * more than three are capped at 178 dp and scroll inside the list.
	 */
	private void list_line_adapter() {
		int height = line_data.size();
		ViewGroup.LayoutParams params = lv_recommend.getLayoutParams();
		if(height>3){
			params.height = DensityUtils.dp2px(this, 178);
		}else{
			params.height = DensityUtils.dp2px(this, height*51);
		}
		lv_recommend.setLayoutParams(params);
		lineAdapter = new ListViewLineAdapter(YWDScenicActivity.this,line_data);
		lv_recommend.setAdapter(lineAdapter);
		lv_recommend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(YWDScenicActivity.this , LineDetailActivity.class);
				// The whole line list is passed, together with the clicked position.
				intent.putExtra("line_content", line_data);
				intent.putExtra("",position);
				startActivity(intent);
			}
		});
		// While a finger moves on the list, the outer StickyScrollView is told not to intercept,
		// so the list scrolls instead of the page; returning false leaves the list's own touch
		// handling in place.
		lv_recommend.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()){
					case MotionEvent.ACTION_MOVE:
						ScrollView.requestDisallowInterceptTouchEvent(true);
						break;
				}
				return false;
			}
		});
	}

	/**
	 * Parses a /topic/get reply into contents when error is the string false. The topic arrives as
	 * a nested JSON string whose fields are all read as strings. Returns false on an error flag or
	 * any JSON failure, and contents then keeps its previous value.
	 */
	private boolean gettopic(String results){
		boolean success=false;
		String result = "";
		try{
			JSONObject jo=new JSONObject(results);
			// error must be exactly the string false; any other value counts as an error.
			boolean is_error=!jo.getString("error").equals("false");
			if(is_error==false){
				result = jo.getString("topic");
				JSONObject json_result = new JSONObject(result);
				contents = new TopicDetail(json_result.getString("topicid"),
						json_result.getString("type")
						, json_result.getString("title")
						, json_result.getString("memo")
						, json_result.getString("description")
						, json_result.getString("logo")
						, json_result.getString("created_on")
						, json_result.getString("dests")
						, json_result.getString("photogroups")
						, json_result.getString("goods")
						, json_result.getString("photo_count"));
				
				success = true;
			}else{
				success = false;
			}
		}catch(JSONException ex){
		}
		return success;
	}

	/**
	 * Fills list_more_memorys anew with every returned memory as a string map. The user name and
	 * avatar come from the nested "user" object.
	 */
	private boolean getmemorys(String results){
		boolean success=false;
		try{
			JSONObject jo=new JSONObject(results.toString());
			boolean is_error=!jo.getString("error").equals("false");
			if(is_error==false){
				String result= jo.getString("memorys");
				JSONArray json_array = new JSONArray(result);
				// Cleared only after the error check passes, so a failed reply keeps the previous
				// memories.
				list_more_memorys.clear();
				for (int i = 0; i < json_array.length(); i++) {
					JSONObject obj = (JSONObject)json_array.opt(i);
					JSONObject obj_user = new JSONObject(obj.getString("user"));
					HashMap<String,Object> map = new HashMap<String,Object>();
					map.put("memoryid",obj.getString("memoryid"));
					map.put("pic",obj.getString("pic"));
					map.put("desc",obj.getString("desc"));
					map.put("width",obj.getString("width"));
					map.put("height",obj.getString("height"));
					map.put("created_on",obj.getString("created_on"));
					map.put("photo_on",obj.getString("photo_on"));
					map.put("like_count",obj.getString("like_count"));
					map.put("user_name",obj_user.getString("name"));
					map.put("avatar",obj_user.getString("avatar"));
					map.put("liked",obj.getString("liked"));
					// Each map also carries this destination's name for the detail screen.
					map.put("dest_name",list_dest_content.getName());
					list_more_memorys.add(map);
				}
				success = true;
			}else{
				success = false;
			}
		}catch(JSONException ex){
		}
		return success;
	}





	/**
	 * Reads error as a boolean. On success refills line_data with one string map per line; an
	 * empty lines array leaves it empty but still counts as success. A JSON failure returns false.
	 */
	private boolean listLine(String results) {
		boolean success = false;
		try {
			JSONObject jsonObject = new JSONObject(results.toString());
			boolean is = jsonObject.getBoolean("error");
			if (is == false) {
				line_data.clear();
				JSONArray array = jsonObject.getJSONArray("lines");
				if (array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						JSONObject lineObj = (JSONObject) array.opt(i);
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("lineid", lineObj.getString("lineid"));
						map.put("title", lineObj.getString("title"));
						map.put("hour", lineObj.getString("hour"));
						map.put("km", lineObj.getString("km"));
						map.put("memo", lineObj.getString("memo"));
						map.put("created_on", lineObj.getString("created_on"));
						map.put("dests", lineObj.getString("dests"));
						line_data.add(map);
					}
				}
				success = true;
			}else{success = false;}
		} catch (JSONException ex) {
		}
		return success;
	}

		@Override
		protected void onStart() {
			super.onStart();
			// Clears the app's exit flag each time the activity becomes visible.
			app.setExit(false);
	}

	/**
	 * Stores playback position, duration and current music id from the service's broadcasts. A
	 * position of zero or less is ignored, keeping the last one.
	 */
	class ProgressReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.shiyou.media.UPDATE_PROGRESS".equals(action)) {
				int progress = intent.getIntExtra("com.shiyou.media.UPDATE_PROGRESS", 0);
				if (progress > 0) {
					currentPosition = progress;
				}

			}else if("com.shiyou.media.UPDATE_MUSIC_ID".equals(action)){
				MusicId = intent.getIntExtra("com.shiyou.media.UPDATE_MUSIC_ID", 0);
			} else if ("com.shiyou.media.UPDATE_DURATION".equals(action)) {
				currentMax = intent.getIntExtra("com.shiyou.media.UPDATE_DURATION", 0);
			}
		}
	}
	/**
	 * Toasts the platform's name with a success, failure or cancel message.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(YWDScenicActivity.this,platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(YWDScenicActivity.this,platform + " 分享失败啦",Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(YWDScenicActivity.this,platform + " 分享取消了", Toast.LENGTH_SHORT).show();
		}
	};
	private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
		@Override
		public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
			// Shares fixed text to the platform picked on a share board, reporting the result
			// through umShareListener.
			new ShareAction(YWDScenicActivity.this).setPlatform(share_media)
					.setCallback(umShareListener)
					.withText("多平台分享")
					.share();
		}
	};
	/**
	 * Message codes: 5 shows the recommended lines, 8 shows track progress, 1 shows a network
	 * error toast, 2 shows a data error toast. Any other code does nothing.
	 */
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 5:
				list_line_adapter();
				break;
			case 8:
				// Shows the share of checkpoints checked, truncated: 3 of 8 gives 0.375, then
				// 37.5, shown as 37%.
				tv_track_progress.setText((int)((double)my_tracked.getChecked_count()/my_tracked.getCheckin_count()*100)+"%");
				break;
			case 1:
				Toast.makeText(getApplicationContext(), "网络不给力!", Toast.LENGTH_SHORT).show();
				break;	
			case 2:
				Toast.makeText(getApplicationContext(), "数据错误!",Toast.LENGTH_SHORT).show();
				break;	
			}
			
		}
		
	};


	/**
	 * Failures post the network toast through message 1 and close the request dialog, except for
	 * track_progress, which is sent without a dialog.
	 */
	@Override
	public void onFailure(String ErrorCode, int HttpCode, YWDAPI.Request request) {
		if(request.getTag()!="track_progress"){
			handler.sendMessage(handler.obtainMessage(1));
			DialogFactory.hideRequestDialog();
		}
	}

	/**
	 * Dispatches on the tag set when each request was built; replies with other tags are ignored.
	 */
	@Override
	public void OnSuccess(JsonObject json, YWDAPI.Request request) {
		// Message 5 is sent whether or not parsing succeeded, so the list is laid out from
		// whatever line_data holds.
		if(request.getTag()=="get_lines"){
			if(listLine(json.toString())){
				handler.sendMessage(handler.obtainMessage(5));
			}else{
				handler.sendMessage(handler.obtainMessage(5));
			}
		}else if (request.getTag()=="track_progress"||request.getTag()=="track_checkin"){
			// A missing track in the reply is reported as a network error. The check-in reply
			// carries the track's new progress too, and closes its request dialog.
			my_tracked = JSONUtils.set_main(json.toString()).getTrack();
			if(my_tracked!=null){
				handler.sendMessage(handler.obtainMessage(8));
			}else{
				handler.sendMessage(handler.obtainMessage(1));
			}
			if(request.getTag()=="track_checkin"){
				DialogFactory.hideRequestDialog();
			}
		}else if(request.getTag()=="get_topic"){
			// The topic detail opens only when parsing succeeds; otherwise the network toast
			// shows. The dialog closes either way.
			if(gettopic(json.toString())){
				Bundle setBundle = new Bundle();
				setBundle.putSerializable("topicDetail", contents);
				Intent intent = new Intent(this, TeSeDetailActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtras(setBundle);
				startActivity(intent);
			}else{
				handler.sendMessage(handler.obtainMessage(1));
			}
			DialogFactory.hideRequestDialog();
		}else if(request.getTag()=="memory_list"){
			// The memory viewer opens at the thumbnail index stored on click; a failed parse shows
			// the network toast, and the dialog closes either way.
			if(getmemorys(json.toString())){
				Intent intent  = new Intent(this,MemorysDetailActivity.class);
				intent.putExtra("image_urls", list_more_memorys);
				intent.putExtra("image_index", memorys_position);
				startActivity(intent);
			}else{
				handler.sendMessage(handler.obtainMessage(1));
			}
			DialogFactory.hideRequestDialog();
		}else if(request.getTag()=="get_childs_list"){
			// If there are children, ScenicChildsActivity opens in the chosen mode, with an empty
			// panoramaid when there is no panorama. If there are none, the all-map screen opens
			// with the first panorama, or an empty panoramaid when there is no panorama.
			list_childs = JSONUtils.set_main(json.toString()).getChilds();
			if(list_childs.size()>0){
				SetContent.setList_childs(list_childs);
				SetContent.setMain_data(list_dest_content);
				Bundle setBundle = new Bundle();
				Intent intent = new Intent(this, ScenicChildsActivity.class);
				setBundle.putInt("all", all);
				if(list_dest_content.getPanoramas().size()>0){
					setBundle.putString("panoramaid", ""+list_dest_content.getPanoramas().get(0).getPanoramaid());
				}else{
					setBundle.putString("panoramaid", "");
				}
				setBundle.putString("scenic_childs_type", scenic_childs_type);
				intent.putExtras(setBundle);
				startActivity(intent);
			}else{
				SetContent.setMain_data(list_dest_content);
			    Bundle setBundle = new Bundle();
			    setBundle.putString("panoramaid", list_dest_content.getPanoramas().size()>0
			    		? ""+list_dest_content.getPanoramas().get(0).getPanoramaid() : "");
			    Intent intent = new Intent(this, AllMapActivity.class);
			    intent.putExtras(setBundle);
			    startActivity(intent);
			}
			DialogFactory.hideRequestDialog();
		}else if(request.getTag()=="get_dest_around"){
			// Stores the nearby destinations for the overlay map and chains the roads request,
			// leaving the dialog from the around_map click open.
			List<YWDBeanChild> list_around_dest = JSONUtils.set_main(json.toString()).getDests();
			SetContent.setList_around_dest(list_around_dest);
			YWDAPI.Get("dest/roads")
					.setTag("get_dest_roads")
					.addParam("destid", destId)
					.setCallback(this).execute();

		}else if(request.getTag()=="get_dest_roads"){
			// Opens the overlay map with the nearby total, the destination's name, cover, and
			// coordinates and range as strings, then closes the dialog.
			List<YWDBeanRoad> list_roads = JSONUtils.set_main(json.toString()).getRoads();
			SetContent.setRoads(list_roads);
			Intent intent = new Intent(this, OverlayAroundDestActivity.class);
			intent.putExtra("dest_id",destId);
			Bundle setBundle = new Bundle();
			setBundle.putInt("around_all", around_all);
			setBundle.putString("DestName", list_dest_content.getName());
			setBundle.putString("Baidu_lnglat", list_dest_content.getBaidu_lnglat().toString());
			setBundle.putString("Cover", list_dest_content.getCover());
			setBundle.putString("Baidu_range", list_dest_content.getBaidu_range().toString());
			intent.putExtras(setBundle);
			startActivity(intent);
			DialogFactory.hideRequestDialog();
		}
	}
}
