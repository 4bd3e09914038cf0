package com.quanotec.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/** File helpers. */
public class Utils {

	public static void string2File(String content, String path) {
		FileUtils.String2File(content, path, false);
	}

	public static String file2String(String charset, String path) {
		try {
			return new String(YWDAPI.readAll(new FileInputStream(path)),
					charset.equals("utf8") ? "UTF-8" : charset);
		} catch (IOException e) {
			return "";
		}
	}

	public static boolean fileIsExists(String path) {
		return new File(path).exists();
	}
}
