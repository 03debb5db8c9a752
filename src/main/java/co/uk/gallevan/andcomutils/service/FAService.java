/*
 * Reports whether the full app is unlocked. It does so when the package named by
 * AndComUtilProperties' full-app setting is signed with the same certificate as this app.
 * Otherwise it does so when VoucherActiveService reports an active voucher.
 */
package co.uk.gallevan.andcomutils.service;

import android.content.Context;
import android.content.pm.PackageManager;

import co.uk.gallevan.andcomutils.AndComUtilProperties;
import co.uk.gallevan.andcomutils.Logger;

public class FAService {
	private static Logger log = new Logger(FAService.class);
	
	public static boolean isFA(final Context context) {
		boolean isFA;
		
		PackageManager pm = context.getPackageManager();
		final int ch = pm.checkSignatures(context.getPackageName(), AndComUtilProperties.getInstance().getFullAppPackage());
		// Any result other than SIGNATURE_MATCH, including the other package not being installed,
		// falls through to the voucher check.
		if (ch == PackageManager.SIGNATURE_MATCH) {
			log.info("Has monkey - cash");
			isFA = true;
		} else {
			if (VoucherActiveService.isVoucherActive(context)) {
				log.debug("Has monkey - voucher");
				isFA = true;
			} else {
				log.info("No monkey here");
				isFA = false;
			}
		}
		
		return isFA;
	}
}
