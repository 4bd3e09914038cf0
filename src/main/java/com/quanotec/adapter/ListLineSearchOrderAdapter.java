package com.quanotec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telbevex.app.R;

import java.util.List;

/**
 * List of tour-line sort orders. selected(position) marks one entry, shown blue on light blue;
 * selected(-1) marks none.
 */
public class ListLineSearchOrderAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> listData;
	private int selectIndex = -1;

	public ListLineSearchOrderAdapter(Context context, List<String> listData) {
		mContext = context;
		this.listData = listData;
	}

	public void selected(int position) {
		selectIndex = position;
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
		TextView tv_label = (TextView) LayoutInflater.from(mContext).inflate(
				R.layout.item_line_search_order, parent, false);
		tv_label.setText(listData.get(position));
		if (position == selectIndex) {
			tv_label.setBackgroundColor(0xFFD6F1FB);
			tv_label.setTextColor(0xFF2CBCEB);
		} else {
			tv_label.setBackgroundColor(0xFFFFFFFF);
			tv_label.setTextColor(0xFF222222);
		}
		return tv_label;
	}
}
