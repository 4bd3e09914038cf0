package com.quanotec.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbevex.app.R;
import com.quanotec.bean.YWDBeanTopics;

import java.util.List;

/**
 * Horizontal strip of topic cards (YWDScenicActivity). Every list ends with an empty placeholder
 * that opens the "more" screen when tapped, so the last card shows "更多".
 */
public class HorizontalListViewTopicsAdapter extends BaseAdapter {
	private Context mContext;
	private List<YWDBeanTopics> listData;

	public HorizontalListViewTopicsAdapter(Context context, List<YWDBeanTopics> listData) {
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
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_topic_tile, parent, false);
		ImageView img_logo = (ImageView) view.findViewById(R.id.img_logo);
		TextView tv_more = (TextView) view.findViewById(R.id.tv_more);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);

		if (position == listData.size() - 1) {
			tv_more.setVisibility(View.VISIBLE);
		} else {
			YWDBeanTopics topic = listData.get(position);
			YWDImage.Create(mContext, topic.getLogo(), 0, 0, 1, 80).into(img_logo);
			tv_title.setText(topic.getTitle());
		}
		return view;
	}
}
