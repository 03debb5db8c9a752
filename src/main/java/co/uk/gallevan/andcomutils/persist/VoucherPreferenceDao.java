package co.uk.gallevan.andcomutils.persist;

import android.content.Context;

import co.uk.gallevan.andcomutils.service.VoucherObfuscator;

public class VoucherPreferenceDao extends BeanJsonPreferenceDao {

	public VoucherPreferenceDao(Context context) {
		super(context);
		// Built from the same context the base receives.
		setObfuscator(new VoucherObfuscator(context));
	}
}
