package com.quanotec.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Bottom category-menu strip. Only declared as a field type in OverlayAroundDestActivity and never
 * constructed, so it holds no items.
 */
public class HorizontalListViewButtomMenuAdapter extends BaseAdapter {

	@Override
	public int getCount() {
		// With a count of 0, a list never asks for items or views, so the null results below are
		// never used.
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}
}
