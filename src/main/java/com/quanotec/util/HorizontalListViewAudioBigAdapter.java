/*
 * Inflates a large video tile for each map row, showing the "cover" image, the title and the
 * "duration" in mm:ss. It keeps no selection state and reads no other keys.
 */
package com.quanotec.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbevex.app.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Horizontal strip of videos with large covers (ExplainActivity, LineMapActivity). Rows are maps
 * with the keys mediaid, title, path, cover and duration.
 */
public class HorizontalListViewAudioBigAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<HashMap<String, Object>> listData;

	public HorizontalListViewAudioBigAdapter(Context context,
			ArrayList<HashMap<String, Object>> listData) {
		mContext = context;
		// The list is kept by reference, so changes made by the caller show after
		// notifyDataSetChanged.
		this.listData = listData;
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
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_video_big, parent, false);
		ImageView img_cover = (ImageView) view.findViewById(R.id.img_cover);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		TextView tv_duration = (TextView) view.findViewById(R.id.tv_duration);

		HashMap<String, Object> map = listData.get(position);
		// The cover is loaded by YWDImage with the same arguments as the small strips.
		YWDImage.Create(mContext, (String) map.get("cover"), 0, 0, 1, 80).into(img_cover);
		tv_title.setText((String) map.get("title"));
		// "duration" must hold an Integer: 65 shows "01:05", while a missing key fails on
		// unboxing.
		tv_duration.setText(DensityUtils.secToTime((Integer) map.get("duration")));
		return view;
	}
}
