/*
 * Stand-in for the crash-report client com.nullwire.trace, which no registry serves. register
 * installs an uncaught-exception handler that saves each trace to a ".stacktrace" file in the app's
 * files dir and then hands on to the handler that was there before. There is no report server, so
 * submitStackTraces only logs the saved traces (and keeps them).
 */
package com.nullwire.trace;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ExceptionHandler {

	private static final String TAG = "nullwire.trace";

	static final String SUFFIX = ".stacktrace";

	/**
	 * Records the app's files dir, package and ANDROID_ID, and installs the saving handler unless it
	 * is already installed, so calling it from every screen and service is fine.
	 */
	public static synchronized void register(Context context) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		G.filesPath = app.getFilesDir().getAbsolutePath();
		G.appPackage = app.getPackageName();
		G.androidId = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);

		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		if (!(current instanceof SavingHandler)) {
			Log.d(TAG, "Registering uncaught exception handler, traces go to " + G.filesPath);
			Thread.setDefaultUncaughtExceptionHandler(new SavingHandler(current));
		}
	}

	/**
	 * No report server can be had: logs each saved trace instead of sending it.
	 */
	public static void submitStackTraces(Context context) {
		File[] traces = context.getFilesDir().listFiles((dir, name) -> name.endsWith(SUFFIX));
		if (traces == null || traces.length == 0) {
			Log.d(TAG, "No stack traces to submit");
			return;
		}
		for (File trace : traces) {
			try {
				String text = new String(Files.readAllBytes(trace.toPath()), StandardCharsets.UTF_8);
				Log.i(TAG, "Saved stack trace " + trace.getName() + " (no report server to send it to):\n" + text);
			} catch (IOException e) {
				Log.w(TAG, "Unable to read stack trace " + trace.getName(), e);
			}
		}
	}

	private static class SavingHandler implements Thread.UncaughtExceptionHandler {

		private final Thread.UncaughtExceptionHandler previous;

		SavingHandler(Thread.UncaughtExceptionHandler previous) {
			this.previous = previous;
		}

		@Override
		public void uncaughtException(Thread thread, Throwable throwable) {
			try {
				save(thread, throwable);
			} catch (Throwable t) {
				// Saving must never stop the previous handler from running.
				Log.e(TAG, "Unable to save stack trace", t);
			}
			if (previous != null) {
				previous.uncaughtException(thread, throwable);
			} else {
				System.err.print("Exception in thread \"" + thread.getName() + "\" ");
				throwable.printStackTrace();
			}
		}

		private void save(Thread thread, Throwable throwable) throws IOException {
			StringWriter trace = new StringWriter();
			PrintWriter writer = new PrintWriter(trace);
			writer.println("Package: " + G.appPackage);
			writer.println("Thread: " + thread.getName());
			throwable.printStackTrace(writer);
			writer.flush();

			File dir = new File(G.filesPath);
			dir.mkdirs();
			// A fresh name for each trace, even for two in the same millisecond.
			File file = File.createTempFile(System.currentTimeMillis() + "-", SUFFIX, dir);
			try (FileOutputStream out = new FileOutputStream(file)) {
				out.write(trace.toString().getBytes(StandardCharsets.UTF_8));
			}
			Log.i(TAG, "Saved stack trace to " + file.getAbsolutePath());
		}
	}
}
