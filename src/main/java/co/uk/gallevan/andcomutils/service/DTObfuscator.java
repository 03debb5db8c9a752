package co.uk.gallevan.andcomutils.service;

import android.content.Context;
import android.provider.Settings;

import com.android.vending.licensing.AESObfuscator;

public class DTObfuscator extends AESObfuscator {

	/**
	 * Changing this salt makes earlier stored demo times fail to decode, and
	 * BeanJsonPreferenceDao.get then throws.
	 */
	private static final byte[] salt = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	
	public DTObfuscator(Context context) { 
		super(salt, context.getPackageName(), Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)); 
	} 
}
