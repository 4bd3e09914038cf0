// Stand-in for the Baidu map SDK's GeoCoder (Baidu's geocoding server): reverse geocoding answers with
// an address made from the point itself, its coordinates as "lat, lng" with six decimals. No point
// gives RESULT_NOT_FOUND. The answer goes to the listener on the main looper.
package com.baidu.mapapi.search.geocode;

import java.util.Locale;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		final ReverseGeoCodeResult result;
		if (option.location == null) {
			result = new ReverseGeoCodeResult(null);
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		} else {
			result = new ReverseGeoCodeResult(String.format(Locale.US, "%.6f, %.6f",
					option.location.latitude, option.location.longitude));
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetReverseGeoCodeResult(result);
				}
			}
		});
		return true;
	}
}
