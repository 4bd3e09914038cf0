/*
 * Draws one dot per page in a row centred in the view, with dot size taken from screen density.
 * ViewFlow pushes the current page and the page count through onSwitched, which redraws the row
 * and remeasures it when the count changes.
 */
package com.pelnodor.bannerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of dots under a ViewFlow: one per page, the current page's dot filled white,
 * the others half transparent.
 */
public class CircleFlowIndicator extends View {

	private int count;
	private int current;
	private final float radius;
	private final float gap;
	private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		radius = 4 * density;
		gap = 6 * density;
		activePaint.setColor(Color.WHITE);
		inactivePaint.setColor(0x80FFFFFF);
	}

	/** Called by ViewFlow when the page changes. */
	void onSwitched(int current, int count) {
		// Only a change in dot count changes the measured width, so layout is requested just then;
		// a page change alone needs only a redraw.
		boolean resize = count != this.count;
		this.current = current;
		this.count = count;
		if (resize) {
			requestLayout();
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width is every dot's diameter plus one gap between each pair of neighbours, and no gap
		// for zero dots. At density 2 (8px radius, 12px gap), 3 dots give 48 + 24 = 72px before
		// padding.
		int width = (int) Math.ceil(count * 2 * radius + Math.max(0, count - 1) * gap)
				+ getPaddingLeft() + getPaddingRight();
		int height = (int) Math.ceil(2 * radius) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float rowWidth = count * 2 * radius + Math.max(0, count - 1) * gap;
		// x starts at the first dot's centre, with the row centred in the padded width. In a 100px
		// view with no padding and a 72px row, that is (100 - 72) / 2 + 8 = 22, then 50 and 78.
		float x = getPaddingLeft()
				+ (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2 + radius;
		float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(x, y, radius, i == current ? activePaint : inactivePaint);
			x += 2 * radius + gap;
		}
	}
}
