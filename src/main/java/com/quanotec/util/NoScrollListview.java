/*
 * A ListView subclass with only the XML-inflation constructor and no added behaviour.
 */
package com.quanotec.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class NoScrollListview extends ListView {

	public NoScrollListview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
