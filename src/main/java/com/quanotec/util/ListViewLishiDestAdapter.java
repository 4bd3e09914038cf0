/*
 * Adapts a list of Lishi records into rows that show a type label and cover chosen from the
 * record's category, its name, and a collapsible horizontal strip of media items. The strip's
 * items are parsed from the record's audio and video strings. Audio items play through a binder
 * obtained by binding to NatureService, while the current track title and play flag live on
 * YWDApplication so every row can tell whether it holds the playing track. Video items are handed
 * to an external viewer instead. selectIndex decides which single row has its strip expanded. The
 * constructor binds the service and registers a receiver, so onDestroy must be called to release
 * both.
 */
package com.quanotec.util;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbevex.app.R;
import com.telbevex.app.YWDApplication;
import com.quanotec.bean.YWDBeanMedia;
import com.quanotec.media.NatureService;

import java.util.ArrayList;
import java.util.List;

public class ListViewLishiDestAdapter extends BaseAdapter {

	Context mContext;

	ArrayList<Lishi> listData;

	private LayoutInflater mInflater;

	private NatureService.NatureBinder natureBinder;
	
	private int currentPosition;

	private YWDApplication application;
	/**
	 * Registered by initReceiver from the constructor and unregistered only in onDestroy.
	 */
	private ProgressReceiver progressReceiver;

	SparseBooleanArray selected;

	/**
	 * Position of the row whose media strip is expanded; -1 means no row is expanded.
	 */
	private int selectIndex = -1;
	/**
	 * Mirrors selectIndex when the selected row is bound, and is reset to -1 when that row
	 * collapses or a STOP broadcast arrives.
	 */
	private int vadio_position = -1;
	/**
	 * Icon of the row last seen or started as playing; starting a different track resets this view
	 * to meiti_icon before it is replaced.
	 */
	private ImageView imgs;
	/**
	 * External play button whose image is switched between the pressed and normal thumbs to mirror
	 * pause and play.
	 */
	private ImageButton img_btn;

	/**
	 * While true, the first row bound that contains the playing track becomes the selected row.
	 */
	private boolean isFirst = true;

