package co.uk.gallevan.moviequiz;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import co.uk.gallevan.moviequizdemo.R;

/**
 * The preferences screen, opened from the main and maze menus. The check boxes write
 * PREF_USE_VOICE_RECOG and PREF_USE_TTS to the default shared preferences, where the question
 * screens read them.
 */
public class EditPreferences extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }

}
