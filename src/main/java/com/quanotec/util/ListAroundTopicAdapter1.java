/*
 * Shows media rows in which audio entries get an audio icon and a placeholder image, and other
 * entries show a video mark and a cover image loaded through YWDImage. setSelectIndex records the
 * tapped row and toggles whether that row's audio icon appears active, and getView reads both
 * values on every redraw. Each call inflates a fresh view, so no row state is carried over from
 * recycled views.
 */
package com.quanotec.util;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbevex.app.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ListAroundTopicAdapter1 extends BaseAdapter {

	/**
	 * Each row map needs "type" and "title", and non-audio rows also need "cover".
	 */
	ArrayList<HashMap<String, Object>> listData;
	Context context;
	private int selectIndex = -1;
	/**
	 * -1 means no audio row is shown as active.
	 */
	private int vadio_position = -1;// 记录点击的音频
	SparseBooleanArray selected;
	public ListAroundTopicAdapter1(Context context,
			ArrayList<HashMap<String, Object>> listData) {
		this.context = context;
		this.listData = listData;
		selected = new SparseBooleanArray();
		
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so every call builds and binds a new row.
		View view =  LayoutInflater.from(context).inflate(
				R.layout.activity_index_gallery_item_audio1, null);
		ImageView img = (ImageView) view
				.findViewById(R.id.id_index_gallery_item_image);
		ImageView id_index_video = (ImageView) view.findViewById(R.id.id_index_video);
		ImageView id_index_gallery_item_cb = (ImageView) view
				.findViewById(R.id.id_index_gallery_item_cb);
		TextView mTitle = (TextView) view
				.findViewById(R.id.id_index_gallery_item_text);
		String type = listData.get(position).get("type").toString();
		// vadio_position changes only in setSelectIndex, so redraws of the selected audio row
		// keep the icon that the last tap chose.
		if (position == selectIndex) {
			if(type.equals("audio")){
				if (vadio_position == selectIndex) {
					id_index_gallery_item_cb
					.setImageResource(R.drawable.icon_audio1);
				} else {
					id_index_gallery_item_cb
							.setImageResource(R.drawable.icon_audio);
				}
			}
		}else {
			if (type.equals("audio")) {
				id_index_gallery_item_cb
						.setImageResource(R.drawable.icon_audio);
			}
		}
		if (type.equals("audio")) {
			id_index_gallery_item_cb.setVisibility(View.VISIBLE);
			id_index_video.setVisibility(View.GONE);
			img.setImageResource(R.drawable.bg_audio);
		}else {
			id_index_gallery_item_cb.setVisibility(View.GONE);
			id_index_video.setVisibility(View.VISIBLE);
			YWDImage.Create(context, listData.get(position)
					.get("cover").toString(), 100, 0,
					1, 50).into(img);// 缩放等处理
		}

		mTitle.setText(listData.get(position).get("title").toString());

		return view;
	}

	/**
	 * Tapping the same row twice switches it on and then off. For example, setSelectIndex(2) sets
	 * vadio_position to 2 and shows icon_audio1, a second setSelectIndex(2) sets it to -1 and
	 * shows icon_audio, and setSelectIndex(5) then sets it to 5.
	 */
	public void setSelectIndex(int i) {
		selectIndex = i;
		vadio_position = (vadio_position == i) ? -1 : i;
	}
}
