/*
 * Stand-in for the OpenFeint dashboard screens, which can't be had: with nobody signed in there is
 * nothing to show, so each call is only logged.
 */
package com.openfeint.api.ui;

import android.util.Log;

public class Dashboard {

	private static final String TAG = "OpenFeint";

	public static void openAchievements() {
		Log.i(TAG, "openAchievements: OpenFeint not available, nobody signed in");
	}

	public static void openLeaderboards() {
		Log.i(TAG, "openLeaderboards: OpenFeint not available, nobody signed in");
	}

	public static void openLeaderboard(String leaderboardId) {
		Log.i(TAG, "openLeaderboard " + leaderboardId + ": OpenFeint not available, nobody signed in");
	}
}
