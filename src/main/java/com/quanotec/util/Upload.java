package com.quanotec.util;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/** A plain HTTP GET, run by the caller off the main thread. */
public class Upload {

	/** The body of the reply, or "" when the request fails. */
	public static String doGet(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url)
					.openConnection();
			conn.setConnectTimeout(15000);
			if (conn.getResponseCode() != 200) {
				return "";
			}
			return new String(YWDAPI.readAll(conn.getInputStream()), "UTF-8");
		} catch (IOException e) {
			return "";
		}
	}
}
