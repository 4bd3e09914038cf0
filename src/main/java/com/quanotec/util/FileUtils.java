/*
 * Builds the paths of cached files under the app's internal files folder and offers small helpers:
 * reading a file or asset as UTF-8 text, writing text, deleting or measuring a folder tree, and
 * formatting a byte count. The path fields are computed when the class is first loaded, so the
 * application instance must exist by then. Read helpers return an empty string on an IOException,
 * and the writer drops its errors silently.
 */
package com.quanotec.util;

import android.content.Context;

import com.telbevex.app.YWDApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;

/**
 * File helpers and the paths of the app's cached files, all under the app's files folder.
 */
public class FileUtils {

	public static String map_icons = getFiles() + "icons/";
	public static String unselected = map_icons + "map_unselected.png1";
	public static String selected = map_icons + "map_selected.png1";
	public static String dest_types = getFiles() + "config/dest_types.txt";
	public static String dest_categorys = getFiles() + "config/dest_categorys.txt";
	public static String html_tpl = getFiles() + "config/html_tpl.txt";
	public static String tourline = getFiles() + "config/tourline.txt";
	public static String offlinedata = getFiles() + "offlinedata/";

	/** The app's files folder, ending with "/". */
	public static String getFiles() {
		return YWDApplication.getInstance().getFilesDir().getPath() + "/";
	}

	public static String File2String(String path) {
		try {
			// Text is read and written as UTF-8 on both sides, so String2File output reads back
			// unchanged.
			return new String(YWDAPI.readAll(new FileInputStream(path)), "UTF-8");
		} catch (IOException e) {
			return "";
		}
	}

	public static void String2File(String content, String path) {
		String2File(content, path, false);
	}

	public static void String2File(String content, String path, boolean append) {
		try {
			File file = new File(path);
			// Parent folders are created first so a write into a new subfolder such as config/
			// succeeds.
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file, append);
			out.write(content.getBytes("UTF-8"));
			out.close();
		} catch (IOException e) {
		}
	}

	public static String getStrFromAssets(Context context, String name) {
		try {
			InputStream in = context.getAssets().open(name);
			return new String(YWDAPI.readAll(in), "UTF-8");
		} catch (IOException e) {
			return "";
		}
	}

	/** Deletes what the folder holds, and the folder itself when deleteThisPath is set. */
	public static void deleteFolderFile(String path, boolean deleteThisPath) {
		File file = new File(path);
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			if (files != null) {
				for (File f : files) {
					// Children are always deleted; deleteThisPath only decides whether the top
					// folder itself stays, while a plain file given as path is deleted either way.
					deleteFolderFile(f.getPath(), true);
				}
			}
		}
		if (deleteThisPath || !file.isDirectory()) {
			file.delete();
		}
	}

	public static long getFolderSize(File file) {
		long size = 0;
		File[] files = file.listFiles();
		// listFiles gives null for a plain file, so its own length is returned.
		if (files == null) {
			return file.length();
		}
		for (File f : files) {
			size += f.isDirectory() ? getFolderSize(f) : f.length();
		}
		return size;
	}

	/** A size in bytes as text: B, KB, MB or GB. */
	public static String getFormatSize(double size) {
		String[] units = { "B", "KB", "MB", "GB" };
		int unit = 0;
		// 1536 bytes divides once to 1.5 and prints "1.50KB"; 500 stays "500B" with no decimals;
		// GB is the top unit, so larger sizes stay in GB.
		while (size >= 1024 && unit < units.length - 1) {
			size /= 1024;
			unit++;
		}
		return new BigDecimal(size).setScale(unit == 0 ? 0 : 2,
				BigDecimal.ROUND_HALF_UP).toPlainString()
				+ units[unit];
	}
}
