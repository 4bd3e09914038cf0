package com.quanotec.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** Scroll container; only its scroll callback interface is used by the pages. */
public class DampView extends ScrollView {

	public DampView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Nothing in this class invokes this listener.
	 */
	public interface OnScrollListener {
		void onScroll(int scrollY);
	}
}
