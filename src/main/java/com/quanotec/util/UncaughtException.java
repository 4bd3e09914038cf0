package com.quanotec.util;

import android.content.Context;
import android.util.Log;

/**
 * Default handler for uncaught exceptions: logs the crash, then hands it to the handler that
 * was in place before (which ends the process as usual).
 */
public class UncaughtException implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "UncaughtException";
	private static final UncaughtException instance = new UncaughtException();
	private Thread.UncaughtExceptionHandler previous;
	private Context context;

	private UncaughtException() {
	}

	public static UncaughtException getInstance() {
		return instance;
	}

	/** Remembers the context and installs this handler as the default one. */
	public void setContext(Context context) {
		this.context = context.getApplicationContext();
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			previous = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e(TAG, "Crash in thread " + thread.getName() + " of "
				+ (context == null ? "?" : context.getPackageName()), ex);
		if (previous != null) {
			previous.uncaughtException(thread, ex);
		}
	}
}
