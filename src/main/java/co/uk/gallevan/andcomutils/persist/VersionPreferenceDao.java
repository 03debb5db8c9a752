package co.uk.gallevan.andcomutils.persist;

import android.content.Context;

import co.uk.gallevan.andcomutils.service.VersionObfuscator;

public class VersionPreferenceDao extends BeanJsonPreferenceDao {

	public VersionPreferenceDao(Context context) {
		super(context);
		// Built from the same context the base receives.
		setObfuscator(new VersionObfuscator(context));
	}
}
