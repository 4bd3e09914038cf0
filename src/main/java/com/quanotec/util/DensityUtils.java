/*
 * Converts dp to pixels, measures the great-circle distance between two map points, formats
 * Unix-second strings and second counts as text, and turns JSON arrays into typed lists through
 * Gson. The three list parsers share one generic helper that never returns null, so callers can
 * iterate the result without a check. The time formatters and the image writer swallow bad input
 * instead of throwing: a non-numeric time yields an empty string.
 */
package com.quanotec.util;

import android.content.Context;
import android.util.Base64;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quanotec.bean.Guides;
import com.quanotec.bean.Path;
import com.quanotec.bean.YWDBeanMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Helpers: dp to px, distances between two points, time texts, and lists parsed from JSON.
 */
public class DensityUtils {

	/**
	 * In metres, so getDistanceM returns metres and getDistanceKm only divides that result by
	 * 1000.
	 */
	private static final double EARTH_RADIUS = 6378137.0;

	public static int dp2px(Context context, float dp) {
		// Adding 0.5 before the int cast rounds to the nearest pixel for positive values: 3 dp at
		// density 1.5 is 4.5, plus 0.5 gives 5 instead of 4.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** Great-circle distance in metres. */
	public static double getDistanceM(LatLng start, LatLng end) {
		double lat1 = Math.toRadians(start.latitude);
		double lat2 = Math.toRadians(end.latitude);
		double dLat = lat2 - lat1;
		double dLng = Math.toRadians(end.longitude - start.longitude);
		// Haversine term: identical points give dLat = dLng = 0, so a is 0 and the distance is 0.
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1)
				* Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(a));
	}

	public static double getDistanceKm(LatLng start, LatLng end) {
		return getDistanceM(start, end) / 1000;
	}

	/** Unix seconds as a date and time. */
	public static String getStrTime(String seconds) {
		return format("yyyy-MM-dd HH:mm", seconds);
	}

	/** Unix seconds as a date. */
	public static String getTrackStrTime(String seconds) {
		return format("yyyy-MM-dd", seconds);
	}

	private static String format(String pattern, String seconds) {
		try {
			// Seconds are multiplied by 1000 because Date takes milliseconds; the pattern uses the
			// device's default time zone.
			return new SimpleDateFormat(pattern).format(new Date(Long
					.valueOf(seconds) * 1000));
		} catch (NumberFormatException e) {
			return "";
		}
	}

	/** Seconds as mm:ss. */
	public static String secToTime(int seconds) {
		// Minutes are not wrapped into hours: 125 gives "02:05" and 3600 gives "60:00".
		return String.format("%02d:%02d", seconds / 60, seconds % 60);
	}

	public static List<YWDBeanMedia> set_videos(String json) {
		return parse(json, new TypeToken<List<YWDBeanMedia>>() {
		});
	}

	public static List<Guides> set_guides(String json) {
		return parse(json, new TypeToken<List<Guides>>() {
		});
	}

	public static List<Path> set_path(String json) {
		return parse(json, new TypeToken<List<Path>>() {
		});
	}

	private static <T> List<T> parse(String json, TypeToken<List<T>> type) {
		try {
			// A null result and any Gson parse error both fall through to a new empty list.
			List<T> list = new Gson().fromJson(json, type.getType());
			if (list != null) {
				return list;
			}
		} catch (RuntimeException e) {
		}
		return new ArrayList<T>();
	}

	/** Writes a base64 image to a file. */
	public static void string2Image(String base64, String path) {
		try {
			// Parent folders are created first so writing into a new folder does not fail.
			new File(path).getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(path);
			out.write(Base64.decode(base64, Base64.DEFAULT));
			out.close();
		} catch (IOException e) {
		} catch (IllegalArgumentException e) {
		}
	}
}
