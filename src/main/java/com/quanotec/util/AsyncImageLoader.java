package com.quanotec.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.util.List;

/**
 * Loads pictures from URLs in the background, through the app's Universal Image Loader (set up by
 * the application), which keeps them in its memory cache and fills recycled rows correctly.
 */
public class AsyncImageLoader {

	/**
	 * context is not used: all loading goes through the shared ImageLoader instance.
	 */
	public AsyncImageLoader(Context context) {
	}

	/** Returns the cached picture, or null after starting a load that will fill the view. */
	public Bitmap loadImage(ImageView imageView, String url) {
		List<Bitmap> cached = MemoryCacheUtils.findCachedBitmapsForImageUri(url,
				ImageLoader.getInstance().getMemoryCache());
		if (!cached.isEmpty()) {
			// The first cached size of this URL is returned, which need not match the view's size.
			return cached.get(0);
		}
		ImageLoader.getInstance().displayImage(url, imageView);
		return null;
	}
}
