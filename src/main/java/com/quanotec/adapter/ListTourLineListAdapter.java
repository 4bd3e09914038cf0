/*
 * Adapter over tour-line records whose rows show the cover, title, joined tags and length with
 * duration, plus a CheckBox while edit mode is on. Ticks live in checkDelete, one slot per list
 * index, which each row's listener writes to directly. delete and setData replace that array with
 * a fresh all-false one sized to the list at that moment. delete does not notify the list, so rows
 * show or hide their CheckBox only after the caller refreshes.
 */
package com.quanotec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbevex.app.R;
import com.quanotec.bean.YWDBeanTourLine;
import com.quanotec.util.YWDImage;

import java.util.List;

/**
 * Tour-line list (YWDLineListActivity, YWDMyFavouriteActivity): cover, title, tags, length and
 * duration. delete(true) turns on the edit mode, where each row has a CheckBox; getCheckDelete()
 * tells which rows are ticked, indexed like the list. Every delete(...) and setData(...) starts
 * with nothing ticked, sized to the list as it is then.
 */
public class ListTourLineListAdapter extends BaseAdapter {
	private Context mContext;
	private List<YWDBeanTourLine> listData;
	private boolean isDelete = false;
	private boolean[] checkDelete;

	public ListTourLineListAdapter(Context context, List<YWDBeanTourLine> listData) {
		mContext = context;
		this.listData = listData;
		checkDelete = new boolean[listData.size()];
	}

	public void setData(List<YWDBeanTourLine> listData) {
		this.listData = listData;
		checkDelete = new boolean[listData.size()];
		notifyDataSetChanged();
	}

	public void delete(boolean isDelete) {
		this.isDelete = isDelete;
		checkDelete = new boolean[listData.size()];
	}

	/**
	 * Returns the live array, not a copy, so ticks made later show up in it until the next delete
	 * or setData replaces it.
	 */
	public boolean[] getCheckDelete() {
		return checkDelete;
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
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_tour_line_list, parent, false);
		CheckBox cb_delete = (CheckBox) view.findViewById(R.id.cb_delete);
		ImageView img_cover = (ImageView) view.findViewById(R.id.img_cover);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		TextView tv_tags = (TextView) view.findViewById(R.id.tv_tags);
		TextView tv_info = (TextView) view.findViewById(R.id.tv_info);

		YWDBeanTourLine line = listData.get(position);
		YWDImage.Create(mContext, line.getCover(), 0, 0, 1, 80).into(img_cover);
		tv_title.setText(line.getTitle());
		String tags = "";
		if (line.getTags() != null) {
			for (String tag : line.getTags()) {
				// Each tag gets a trailing space and the result is trimmed: [a, b] becomes "a b",
				// and null tags give an empty line.
				tags += tag + " ";
			}
		}
		tv_tags.setText(tags.trim());
		tv_info.setText(line.getDistance() + "km    " + line.getDuration() + "小时");

		if (isDelete) {
			cb_delete.setVisibility(View.VISIBLE);
			// The stored tick is restored before the listener is attached, so restoring it does
			// not write back into the array. The listener reads the checkDelete field when a tick
			// happens, so it writes into whichever array is current.
			cb_delete.setChecked(checkDelete[position]);
			cb_delete.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					checkDelete[position] = isChecked;
				}
			});
		}
		return view;
	}
}
