/*
 * Inflates a photo tile for each map row, loading the picture from "pics" and showing "title". The
 * "description" key is not read here, and each call builds a new view.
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
 * Horizontal strip of photo thumbnails (ExplainActivity). Rows are maps with the keys title,
 * description and pics (the picture URL).
 */
public class HorizontalListViewPhotogroupsAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<HashMap<String, Object>> listData;

	public HorizontalListViewPhotogroupsAdapter(Context context,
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
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_photo_tile, parent, false);
		ImageView img_pic = (ImageView) view.findViewById(R.id.img_pic);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);

		HashMap<String, Object> map = listData.get(position);
		// String.valueOf turns a missing "pics" entry into the text "null" instead of failing on a
		// cast.
		YWDImage.Create(mContext, String.valueOf(map.get("pics")), 0, 0, 1, 80).into(img_pic);
		// "title" must hold a String, or the cast fails.
		tv_title.setText((String) map.get("title"));
		return view;
	}
}
