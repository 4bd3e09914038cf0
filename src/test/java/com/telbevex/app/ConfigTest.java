/*
 * Robolectric tests of YWDAPI requests and of JSONUtils.getConfig. One callback stores either the
 * reply or the HTTP code in fields, and each test waits on those fields.
 */
package com.telbevex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;
import com.quanotec.util.JSONUtils;
import com.quanotec.util.YWDAPI;
import com.telbevex.app.SharedData.Links;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

	private JsonObject reply;
	private int failureCode;

	/**
	 * JUnit makes a fresh instance for each test, so reply and failureCode start null and 0 every
	 * time.
	 */
	private final YWDAPI.RequestCallback callback = new YWDAPI.RequestCallback() {
		@Override
		public void OnSuccess(JsonObject json, YWDAPI.Request request) {
			reply = json;
		}

		@Override
		public void onFailure(String errorCode, int httpCode, YWDAPI.Request request) {
			failureCode = httpCode;
		}
	};

	@Before
	public void setUp() {
		TestServer.start();
	}

	@After
	public void tearDown() {
		TestServer.settle();
	}

	@Test
	public void unchangedConfigIsNullAndLeavesLinksInPlace() {
		YWDApplication app = (YWDApplication) RuntimeEnvironment.getApplication();
		// An empty updateon asks for the whole config, and applying it fills Links.
		YWDAPI.Get("/config").addParam("updateon", "").setCallback(callback).execute();
		TestServer.await(() -> reply != null);
		JSONUtils.getConfig(app, reply.toString());
		String profile = Links.getHome("profile");
		String stamp = reply.get("last_updated").getAsString();

		// Cleared so the wait below waits for the second reply, not the first.
		reply = null;
		YWDAPI.Get("/config").addParam("updateon", stamp).setCallback(callback).execute();
		TestServer.await(() -> reply != null);

		// Sending the config's own last_updated gets a null config back; getConfig still returns
		// true and leaves the links as they were.
		assertTrue(reply.get("config").isJsonNull());
		assertTrue(JSONUtils.getConfig(app, reply.toString()));
		assertEquals(profile, Links.getHome("profile"));
	}

	@Test
	public void unknownPathReachesOnFailureWithItsHttpCode() {
		YWDAPI.Get("/no/such/endpoint").setCallback(callback).execute();
		// failureCode stays 0 until onFailure runs, so a nonzero value means the failure arrived.
		TestServer.await(() -> failureCode != 0);
		assertEquals(404, failureCode);
		assertNull(reply);
	}
}
