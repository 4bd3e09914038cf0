/*
 * Shows one row per media item with its title and formatted duration. The row whose media id
 * equals the application's current music id gets the play icon, and every other row gets the stop
 * icon. The current id is read from YWDApplication on each draw, so moving the marker takes a
 * change of that id followed by a redraw of the list.
 */
package com.quanotec.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbevex.app.R;
import com.telbevex.app.YWDApplication;
import com.quanotec.bean.YWDBeanMedia;

import java.util.List;

public class ListViewMusicAdapter extends BaseAdapter {
	Context mContext;
	Bitmap iconBitmap;
	private LayoutInflater mInflater;
	List<YWDBeanMedia> listData;
	SparseBooleanArray selected;
	private YWDApplication app;

	public ListViewMusicAdapter(Context context, List<YWDBeanMedia> listData) {
		mContext = context;
		this.listData = listData;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Kept so that getView can read the current music id each time a row is drawn; nothing in
		// this class writes that id.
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A fresh view per call means the icon choice below never inherits a previous row's state.
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.exmusic_adapter, null);

		TextView audio_name = (TextView) view.findViewById(R.id.audio_name);
		TextView audio_all_time = (TextView) view
				.findViewById(R.id.audio_all_time);
		
		audio_name.setText(listData.get(position).getTitle());
		
		int min = listData.get(position).getDuration();
		// The item's duration goes straight to DensityUtils.secToTime for display.
		audio_all_time.setText(DensityUtils.secToTime(min));
		ImageView explain_audio = (ImageView) view.findViewById(R.id.explain_audio);
		// Each row is compared on its own. If several items share the current id they all show
		// play, and if none match every row shows stop.
		if (app.getMusic_id() == listData.get(position).getMediaid()	) {
			explain_audio.setImageResource(R.drawable.explain_play);
		} else {
			explain_audio.setImageResource(R.drawable.explain_stop);
		}
		
		return view;
	}
}
