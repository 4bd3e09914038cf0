/*
 * Builds one row per child item showing its name, a 200 by 200 cover loaded through YWDImage, a
 * type icon and its distance from the location stored on YWDApplication. When str_type is "all",
 * each row's icon follows that item's own type; otherwise every row gets the single icon for
 * str_type.
 */
package com.quanotec.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.telbevex.app.R;
import com.telbevex.app.YWDApplication;
import com.quanotec.bean.YWDBeanChild;

import java.util.List;

public class ListViewMoreChildsAdapter extends BaseAdapter {

	Context context;

	List<YWDBeanChild> listData;

	/**
	 * Either "all", to choose icons per item, or one category such as "spot", "food" or "hotel"
	 * that applies to all rows.
	 */
	private String str_type;

	private YWDApplication app;

	public ListViewMoreChildsAdapter(Context ctx, List<YWDBeanChild> data,String str_type) {
		this.context = ctx;
		this.listData = data;
		this.str_type = str_type;
		this.app = (YWDApplication) context.getApplicationContext();
	}

	@Override
	public int getCount() {
		return this.listData.size();
	}

	@Override
	public Object getItem(int position) {
		return this.listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// No view recycling: every call inflates a new row and ignores convertView.
		LayoutInflater mInflater = LayoutInflater.from(context);
		View layout = mInflater.inflate(R.layout.childs_adapter, null);
		TextView tv_name = (TextView) layout.findViewById(R.id.tv_name);
		tv_name.setText(this.listData.get(position).getName());
		ImageView img_cover = (ImageView) layout.findViewById(R.id.img_cover);
		YWDImage.Create(context, this.listData.get(position).getCover(), 200, 200, 1, 50).into(img_cover);
		ImageView img_icon = (ImageView) layout.findViewById(R.id.img_icon);
		// Item types outside the eight handled leave the icon as the layout's default.
		if(str_type.equals("all")){
			String type = this.listData.get(position).getType();
			if(type.equals("spot")){
				img_icon.setImageResource(R.drawable.spot);
			}else if(type.equals("canyindian")){
				img_icon.setImageResource(R.drawable.canyindian);
			}else if(type.equals("cesuo")){
				img_icon.setImageResource(R.drawable.cesuo);
			}else if(type.equals("gonglukou")){
				img_icon.setImageResource(R.drawable.gonglukou);
			}else if(type.equals("lubiao")){
				img_icon.setImageResource(R.drawable.lubiao);
			}else if(type.equals("tingchechang")){
				img_icon.setImageResource(R.drawable.tingchechang);
			}else if(type.equals("xiaomaibu")){
				img_icon.setImageResource(R.drawable.xiaomaibu);
			}else if(type.equals("zhusu")){
				img_icon.setImageResource(R.drawable.zhusu);
			}
		}else{
			if(str_type.equals("spot")){
				img_icon.setImageResource(R.drawable.spot);
			}else if(str_type.equals("food")){
				img_icon.setImageResource(R.drawable.canyindian);
			}else if(str_type.equals("hotel")){
				img_icon.setImageResource(R.drawable.zhusu);
			}
		}
		TextView tv_km = (TextView) layout.findViewById(R.id.tv_km);
		// The coordinate list holds longitude at index 0 and latitude at index 1; an empty list
		// shows an unknown-distance text, and a non-empty list needs both entries.
		if(this.listData.get(position).getBaidu_lnglat().size()==0){
			tv_km.setText("距离未知");
		}else{
			double lon = this.listData.get(position).getBaidu_lnglat().get(0);
			double lat = this.listData.get(position).getBaidu_lnglat().get(1);
			LatLng start = new LatLng(lat, lon);
			// The end point is the location currently held by the application, read again on each
			// bind.
			LatLng end = new LatLng(app.getLat(), app.getLon());
			double dd = DensityUtils.getDistanceKm(start, end);
			// Distances of 1 km or more are rounded to the nearest kilometre, so 1.4 shows 1 and
			// 2.6 shows 3; anything below 1 km shows a fixed less-than-1-km text.
			if (dd >= 1.0) {
				tv_km.setText("距离" + Math.round(dd) + "km");
			} else {
				tv_km.setText("距离小于1km");
			}
		}
		
		
		
		return layout;
	}

}
