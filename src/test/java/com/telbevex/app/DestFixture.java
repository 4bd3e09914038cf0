package com.telbevex.app;

import com.google.gson.JsonObject;
import com.quanotec.util.JSONUtils;
import com.quanotec.util.SetContent;
import com.quanotec.util.YWDAPI;

import org.robolectric.RuntimeEnvironment;

/** Puts the app in the state the destination screens' callers leave it: config loaded, a current dest. */
final class DestFixture {

	/** Sends one request to the stand-in server, as the screens do, and returns its reply. */
	static JsonObject get(String path, Object... params) {
		return send(YWDAPI.Get(path), path, params);
	}

	static JsonObject post(String path, Object... params) {
		return send(YWDAPI.Post(path), path, params);
	}

	private static JsonObject send(YWDAPI.Request request, String path, Object... params) {
		// A one-slot array, because the callback cannot assign to a local variable.
		final JsonObject[] reply = new JsonObject[1];
		request.setCallback(new YWDAPI.RequestCallback() {
			@Override
			public void OnSuccess(JsonObject json, YWDAPI.Request request) {
				reply[0] = json;
			}

			@Override
			public void onFailure(String errorCode, int httpCode, YWDAPI.Request request) {
				// A failed request fails the test with its path and HTTP code.
				throw new AssertionError(path + " failed: " + httpCode);
			}
		});
		// Params are name/value pairs. An odd count makes params[i + 1] throw, and a non-String
		// name fails the cast.
		for (int i = 0; i < params.length; i += 2) {
			request.addParam((String) params[i], params[i + 1]);
		}
		request.execute();
		// Blocks until OnSuccess has stored a reply.
		TestServer.await(() -> reply[0] != null);
		return reply[0];
	}

	/** Logs demo in through the API and gives the app and YWDAPI the session's token, as LoginActivity does. */
	static void logIn() {
		YWDApplication app = (YWDApplication) RuntimeEnvironment.getApplication();
		// The token is taken from the login reply. The app and YWDAPI each keep their own copy, so
		// both are set.
		app.setAccess_token(post("/user/login", "username", "demo", "password", "demo123").get("access_token").getAsString());
		YWDAPI.SetAccessToken(app.getAccess_token());
	}

	/** WelcomeActivity's /config step, run by the launch: types, categories, the page template and the map icons on file. */
	static YWDApplication config() {
		TestServer.start();
		// The server must be up before the launch sends /config.
		RoadJobsTest.launch();
		return (YWDApplication) RuntimeEnvironment.getApplication();
	}

	/** A caller's GET /dest: the reply becomes SetContent's main data. */
	static void mainDest(int destid) {
		// Asks for the topic, around_topic, indicator and tourline fields along with the dest.
		SetContent.setMain_data(JSONUtils.set_main(get("/dest", "destid", destid,
				"field", "topic,around_topic,indicator,tourline").toString()).getDest());
	}

	/** YWDScenicActivity's dest/childs step before it opens ScenicChildsActivity. */
	static void childs(int destid) {
		SetContent.setList_childs(JSONUtils.set_main(get("dest/childs", "destid", destid).toString()).getChilds());
	}
}
