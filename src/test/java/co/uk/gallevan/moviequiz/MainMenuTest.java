/*
 * Drives Main's options menu and its text-to-speech data check. The select helper builds the menu
 * into a RoboMenu and picks an entry by title. It returns false when the title is absent, which
 * lets a test show that an entry is hidden. Tests cover the speech data results, the support
 * screen's address, the market links for other apps, the full app and a voice recogniser, and the
 * achievements and high score entries.
 */
package co.uk.gallevan.moviequiz;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.view.MenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import co.uk.gallevan.andcomutils.EmailSupport;
import co.uk.gallevan.moviequizdemo.R;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    /** Builds the options menu as the user opens it and selects the entry with this title. */
    static boolean select(Activity activity, String title) {
        RoboMenu menu = new RoboMenu(activity);
        // A fresh menu is built on each call, so its entries reflect the activity's state at that
        // moment.
        activity.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            // Titles are compared as plain strings, so the match is exact, case included.
            if (title.equals(item.getTitle().toString())) {
                activity.onOptionsItemSelected(item);
                return true;
            }
        }
        return false;
    }

    private Main startMain() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // Drops activities Main started on create, such as the speech data check, so tests read
        // only what the menu starts.
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    @Test
    public void speechDataCheckPassLogsAndFailOffersInstall() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // On create Main starts the speech data check for a result; it is read here as the
        // recorded for-result intent.
        ShadowActivity.IntentForResult check = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.intent.getAction());
        assertEquals(1002, check.requestCode);
        shadowOf(main).clearNextStartedActivities();

        // Results are fed back through the recorded check intent, so they reach Main's handling
        // for that request.
        shadowOf(main).receiveResult(check.intent, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
        assertNull(ShadowToast.getLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        // A failing check both warns with a toast and starts the installer for speech data.
        shadowOf(main).receiveResult(check.intent, TextToSpeech.Engine.CHECK_VOICE_DATA_FAIL, null);
        assertEquals(main.getString(R.string.text_to_speech_files_not_found), ShadowToast.getTextOfLatestToast());
        assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void emailSupportOpensWithConfiguredAddress() {
        Main main = startMain();
        assertTrue(select(main, "Email Support"));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(EmailSupport.class.getName(), intent.getComponent().getClassName());
        assertEquals("support@gallevan.co.uk", intent.getStringExtra(EmailSupport.EXTRA_SUPPORT_EMAIL_ADDRESS));
    }

    @Test
    public void marketLinks() {
        Main main = startMain();
        assertTrue(select(main, "Other apps"));
        // The publisher search URI keeps the quotes around the publisher name.
        assertEquals("market://search?q=pub:\"Example Apps\"", shadowOf(main).getNextStartedActivity().getDataString());
        assertTrue(select(main, "Activate Full App"));
        assertEquals("market://details?id=co.uk.gallevan.moviequiz", shadowOf(main).getNextStartedActivity().getDataString());
        assertTrue(select(main, "Install Voice Recog."));
        AlertDialog wizard = (AlertDialog) ShadowDialog.getLatestDialog();
        // Accepting the installation wizard dialog is what opens the market search; the looper is
        // idled so the click handler runs.
        wizard.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent market = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://search?q=\"Voice Search\" pub:\"Google Inc.\"", market.getDataString());

        // with a recogniser installed the entry is not offered
        Intent recognise = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // Registering any handler for the recognise-speech action is enough for the menu to treat
        // a recogniser as installed.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(recognise, new ResolveInfo());
        assertFalse(select(main, "Install Voice Recog."));
    }

    @Test
    public void achievementsAndHighScores() {
        Main main = startMain();
        assertTrue(select(main, "Achievements"));
        assertTrue(select(main, "High Scores"));
    }
}
