/*
 * Stand-in for AdMob's settings class, which can't be had: it only keeps the test device ids.
 */
package com.admob.android.ads;

public class AdManager {

	private static String[] testDevices = new String[0];

	public static void setTestDevices(String... deviceIds) {
		testDevices = deviceIds == null ? new String[0] : deviceIds.clone();
	}
}
