// Stand-in for the bitmapfun sample's ImageFetcher: loads a picture address into an ImageView in
// the background. The work is handed to Universal Image Loader, set up with its default
// configuration if the application has not set it up.
package com.example.android.bitmapfun.util;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ImageFetcher {
	private DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
	private boolean exitTasksEarly;

	/**
	 * imageSize is ignored here, unlike the sample's fetcher, which scales pictures down to it.
	 */
	public ImageFetcher(Context context, int imageSize) {
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
	}

	public void setLoadingImage(int resId) {
		options = new DisplayImageOptions.Builder().cloneFrom(options).showImageOnLoading(resId).build();
	}

	/** While set, no new loads start. */
	public void setExitTasksEarly(boolean exitTasksEarly) {
		this.exitTasksEarly = exitTasksEarly;
	}

	public void loadImage(Object data, ImageView imageView) {
		if (exitTasksEarly || data == null) {
			return;
		}
		ImageLoader.getInstance().displayImage(String.valueOf(data), imageView, options);
	}
}
