package com.telbevex.app.SharedData;

import android.content.Context;
import android.content.SharedPreferences;

import com.telbevex.app.YWDApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The web links that /config gives (home, tools, about). They are kept in the preferences file
 * "links", since /config only sends them again when the config changed.
 */
public class Links {

	private static final String HOME = "home";
	private static final String TOOLS = "tools";
	private static final String ABOUT = "about";

	private static SharedPreferences prefs() {
		return YWDApplication.getInstance().getSharedPreferences("links",
				Context.MODE_PRIVATE);
	}

	private static JSONObject get(String section) {
		try {
			// A missing section reads as "{}", and a stored string that does not parse gives an
			// empty object, so the getters never throw.
			return new JSONObject(prefs().getString(section, "{}"));
		} catch (JSONException e) {
			return new JSONObject();
		}
	}

	private static void set(String section, JSONObject links) {
		// commit writes synchronously, so the links are on disk before set returns.
		prefs().edit().putString(section, links.toString()).commit();
	}

	public static void setHome(JSONObject links) {
		set(HOME, links);
	}

	public static void setTool(JSONObject links) {
		set(TOOLS, links);
	}

	public static void setAbout(JSONObject links) {
		set(ABOUT, links);
	}

	/** The URL of a home link, "" when /config has not named it. */
	public static String getHome(String key) {
		// optString gives "" for a missing key.
		return get(HOME).optString(key);
	}

	public static String getAbout(String key) {
		return get(ABOUT).optString(key);
	}

	/** All tool links, name to URL, in the order /config gives them. */
	public static JSONObject getTools() {
		// Parsed fresh on every call; changes to the returned object are not stored.
		return get(TOOLS);
	}
}
