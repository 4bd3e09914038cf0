package com.quanotec.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own settings (preferences file "configs"): the last installed version code, the
 * first-run flag and the config version that /config last returned.
 */
public class Configs {

	private final SharedPreferences prefs;

	private Configs(Context context) {
		prefs = context.getSharedPreferences("configs", Context.MODE_PRIVATE);
	}

	/**
	 * Each call wraps the same "configs" file, so a value written through one instance is seen by
	 * every other.
	 */
	public static Configs SharePreference(Context context) {
		return new Configs(context);
	}

	public int getCode() {
		// Gives 0 before a code was ever stored.
		return prefs.getInt("code", 0);
	}

	public void setCode(int code) {
		// commit writes synchronously, so the value is on disk when this returns.
		prefs.edit().putInt("code", code).commit();
	}

	public void setIsFirst(boolean isFirst) {
		prefs.edit().putBoolean("isFirst", isFirst).commit();
	}

	public String getUpdateon() {
		// Gives "" until a config version is stored.
		return prefs.getString("updateon", "");
	}

	public void setUpdateon(String updateon) {
		prefs.edit().putString("updateon", updateon).commit();
	}
}
