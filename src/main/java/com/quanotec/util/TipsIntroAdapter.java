package com.quanotec.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbevex.app.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Users' tips of a destination (MoreTipsListActivity). Rows are maps with the keys tipid, tip,
 * created_on (Unix seconds), audit_status, userid, name and avatar; a tip still "pending" shows a
 * badge.
 */
public class TipsIntroAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<HashMap<String, Object>> listData;

	public TipsIntroAdapter(Context context, ArrayList<HashMap<String, Object>> listData) {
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
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_tip, parent, false);
		ImageView img_avatar = (ImageView) view.findViewById(R.id.img_avatar);
		TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
		TextView tv_audit_status = (TextView) view.findViewById(R.id.tv_audit_status);
		TextView tv_tip = (TextView) view.findViewById(R.id.tv_tip);
		TextView tv_time = (TextView) view.findViewById(R.id.tv_time);

		HashMap<String, Object> map = listData.get(position);
		YWDImage.Create(mContext, map.get("avatar").toString(), 0, 0, 1, 80).into(img_avatar);
		tv_name.setText(map.get("name").toString());
		tv_tip.setText(map.get("tip").toString());
		tv_time.setText(DensityUtils.getStrTime(map.get("created_on").toString()));
		if ("pending".equals(map.get("audit_status"))) {
			tv_audit_status.setVisibility(View.VISIBLE);
		}
		return view;
	}
}
