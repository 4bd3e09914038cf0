// Stand-in for the LS map demo's Popup: an info bubble laid over the map. show() puts the content
// view into the given FrameLayout with its bottom middle at (x, y); moveBy() moves it along with the
// map; setInfo() writes the text into the content's first TextView.
package com.ls.demo.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ls.demo.model.MapObjectModel;

public class Popup {
	private final View content;
	private boolean visible;

	public Popup(Context context, View content, FrameLayout root) {
		this.content = content;
	}

	public void setInfo(MapObjectModel model, String text) {
		TextView textView = firstTextView(content);
		if (textView != null) {
			textView.setText(text);
		}
	}

	public void show(FrameLayout root, int x, int y) {
		hide();
		content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);
		lp.leftMargin = x - content.getMeasuredWidth() / 2;
		lp.topMargin = y - content.getMeasuredHeight();
		root.addView(content, lp);
		visible = true;
	}

	public void hide() {
		if (content.getParent() instanceof ViewGroup) {
			((ViewGroup) content.getParent()).removeView(content);
		}
		visible = false;
	}

	public boolean isVisible() {
		return visible;
	}

	public void moveBy(int dx, int dy) {
		if (!visible) {
			return;
		}
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) content.getLayoutParams();
		lp.leftMargin += dx;
		lp.topMargin += dy;
		content.setLayoutParams(lp);
	}

	private static TextView firstTextView(View view) {
		if (view instanceof TextView) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				TextView found = firstTextView(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
