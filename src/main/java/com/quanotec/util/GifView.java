/*
 * Timing lives in onDraw: the frame time is uptime minus movieStart, modulo the duration, and each
 * unpaused draw posts the next frame, so playback continues as long as the view is drawn. Pausing
 * freezes currentTime, and resuming shifts movieStart back by it. Measuring uses the GIF's own
 * size plus padding.
 */
package com.quanotec.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Plays an animated GIF resource in a loop with android.graphics.Movie, scaled to fit the view
 * and centred. Paused, it keeps showing the current frame and resumes from it.
 */
public class GifView extends View {

	private Movie movie;
	private long movieStart;
	private int currentTime;
	private boolean paused;

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Movie draws only on a software canvas.
		setLayerType(LAYER_TYPE_SOFTWARE, null);
	}

	public void setMovieResource(int resId) {
		movie = Movie.decodeStream(getResources().openRawResource(resId));
		// Starting the clock here makes a newly set GIF play from its first frame.
		movieStart = SystemClock.uptimeMillis();
		currentTime = 0;
		requestLayout();
		invalidate();
	}

	public void setPaused(boolean paused) {
		if (this.paused == paused) {
			return;
		}
		this.paused = paused;
		if (!paused) {
			// Paused at 700 ms and resumed at uptime 10000, movieStart becomes 9300, so the next
			// draw computes 700 again.
			movieStart = SystemClock.uptimeMillis() - currentTime;
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = movie == null ? 0 : movie.width();
		int height = movie == null ? 0 : movie.height();
		setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
			return;
		}
		if (!paused) {
			// A GIF reporting zero duration gets a 1000 ms cycle, avoiding a modulo by zero.
			int duration = movie.duration() > 0 ? movie.duration() : 1000;
			currentTime = (int) ((SystemClock.uptimeMillis() - movieStart) % duration);
		}
		movie.setTime(currentTime);
		float availWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		float availHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		// The smaller ratio fits the whole GIF: a 100×50 GIF in a 300×300 area gets scale 3, is
		// drawn 300×150 and is offset 75 down.
		float scale = Math.min(availWidth / movie.width(), availHeight / movie.height());
		canvas.save();
		canvas.translate(getPaddingLeft() + (availWidth - movie.width() * scale) / 2,
				getPaddingTop() + (availHeight - movie.height() * scale) / 2);
		canvas.scale(scale, scale);
		movie.draw(canvas, 0, 0);
		canvas.restore();
		if (!paused) {
			postInvalidateOnAnimation();
		}
	}
}
