/*
 * Adapter over a list of road records that inflates an item_road row for each position and fills
 * it with the record's title and a length label. The list passed in is held as is, so getCount
 * follows its current size.
 */
package com.quanotec.adapter;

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
 * Road list of the around-destination and around-road maps: title and length of each road.
 */
public class ListRoadAdapter extends BaseAdapter {
	private Context mContext;
	private List<YWDBeanRoad> listData;

	public ListRoadAdapter(Context context, List<YWDBeanRoad> listData) {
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
		// convertView is not reused; every call inflates a new row.
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_road, parent, false);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		TextView tv_distance = (TextView) view.findViewById(R.id.tv_distance);

		YWDBeanRoad road = listData.get(position);
		tv_title.setText(road.getTitle());
		// The distance is placed between the two fixed strings, so a distance of 12 reads as
		// 全长12KM.
		tv_distance.setText("全长" + road.getDistance() + "KM");
		return view;
	}
}
