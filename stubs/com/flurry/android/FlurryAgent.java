/*
 * Stand-in for the Flurry analytics agent, which can't be had: nothing is sent anywhere, each call
 * is only logged.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class FlurryAgent {

	private static final String TAG = "FlurryAgent";

	public static void onEvent(String eventId, Map<String, String> parameters) {
		Log.d(TAG, "onEvent " + eventId + " " + parameters);
	}

	public static void onError(String errorId, String message, String errorClass) {
		Log.d(TAG, "onError " + errorId + " " + message + " " + errorClass);
	}

	public static void setContinueSessionMillis(long millis) {
		Log.d(TAG, "setContinueSessionMillis " + millis);
	}

	public static void onStartSession(Context context, String apiKey) {
		Log.d(TAG, "onStartSession " + context.getClass().getName());
	}

	public static void onEndSession(Context context) {
		Log.d(TAG, "onEndSession " + context.getClass().getName());
	}
}
