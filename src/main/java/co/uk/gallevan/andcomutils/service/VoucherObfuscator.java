package co.uk.gallevan.andcomutils.service;

import android.content.Context;
import android.provider.Settings;

import com.android.vending.licensing.AESObfuscator;

public class VoucherObfuscator extends AESObfuscator {

	private static final byte[] salt = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	
	public VoucherObfuscator(Context context) { 
		super(salt, context.getPackageName(), Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)); 
	} 
}
