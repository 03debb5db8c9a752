/*
 * Drives the support email screen under Robolectric. A two-letter description padded with spaces
 * is refused with a toast. A real description then produces a chooser wrapping an email whose body
 * carries the description, a stored preference, device and package details and the app's log file.
 * The custom application class empties the shared JVM logger of handlers before the normal startup
 * runs, so each test's app begins logging to its own files dir.
 */
package co.uk.gallevan.andcomutils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.logging.Handler;
import java.util.logging.LogManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = EmailSupportTest.NewProcessApp.class)
public class EmailSupportTest {

    /**
     * The app as a new process starts it. The JVM's logger outlives earlier tests' apps, and
     * startFileLogging leaves the files dir alone while a file handler is attached, so those go first.
     */
    public static class NewProcessApp extends ACUApplication {
        @Override
        public void onCreate() {
            java.util.logging.Logger shared = LogManager.getLogManager().getLogger(AndComUtilProperties.getInstance().getLoggerTag());
            for (Handler handler : shared.getHandlers()) {
                shared.removeHandler(handler);
                // Closing each handler as well as detaching it releases whatever it holds open
                // before the base startup attaches new handlers.
                handler.close();
            }
            // Runs only after the loop, so the base startup finds no handler still attached to the
            // shared logger.
            super.onCreate();
        }
    }

    @Test
    public void shortDescriptionRefusedThenEmailCarriesDetailsAndLogs() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), EmailSupport.class)
                .putExtra(EmailSupport.EXTRA_SUPPORT_EMAIL_ADDRESS, AndComUtilProperties.getInstance().getSupportEmailAddress());
        EmailSupport activity = Robolectric.buildActivity(EmailSupport.class, start).setup().get();
        TextView description = activity.findViewById(R.id.EditText01);

        // Two letters padded with spaces must be refused: a toast shows and no activity is
        // started.
        description.setText(" ab ");
        activity.findViewById(R.id.Button01).performClick();
        assertEquals(activity.getString(R.string.support_issue_desc_required), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Sets a known preference so the body can be checked for its "name = value" line.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("PREF_USE_TTS", false).commit();
        // Writes a marker line through the app's logger, so the log file read below is known to
        // hold it.
        new Logger(EmailSupportTest.class).info("before the email");
        description.setText("Tiles do not open");
        activity.findViewById(R.id.Button01).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The email intent itself sits inside the chooser as its EXTRA_INTENT.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[] { "support@gallevan.co.uk" }, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        String body = email.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body.contains("Tiles do not open"));
        assertTrue(body.contains("PREF_USE_TTS = false"));
        assertTrue(body.contains("MODEL: "));
        assertTrue(body.contains("packageName: " + activity.getPackageName()));
        // Log output is expected in app0.log under the files dir. The body heads each attached
        // file with a line of hashes and the file's absolute path.
        File log = new File(activity.getFilesDir(), "app0.log");
        assertTrue(body.contains("######## " + log.getAbsolutePath()));
        String logText = new String(Files.readAllBytes(log.toPath()), "UTF-8");
        assertTrue(logText.contains("(EmailSupportTest) before the email"));
        // The whole file text must appear in the body, not just the marker line.
        assertTrue(body.contains(logText));
    }
}