	/**
	 * The constructor starts an asynchronous bind; natureBinder stays null until
	 * onServiceConnected runs, so audio clicks before then are ignored.
	 */
	public ListViewLishiDestAdapter(Context context, ArrayList<Lishi> data,
			ImageButton img_btn) {
		this.mContext = context;
		this.listData = data;
		this.img_btn = img_btn;
		this.mInflater = (LayoutInflater) this.mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Requires the application object to be a YWDApplication, otherwise the cast throws
		// ClassCastException.
		this.application = (YWDApplication) mContext.getApplicationContext();
		connectToNatureService();
		initReceiver();
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return this.listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they shift whenever listData changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Only a fresh view gets a new holder; a recycled view reuses the holder stored in its
		// tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.lishi_dest_adapter, null);
			holder.tv_dest_name = (TextView) convertView
					.findViewById(R.id.tv_dest_name);
			holder.tv_dest_type = (TextView) convertView
					.findViewById(R.id.tv_dest_type);
			holder.img_meiti = (ImageView) convertView
					.findViewById(R.id.img_meiti);
			holder.img_cover = (ImageView) convertView
					.findViewById(R.id.img_cover);
			holder.lay_more = (LinearLayout) convertView
					.findViewById(R.id.lay_more);
			holder.lv_music = (HorizontalListView) convertView
					.findViewById(R.id.lv_music);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The category is compared with equals, so a null category throws here; any value other
		// than the four handled sets neither label nor cover.
		String category = listData.get(position).getDesttype();
		if (category.equals("hotel")) {
			holder.tv_dest_type.setText("酒店");
			holder.img_cover.setImageResource(R.drawable.lishi_hotel);
		} else if (category.equals("scenic")) {
			holder.tv_dest_type.setText("景点");
			holder.img_cover.setImageResource(R.drawable.lishi_dest);
		} else if (category.equals("food")) {
			holder.tv_dest_type.setText("餐饮");
			holder.img_cover.setImageResource(R.drawable.lishi_food);
		} else if (category.equals("guide")) {
			holder.tv_dest_type.setText("讲解");
			holder.img_cover.setImageResource(R.drawable.lishi_jiangjie);
		}
		holder.tv_dest_name.setText(listData.get(position).getDestname());
		// Audio items come first and video items after, so click positions index this combined
		// list; for 2 audio items and 1 video item, positions 0 and 1 play audio and position 2
		// opens the video.
		final List<YWDBeanMedia> musicList = new ArrayList<YWDBeanMedia>();
		String destaudio = listData.get(position).getDestaudio();
		List<YWDBeanMedia> medias = DensityUtils.set_videos(destaudio);
		musicList.addAll(medias);
		
		String destvideo = listData.get(position).getDestvideo();
		List<YWDBeanMedia> medias2 = DensityUtils.set_videos(destvideo);
		musicList.addAll(medias2);
		
		// The media icon is shown only if the record has at least one audio or video item.
		if(musicList.size()>0){
			holder.img_meiti.setVisibility(View.VISIBLE);
		}else{
			holder.img_meiti.setVisibility(View.GONE);
		}
		holder.hListViewAudioAdapter = new MusicAdapter(mContext, musicList);
		holder.lv_music.setAdapter(holder.hListViewAudioAdapter);
		holder.lv_music.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Only items typed exactly "audio" go to the binder; every other type is launched
				// as video.
				if (musicList.get(position).getType().equals("audio")) {
					// Clicks before onServiceConnected has delivered the binder do nothing.
					if (natureBinder == null) {
						return;
					}
					// Tapping the track that is already current toggles between pause and resume
					// rather than restarting it.
					if (musicList.get(position).getTitle()
							.equals(application.getMusic_name())) {
						if (natureBinder.isPlaying()) {
							img_btn.setImageResource(R.drawable.seekbar_thumb_pressed);
							application.setIsPlayMusic(false);
							natureBinder.pausePlay();
							holder.img_meiti
									.setImageResource(R.drawable.meiti_icon1);

						} else {
							img_btn.setImageResource(R.drawable.seekbar_thumb_normal);
							application.setIsPlayMusic(true);
							// After a stop the track restarts from position 0 and the flag is
							// cleared; otherwise toStart continues playback.
							if (application.isStop()) {
								natureBinder.changeProgress(0);
								application.setIsStop(false);
							} else {
								natureBinder.toStart();
							}
							holder.img_meiti
									.setImageResource(R.drawable.music_playing2);
							// The cast relies on music_playing2 being an animation drawable.
							AnimationDrawable animation = (AnimationDrawable) holder.img_meiti
									.getDrawable();
							animation.start();
						}

					} else {
						// A different track starts from 0, its title becomes the application's
						// current name, and this row's icon is remembered in imgs.
						img_btn.setImageResource(R.drawable.seekbar_thumb_normal);
						if (imgs != null) {
							imgs.setImageResource(R.drawable.meiti_icon);
						}
						natureBinder.startPlay(0, musicList.get(position));
						application.setMusic_name(musicList.get(position)
								.getTitle());
						application.setIsPlayMusic(true);
						holder.img_meiti
								.setImageResource(R.drawable.music_playing2);
						imgs = holder.img_meiti;
						AnimationDrawable animation = (AnimationDrawable) holder.img_meiti
								.getDrawable();
						animation.start();
					}
					holder.hListViewAudioAdapter.notifyDataSetChanged();
				} else {
					// Opening a video first pauses any audio and clears the application's play
					// flag.
					if (natureBinder != null && natureBinder.isPlaying()) {
						natureBinder.pausePlay();
						holder.img_meiti
								.setImageResource(R.drawable.meiti_icon);
						holder.hListViewAudioAdapter.notifyDataSetChanged();
					}

					application.setIsPlayMusic(false);
					Uri uri = Uri.parse(musicList.get(position).getPath());
					Intent intent = new Intent(Intent.ACTION_VIEW);
					Log.v("URI:::::::::", uri.toString());

					intent.setDataAndType(uri, "video/mp4");
					// The new-task flag lets startActivity work when mContext is not an Activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				}
			}

		});

		boolean isPlayingRow = false;
		for (int i = 0; i < musicList.size(); i++) {
			// A row counts as playing when any of its items has the current title and the play
			// flag is set; both operands of & are always evaluated.
			if (application.getMusic_name().equals(musicList.get(i).getTitle()) & application.isPlayMusic()) {
				holder.img_meiti.setImageResource(R.drawable.music_playing2);
				AnimationDrawable animation = (AnimationDrawable) holder.img_meiti
						.getDrawable();
				animation.start();
				imgs = holder.img_meiti;
				isPlayingRow = true;

				// Example: if row 3 holds the playing track and isFirst is true, selectIndex
				// becomes 3 and isFirst turns false, so later binds no longer move the selection.
				if (isFirst) {
					selectIndex = position;
					isFirst = false;
				}
			}
		}

		// The selected row is shown expanded on every bind. Tapping the icon twice toggles the
		// strip open and closed.
		if (position == selectIndex) {
			holder.img_meiti.setImageResource(R.drawable.meiti_icon1);
			holder.lay_more.setVisibility(View.VISIBLE);
			vadio_position = selectIndex;
		} else {
			holder.img_meiti.setImageResource(R.drawable.meiti_icon);
			holder.lay_more.setVisibility(View.GONE);
		}
		// Applied after the selection icon so a playing row keeps its animation even when it is
		// the expanded one.
		if (isPlayingRow) {
			holder.img_meiti.setImageResource(R.drawable.music_playing2);
			AnimationDrawable animation = (AnimationDrawable) holder.img_meiti
					.getDrawable();
			animation.start();
		}

		// Tapping the icon makes this row the selected one (or collapses it if already selected)
		// and rebinds all rows; isFirst is cleared so playback no longer chooses the selection.
		holder.img_meiti.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isFirst = false;
				// Example: with selectIndex 2, tapping row 2 collapses it to -1, while tapping row
				// 4 moves the selection to 4.
				if (selectIndex == position) {
					vadio_position = -1;
					setSelectIndex(-1);
				} else {
					setSelectIndex(position);
				}
				notifyDataSetChanged();
			}
		});

		return convertView;
	}

	public void setSelectIndex(int i) {
		selectIndex = i;
	}

	public void setVadio_position(int i) {
		vadio_position = i;
	}

	public void setIsFirst(boolean isFirst) {
		this.isFirst = isFirst;
	}

	/**
	 * Caches the row's child views so a recycled row skips repeated findViewById lookups.
	 */
	private static class ViewHolder {
		private TextView tv_dest_name;
		private TextView tv_dest_type;
		private ImageView img_meiti;
		private ImageView img_cover;
		private LinearLayout lay_more;
		private HorizontalListView lv_music;
		/**
		 * Recreated on every bind, so each bind gives the strip a fresh adapter over that row's
		 * media list.
		 */
		private MusicAdapter hListViewAudioAdapter;
	}
	
	/*-------------------------------------------
	|  音频播放
	===========================================*/
	
	private void connectToNatureService(){
		//开启Service
		Intent intent = new Intent(mContext,NatureService.class);
		// BIND_AUTO_CREATE starts the service if needed; the binder arrives later and
		// asynchronously in onServiceConnected.
		mContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
	}
	
	private ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The cast requires the service to return a NatureBinder from the same process.
			natureBinder = (NatureService.NatureBinder) service;
			
		}
	};
	/**
	 * Four actions are registered, but onReceive acts only on STOP.
	 */
	private void initReceiver(){
		progressReceiver = new ProgressReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.shiyou.media.UPDATE_PROGRESS");
		intentFilter.addAction("com.shiyou.media.UPDATE_DURATION");
		intentFilter.addAction("com.shiyou.media.UPDATE_MUSIC_ID");
		intentFilter.addAction("com.shiyou.media.STOP");
		mContext.registerReceiver(progressReceiver, intentFilter);
	}
	
	public void onDestroy(){
		// Unbinding is attempted only once a binder has arrived; the receiver is always
		// unregistered, so a second call throws IllegalArgumentException.
		if(natureBinder!=null){
			mContext.unbindService(serviceConnection);
		}
		mContext.unregisterReceiver(progressReceiver);
	}
	
	class ProgressReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// STOP pauses playback, collapses the selection and rebinds every row; clearing
			// isFirst keeps the next bind from reselecting the playing row.
			if ("com.shiyou.media.STOP".equals(action)) {
				natureBinder.pausePlay();
				vadio_position = -1;
				setSelectIndex(-1);
				notifyDataSetChanged();
				currentPosition = -1;
				isFirst = false;
			}
		}

	}
}
