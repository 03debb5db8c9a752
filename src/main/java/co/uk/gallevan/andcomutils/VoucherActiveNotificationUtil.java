package co.uk.gallevan.andcomutils;

import android.content.Context;
import android.content.Intent;

import co.uk.gallevan.android.util.VoucherConstants;

public class VoucherActiveNotificationUtil implements VoucherConstants {
	
	/**
	 * Starts a service through an intent with a fixed notify-active action, carrying the given
	 * package name in the EXTRA_PACKAGE_NAME extra.
	 */
	public static void notify(String appPackage, Context context) {
		Intent intent = new Intent("co.uk.gallevan.vouchervalidator.NOTIFY_ACTIVE");
		intent.putExtra("EXTRA_PACKAGE_NAME", appPackage);
		context.startService(intent);
	}

}
