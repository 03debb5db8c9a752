package co.uk.gallevan.andcomutils.persist;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import co.uk.gallevan.andcomutils.Logger;

import com.android.vending.licensing.Obfuscator;
import com.android.vending.licensing.ValidationException;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.Set;

public class BeanJsonPreferenceDao {
	private static Logger log = new Logger(BeanJsonPreferenceDao.class);
	private SharedPreferences prefs;
	private Gson gson;
	private Obfuscator obfuscator;
	
	public BeanJsonPreferenceDao(Context context) {
		this(context,null);
		
	}
	
	/**
	 * Each map entry registers its value as the Gson type adapter for its key type; a null map
	 * leaves Gson on its defaults.
	 */
	public BeanJsonPreferenceDao(Context context, Map<Type,Object> typeAdapters) {
		super();		
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		final GsonBuilder builder = new GsonBuilder();
		if (typeAdapters != null) {
			Set<Map.Entry<Type, Object>> entrySet = typeAdapters.entrySet();
			for (Map.Entry<Type, Object> entry: entrySet) {
				Type type = entry.getKey();
				Object typeAdapter = entry.getValue();
				builder.registerTypeAdapter(type, typeAdapter);
			}
		}
		
		// Gson is built once here, so adapters cannot be added after construction.
		this.gson = builder.create();
	}


	public Obfuscator getObfuscator() {
		return obfuscator;
	}


	public void setObfuscator(Obfuscator obfuscator) {
		this.obfuscator = obfuscator;
	}


	/**
	 * Overwrites any earlier value under prefName; commit() writes the change before returning.
	 */
	public void persist(String prefName, Object bean) {
		String jsonStr = gson.toJson(bean);
		if (obfuscator != null) {
			jsonStr = obfuscator.obfuscate(jsonStr);
		}
		SharedPreferences.Editor editPref = prefs.edit();
		editPref.putString(prefName, jsonStr);
		editPref.commit();		
	}
	
	public void remove(String prefName) {
		SharedPreferences.Editor editPref = prefs.edit();
		editPref.remove(prefName);
		editPref.commit();
	}
	
	public <T>T get(String prefName, Class<T> type) {
		final String str = prefs.getString(prefName, null);
		T bean = null;
		
		if (str != null) {
			String jsonStr = str;
			if (obfuscator != null) {
				try {
					jsonStr = obfuscator.unobfuscate(jsonStr);
				} catch (ValidationException e) {
					throw new RuntimeException("Unable to unobfuscate bean at pref:" + prefName, e);
				}
			}
			log.debug(">>>>>> gson.fromJson string " + jsonStr);
			bean = gson.fromJson(jsonStr, type);	
		}
		return bean;
	}
}
