package com.quanotec.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbevex.app.R;
import com.quanotec.bean.Guides;

import java.util.List;

/**
 * List of guide articles: cover, title and summary.
 */
public class ListViewMoreGuidesAdapter extends BaseAdapter {
	private Context mContext;
	private List<Guides> listData;

	public ListViewMoreGuidesAdapter(Context context, List<Guides> listData) {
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
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_guide, parent, false);
		ImageView img_cover = (ImageView) view.findViewById(R.id.img_cover);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		TextView tv_summary = (TextView) view.findViewById(R.id.tv_summary);

		Guides guide = listData.get(position);
		YWDImage.Create(mContext, guide.getCover(), 0, 0, 1, 80).into(img_cover);
		tv_title.setText(guide.getTitle());
		tv_summary.setText(guide.getSummary());
		return view;
	}
}
