/*
 * Builds gallery tiles for media items, each with a title, a badge icon and usually a cover image.
 * The tile whose media id equals the application's current music id, when its type is "audio",
 * gets an animated playing badge instead of the normal badge and cover. Every call inflates a new
 * view and reads the current id from YWDApplication, so the playing tile changes only after that
 * id changes and the list redraws.
 */
package com.quanotec.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbevex.app.R;
import com.telbevex.app.YWDApplication;
import com.quanotec.bean.YWDBeanMedia;

import java.util.ArrayList;
import java.util.List;

public class MusicAdapter extends BaseAdapter {
	Context mContext;
	Bitmap iconBitmap;
	private LayoutInflater mInflater;
	/**
	 * The constructor replaces this list with the caller's, so the initial empty list is never
	 * used after construction.
	 */
	private List<YWDBeanMedia> listData =new ArrayList<YWDBeanMedia>();
	SparseBooleanArray selected;
	private YWDApplication app;
	/**
	 * Each playing audio tile that is drawn overwrites this with its own animation, so it refers
	 * only to the most recently drawn one.
	 */
	private AnimationDrawable animationDrawable;
	private ImageView imgs;
	public MusicAdapter(Context context, List<YWDBeanMedia> listData) {
		mContext = context;
		this.listData = listData;
		app = (YWDApplication)mContext.getApplicationContext();
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		selected = new SparseBooleanArray();
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer rather than the media item.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View view = LayoutInflater.from(mContext).inflate(
				R.layout.activity_index_gallery_item_audio, null);
		ImageView img = (ImageView) view
				.findViewById(R.id.id_index_gallery_item_image);

		ImageView id_index_gallery_item_cb = (ImageView) view
				.findViewById(R.id.id_index_gallery_item_cb);
		

		TextView mTitle = (TextView) view
				.findViewById(R.id.id_index_gallery_item_text);
		String type = listData.get(position).getType();	
	
		// For the current id only audio tiles change. A video or other tile with that id keeps the
		// layout's default badge and image, and the playing audio tile gets no cover set here.
		if (app.getMusic_id() == listData.get(position).getMediaid()) {
			if (type.equals("audio")) {
				id_index_gallery_item_cb.setImageResource(R.drawable.music_playing1);
				
				// The cast depends on music_playing1 being an animation drawable, and start is
				// called because setting it does not run the frames.
				animationDrawable = (AnimationDrawable)id_index_gallery_item_cb.getDrawable();
                // 启动动画
                animationDrawable.start();								
			}
		}
		else {
			if (type.equals("audio")) {
				id_index_gallery_item_cb.setImageResource(R.drawable.icon_audio);
				img.setImageResource(R.drawable.bg_audio);
			} else if (type.equals("video")) {
				id_index_gallery_item_cb.setImageResource(R.drawable.icon_video);
				// Video covers come through YWDImage at 150 by 150 with the fixed arguments 1 and
				// 50. Audio tiles use a fixed background instead.
				YWDImage.Create(mContext,listData.get(position).getCover(), 150, 150, 1, 50).into(img);
			} else {
				id_index_gallery_item_cb.setImageResource(R.drawable.icon_all_map);
				YWDImage.Create(mContext,listData.get(position).getCover(), 150, 150, 1, 50).into(img);
			}
		}

		mTitle.setText(listData.get(position).getTitle());
		return view;
	}

}
