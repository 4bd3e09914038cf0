/*
 * A LinearLayout subclass with only the code constructor and no added behaviour.
 */
package com.quanotec.util;

import android.content.Context;
import android.widget.LinearLayout;

public class RightTopChildsLayouts extends LinearLayout{

	public RightTopChildsLayouts(Context context) {
		super(context);
	}
}
