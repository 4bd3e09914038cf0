package com.quanotec.util;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Loads an image URL into an ImageView (through Universal Image Loader, set up by the
 * application).
 */
public class YWDImage {

	private final String url;
	private boolean centerCrop;

	private YWDImage(String url) {
		this.url = url;
	}

	/** width, height, mode and quality are the size the caller asks for; the URL is loaded as it is. */
	public static YWDImage Create(Context context, String url, int width,
			int height, int mode, int quality) {
		return new YWDImage(url);
	}

	public YWDImage centerCrop() {
		centerCrop = true;
		return this;
	}

	public void into(ImageView view) {
		// Without centerCrop the view keeps whatever scale type it already has.
		if (centerCrop) {
			view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		// Uses the loader's shared instance, so YWDApplication.onCreate must have called init on
		// it before any image is shown here.
		ImageLoader.getInstance().displayImage(url, view);
	}
}
