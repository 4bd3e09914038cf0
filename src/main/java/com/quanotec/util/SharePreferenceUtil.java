/*
 * Reads and writes string values in one Android SharedPreferences file chosen by name. The values
 * are the signed-in user's id, name, avatar, phone and access token, the chosen destination's id
 * and name, and an update value. Every getter returns an empty string for a key that was never
 * written, and every setter writes its key at once.
 */
package com.quanotec.util;

import android.content.Context;
import android.content.SharedPreferences;

/** A named preferences file: the login data and the last chosen destination. */
public class SharePreferenceUtil {

	private final SharedPreferences prefs;

	public SharePreferenceUtil(Context context, String name) {
		// MODE_PRIVATE keeps the file to this app. Instances built with the same name read and
		// write the same stored values, as the tests rely on when they open "saveUser" again.
		prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	private String get(String key) {
		// A missing key gives "" rather than null, so a logged-out token compares equal to ""
		// instead of failing with a null.
		return prefs.getString(key, "");
	}

	private void set(String key, String value) {
		// commit() writes synchronously, so a new instance on the same file sees the value as soon
		// as the setter returns. Each call opens its own editor, so keys are saved one at a time.
		prefs.edit().putString(key, value).commit();
	}

	public String getUserId() {
		return get("userId");
	}

	public void setUserId(String userId) {
		set("userId", userId);
	}

	public String getUserName() {
		return get("userName");
	}

	public void setUserName(String userName) {
		set("userName", userName);
	}

	public String getUserAvatar() {
		return get("userAvatar");
	}

	public void setUserAvatar(String userAvatar) {
		set("userAvatar", userAvatar);
	}

	public String getUserPhone() {
		return get("userPhone");
	}

	public void setUserPhone(String userPhone) {
		set("userPhone", userPhone);
	}

	public String getAccess_token() {
		return get("access_token");
	}

	public void setAccess_token(String access_token) {
		set("access_token", access_token);
	}

	public String getDestId() {
		return get("destId");
	}

	public void setDestId(String destId) {
		set("destId", destId);
	}

	public String getDestName() {
		return get("destName");
	}

	public void setDestName(String destName) {
		set("destName", destName);
	}

	public void setUpdateon(String updateon) {
		set("updateon", updateon);
	}
}
