package com.quanotec.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Vertical scroll container of the destination pages; the pages scroll it themselves
 * (smoothScrollTo to their menu bar), so it needs nothing beyond ScrollView.
 */
public class StickyScrollView extends ScrollView {

	public StickyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
