/*
 * Turns a list of string-keyed maps into topic rows. Each row shows an icon chosen by "type", a
 * cover image loaded from "logo", and text from "title" and "memo". Every map must hold non-null
 * values for all four keys, because each value has toString called on it. Rows reuse convertView
 * through a ViewHolder that caches the two images and two text views.
 */
package com.quanotec.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbevex.app.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ListViewBottomTeseAdapter extends BaseAdapter {
	
	Context mContext;
	ArrayList<HashMap<String, Object>> listData;
	private LayoutInflater mInflater;
	Bitmap iconBitmap;
	public ListViewBottomTeseAdapter(Context context,
			ArrayList<HashMap<String, Object>> listData) {
		this.mContext = context;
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

		// This returns the position as an Integer, not the map, so callers that need the row data
		// must index listData themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.bottom_tese_item_adapter,
					null);
			holder.img_around_tese = (ImageView) convertView.findViewById(R.id.img_around_tese);
			holder.img_tese_icon = (ImageView) convertView.findViewById(R.id.img_tese_icon);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String topic_type = listData.get(position).get("type").toString();
		// Only "gou", "chi", "kan" and "wan" set an icon. Any other type leaves the icon as it
		// was, so a recycled row keeps the previous row's icon.
		if (topic_type.equals("gou")) {
			holder.img_tese_icon.setImageResource(R.drawable.top_icon_gou);
		} else if (topic_type.equals("chi")) {
			holder.img_tese_icon.setImageResource(R.drawable.top_icon_chi);
		} else if (topic_type.equals("kan")) {
			holder.img_tese_icon.setImageResource(R.drawable.top_icon_kan);
		} else if (topic_type.equals("wan")) {
			holder.img_tese_icon.setImageResource(R.drawable.top_icon_wan);
		}
		// The cover is requested at a fixed 250 by 220 size and loaded into img_around_tese.
		YWDImage.Create(mContext, listData.get(position).get("logo").toString(), 250, 220, 1, 50)
		.into(holder.img_around_tese);
		holder.tv_title.setText(listData.get(position).get("title").toString());
		holder.tv_desc.setText(listData.get(position).get("memo").toString());
		return convertView;
	}

	private static class ViewHolder {

		private ImageView img_around_tese;//话题封面图片
		private ImageView img_tese_icon;//话题类型
		private TextView tv_title;//话题标题
		private TextView tv_desc;//话题介绍
	}
}
