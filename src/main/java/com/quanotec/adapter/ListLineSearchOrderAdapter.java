package com.quanotec.adapter;

import android.content.Context;

import java.util.List;

/**
 * List of tour-line sort orders, shown like the filter labels: selected(position) marks one entry,
 * selected(-1) marks none.
 */
public class ListLineSearchOrderAdapter extends ListLineSearchTypeAdapter {

	/**
	 * Adds nothing: labels and selection behave as in ListLineSearchTypeAdapter.
	 */
	public ListLineSearchOrderAdapter(Context context, List<String> listData) {
		super(context, listData);
	}
}
