/*
 * Shows at most one adapter view at a time, filling the whole widget, and moves between positions
 * by horizontal swipe or by a repeating main-thread timer. setSelection is the single path that
 * swaps the child, updates the dots and requests layout; the swipe, the timer, the data observer
 * and setAdapter all go through it. The timer is cancelled on detach and reposted on attach while
 * auto flow is on.
 */
package com.pelnodor.bannerview;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * Banner that shows the adapter's view for the current position, one page at a time.
 * A horizontal swipe moves to the next or previous page; the auto-flow timer moves to the next
 * page every time span. The side buffer is the number of real pages of a looping adapter: the
 * indicator shows position modulo it.
 */
public class ViewFlow extends AdapterView<Adapter> {

	private Adapter adapter;
	private View currentView;
	private int currentPosition;
	private int sideBuffer = 1;
	private int timeSpan = 3000;
	private boolean autoFlow;
	private CircleFlowIndicator indicator;
	private float downX;
	private final int touchSlop;
	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Each run moves one page forward, wrapping from the last position to 0, then reposts itself,
	 * so it keeps firing until it is removed from the handler. With no adapter, or an empty one,
	 * it only reposts.
	 */
	private final Runnable flowNext = new Runnable() {
		@Override
		public void run() {
			if (adapter != null && adapter.getCount() > 0) {
				setSelection(currentPosition + 1 < adapter.getCount() ? currentPosition + 1 : 0);
			}
			handler.postDelayed(this, timeSpan);
		}
	};

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			setSelection(currentPosition);
		}

		@Override
		public void onInvalidated() {
			setSelection(currentPosition);
		}
	};

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setFlowIndicator(CircleFlowIndicator indicator) {
		this.indicator = indicator;
		updateIndicator();
	}

	/** Number of real pages (the indicator's dot count). */
	public void setmSideBuffer(int sideBuffer) {
		this.sideBuffer = sideBuffer;
		updateIndicator();
	}

	/** Milliseconds between two automatic page moves. */
	public void setTimeSpan(int timeSpan) {
		this.timeSpan = timeSpan;
	}

	public void startAutoFlowTimer() {
		autoFlow = true;
		// Removing first keeps repeated calls from stacking pending runs, so only one timer chain
		// exists and each call restarts the full span.
		handler.removeCallbacks(flowNext);
		handler.postDelayed(flowNext, timeSpan);
	}

	@Override
	public Adapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		// Clearing currentView keeps the new adapter from being handed the old adapter's view as
		// convertView.
		removeAllViewsInLayout();
		currentView = null;
		setSelection(0);
	}

	@Override
	public View getSelectedView() {
		return currentView;
	}

	@Override
	public void setSelection(int position) {
		// The position is stored before the range check, so an out-of-range value is kept while
		// the shown page and the dots stay unchanged.
		currentPosition = position;
		if (adapter == null || position < 0 || position >= adapter.getCount()) {
			return;
		}
		View view = adapter.getView(position, currentView, this);
		// An adapter that reuses convertView returns the same, already attached view; only a
		// different view replaces the child.
		if (view != currentView) {
			removeAllViewsInLayout();
			ViewGroup.LayoutParams params = view.getLayoutParams();
			if (params == null) {
				params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
			}
			addViewInLayout(view, 0, params, true);
			currentView = view;
		}
		updateIndicator();
		requestLayout();
		invalidate();
	}

	private void updateIndicator() {
		if (indicator != null && sideBuffer > 0) {
			// The dot is the position modulo the real page count: position 7 with sideBuffer 3
			// lights dot 1 of 3.
			indicator.onSwitched(currentPosition % sideBuffer, sideBuffer);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		setMeasuredDimension(width, height);
		if (currentView != null) {
			currentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (currentView != null) {
			currentView.layout(0, 0, right - left, bottom - top);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE
				&& Math.abs(ev.getX() - downX) > touchSlop) {
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - downX) > touchSlop) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_UP:
			// Negative dx means the finger moved left, which selects the next position. There is
			// no wrap here, so a swipe past either end changes nothing, though the timer still
			// restarts.
			float dx = ev.getX() - downX;
			if (adapter != null && Math.abs(dx) > touchSlop) {
				int next = dx < 0 ? currentPosition + 1 : currentPosition - 1;
				if (next >= 0 && next < adapter.getCount()) {
					setSelection(next);
				}
				if (autoFlow) {
					startAutoFlowTimer();
				}
			}
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (autoFlow) {
			startAutoFlowTimer();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(flowNext);
		super.onDetachedFromWindow();
	}
}
