// Stand-in for the Umeng social SDK's ShareAction. open() shows a share board (a plain list dialog)
// with the platforms it was given; picking one shares to it. share() shares to the platform set with
// setPlatform. There is no platform client here, so every share succeeds and reports onResult.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareAction {
	private final Activity activity;
	private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
	private ShareContent[] contentList = new ShareContent[0];
	private UMShareListener[] listenerList = new UMShareListener[0];
	private SHARE_MEDIA platform;
	private UMShareListener callback;
	private String text;

	public ShareAction(Activity activity) {
		this.activity = activity;
	}

	public ShareAction setDisplayList(SHARE_MEDIA... list) {
		displayList = list;
		return this;
	}

	public ShareAction setContentList(ShareContent... list) {
		contentList = list;
		return this;
	}

	public ShareAction setListenerList(UMShareListener... list) {
		listenerList = list;
		return this;
	}

	public ShareAction setPlatform(SHARE_MEDIA platform) {
		this.platform = platform;
		return this;
	}

	public ShareAction setCallback(UMShareListener callback) {
		this.callback = callback;
		return this;
	}

	public ShareAction withText(String text) {
		this.text = text;
		return this;
	}

	public void open() {
		String[] names = new String[displayList.length];
		for (int i = 0; i < displayList.length; i++) {
			names[i] = displayList[i].toString();
		}
		new AlertDialog.Builder(activity)
				.setTitle("Share")
				.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The platform at index i reports to listener i; a shorter list
						// falls back to its first listener.
						if (listenerList.length > 0) {
							int k = which < listenerList.length ? which : 0;
							listenerList[k].onResult(displayList[which]);
						}
					}
				})
				.show();
	}

	public void share() {
		if (callback != null) {
			callback.onResult(platform);
		}
	}
}
