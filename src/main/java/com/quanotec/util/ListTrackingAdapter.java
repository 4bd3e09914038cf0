/*
 * Turns in-progress YWDBeanTrack records into rows. Each row shows the start time, the title, the
 * time elapsed from start until now, the current rank and a checkpoint progress percentage. Rows
 * reuse convertView through a ViewHolder. Elapsed time is worked out only when a row is bound, so
 * the text stays fixed until the list redraws that row.
 */
package com.quanotec.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telbevex.app.R;
import com.quanotec.bean.YWDBeanTrack;

import java.util.ArrayList;
import java.util.List;

public class ListTrackingAdapter extends BaseAdapter {
	Context mContext;
	List<YWDBeanTrack> listData = new ArrayList<YWDBeanTrack>();
	private LayoutInflater mInflater;

	public ListTrackingAdapter(Context context,
			List<YWDBeanTrack> listData) {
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

		return listData.get(position);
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
			convertView = mInflater.inflate(R.layout.lv_tracking_adapter,
					null);
			
			holder.tv_trick_time= (TextView) convertView.findViewById(R.id.tv_trick_time);
			holder.tv_track_name = (TextView) convertView.findViewById(R.id.tv_track_name);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_current_rank = (TextView) convertView.findViewById(R.id.tv_current_rank);
			holder.tv_pro = (TextView) convertView.findViewById(R.id.tv_pro);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_trick_time.setText(DensityUtils.getTrackStrTime(listData.get(position).getStart_on()+""));
		holder.tv_track_name.setText(listData.get(position).getTitle());
		
		//以下是当前时间的计算
		String now_time=TimeUtils.getNowDateAndTime();
		
		// The current time string is converted back with getStrToTime, so both arguments to
		// getDistanceTime come in the same form as start_on.
		holder.tv_time.setText(TimeUtils.getDistanceTime(""+listData.get(position).getStart_on(), ""+TimeUtils.getStrToTime(now_time))+"");
		
		
		holder.tv_current_rank.setText(listData.get(position).getCurrent_rank()+"");
		//以下是当前排名百分点的计算
		int checked_count = listData.get(position).getChecked_count();//已打点的数
		int checkin_count = listData.get(position).getCheckin_count();//打点的总数
		// The cast happens before dividing, to avoid integer division: 3 of 8 gives 0.375, shown
		// as "37%". The int cast truncates, so 2 of 3 shows "66%". With a total of zero, 0/0 gives
		// NaN, shown as "0%", and a positive count gives Infinity, shown as "2147483647%".
		double rang = (double) checked_count/checkin_count;
		holder.tv_pro.setText((int)(rang*100)+"%");
		
		return convertView;
	}

	private static class ViewHolder {

		private TextView tv_trick_time;
		private TextView tv_track_name;
		private TextView tv_time;
		private TextView tv_current_rank;
		private TextView tv_pro;
	}
}
