/*
 * Turns finished YWDBeanTrack records into rows. Each row shows the start time, the title, the
 * total duration from start to end and the rank. It also shows the track's comment with its time,
 * beside the user name taken from the application. Rows reuse convertView through a ViewHolder
 * that caches the child views once per inflated layout. The constructor replaces the field's
 * initial empty list with the list it is given, and every call then reads that list.
 */
package com.quanotec.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telbevex.app.R;
import com.telbevex.app.YWDApplication;
import com.quanotec.bean.YWDBeanTrack;

import java.util.ArrayList;
import java.util.List;

public class ListHistoryTrackAdapter extends BaseAdapter {

	Context mContext;
	/**
	 * The constructor overwrites this empty list, so a null argument leaves listData null.
	 */
	List<YWDBeanTrack> listData = new ArrayList<YWDBeanTrack>();
	private LayoutInflater mInflater;
	private YWDApplication app;

	public ListHistoryTrackAdapter(Context context,
			List<YWDBeanTrack> listData) {
		this.mContext = context;
		this.listData = listData;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// The cast needs the application context to be a YWDApplication.
		app = (YWDApplication)mContext.getApplicationContext();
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
			convertView = mInflater.inflate(R.layout.lv_history_track_adapter,
					null);
			
			holder.tv_trick_time= (TextView) convertView.findViewById(R.id.tv_trick_time);
			holder.tv_track_name = (TextView) convertView.findViewById(R.id.tv_track_name);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_rank = (TextView) convertView.findViewById(R.id.tv_rank);
			holder.tv_rank = (TextView) convertView.findViewById(R.id.tv_rank);
			holder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
			holder.tv_comment_time = (TextView) convertView.findViewById(R.id.tv_comment_time);
			holder.tv_comment_content = (TextView) convertView.findViewById(R.id.tv_comment_content);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// start_on is turned into a string with +"" before DensityUtils formats it, so its numeric
		// form is what gets parsed.
		holder.tv_trick_time.setText(DensityUtils.getTrackStrTime(listData.get(position).getStart_on()+""));
		holder.tv_track_name.setText(listData.get(position).getTitle());
		
		// 活动的总时间
		holder.tv_time.setText(TimeUtils.getDistanceTime(""+listData.get(position).getStart_on(), ""+listData.get(position).getEnd_on())+"");
		
		
		holder.tv_rank.setText(listData.get(position).getRank()+"");
		// The name comes from the application on each bind, so every row shows the same current
		// user name whatever track it holds.
		holder.tv_user_name.setText(app.getUserName());
		// Each track must carry a non-null comment, since getComment() is dereferenced for both
		// its time and its content.
		holder.tv_comment_time.setText(DensityUtils.getTrackStrTime(listData.get(position).getComment().getCreated_on()+""));
		holder.tv_comment_content.setText(listData.get(position).getComment().getContent()+"");
		
		
		
		return convertView;
	}

	private static class ViewHolder {

		private TextView tv_trick_time;
		private TextView tv_track_name;
		private TextView tv_time;
		private TextView tv_rank;
		private TextView tv_user_name;
		private TextView tv_comment_time;
		private TextView tv_comment_content;
	}
}
