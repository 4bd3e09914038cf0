/*
 * Turns HandMap destinations into rows with a number, a name and a distance, alternating row
 * colours. The row or rows at the smallest distance get the nearest label instead of the distance
 * text, but only when that distance is no more than longs. The adapter also serves as a YWDAPI
 * callback. A successful "dest_scenic" response is parsed into a YWDScenic and opens one of two
 * scenic activities, chosen by its child count. Failures are posted to the handler, which shows a
 * toast on the thread whose looper it was created on.
 */
package com.quanotec.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.telbevex.app.LastScenicActivity;
import com.telbevex.app.R;
import com.telbevex.app.YWDApplication;
import com.telbevex.app.YWDScenicActivity;
import com.quanotec.bean.HandMap;
import com.quanotec.bean.LineLishi;
import com.quanotec.bean.YWDScenic;

import java.util.ArrayList;
import java.util.List;

public class ListHandMapAdapter extends BaseAdapter implements YWDAPI.RequestCallback{
	
	List<HandMap> listData ;
	Context mContext;
	/**
	 * Holds the most recent parsed "dest_scenic" result, which is reassigned on every matching
	 * success.
	 */
	private YWDScenic scenic_main_contents;
	private LayoutInflater mInflater;
	private String destid;
	/**
	 * Largest distance that can get the nearest label; the nearest row in the list gets it only
	 * when its distance is at or below this.
	 */
	private double longs = 10000;
	/**
	 * A message with what 1 shows a "network is weak" toast, and what 2 shows a "data error"
	 * toast; other values do nothing.
	 */
	private Handler  handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				
				Toast.makeText(mContext, "网络不给力!", Toast.LENGTH_SHORT).show();
				
				break;
			case 2:
				
				Toast.makeText(mContext, "数据错误!", Toast.LENGTH_SHORT).show();
				
				break;

			default:
				break;
			}
			
			
		};
	};
private YWDApplication application;
	
	public ListHandMapAdapter(Context context, List<HandMap> list){
		this.mContext = context;
		this.listData = list;
		this.mInflater = (LayoutInflater)mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The application context must be a YWDApplication, or the cast throws when the adapter is
		// built.
		application = (YWDApplication)mContext.getApplicationContext();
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
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.hand_map_adapter, null);
			
			holder.tv_dest_name = (TextView)convertView.findViewById(R.id.tv_dest_name);
			holder.tv_number = (TextView)convertView.findViewById(R.id.tv_number);
			holder.tv_zuijin = (TextView)convertView.findViewById(R.id.tv_zuijin);
			holder.tv_juli = (TextView)convertView.findViewById(R.id.tv_juli);
			holder.rel_con = (RelativeLayout)convertView.findViewById(R.id.rel_con);
			
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		double dis = listData.get(position).getDistance();
		double long1 = Double.valueOf(dis);
		// Over 1000 is shown as rounded kilometres: 2600 gives Math.round(2.6) = 3, shown as
		// "3km". Values strictly between 100 and 1000 show raw metres, so 250.0 gives "250.0m".
		// Everything else, such as 80, gives "<100m".
		if (long1>1000) {
			holder.tv_juli.setText(Math.round(long1/1000)+"km");
		}else if (long1<1000&100<long1) {
			holder.tv_juli.setText(long1+"m");
		} else{
			holder.tv_juli.setText("<100m");
		}
		
		// Rows with the smallest distance in the whole list get the nearest label.
		double minDis = Double.MAX_VALUE;
		// The minimum is recomputed over the whole list for every row bound. Ties all get the
		// label: with distances 500, 300 and 300, both 300 rows show it. If the minimum is 12000,
		// which is above longs, no row does.
		for (HandMap item : listData) {
			minDis = Math.min(minDis, item.getDistance());
		}
		if (long1<=longs && long1<=minDis) {
			holder.tv_zuijin.setVisibility(View.VISIBLE);
			holder.tv_juli.setVisibility(View.GONE);
		}else{
			holder.tv_zuijin.setVisibility(View.GONE);
			holder.tv_juli.setVisibility(View.VISIBLE);
		}
		
		ArrayList<LineLishi> lishi =  application.getLine_lishi();
		for (int i = 0; i < lishi.size(); i++) {
			if (listData.get(position).getDestid().equals(lishi.get(i).getDestid())) {
			}
		
		}
		//以下为奇数行、偶数行颜色交替，
				if (position % 2 == 0) {
					holder.rel_con.setBackgroundColor(Color.WHITE);
				} else {
					// 偶数行
					holder.rel_con.setBackgroundColor(0xfff6f6f6);
				}
		holder.tv_dest_name.setText(listData.get(position).getName());
		holder.tv_number.setText(listData.get(position).getId()+1+"");
		return convertView;
	}

	/**
	 * Holds the views found once per inflated row, so recycled convertViews skip findViewById.
	 */
	private static class ViewHolder{
		private TextView tv_dest_name;
		private TextView tv_number;
		private TextView tv_zuijin;
		private TextView tv_juli;
		private RelativeLayout rel_con;
	}

	@Override
	public void onFailure(String ErrorCode, int HttpCode, YWDAPI.Request request) {
		// ErrorCode and HttpCode are not used; every failure gives the same network toast through
		// message 1.
		handler.sendMessage(handler.obtainMessage(1));		
		
	}

	@Override
	public void OnSuccess(JsonObject json, YWDAPI.Request request) {
		// The tag is compared by reference, so it matches only when the request was tagged with
		// the same String instance, such as the same literal.
		if(request.getTag() =="dest_scenic"){
			scenic_main_contents = JSONContents.ScenicMainContents(json.toString());
			
			if(scenic_main_contents!=null){
				Bundle setBundle = new Bundle();
				setBundle.putSerializable("contents",scenic_main_contents);
				// A count above zero opens YWDScenicActivity, and zero or less opens
				// LastScenicActivity. Both receive the parsed object under "contents".
				int count = Integer.valueOf(scenic_main_contents.getChilds_count());
				if(count>0){
					Intent intent = new Intent(mContext, YWDScenicActivity.class);
					intent.putExtras(setBundle);
					mContext.startActivity(intent);
				}else{
					Intent intent = new Intent(mContext, LastScenicActivity.class);
					intent.putExtras(setBundle);
					mContext.startActivity(intent);
				}
				
			}else{
				// A null parse result gives the network toast (message 1), not the data error one.
				handler.sendMessage(handler.obtainMessage(1));
			}
			
			// The request dialog is hidden after both the null and the non-null outcome, but only
			// for "dest_scenic" requests.
			DialogFactory.hideRequestDialog();
			
		}
	}

}
