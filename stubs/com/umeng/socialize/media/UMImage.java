// Stand-in for the Umeng social SDK's UMImage: the picture attached to a share, kept by its address.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
	private final String imageUrl;

	public UMImage(Context context, String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
