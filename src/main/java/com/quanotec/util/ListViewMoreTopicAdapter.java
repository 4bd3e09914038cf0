/*
 * Fills one row per topic with its title, memo, a cover loaded from the item's logo through
 * YWDImage, and a corner icon chosen by the topic's type string. Each call inflates a new view and
 * reads everything from the item at that position.
 */
package com.quanotec.util;

import android.app.Dialog;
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

public class ListViewMoreTopicAdapter extends BaseAdapter {

	List<YWDBeanTopics> listData;
	private int type = 0;	
	private Dialog mDialog = null;
	Context context;
	
	public ListViewMoreTopicAdapter(Context context,List<YWDBeanTopics> listData) {
		this.context = context;
		this.listData=listData;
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
	public View getView(final int position,View convertView, ViewGroup parent) {
		// A new view is inflated every time and convertView is not reused, so no icon or image
		// from another row can carry over.
		View view = LayoutInflater.from(context).inflate(
				R.layout.topics_adapter, null);

		
		TextView tv_name = (TextView) view.findViewById(R.id.tv_title);
		tv_name.setText(listData.get(position).getTitle());
		
		TextView tv_memo = (TextView) view.findViewById(R.id.tv_memo);
		tv_memo.setText(listData.get(position).getMemo());
		
		ImageView img_cover = (ImageView) view.findViewById(R.id.img_cover);
		
	
		// The cover is built by YWDImage.Create from the item's logo, 200 by 200 and the fixed
		// arguments 1 and 50, and the result is bound into img_cover.
		YWDImage.Create(context,listData.get(position).getLogo(), 200, 200, 1, 50).into(img_cover);
		
		ImageView img_top_topic_icon = (ImageView) view.findViewById(R.id.img_top_topic_icon);
		// This local shadows the type field. Matching is exact and case-sensitive. Any value other
		// than the four shown sets no icon and leaves whatever the layout declares, which needs no
		// else branch because the view is always fresh.
		String type = listData.get(position).getType();
		if (type.equals("gou")) {
			img_top_topic_icon.setImageResource(R.drawable.top_icon_gou);
		} else if (type.equals("chi")) {
			img_top_topic_icon.setImageResource(R.drawable.top_icon_chi);
		} else if (type.equals("wan")) {
			img_top_topic_icon.setImageResource(R.drawable.top_icon_wan);
		} else if (type.equals("kan")) {
			img_top_topic_icon.setImageResource(R.drawable.top_icon_kan);
		}
		
		return view;
	}

}
