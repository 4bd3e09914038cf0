package com.quanotec.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telbevex.app.R;
import com.quanotec.bean.YWDBeanRoad;

import java.util.List;

/**
 * Horizontal strip of the roads that cross a road: title and length. The tile at the index given
 * to setSelectIndex (the road highlighted on the map) is highlighted; -1 highlights none.
 */
public class ListViewIntersectAdapter extends BaseAdapter {
	private Context mContext;
	private List<YWDBeanRoad> listData;
	private int selectIndex = -1;

	public ListViewIntersectAdapter(Context context, List<YWDBeanRoad> listData) {
		mContext = context;
		this.listData = listData;
	}

	public void setSelectIndex(int index) {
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
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_intersect_road, parent, false);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		TextView tv_distance = (TextView) view.findViewById(R.id.tv_distance);

		YWDBeanRoad road = listData.get(position);
		tv_title.setText(road.getTitle());
		tv_distance.setText(road.getDistance() + " km");

		if (position == selectIndex) {
			view.setBackgroundColor(0xFF2CBCEB);
			tv_title.setTextColor(0xFFFFFFFF);
			tv_distance.setTextColor(0xFFFFFFFF);
		}
		return view;
	}
}
