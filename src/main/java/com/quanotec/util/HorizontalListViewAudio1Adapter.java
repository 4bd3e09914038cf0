/*
 * Each call inflates a new media tile and fills it from one map row: audio rows get the audio icon
 * over a fixed background, any other type gets the video icon and loads the "cover" URL. The title
 * and the "duration" in mm:ss come from the row. The selected tile gets a light blue background, a
 * blue title and, when it is audio, the playing icon.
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
 * Horizontal media strip of one stop of a line. Rows are the maps ListViewLineDestAdapter builds
 * (type, mediaid, title, path, cover, duration). The tile at the index given to setSelectIndex is
 * highlighted; -1 highlights none.
 */
public class HorizontalListViewAudio1Adapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<HashMap<String, Object>> listData;
	private int selectIndex = -1;

	public HorizontalListViewAudio1Adapter(Context context,
			ArrayList<HashMap<String, Object>> listData) {
		mContext = context;
		// The list is kept by reference, so changes made by the caller show after
		// notifyDataSetChanged.
		this.listData = listData;
	}

	public void setSelectIndex(int index) {
		// Setting the index does not redraw; the caller must notify the adapter.
		selectIndex = index;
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
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_media_tile, parent, false);
		ImageView img_cover = (ImageView) view.findViewById(R.id.img_cover);
		ImageView img_type = (ImageView) view.findViewById(R.id.img_type);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		TextView tv_duration = (TextView) view.findViewById(R.id.tv_duration);

		HashMap<String, Object> map = listData.get(position);
		// The equals call is null-safe: a row without a type is drawn as a video.
		if ("audio".equals(map.get("type"))) {
			img_type.setImageResource(position == selectIndex ? R.drawable.explain_play
					: R.drawable.icon_audio);
			img_cover.setImageResource(R.drawable.bg_audio);
		} else {
			img_type.setImageResource(R.drawable.icon_video);
			YWDImage.Create(mContext, (String) map.get("cover"), 0, 0, 1, 80).into(img_cover);
		}
		tv_title.setText((String) map.get("title"));
		// The duration must be stored as an Integer; another number type or a missing key makes
		// the cast or unboxing fail.
		tv_duration.setText(DensityUtils.secToTime((Integer) map.get("duration")));

		// Only the selected tile is recoloured; the others keep the layout's default colours
		// because every view is newly inflated.
		if (position == selectIndex) {
			view.setBackgroundColor(0xFFD6F1FB);
			tv_title.setTextColor(0xFF2CBCEB);
		}
		return view;
	}
}
