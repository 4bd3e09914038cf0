/*
 * Lists nearby places from maps keyed "name" and "poitype". Each row shows a title, an icon chosen
 * by the suffix of its type, and a right-hand marker on the row passed to setSelectIndex. Rows are
 * recycled through a ViewHolder kept in the view's tag. Every visibility is set on each draw so
 * that a reused view cannot keep an earlier row's state.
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
import android.widget.TextView;

import com.telbevex.app.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ListViewNearbyAdapter extends BaseAdapter {
	Context mContext;
	Bitmap iconBitmap;
	private LayoutInflater mInflater;
	ArrayList<HashMap<String, Object>> listData;
	SparseBooleanArray selected;
	private int selectIndex = -1;
	private int vadio_position = -1;

	public ListViewNearbyAdapter(Context context,
			ArrayList<HashMap<String, Object>> listData) {
		mContext = context;
		this.listData = listData;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		selected = new SparseBooleanArray();
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the map, so a caller has to look the entry
		// up in listData itself.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Caches the icon, title and marker views of one inflated row; it is attached with setTag and
	 * read back with getTag.
	 */
	private static class ViewHolder {
		private ImageView imageview;
		private TextView itemtitle;
		private ImageView img_right;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.nearby_adapter, null);
			holder.imageview = ((ImageView) convertView
					.findViewById(R.id.imageview));
			holder.img_right = ((ImageView) convertView
					.findViewById(R.id.img_right));
			holder.itemtitle = (TextView) convertView
					.findViewById(R.id.itemtitle);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// GONE removes the marker from layout for unselected rows. Both branches are needed
		// because a recycled view may still show the marker from before.
		if (position == selectIndex) {
			holder.img_right.setVisibility(View.VISIBLE);
		} else {
			holder.img_right.setVisibility(View.GONE);
		}		
		
		// Matching uses endsWith, so any prefix is allowed: a type ending in "cesuo" gets that
		// icon. Each matching branch sets VISIBLE again because the fallback below may have hidden
		// this recycled view.
		String poitype = listData.get(position).get("poitype").toString();
		if (poitype.endsWith("gonglukou")) {
			holder.imageview.setVisibility(View.VISIBLE);
			holder.imageview.setImageResource(R.drawable.nearby_road);
		} else if (poitype.endsWith("canyindian")) {
			holder.imageview.setVisibility(View.VISIBLE);
			holder.imageview.setImageResource(R.drawable.nearby_canyindian);
		} else if (poitype.endsWith("cesuo")) {
			holder.imageview.setVisibility(View.VISIBLE);
			holder.imageview.setImageResource(R.drawable.nearby_cesuo);
		} else if (poitype.endsWith("lubiao")) {
			holder.imageview.setVisibility(View.VISIBLE);
			holder.imageview.setImageResource(R.drawable.nearby_lubiao);
		} 
		else if (poitype.endsWith("dest")) {
			holder.imageview.setVisibility(View.VISIBLE);
			holder.imageview.setImageResource(R.drawable.nearby_dest);
		} 
		else if (poitype.endsWith("tingchechang")) {
			holder.imageview.setVisibility(View.VISIBLE);
			holder.imageview.setImageResource(R.drawable.nearby_tingchechang);
		} 
		else if (poitype.endsWith("zhusu")) {
			holder.imageview.setVisibility(View.VISIBLE);
			holder.imageview.setImageResource(R.drawable.nearby_zhusu);
		} else {
			// INVISIBLE keeps the icon's space so titles stay aligned. The old image is not
			// cleared, only hidden.
			holder.imageview.setVisibility(View.INVISIBLE);
		}

		holder.itemtitle.setText(listData.get(position).get("name").toString());


		return convertView;
	}

	/**
	 * Only records the index; the marker moves at the next redraw, and -1 hides it on all rows.
	 */
	public void setSelectIndex(int i) {
		selectIndex = i;
	}

}
