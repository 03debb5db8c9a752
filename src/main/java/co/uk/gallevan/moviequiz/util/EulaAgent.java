package co.uk.gallevan.moviequiz.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import co.uk.gallevan.andcomutils.AndComUtilProperties;

import java.io.IOException;
import java.io.InputStream;

/**
 * Keeps track of whether the user has agreed to the end user licence agreement, and reads the
 * agreement text.
 */
public class EulaAgent {

    /**
     * Set to true in the default shared preferences once the user agrees.
     */
    private static final String PREF_EULA_AGREED = "PREF_EULA_AGREED";

    /**
     * @return true once setAgreed has been called, false on a first run
     */
    public static boolean isAgreed(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean(PREF_EULA_AGREED, false);
    }

    /**
     * Records that the user agreed. The write is synchronous, so isAgreed answers true at once.
     */
    public static void setAgreed(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(PREF_EULA_AGREED, true);
        edit.commit();
    }

    /**
     * Reads the whole stream as text; the library's reader does the work.
     */
    public static String convertStreamToString(InputStream is) throws IOException {
        return AndComUtilProperties.convertStreamToString(is);
    }
}
