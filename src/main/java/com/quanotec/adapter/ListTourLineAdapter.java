/*
 * Adapter over tour-line records that builds one row per position. The cover is loaded into the
 * row's ImageView through YWDImage, and the title and a combined length-and-duration line are set
 * as text. The list passed in is held as is, so getCount follows its current size.
 */
package com.quanotec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbevex.app.R;
import com.quanotec.bean.YWDBeanTourLine;
import com.quanotec.util.YWDImage;

import java.util.List;

/**
 * Tour lines that pass a road (YWDOldRoadActivity): cover, title, length and duration, one 81dp
 * row each.
 */
public class ListTourLineAdapter extends BaseAdapter {
	private Context mContext;
	private List<YWDBeanTourLine> listData;

	public ListTourLineAdapter(Context context, List<YWDBeanTourLine> listData) {
		mContext = context;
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
		// A new row is inflated on every call, so convertView is not reused.
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_tour_line, parent, false);
		ImageView img_cover = (ImageView) view.findViewById(R.id.img_cover);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		TextView tv_info = (TextView) view.findViewById(R.id.tv_info);

		YWDBeanTourLine line = listData.get(position);
		YWDImage.Create(mContext, line.getCover(), 0, 0, 1, 80).into(img_cover);
		tv_title.setText(line.getTitle());
		// Length and duration share one line with four spaces between them: 5 and 2 give 5km
		// 2小时.
		tv_info.setText(line.getDistance() + "km    " + line.getDuration() + "小时");
		return view;
	}
}
