/*
 * Builds one row per media item, showing its title, "/" plus its formatted duration, a chronometer
 * and a play or stop icon, and hides the separator on the last row. setSelectIndex only records a
 * row and arms a one-shot flag. The next getView for that row uses the flag to start the
 * chronometer from a new base, or to stop it if that row was already running. Nothing here
 * triggers a redraw, so a selection shows only when the list next asks for that row's view.
 */
package com.quanotec.util;

import android.content.Context;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbevex.app.R;
import com.quanotec.bean.YWDBeanMedia;

import java.util.List;

public class ListViewMoreMusicAdapter extends BaseAdapter {
	private List<YWDBeanMedia> listData;
	/**
	 * Row last passed to setSelectIndex; -1 matches no position, so by default no row takes the
	 * selected branch.
	 */
	private int selectIndex = -1;
	/**
	 * Row whose chronometer is running, or -1 when stopped; the selected row plays only while this
	 * equals selectIndex.
	 */
	private int selectIndex1 = -1;
	/**
	 * Captured once when a row starts and reused on every redraw, so a freshly inflated
	 * chronometer keeps counting from the start time instead of from zero.
	 */
	private long selectBase;
	/** setSelectIndex was called and the selected row has not been drawn since. */
	private boolean selectNew;
	Context context;

	public ListViewMoreMusicAdapter(Context context,
			List<YWDBeanMedia> listData) {
		this.context = context;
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		// convertView is ignored and a new view is inflated each call, so all row state must come
		// from the fields above.
		View view = LayoutInflater.from(context).inflate(
				R.layout.music_adapter, null);

		TextView audio_name = (TextView) view.findViewById(R.id.audio_name);
		Chronometer timer = (Chronometer) view.findViewById(R.id.chronometer);
		TextView audio_all_time = (TextView) view
				.findViewById(R.id.audio_all_time);

		ImageView explain_audio = (ImageView) view
				.findViewById(R.id.explain_audio);

		audio_name.setText(listData.get(position).getTitle());

		TextView end = (TextView) view.findViewById(R.id.end);

		int min = listData.get(position).getDuration();

		audio_all_time.setText("/" + DensityUtils.secToTime(Integer.valueOf(min)));

		// Example: with 3 items, position 2 is last and loses its separator, while positions 0 and
		// 1 keep it.
		if (listData.size() == position + 1) {
			end.setVisibility(View.GONE);
		} else {
			end.setVisibility(View.VISIBLE);
		}

		if (position == selectIndex) {
			// selectIndex1 holds the row that was last started. Only the first redraw after
			// setSelectIndex toggles it; later redraws of the selected row show its current state.
			if (selectNew) {
				selectNew = false;
				// Trace: while idle, selecting row 4 sets selectIndex1 to 4 and takes a new base.
				// Selecting 4 again sets it to -1 and stops. Selecting 2 while 4 runs switches to
				// 2 with a new base.
				if (selectIndex1 != selectIndex) {
					selectBase = SystemClock.elapsedRealtime();// 计时器清零
					selectIndex1 = selectIndex;
				} else {
					selectIndex1 = -1;
				}
			}
			if ((selectIndex1 == selectIndex)) {
				timer.setBase(selectBase);
				timer.start();
				explain_audio.setImageResource(R.drawable.explain_play);
			} else {
				timer.stop();
				explain_audio.setImageResource(R.drawable.explain_stop);
			}
		} else {
			// Unselected rows never call start, so their new chronometer stays idle.
			explain_audio.setImageResource(R.drawable.explain_stop);
		}

		return view;
	}

	/**
	 * Calling this twice before a redraw still toggles only once, because selectNew is a flag, not
	 * a counter.
	 */
	public void setSelectIndex(int i) {
		selectIndex = i;
		selectNew = true;
	}

}
