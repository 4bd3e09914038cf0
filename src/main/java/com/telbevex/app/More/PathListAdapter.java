/*
 * Turns a caller-owned list of Path records into rows. The adapter keeps the list reference rather
 * than a copy, so changes to that list show after notifyDataSetChanged. Each call inflates a new
 * row, and convertView is not reused.
 */
package com.telbevex.app.More;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telbevex.app.R;
import com.telbevex.app.models.Path;
import com.quanotec.util.DensityUtils;

import java.util.List;

/**
 * The user's recorded tracks (PathActivity): title and recording time (created_on, Unix seconds).
 */
public class PathListAdapter extends BaseAdapter {
	private Context mContext;
	private List<Path> listData;

	public PathListAdapter(Context context, List<Path> listData) {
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
		// The id is just the row position, not an id stored in the Path.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Passing parent with false gives the row the parent's layout parameters without attaching
		// it, which ListView does itself.
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_path, parent, false);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		TextView tv_time = (TextView) view.findViewById(R.id.tv_time);

		Path path = listData.get(position);
		tv_title.setText(path.getTitle());
		tv_time.setText(DensityUtils.getStrTime(path.getCreated_on()));
		return view;
	}
}
