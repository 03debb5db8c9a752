package co.uk.gallevan.andcomutils.service;

import android.content.Context;

import co.uk.gallevan.andcomutils.model.Voucher;
import co.uk.gallevan.andcomutils.persist.VoucherPreferenceDao;

/**
 * The voucher half of the full-app check: a voucher is active only when an active Voucher is stored
 * under PREF_VOUCHER. Nothing in this app stores one, so the answer is not active.
 */
public class VoucherActiveService {
	public static final String PREF_VOUCHER = "PREF_VOUCHER";

	public static boolean isVoucherActive(final Context context) {
		final VoucherPreferenceDao dao = new VoucherPreferenceDao(context);
		final Voucher voucher = dao.get(PREF_VOUCHER, Voucher.class);
		return voucher != null && voucher.isActive();
	}
}
