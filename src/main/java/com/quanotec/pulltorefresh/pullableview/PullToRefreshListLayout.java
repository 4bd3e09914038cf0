package com.quanotec.pulltorefresh.pullableview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Wraps a list (its only child). Pulling down while the list is at its top and letting go past
 * the trigger distance calls onRefresh; pulling up at its bottom calls onLoadMore. The list stays
 * shifted, with a status line in the gap, until refreshFinish / loadmoreFinish is called.
 */
public class PullToRefreshListLayout extends FrameLayout {

	private static final int IDLE = 0;
	private static final int PULLING = 1;
	private static final int REFRESHING = 2;
	private static final int LOADING = 3;

	private OnRefreshListener listener;
	private int state = IDLE;
	private float pullDistance;
	/** Whether the current pull is downwards (refresh) rather than upwards (load more). */
	private boolean pullingDown;
	private float downY;
	private float lastY;
	private final int touchSlop;
	private final float triggerDistance;
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PullToRefreshListLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		float density = context.getResources().getDisplayMetrics().density;
		// 60 dp; on a screen with density 2 that is 120 px.
		triggerDistance = 60 * density;
		textPaint.setColor(Color.GRAY);
		textPaint.setTextSize(14 * density);
		textPaint.setTextAlign(Paint.Align.CENTER);
		// A FrameLayout skips its own onDraw by default; without this the status line never
		// appears.
		setWillNotDraw(false);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	/** Ends a refresh started by onRefresh (result 0 = succeeded); the list moves back into place. */
	public void refreshFinish(int result) {
		// result is not read: success and failure end the same way.
		finish();
	}

	/** Ends a load started by onLoadMore (result 0 = succeeded); the list moves back into place. */
	public void loadmoreFinish(int result) {
		finish();
	}

	private void finish() {
		state = IDLE;
		setPull(0);
	}

	private View getContent() {
		return getChildCount() > 0 ? getChildAt(0) : null;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		View content = getContent();
		// No new pull starts until refreshFinish or loadmoreFinish sets the state back to IDLE.
		if (content == null || state == REFRESHING || state == LOADING) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			lastY = downY;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - downY;
			// Steals the gesture only past the touch slop, and only when the list cannot scroll
			// further that way. That means down at its top or up at its bottom; otherwise the list
			// keeps it.
			if ((dy > touchSlop && !content.canScrollVertically(-1))
					|| (dy < -touchSlop && !content.canScrollVertically(1))) {
				state = PULLING;
				pullingDown = dy > 0;
				// The pull is measured from here, so the slop already moved is not added to it.
				lastY = ev.getY();
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Outside a pull this view consumes events only while refreshing or loading.
		if (state != PULLING) {
			return state == REFRESHING || state == LOADING;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			// Half of the finger's movement, so the pull feels resisted.
			float distance = pullDistance + (ev.getY() - lastY) / 2;
			// For example, 100 px of finger movement moves the list 50 px. Clamped to the side the
			// pull began on, so reversing stops at 0 rather than switching between refresh and
			// load.
			setPull(pullingDown ? Math.max(0, distance) : Math.min(0, distance));
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
		// CANCEL counts like UP, so a gesture taken away mid-pull can still trigger.
		case MotionEvent.ACTION_CANCEL:
			// At or past the trigger, the list snaps to exactly the trigger distance and stays
			// there until the listener calls refreshFinish or loadmoreFinish. With no listener it
			// stays shifted.
			if (pullDistance >= triggerDistance) {
				state = REFRESHING;
				setPull(triggerDistance);
				if (listener != null) {
					listener.onRefresh(this);
				}
			} else if (pullDistance <= -triggerDistance) {
				state = LOADING;
				setPull(-triggerDistance);
				if (listener != null) {
					listener.onLoadMore(this);
				}
			} else {
				finish();
			}
			break;
		default:
			break;
		}
		return true;
	}

	private void setPull(float distance) {
		pullDistance = distance;
		View content = getContent();
		if (content != null) {
			// Only the child's translation changes, so moving it needs no new layout pass.
			content.setTranslationY(distance);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (pullDistance == 0) {
			return;
		}
		String text;
		if (state == REFRESHING) {
			text = "正在刷新...";
		} else if (state == LOADING) {
			text = "正在加载...";
		} else if (pullDistance > 0) {
			text = pullDistance >= triggerDistance ? "释放立即刷新" : "下拉刷新";
		} else {
			text = -pullDistance >= triggerDistance ? "释放立即加载" : "上拉加载更多";
		}
		// Centre of the gap: above the list for a pull down, e.g. 30 px for a 60 px gap; near the
		// bottom edge for a pull up.
		float middle = pullDistance > 0 ? pullDistance / 2 : getHeight() + pullDistance / 2;
		// Subtracting half of ascent plus descent centres the glyphs on middle instead of putting
		// the baseline there.
		canvas.drawText(text, getWidth() / 2f, middle - (textPaint.ascent() + textPaint.descent()) / 2,
				textPaint);
	}

	public interface OnRefreshListener {
		void onRefresh(PullToRefreshListLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshListLayout pullToRefreshLayout);
	}
}
