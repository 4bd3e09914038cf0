package com.telbevex.app;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager for zoomable photo pages: the IllegalArgumentException ("pointerIndex out of range")
 * that pinch gestures can raise in onInterceptTouchEvent is swallowed instead of crashing.
 */
public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// Not intercepting leaves the event to the page, so the faulty multi-touch event is
			// only dropped by the pager.
			return false;
		}
	}
}
