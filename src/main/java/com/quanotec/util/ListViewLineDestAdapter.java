/*
 * Shows a list of destinations, where each row is a map with the keys "name", "long", "destid",
 * "audios", "videos" and "desc". Each row can expand, play its audio through a bound
 * NatureService, open its videos in an outside player, show its description, move on to the next
 * destination, or fetch scenic data over HTTP. The constructor binds the service and registers a
 * progress receiver, and onDestroy must be called to release both. The play toggle, audio list,
 * details and more handlers each add the row's destid to the application's visited list, and
 * getView reads that list back to grey out visited rows.
 */
package com.quanotec.util;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.UiSettings;
import com.google.gson.JsonObject;
import com.telbevex.app.LastScenicActivity;
import com.telbevex.app.LineDestIntroActivity;
import com.telbevex.app.NextLineActivity;
import com.telbevex.app.R;
import com.telbevex.app.YWDApplication;
import com.telbevex.app.YWDScenicActivity;
import com.quanotec.bean.LineLishi;
import com.quanotec.bean.YWDBeanMedia;
import com.quanotec.bean.YWDScenic;
import com.quanotec.media.NatureService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One adapter instance serves every row, so vadio_position, posi and destid are shared by all rows
 * rather than kept per row. The adapter is also the callback for the "/dest" request that a row's
 * more button starts.
 */
public class ListViewLineDestAdapter extends BaseAdapter implements YWDAPI.RequestCallback{
	private LayoutInflater mInflater;
	/**
	 * Every map needs every key that getView reads, because toString is called on each value; a
	 * missing key throws a NullPointerException while binding.
	 */
	ArrayList<HashMap<String, Object>> listData;
	Context mContext;
	Bitmap iconBitmap;
	/**
	 * Only the row whose position equals this index shows lay_more; -1 keeps every row collapsed.
	 */
	private int selectIndex = -1;//选中的position
	/**
	 * Index of the track last started from a row's audio list, or -1; rows share it, so taps in
	 * different rows compare against the same value.
	 */
	private int vadio_position = -1;
	/**
	 * Upper bound on a row's "long" value for it to get the nearest tag.
	 */
	private double longs=1000;
	private int type=0;
	private YWDScenic scenic_main_contents;
	private YWDApplication application;
	/**
	 * Overwritten by each more click and sent as the "destid" request parameter.
	 */
	private String destid;
	private Dialog mDialog = null;
	
	private NatureService.NatureBinder natureBinder;
	private ProgressReceiver progressReceiver;
	private int MusicId; //正在播放的歌曲Ｉｄ
	private int currentPosition; //时间进度
	private int currentMax; //歌曲总时长
	
	private UiSettings mUiSettings;
	/**
	 * Selected index in the horizontal media list, or -1. Because rows share it, tapping index 2
	 * in one row and then index 2 in another counts as a repeat tap.
	 */
	private int posi=-1;
	
	/**
	 * 连接到service，获得service代理对象实例
	 */
	private ServiceConnection serviceConnection = new ServiceConnection(){

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

		@Override
		public void onServiceConnected(ComponentName name,IBinder service) {
			// natureBinder stays null until this callback runs; the row listeners play or pause
			// nothing before then.
			natureBinder = (NatureService.NatureBinder) service;
			if (natureBinder.isPlaying()) {
			}
		}
	};
	
