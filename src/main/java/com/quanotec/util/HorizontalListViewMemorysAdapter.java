package com.quanotec.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbevex.app.R;
import com.quanotec.bean.YWDBeanMemorys;

import java.util.List;

/**
 * Horizontal strip of memory photos. The callers always end the list with an empty placeholder
 * and open the full list when the last tile is tapped, so the last tile shows "更多".
 */
public class HorizontalListViewMemorysAdapter extends BaseAdapter {
	private Context mContext;
	private List<YWDBeanMemorys> listData;

	public HorizontalListViewMemorysAdapter(Context context, List<YWDBeanMemorys> listData) {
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
		// A fresh view each time, so the placeholder's visible label cannot appear on a photo
		// tile.
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_memory_tile, parent, false);
		ImageView img_pic = (ImageView) view.findViewById(R.id.img_pic);
		TextView tv_more = (TextView) view.findViewById(R.id.tv_more);
		TextView tv_like_count = (TextView) view.findViewById(R.id.tv_like_count);

		// The last position is always the "更多" tile, whatever data it holds, and loads no picture.
		// A one-item list shows only that tile.
		if (position == listData.size() - 1) {
			tv_more.setVisibility(View.VISIBLE);
		} else {
			YWDBeanMemorys memory = listData.get(position);
			YWDImage.Create(mContext, memory.getPic(), 0, 0, 1, 80).into(img_pic);
			tv_like_count.setText("赞 " + memory.getLike_count());
		}
		return view;
	}
}
