// Stand-in for the Baidu map SDK's OpenClientUtil: would send the user to download the Baidu Map app.
// There is no app store here, so it does nothing.
package com.baidu.mapapi.utils;

import android.content.Context;

public class OpenClientUtil {

	public static void getLatestBaiduMapApp(Context context) {
	}
}
