package co.uk.gallevan.moviequiz.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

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
     * Reads the whole stream as UTF-8 text and closes it. Line ends become "\n", and the text ends
     * with one.
     */
    public static String convertStreamToString(InputStream is) throws IOException {
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\n");
            }
        } finally {
            reader.close();
        }
        return sb.toString();
    }
}
