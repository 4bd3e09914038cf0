/*
 * Renders route steps from maps keyed "nodeTitle" and "nodeExitrace". Each row gets an icon chosen
 * first by its position and then by keywords in the title, and the row passed to setSelectIndex
 * gets a highlighted background. Views are recycled through a ViewHolder stored as the row's tag.
 * Every branch in getView therefore sets state explicitly rather than relying on layout defaults.
 */
package com.quanotec.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbevex.app.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ListViewNavAdapter extends BaseAdapter {
	Context mContext;
	Bitmap iconBitmap;
	private LayoutInflater mInflater;
	ArrayList<HashMap<String, Object>> listData;
	SparseBooleanArray selected;
	private int selectIndex = -1;
	public ListViewNavAdapter(Context context,
			ArrayList<HashMap<String, Object>> listData) {
		mContext = context;
		this.listData = listData;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

	/**
	 * Holds the row's child views so a recycled row skips findViewById; it is stored with setTag
	 * and read back with getTag.
	 */
	private static class ViewHolder {
		private TextView tv_entrance;
		private TextView tv_exit;
		private LinearLayout head;
		private ImageView img_icon;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// Only a null convertView gets inflated; otherwise the holder attached when that view was
		// first built is reused.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.nav_result_adapter, null);
			holder.tv_entrance = (TextView)convertView.findViewById(R.id.tv_entrance);
			holder.tv_exit = (TextView)convertView.findViewById(R.id.tv_exit);
			holder.img_icon = (ImageView)convertView.findViewById(R.id.img_icon);			
			holder.head = (LinearLayout)convertView.findViewById(R.id.head);	
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		
		// Both branches set a colour because a recycled view may still carry the previous row's
		// highlight. The values are opaque ARGB: light grey when selected, white otherwise.
		if (position == selectIndex) {			
			holder.head.setBackgroundColor(0xfff2f2f2);
		} else {
			holder.head.setBackgroundColor(0xffffffff);
		}	
		
		// Both keys must be present in each map, since their values are turned into text with
		// toString.
		String road_content=listData.get(position).get("nodeTitle").toString();
		// Position wins over text: the first and last rows always get the start and end icons.
		// Example: with 5 steps, row 4 is the end whatever its title says. With a single step, row
		// 0 shows only the start icon.
		if (position == 0) {
			holder.img_icon.setImageResource(R.drawable.navi_start);
		} else if (position == (listData.size() - 1)) {
			holder.img_icon.setImageResource(R.drawable.navi_end);
		} else if (road_content.contains("左转")) {
			holder.img_icon.setImageResource(R.drawable.navi_zuozhuan);
		} else if (road_content.contains("右转")) {
			holder.img_icon.setImageResource(R.drawable.navi_youzhuan);
		} else if (road_content.contains("直行") || road_content.contains("直走")) {
			holder.img_icon.setImageResource(R.drawable.navi_zhixing);
		} else if (road_content.contains("靠右")) {
			holder.img_icon.setImageResource(R.drawable.navi_pianyou);
		} else if (road_content.contains("靠左")) {
			holder.img_icon.setImageResource(R.drawable.navi_pianzuo);
		} else if (road_content.contains("乘坐")) {
			holder.img_icon.setImageResource(R.drawable.navi_bus);
		} else {
			holder.img_icon.setImageResource(R.drawable.navi_buxingdian);
		}
		
		holder.tv_entrance.setText(listData.get(position).get("nodeExitrace").toString());
		holder.tv_exit.setText(listData.get(position).get("nodeTitle").toString());

		return convertView;
	}
	
	/**
	 * Only stores the index; the highlight moves when rows are next drawn, and -1 clears it.
	 */
	public void setSelectIndex(int i) {
		selectIndex = i;
	}

}
