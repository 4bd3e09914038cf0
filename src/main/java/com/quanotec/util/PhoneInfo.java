package com.quanotec.util;

import android.content.Context;
import android.provider.Settings;

/** Device information: the id sent as deviceid. */
public class PhoneInfo {

	private final Context context;

	public PhoneInfo(Context context) {
		this.context = context;
	}

	public String getPhoneInfoDeviceId() {
		return String.valueOf(Settings.Secure.getString(
				context.getContentResolver(), Settings.Secure.ANDROID_ID));
	}
}
