package co.uk.gallevan.andcomutils.persist;

import android.content.Context;

import co.uk.gallevan.andcomutils.service.DTObfuscator;

public class DTPreferenceDao extends BeanJsonPreferenceDao {

	public DTPreferenceDao(Context context) {
		super(context);
		// Built from the same context the base receives.
		setObfuscator(new DTObfuscator(context));		
	}
}
