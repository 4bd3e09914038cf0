/*
 * fillViews makes one child per adapter item, onMeasure sizes each at its natural width, and
 * onLayout places them left to right with margins. Scrolling moves the view's own scrollX, clamped
 * to the range from 0 to content width minus view width. Every touch event goes to the children
 * first and then to a GestureDetector that drags, flings with the OverScroller and detects taps.
 * Adapter changes rebuild all children.
 */
package com.quanotec.util;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * List that lays out its adapter's views side by side in one row and scrolls horizontally
 * (drag and fling). A tap on an item that no child view handled goes to the item click listener.
 * All items are created at once, which suits the short strips it is used for.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter adapter;
	private final OverScroller scroller;
	private final GestureDetector detector;
	private final int touchSlop;
	/**
	 * Where the current touch went down, used to decide whether a later move is horizontal.
	 */
	private float downX, downY;
	/** Set when the current touch reached this view's own onTouchEvent (no child took it). */
	private boolean touchIsMine;
	/**
	 * Parallel lists: entry i is the view made for position i and its view type, compared by
	 * fillViews to decide reuse.
	 */
	private final List<View> itemViews = new ArrayList<View>();
	private final List<Integer> itemTypes = new ArrayList<Integer>();

	/**
	 * Both changes and invalidation rebuild every child from the adapter, so notifyDataSetChanged
	 * refreshes the row.
	 */
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillViews();
		}

		@Override
		public void onInvalidated() {
			fillViews();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new OverScroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Stops a running fling when a finger lands, so the touch can grab the strip.
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceX is positive when the finger moves left; adding it moves the content
				// with the finger.
				scrollTo(getScrollX() + (int) distanceX, 0);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Velocity is negated because scrollX grows as the content moves left; the 0 to
				// getMaxScrollX bounds keep the fling inside the content.
				scroller.fling(getScrollX(), 0, (int) -velocityX, 0, 0, getMaxScrollX(), 0, 0);
				postInvalidateOnAnimation();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// A tap that a child consumed is not reported again as an item click.
				if (touchIsMine) {
					clickItemAt((int) e.getX() + getScrollX(), (int) e.getY());
				}
				return true;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The observer moves from the old adapter to the new one, so the old adapter no longer
		// triggers rebuilds.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		// Clearing first keeps views of the old adapter from being passed as convertView to the
		// new one.
		itemViews.clear();
		itemTypes.clear();
		scroller.forceFinished(true);
		super.scrollTo(0, 0);
		fillViews();
	}

	/** Asks the adapter for every item's view, reusing the previous view of the same position. */
	private void fillViews() {
		removeAllViewsInLayout();
		List<View> oldViews = new ArrayList<View>(itemViews);
		List<Integer> oldTypes = new ArrayList<Integer>(itemTypes);
		itemViews.clear();
		itemTypes.clear();
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			int type = adapter.getItemViewType(i);
			View convertView = null;
			// A view is reused only when the same position had the same view type; otherwise the
			// adapter gets null.
			if (i < oldViews.size() && oldTypes.get(i) == type) {
				convertView = oldViews.get(i);
			}
			View view = adapter.getView(i, convertView, this);
			ViewGroup.LayoutParams params = view.getLayoutParams();
			// Children get MarginLayoutParams, because measure, layout and getContentWidth cast
			// every child's params to that type.
			if (params == null) {
				params = generateDefaultLayoutParams();
			} else if (!checkLayoutParams(params)) {
				params = generateLayoutParams(params);
			}
			// Adding without a layout request per child; the single requestLayout after the loop
			// covers them all.
			addViewInLayout(view, -1, params, true);
			itemViews.add(view);
			itemTypes.add(type);
		}
		requestLayout();
		invalidate();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	/** Scrolls so that the item at this position starts at the left edge. */
	@Override
	public void setSelection(int position) {
		// Child index equals adapter position, since fillViews adds one child per item in order.
		if (position >= 0 && position < getChildCount()) {
			scroller.forceFinished(true);
			// Going through the clamping scrollTo means items near the end may not reach the left
			// edge.
			scrollTo(getChildAt(position).getLeft() - getPaddingLeft(), 0);
		}
	}

	private void clickItemAt(int x, int y) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (x >= child.getLeft() && x < child.getRight()
					&& y >= child.getTop() && y < child.getBottom()) {
				// x already includes scrollX, matching the children's content coordinates; a tap
				// in a margin gap hits no child and does nothing.
				performItemClick(child, i, adapter.getItemId(i));
				return;
			}
		}
	}

	private int getContentWidth() {
		int right = getPaddingLeft();
		if (getChildCount() > 0) {
			View last = getChildAt(getChildCount() - 1);
			// With no children the content is only the padding, so the maximum scroll is 0.
			right = last.getRight() + ((MarginLayoutParams) last.getLayoutParams()).rightMargin;
		}
		return right + getPaddingRight();
	}

	private int getMaxScrollX() {
		return Math.max(0, getContentWidth() - getWidth());
	}

	@Override
	public void scrollTo(int x, int y) {
		// Content 800 wide in a 300 wide view allows scrollX from 0 to 500.
		super.scrollTo(Math.max(0, Math.min(x, getMaxScrollX())), 0);
	}

	@Override
	public void computeScroll() {
		// While a fling runs, each frame moves to the scroller's position and requests the next
		// frame.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidateOnAnimation();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int vertical = getPaddingTop() + getPaddingBottom();
		int contentWidth = 0;
		int maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
			// An UNSPECIFIED width lets each child take its natural or fixed width instead of
			// being squeezed; the height is bounded by the parent's height minus padding and
			// margins.
			int childWidthSpec = getChildMeasureSpec(unspecified, 0, params.width);
			int childHeightSpec = getChildMeasureSpec(heightMeasureSpec,
					vertical + params.topMargin + params.bottomMargin, params.height);
			child.measure(childWidthSpec, childHeightSpec);
			contentWidth += child.getMeasuredWidth() + params.leftMargin + params.rightMargin;
			maxHeight = Math.max(maxHeight,
					child.getMeasuredHeight() + params.topMargin + params.bottomMargin);
		}
		// The view's width is capped by the parent's spec; content beyond it is reached by
		// scrolling.
		setMeasuredDimension(
				resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(maxHeight + vertical, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		int x = getPaddingLeft();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
			x += params.leftMargin;
			int y = getPaddingTop() + params.topMargin;
			child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
			x += child.getMeasuredWidth() + params.rightMargin;
		}
		// Re-clamps after layout, since fewer items or a wider view can lower the maximum scroll.
		scrollTo(getScrollX(), 0);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Reset for each gesture; onTouchEvent sets it again only when no child consumed the down.
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			touchIsMine = false;
		}
		boolean handled = super.dispatchTouchEvent(ev);
		// The detector sees every event even when a child handled it, so drags and flings starting
		// on a tile still scroll.
		detector.onTouchEvent(ev);
		return handled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Once a move is mostly horizontal, returning true takes the rest of the gesture from
			// the child.
			return isHorizontalDrag(ev);
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			touchIsMine = true;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
			isHorizontalDrag(ev);
		}
		// Returning true for the down keeps the later events of the gesture coming here.
		return true;
	}

	/** A drag mostly sideways: keeps the parent (a vertical scroller) from taking the touch. */
	private boolean isHorizontalDrag(MotionEvent ev) {
		float dx = Math.abs(ev.getX() - downX);
		// With a slop of 8 px, 20 px right and 5 px up is horizontal; 20 px right and 30 px down
		// is not.
		if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		}
		return false;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		// An item without params takes its natural width and the strip's full height.
		return new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MarginLayoutParams(getContext(), attrs);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams params) {
		return new MarginLayoutParams(params);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams params) {
		return params instanceof MarginLayoutParams;
	}
}
