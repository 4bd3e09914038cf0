package com.quanotec.util;

import android.content.Context;
import android.widget.ListView;

/** Screen sizes. */
public class ScreenUtils {

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int getStatusHeight(Context context) {
		int id = context.getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}

	/** The bottom of the list on the screen. */
	public static int getScreenViewBottomHeight(ListView view) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		return location[1] + view.getHeight();
	}
}
