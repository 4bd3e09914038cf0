package com.quanotec.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telbevex.app.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lines of a destination (YWDScenicActivity). Rows are the maps of /dest/lines with the keys
 * lineid, title, hour, km (metres), memo, created_on and dests; a row shows the title, the hours
 * and the length.
 */
public class ListViewLineAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<HashMap<String, Object>> listData;

	public ListViewLineAdapter(Context context, ArrayList<HashMap<String, Object>> listData) {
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
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_dest_line, parent, false);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		TextView tv_info = (TextView) view.findViewById(R.id.tv_info);

		HashMap<String, Object> map = listData.get(position);
		tv_title.setText(map.get("title").toString());
		// Same length format as LineDetailActivity: over 1000 m in km with one decimal.
		long km = Long.valueOf(map.get("km").toString());
		String length = km > 1000 ? (km / 1000) + "." + (km % 1000 / 100) + " 公里" : km + " 米";
		tv_info.setText("耗时 " + map.get("hour") + "    全长 " + length);
		return view;
	}
}
