// Stand-in for the Umeng social SDK's UMShareAPI (third-party sign-in). There is no platform client:
// authorising and reading the profile answer "cancelled" unless a test has given the platform an
// account with setTestAccount; then both complete with a copy of that account's data map.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
	private static final int ACTION_AUTHORIZE = 0;
	private static final int ACTION_DELETE = 1;
	private static final int ACTION_GET_PROFILE = 2;

	private static final Map<SHARE_MEDIA, Map<String, String>> accounts = new HashMap<SHARE_MEDIA, Map<String, String>>();
	private static UMShareAPI instance;

	/**
	 * Test hook: the account a platform signs in with (e.g. access_token, expires_in, uid, openid,
	 * screen_name, nickname, headimgurl, unionid). Null removes it, so sign-in is cancelled again.
	 */
	public static void setTestAccount(SHARE_MEDIA platform, Map<String, String> data) {
		if (data == null) {
			accounts.remove(platform);
		} else {
			accounts.put(platform, new HashMap<String, String>(data));
		}
	}

	public static UMShareAPI get(Context context) {
		if (instance == null) {
			instance = new UMShareAPI();
		}
		return instance;
	}

	public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
		answer(platform, ACTION_AUTHORIZE, listener);
	}

	public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
		answer(platform, ACTION_GET_PROFILE, listener);
	}

	public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
		// Dropping this app's authorisation always succeeds; the platform account stays.
		listener.onComplete(platform, ACTION_DELETE, new HashMap<String, String>());
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	private void answer(SHARE_MEDIA platform, int action, UMAuthListener listener) {
		Map<String, String> account = accounts.get(platform);
		if (account == null) {
			listener.onCancel(platform, action);
		} else {
			listener.onComplete(platform, action, new HashMap<String, String>(account));
		}
	}
}
