/*
 * Stand-in for the crash-report client's globals (com.nullwire.trace), which no registry serves:
 * what ExceptionHandler.register learnt about the app.
 */
package com.nullwire.trace;

public class G {

	static String filesPath;
	static String appPackage;
	static String androidId;

	/**
	 * @return the device's ANDROID_ID as read by the last ExceptionHandler.register, or null before
	 * any register or when the device has none
	 */
	public static String getAndroidId() {
		return androidId;
	}
}
