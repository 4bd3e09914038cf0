package com.telbevex.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quanotec.util.YWDAPI;

import java.net.BindException;
import java.net.URI;
import java.util.function.BooleanSupplier;

import ywdserver.StubApiServer;

/** Starts the stand-in API server once, at the URL the app's setting names, and waits for replies. */
public final class TestServer {

	/**
	 * Static, so the server is started at most once for the whole run, across all test classes.
	 */
	private static boolean started;

	public static synchronized void start() {
		if (started) {
			return;
		}
		try {
			// Uses the port from the app's base URL, so the app's requests reach this server.
			StubApiServer.start(URI.create(YWDAPI.base_url).getPort());
		} catch (RuntimeException e) {
			// A BindException means the port is already taken; this is treated as the server
			// already running, and any other failure is rethrown.
			if (!(e.getCause() instanceof BindException)) {
				throw e;
			}
		}
		started = true;
	}

	/** Runs the main looper until the condition holds (replies arrive from worker threads). */
	public static void await(BooleanSupplier condition) {
		// Gives up after 15 seconds; the assert below then fails the test.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				// The short sleep gives worker threads time to post their replies.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		// One last idle runs anything posted just before the loop ended.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("timed out waiting", condition.getAsBoolean());
	}

	/**
	 * Runs the main looper for 200 ms more, so that a reply or picture still on its way is handled in
	 * the test that asked for it, not in the next test's setup.
	 */
	public static void settle() {
		long end = System.currentTimeMillis() + 200;
		// The condition depends only on time, so the looper always runs for the full 200 ms.
		await(() -> System.currentTimeMillis() >= end);
	}
}
