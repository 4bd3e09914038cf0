package com.quanotec.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbevex.app.R;
import com.quanotec.bean.YWDBeanDestAndChakou;

import java.util.List;

/**
 * Horizontal strip of the users who checked in at a destination: avatar and name.
 */
public class ListCheckedUserAdapter extends BaseAdapter {
	private Context mContext;
	private List<YWDBeanDestAndChakou.CheckedUser> listData;

	public ListCheckedUserAdapter(Context context, List<YWDBeanDestAndChakou.CheckedUser> listData) {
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
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_checked_user, parent, false);
		ImageView img_avatar = (ImageView) view.findViewById(R.id.img_avatar);
		TextView tv_name = (TextView) view.findViewById(R.id.tv_name);

		YWDBeanDestAndChakou.CheckedUser user = listData.get(position);
		YWDImage.Create(mContext, user.getAvatar(), 0, 0, 1, 80).into(img_avatar);
		tv_name.setText(user.getName());
		return view;
	}
}