	//handler类接收数据
	private Handler handler = new Handler() {
		// Callbacks post here so the toasts run on this handler's looper: what 1 shows the network
		// failure message, and what 2 shows the data error message.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(mContext, "网络不给力!", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(mContext, "数据错误!", Toast.LENGTH_SHORT).show();
				break;
			}
			
		};
	};
	
	/**
	 * The context must be a ContextWrapper such as an Activity, and its application context must
	 * be a YWDApplication, or a cast throws. Each instance binds and registers on its own, so each
	 * needs its own onDestroy.
	 */
	public ListViewLineDestAdapter(Context context,ArrayList<HashMap<String, Object>> listData) {
		this.mContext=context;
		this.listData=listData;
		this.mInflater= (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.application=(YWDApplication) mContext.getApplicationContext();
		connectToNatureService();
		initReceiver();
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder =null;
		// Inflates and caches child views only for a new row; a recycled row reuses the holder
		// stored in its tag.
		if(convertView==null){
			holder =new ViewHolder();
			convertView =mInflater.inflate(R.layout.line_dest_adapter, null);
			holder.tv_dest_name=(TextView)convertView.findViewById(R.id.tv_dest_name);//目的地名字
			holder.tv_number=(TextView)convertView.findViewById(R.id.tv_number);//图标字體
			holder.tv_zuijin=(TextView)convertView.findViewById(R.id.tv_zuijin);//最近标记
			holder.img_cover=(ImageView)convertView.findViewById(R.id.img_cover);//图标
			holder.lay_more=(LinearLayout)convertView.findViewById(R.id.lay_more);//更多
			holder.lin_ting=(LinearLayout)convertView.findViewById(R.id.lin_ting);
			holder.lin_kan=(LinearLayout)convertView.findViewById(R.id.lin_kan);
			holder.lin_read=(LinearLayout)convertView.findViewById(R.id.lin_read);
			holder.lin_more=(LinearLayout)convertView.findViewById(R.id.lin_more);
			holder.lin_next=(LinearLayout)convertView.findViewById(R.id.lin_next);
			
			holder.lin_end_video=(LinearLayout)convertView.findViewById(R.id.lin_end_video);
			holder.lin_end_music=(LinearLayout)convertView.findViewById(R.id.lin_end_music);
			holder.lv_music=(ListHeightAdater)convertView.findViewById(R.id.lv_music);
			holder.hListViewVideo=(HorizontalListView)convertView.findViewById(R.id.horizon_listview_audio);
			
			holder.img_audio_play=(CheckBox)convertView.findViewById(R.id.img_audio_play);
			holder.img_ting=(ImageView)convertView.findViewById(R.id.img_ting);
			holder.tv_ting=(TextView)convertView.findViewById(R.id.tv_ting);
			holder.img_kan=(ImageView)convertView.findViewById(R.id.img_kan);
			holder.tv_kan=(TextView)convertView.findViewById(R.id.tv_kan);

			convertView.setTag(holder);
		}else{
			holder =(ViewHolder)convertView.getTag();
		}
		
		if (position == selectIndex) {
			holder.lay_more.setVisibility(View.VISIBLE);
		}else {
			holder.lay_more.setVisibility(View.GONE);
		}
		
		// Rows with the smallest distance in the whole list get the nearest tag, when that
		// distance is at or below longs (1000).
		double long1=Double.valueOf(listData.get(position).get("long").toString());
		// Example: distances 1500, 800, 300 and 300 give a minimum of 300, so both rows at 300 are
		// tagged. If every distance is above 1000, no row is tagged. The scan covers the whole
		// list on every bind.
		double minDis = Double.MAX_VALUE;
		for (HashMap<String, Object> item : listData) {
			minDis = Math.min(minDis, Double.valueOf(item.get("long").toString()));
		}
		if(long1<=longs && long1<=minDis){
			holder.tv_zuijin.setVisibility(View.VISIBLE);
		}else{
			holder.tv_zuijin.setVisibility(View.GONE);
		}
		// is becomes true if any history entry has this row's destid; duplicate entries do not
		// change the result.
		boolean is=false;
		ArrayList<LineLishi> lishi= application.getLine_lishi();
		for (int i = 0; i < lishi.size(); i++) {
			if(listData.get(position).get("destid").toString().equals(lishi.get(i).getDestid())){
				is=true;
			}
		}
		//设置选中状态
		if(is){
			holder.tv_dest_name.setTextColor(0xFFA2A2A2);
			holder.img_cover.setImageResource(R.drawable.img_line_dest_checked);
		}else{
			// Unvisited rows cycle through five colour and icon pairs by position; for example,
			// position 7 gives 7 % 5 = 2, which selects the third pair.
			if(position%5==0){
				holder.tv_dest_name.setTextColor(0xFF40A5D4);
				holder.img_cover.setImageResource(R.drawable.img_line_dest1);
			}else if(position%5==1){
				holder.tv_dest_name.setTextColor(0xFF3ECBC5);
				holder.img_cover.setImageResource(R.drawable.img_line_dest2);
			}else if(position%5==2){
				holder.tv_dest_name.setTextColor(0xFFFC8F49);
				holder.img_cover.setImageResource(R.drawable.img_line_dest3);
			}else if(position%5==3){
				holder.tv_dest_name.setTextColor(0xFFCE55CF);
				holder.img_cover.setImageResource(R.drawable.img_line_dest4);
			}else if(position%5==4){
				holder.tv_dest_name.setTextColor(0xFF98C359);
				holder.img_cover.setImageResource(R.drawable.img_line_dest5);
			}
		}
		
		holder.tv_dest_name.setText(listData.get(position).get("name").toString());
		// Row numbers shown to the user start at 1.
		holder.tv_number.setText(""+(position+1));
		
		ArrayList<HashMap<String,Object>> list_video=new ArrayList<HashMap<String,Object>>();
		final List<YWDBeanMedia> musicList=new ArrayList<YWDBeanMedia>();
		// Both the "audios" and "videos" strings are parsed into media beans. Audio beans go
		// straight to the music list, while video beans are copied into maps for the horizontal
		// list's adapter.
		final List<YWDBeanMedia> audio = DensityUtils.set_videos(listData.get(position).get("audios").toString());
		musicList.addAll(audio);
		final List<YWDBeanMedia> videos = DensityUtils.set_videos(listData.get(position).get("videos").toString());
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
		
		// With audio, the listen tab and music panel show and the video panel stays closed.
		// Without audio, the video panel opens only when videos exist. The watch tab shows
		// whenever there are videos.
		if(musicList.size()>0){
			holder.lin_ting.setVisibility(View.VISIBLE);
			holder.lin_end_music.setVisibility(View.VISIBLE);
			//如果既有音乐，也有视频
			if(list_video.size()>0){
				holder.lin_kan.setVisibility(View.VISIBLE);
				holder.lin_end_video.setVisibility(View.GONE);
			}else{
				holder.lin_kan.setVisibility(View.GONE);
				holder.lin_end_video.setVisibility(View.GONE);
			}
		}else{
			holder.lin_ting.setVisibility(View.GONE);
			holder.lin_end_music.setVisibility(View.GONE);
			//如果没有音乐，只有视频
			if(list_video.size()>0){
				holder.lin_kan.setVisibility(View.VISIBLE);
				holder.lin_end_video.setVisibility(View.VISIBLE);
			}else{
				holder.lin_kan.setVisibility(View.GONE);
				holder.lin_end_video.setVisibility(View.GONE);
			}
		}
		// A final copy so the anonymous listeners below can reach this row's views.
		final ViewHolder viewHolder =holder;
		//播放按钮的监听
		holder.img_audio_play.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
					// The destid is recorded before the service check, so a toggle counts as a
					// visit even when nothing plays.
					LineLishi line_lishi=new LineLishi(listData.get(position).get("destid").toString());
					ArrayList<LineLishi> array_line_lishi=application.getLine_lishi();
					boolean is=false;
					for (int i = 0; i < array_line_lishi.size(); i++) {
						if(line_lishi.getDestid().equals(array_line_lishi.get(i).getDestid())){
							is=true;
						}
					}
					if(!is){
						array_line_lishi.add(line_lishi);
						application.setLine_lishi(array_line_lishi);
					}
				// This method reads the checkbox state directly and plays the first track of this
				// row's audio list. Before the service is bound there is nothing to play.
				if (natureBinder == null) {
					return;
				}
				// Checked starts track 0 of this row's audio. notifyDataSetChanged redraws the
				// list so the row turns grey as visited.
				if(viewHolder.img_audio_play.isChecked()){
					natureBinder.startPlay(0,musicList.get(0));
					notifyDataSetChanged();
				}else{
					if (natureBinder.isPlaying()) {
						natureBinder.pausePlay();
					}
					application.setPlay_type(2);
				}		
				
			}
		});
		
		//音频列表适配器
		holder.MusicAdapter=new ListViewMoreMusicAdapter(mContext, musicList);
		holder.lv_music.setAdapter(holder.MusicAdapter);
		holder.lv_music.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					final int position1, long arg3) {
				
				LineLishi line_lishi=new LineLishi(listData.get(position).get("destid").toString());
				ArrayList<LineLishi> array_line_lishi=application.getLine_lishi();
				boolean is=false;
				for (int i = 0; i < array_line_lishi.size(); i++) {
					if(line_lishi.getDestid().equals(array_line_lishi.get(i).getDestid())){
						is=true;
					}
				}
				if(!is){
					array_line_lishi.add(line_lishi);
					application.setLine_lishi(array_line_lishi);
				}
				if (natureBinder == null) {
					return;
				}
				// A tap on an index other than vadio_position starts that track from this row's
				// list and remembers the index. A tap on the same index pauses the track if it is
				// playing and resets vadio_position to -1.
				if (position1 != vadio_position) {// 如果不是当前的选中项
					boolean playing = natureBinder.isPlaying();
					if (playing & vadio_position == position1) {
						natureBinder.pausePlay();
					} else {
						natureBinder.startPlay(position1,musicList.get(position1));
					}
					if (vadio_position == position) {// 如果重复点击
						vadio_position = -1;
						viewHolder.MusicAdapter.setSelectIndex(-1);
					} else {
						vadio_position = position1;
						viewHolder.MusicAdapter.setSelectIndex(position);
					}
					viewHolder.MusicAdapter.notifyDataSetChanged();
				}else {
					boolean playing = natureBinder.isPlaying();
					if (vadio_position == position1&playing) {//如果是重复点击，并且正在播放状态
						natureBinder.pausePlay();
					}
					vadio_position = -1;
				}
				// In either branch, the tapped index ends up highlighted in this row's audio list.
				viewHolder.MusicAdapter.setSelectIndex(position1);
				viewHolder.MusicAdapter.notifyDataSetChanged();
			}
		});
		
		//视频横向列表适配器
		holder.hListViewVideoAdapter=new HorizontalListViewAudio1Adapter(mContext, list_video);
		holder.hListViewVideo.setAdapter(holder.hListViewVideoAdapter);
		holder.hListViewVideo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, final int position,
					long arg3) {
				//如果是音频
				if(videos.get(position).getType().equals("audio")){
					if (natureBinder == null) {
						return;
					}
					boolean playing = natureBinder.isPlaying();
					// Example: with posi at 1, tapping 1 while playing pauses the track, sets posi
					// to -1 and clears the highlight. Tapping 3 instead starts item 3 and sets
					// posi to 3.
					if (posi == position&playing) {//如果是重复点击，并且正在播放状态
					natureBinder.pausePlay();
					} else {
						natureBinder.startPlay(position, videos.get(position));
					}
					
					if (posi == position) {
						posi = -1;
						viewHolder.hListViewVideoAdapter.setSelectIndex(-1);
					} else {
						posi = position;
						viewHolder.hListViewVideoAdapter.setSelectIndex(position);
					}
					viewHolder.hListViewVideoAdapter.notifyDataSetChanged();
				}else{//如果是视频
					// Any playing audio is paused before leaving for the video player, and the
					// list highlight is cleared.
					if (natureBinder != null && natureBinder.isPlaying()) {
						natureBinder.pausePlay();
					}
					viewHolder.hListViewVideoAdapter.setSelectIndex(-1);
					viewHolder.hListViewVideoAdapter.notifyDataSetChanged();
					// The bean's path is opened with ACTION_VIEW as video/mp4.
					// FLAG_ACTIVITY_NEW_TASK allows the start even from a context that is not an
					// Activity.
					Uri uri = Uri.parse(videos.get(position).getPath());
					Intent intent = new Intent(Intent.ACTION_VIEW);
					Log.v("URI:::::::::",uri.toString());
					intent.setDataAndType(uri, "video/mp4");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                mContext.startActivity(intent);
				}
			}
		});
		
		//听按钮监听事件
		holder.lin_ting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				viewHolder.lin_end_music.setVisibility(View.VISIBLE);
				viewHolder.lin_end_video.setVisibility(View.GONE);
				viewHolder.img_ting.setImageResource(R.drawable.icon_headset);
				viewHolder.tv_ting.setTextColor(0xFF2CBCEB);
				viewHolder.img_kan.setImageResource(R.drawable.icon_video_unselect);
				viewHolder.tv_kan.setTextColor(0xFFb2b2b2);
			}
		});
		//看按钮监听事件
		holder.lin_kan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				viewHolder.lin_end_music.setVisibility(View.GONE);
				viewHolder.lin_end_video.setVisibility(View.VISIBLE);
				viewHolder.img_ting.setImageResource(R.drawable.icon_headset_unselect);
				viewHolder.tv_ting.setTextColor(0xFFb2b2b2);
				viewHolder.img_kan.setImageResource(R.drawable.icon_video_select);
				viewHolder.tv_kan.setTextColor(0xFF2CBCEB);
				// Watch also makes the horizontal list visible, even if something else had hidden
				// it.
				viewHolder.hListViewVideo.setVisibility(View.VISIBLE);
			}
		});
		//详情按钮的监听事件
		holder.lin_read.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Records the visit, redraws, then passes the row's "desc" string to the intro
				// screen.
				LineLishi line_lishi=new LineLishi(listData.get(position).get("destid").toString());
				ArrayList<LineLishi> array_line_lishi=application.getLine_lishi();
				boolean is=false;
				for (int i = 0; i < array_line_lishi.size(); i++) {
					if(line_lishi.getDestid().equals(array_line_lishi.get(i).getDestid())){
						is=true;
					}
				}
				if(!is){
					array_line_lishi.add(line_lishi);
					application.setLine_lishi(array_line_lishi);
				}
				notifyDataSetChanged();
				Bundle setBundle = new Bundle();
				setBundle.putString("desc", listData.get(position).get("desc").toString());
				Intent intent=new Intent(mContext, LineDestIntroActivity.class);
				intent.putExtras(setBundle);
				mContext.startActivity(intent);//从本页传到详情页
			}
		});
		
		// The last row has no next destination, so its next button is hidden.
		if(position==listData.size()-1){
			holder.lin_next.setVisibility(View.GONE);
		}else{
			holder.lin_next.setVisibility(View.VISIBLE);
		}
		
		holder.lin_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ListViewLineDestAdapter.this.notifyDataSetChanged();
				Intent intent=new Intent(mContext, NextLineActivity.class);
				// The whole list goes in the extra in its Serializable form, so every map value
				// must be serializable; index tells the receiver which row was tapped.
				intent.putExtra("STATE_DATA", listData);
				intent.putExtra("index", position);
				mContext.startActivity(intent);
			}
		});
		//更多按钮的监听事件
		holder.lin_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				LineLishi line_lishi=new LineLishi(listData.get(position).get("destid").toString());
				ArrayList<LineLishi> array_line_lishi=application.getLine_lishi();
				boolean is=false;
				for (int i = 0; i < array_line_lishi.size(); i++) {
					if(line_lishi.getDestid().equals(array_line_lishi.get(i).getDestid())){
						is=true;
					}
				}
				if(!is){
					array_line_lishi.add(line_lishi);
					application.setLine_lishi(array_line_lishi);
				}
				notifyDataSetChanged();
				destid=listData.get(position).get("destid").toString();
				// The request dialog stays up until OnSuccess handles the "dest_scenic" response, or
				// onFailure runs.
				DialogFactory.showRequestDialog(mContext);
				// The "dest_scenic" tag is what OnSuccess checks to recognise this response; field
				// asks for the topic and around_topic data.
				YWDAPI.Get("/dest").setTag("dest_scenic")
				.addParam("destid", destid)
				.addParam("field", "topic,around_topic")
				.setCallback(ListViewLineDestAdapter.this)
				.execute();
			}
		});
		return convertView;
	}

	/**
	 * 定义暂放数据的类
	 */
	private static class ViewHolder {
		private ImageView img_cover,img_ting,img_kan;
		private TextView tv_dest_name,tv_number,tv_ting,tv_kan,tv_zuijin;
		private LinearLayout lay_more,lin_ting,lin_kan,lin_read,lin_more,lin_next;
		private LinearLayout lin_end_video,lin_end_music;
		private ListHeightAdater lv_music; 
		private HorizontalListView hListViewVideo; 
		private HorizontalListViewAudio1Adapter hListViewVideoAdapter;
		private ListViewMoreMusicAdapter MusicAdapter;
		private BaiduMap mBaiduMap;
		private MapView mMapView;
		private CheckBox img_audio_play;
	}
	
	/**
	 * 选择list中selectIndex为相应index的项高亮
	 */
	public void setSelectIndex(int i) {
		// Only stores the index; the caller must call notifyDataSetChanged for lay_more to open or
		// close.
		selectIndex = i;
	}
	
	/**
	 * BIND_AUTO_CREATE starts the service if it is not running. The cast requires a
	 * ContextWrapper, which every Activity is.
	 */
	private void connectToNatureService() {
		Intent intent = new Intent(mContext, NatureService.class);
		((ContextWrapper) mContext).bindService(intent, serviceConnection,(Context.BIND_AUTO_CREATE));//在mContext中绑定一个 serviceConnection实例
	}
	
	/**
	 * 初始化广播接收器
	 */
	private void initReceiver() {
		// All three actions go to one receiver, which stays registered until onDestroy.
		progressReceiver = new ProgressReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.shiyou.media.UPDATE_PROGRESS");
		intentFilter.addAction("com.shiyou.media.UPDATE_DURATION");
		intentFilter.addAction("com.shiyou.media.UPDATE_MUSIC_ID");
		mContext.registerReceiver(progressReceiver, intentFilter);
	}
	
	/**
	 * Releases what the constructor took: the service connection, once it has connected, and the
	 * receiver. The activity that holds the adapter calls this when it is destroyed.
	 */
	public void onDestroy(){
		// Unbinding happens only once the connection callback has set natureBinder.
		if(natureBinder!=null){
			mContext.unbindService(serviceConnection);
		}
		// Unregistering a receiver that is no longer registered throws, so onDestroy must run at
		// most once.
		mContext.unregisterReceiver(progressReceiver);
	}

	@Override
	public void onFailure(String ErrorCode, int HttpCode, YWDAPI.Request request) {
		// The network message is posted through the handler, and the request dialog is closed.
		handler.sendMessage(handler.obtainMessage(1));
		DialogFactory.hideRequestDialog();
	}

	@Override
	public void OnSuccess(JsonObject json, YWDAPI.Request request) {
		if (request.getTag() == "dest_scenic") {
			scenic_main_contents = JSONContents.ScenicMainContents(json.toString());
			if (scenic_main_contents != null) {
				Bundle setBundle = new Bundle();
				setBundle.putSerializable("contents",scenic_main_contents);
				// childs_count must parse as an int or Integer.valueOf throws. For example, "3"
				// opens the scenic screen with children and "0" opens the last scenic screen; both
				// receive the parsed contents.
				int count=Integer.valueOf(scenic_main_contents.getChilds_count());
				if(count>0){
					Intent intent=new Intent(mContext, YWDScenicActivity.class);
					intent.putExtras(setBundle);
					mContext.startActivity(intent);
				}else{
					Intent intent=new Intent(mContext, LastScenicActivity.class);
					intent.putExtras(setBundle);
					mContext.startActivity(intent);
				}
			}else {
				// If parsing returns null, the network failure message is shown instead of opening
				// a screen.
				handler.sendMessage(handler.obtainMessage(1));
			}
			DialogFactory.hideRequestDialog();
		}
	}
	
	/**
	 * Keeps the latest track id, playback position and duration broadcast by the media service in
	 * the adapter's fields.
	 */
	class ProgressReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 捕获进度改变事件
			String action = intent.getAction();
			if ("com.shiyou.media.UPDATE_PROGRESS".equals(action)) {
				// The current value is the default, so a broadcast without the extra keeps it;
				// zero or negative times are ignored.
				int currTime = intent.getIntExtra("com.shiyou.media.UPDATE_PROGRESS", currentPosition);
				if (currTime > 0)
					currentPosition = currTime;
			}else if("com.shiyou.media.UPDATE_MUSIC_ID".equals(action)){
				// A broadcast without the extra resets the id to 0.
				MusicId = intent.getIntExtra("com.shiyou.media.UPDATE_MUSIC_ID", 0);
			}else if ("com.shiyou.media.UPDATE_DURATION".equals(action)) {
				int duration=intent.getIntExtra("com.shiyou.media.UPDATE_DURATION", 0);
				currentMax=duration;
			}
		}
	}

}
