/*
 * Shows numbered destination rows with name, memo and distance from the application's stored
 * position, plus a map link that opens RoutePlanDemo for that destination. Coordinates arrive as a
 * JSON array string holding longitude then latitude. That string is parsed once while drawing to
 * compute the distance, and parsed again when the link is clicked. A new view and a new click
 * listener are created for every row.
 */
package com.quanotec.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.telbevex.app.R;
import com.telbevex.app.RoutePlanDemo;
import com.telbevex.app.YWDApplication;
import com.quanotec.bean.TopicDests;
import com.quanotec.bean.YWDScenic;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ListWhereGoAdapter extends BaseAdapter {

	List<TopicDests> listData;
	private YWDScenic contents;
	private int type = 0;
	private Dialog mDialog = null;
	private String types = "";
	private String destid = "";
	private YWDApplication app;
	Context context;
	
	public ListWhereGoAdapter(Context context,List<TopicDests> listData,String types) {
		this.context = context;
		this.listData=listData;
		this.types = types;
		app = (YWDApplication) context.getApplicationContext();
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
		LayoutInflater mInflater = LayoutInflater.from(context);
		
		View view = mInflater.inflate(
				R.layout.where_go_adapter, null);

		
		TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
		tv_name.setText(listData.get(position).getName());
		
		TextView tv_number = (TextView) view.findViewById(R.id.tv_number);
		// Numbers are 1-based: position 0 displays "1".
		tv_number.setText(""+(position+1));
		
		TextView tv_memo = (TextView) view.findViewById(R.id.tv_memo);
		tv_memo.setText(listData.get(position).getMemo());
		
		TextView tv_map = (TextView) view.findViewById(R.id.tv_map);
		TextView tv_km = (TextView) view.findViewById(R.id.tv_km);
		
		
		String baidu = listData.get(position).getBaidu_lnglat();
		// The literal text "null" marks a destination without coordinates and skips parsing.
		if (baidu.equals("null")) {
			tv_km.setText("距离未知");
		} else {
			try {
				// Index 0 is longitude and index 1 is latitude, while LatLng takes latitude first.
				// Example: "[116.4,39.9]" becomes LatLng(39.9, 116.4).
				JSONArray lnglat = new JSONArray(baidu);
				if (lnglat.length() > 0) {
					double lon = Double.valueOf(lnglat.get(0).toString());
					double lat = Double.valueOf(lnglat.get(1).toString());
			
					LatLng start = new LatLng(lat,lon);

					// The user's point is read from the application at draw time, so a location
					// change shows only after the list redraws.
					LatLng end = new LatLng(app.getLat(),app.getLon());
					double dd = DensityUtils.getDistanceKm(start, end);
					// Example: 2.6 km rounds to "距离3km", 1.0 shows "距离1km", and 0.4 takes the
					// under-1km text.
					if (dd>=1) {
						tv_km.setText("距离"+Math.round(dd)+"km");
					} else {
						tv_km.setText("距离小于1km");
					}					
				} else {
					tv_km.setText("距离未知");
				}					
			} catch (NumberFormatException | JSONException e) {
				tv_km.setText("距离未知");
				e.printStackTrace();
			}			
		}
		
		// The listener captures the final position and reads listData when clicked, not when
		// drawn.
		tv_map.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context,RoutePlanDemo.class);
			    Bundle setBundle = new Bundle();
				try {
					// For the "null" text this constructor throws JSONException, which is caught
					// and logged, so the click does nothing.
					JSONArray baidu_lnglat = new JSONArray(listData.get(position).getBaidu_lnglat());
						if (baidu_lnglat.length() > 0) {
							// Latitude, longitude and name travel as strings in the extras under
							// "lat", "lon" and "name".
							setBundle.putString("lat", baidu_lnglat.get(1).toString()); 
							setBundle.putString("lon", baidu_lnglat.get(0).toString()); 
							setBundle.putString("name", listData.get(position).getName()); 
							intent.putExtras(setBundle);
							context.startActivity(intent);
						}else {
							// An empty array shows a toast instead of starting the route screen.
							Toast.makeText(context, "坐标错误！", Toast.LENGTH_SHORT).show();
						}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		
		return view;
	}

}
