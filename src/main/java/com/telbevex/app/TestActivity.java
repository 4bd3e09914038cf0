/*
 * Runs API demo calls with no layout and sends no request from onCreate, so it only logs callback
 * results. A "login" reply stores its access token and then uploads a bundled asset picture to
 * "/memory/add", and the success of that upload is logged under "memory_add".
 */
package com.telbevex.app;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.quanotec.util.YWDAPI;

import java.io.IOException;

/**
 * 这个测试的一些Demo的例子
 */
public class TestActivity extends Activity implements YWDAPI.RequestCallback {
    private ImageView imageView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onFailure(String ErrorCode, int HttpCode, YWDAPI.Request request) {
		Log.i("api", "onFailure: " + request.getTag());
	}

	@Override
	public void OnSuccess(JsonObject json, YWDAPI.Request request) {
		if (request.getTag() == "dest_43215") {
			Log.i("api", "获取目的地成功: " + json.toString());
		} else if (request.getTag() == "login") {
			Log.i("api", "登录成功");
			// Assumes the login reply carries an "access_token" string.
			String access_token = json.get("access_token").getAsString();
			// The token is stored before the upload request is built.
			YWDAPI.SetAccessToken(access_token);

			try {
				YWDAPI.Upload("/memory/add")
						.setTag("memory_add")
						.addParam("destid", 43215)
						.addParam("desc", "这里是描述")
						.addFile("pic", getResources().getAssets().open("memory_add_test.jpg"), "memory_add_test.jpg")
						.setCallback(this)
						.execute();
			} catch (IOException e) {
				// If the asset cannot be opened, the upload is never sent and only the stack trace
				// is printed.
				e.printStackTrace();
			}

		} else if (request.getTag() == "memory_add") {
			Log.i("api", "留念发布成功：" + json.toString());
		}
	}
}
