/*
 * Covers the start-up gates of the quiz screens. A version check ending INVALID, or a demo period
 * begun long ago, makes Main and MazeActivity send the user to the App Status screen, whose button
 * opens the full app's market page. Each test first confirms the screen does not redirect before
 * the state is changed. A helper shows the out-of-demo and out-of-date dialogs on Main and checks
 * that the positive button opens the matching store page and finishes Main.
 */
package co.uk.gallevan.andcomutils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import co.uk.gallevan.andcomutils.model.DemoTime;
import co.uk.gallevan.andcomutils.persist.DTPreferenceDao;
import co.uk.gallevan.andcomutils.service.DTService;
import co.uk.gallevan.andcomutils.service.VCService;
import co.uk.gallevan.moviequiz.Main;
import co.uk.gallevan.moviequiz.MazeActivity;

@RunWith(RobolectricTestRunner.class)
public class StartChecksTest {

    /** Starts the screen as the user does and tells whether it sent the user to App Status. */
    private static boolean sendsToAppStatus(Class<? extends Activity> screen) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        Intent started;
        // Drains every activity the screen started, since the App Status intent need not be the
        // first one recorded.
        while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
            // Intents without a component, such as implicit ones, are skipped rather than
            // dereferenced.
            if (started.getComponent() != null
                    && AppStatusActivity.class.getName().equals(started.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void refusedVersionCheckSendsToAppStatusWhichOffersFullApp() throws Exception {
        assertFalse(sendsToAppStatus(Main.class));
        Application app = RuntimeEnvironment.getApplication();
        // Clearing the last result makes the polling loop below wait for this run's outcome
        // instead of an old one.
        VCService.setLastCheckResult(null);
        VCService.startCheck(app, true);
        // Robolectric records the startService call without running it, so the recorded intent is
        // replayed into a built service and started by hand.
        Robolectric.buildService(VCService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // Polls at most 500 times at 10 ms each, about five seconds, until the service thread
        // stores a result.
        for (int i = 0; i < 500 && VCService.getLastCheckResult() == null; i++) {
            Thread.sleep(10); // the check runs on the service's own thread
        }
        // INVALID is the stored result that puts both screens behind App Status below.
        assertEquals(VCService.VDLastCheckResult.INVALID, VCService.getLastCheckResult());
        assertTrue(sendsToAppStatus(Main.class));
        assertTrue(sendsToAppStatus(MazeActivity.class));

        AppStatusActivity status = Robolectric.buildActivity(AppStatusActivity.class).setup().get();
        status.findViewById(R.id.Button01).performClick();
        assertEquals("market://details?id=co.uk.gallevan.moviequiz",
                shadowOf(status).getNextStartedActivity().getDataString());
    }

    @Test
    public void demoTimeOverSendsToAppStatus() {
        assertFalse(sendsToAppStatus(MazeActivity.class));
        DemoTime firstStart = new DemoTime();
        // Backdates the first start by 8 days: 8 × 24 × 60 × 60 × 1000 = 691,200,000 ms before
        // now.
        firstStart.setTime(System.currentTimeMillis() - 8L * 24 * 60 * 60 * 1000);
        // Stored under the key DTService reads, so the next start of MazeActivity sees the old
        // date.
        new DTPreferenceDao(RuntimeEnvironment.getApplication()).persist(DTService.PREF_DT, firstStart);
        assertTrue(sendsToAppStatus(MazeActivity.class));
    }

    private static void assertDialogOpensStoreAndFinishes(int dialogId, String message, String store) {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // Clears what Main started on create, so the next started activity read is the store link.
        shadowOf(main).clearNextStartedActivities();
        main.showDialog(dialogId);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The button's click handling runs through the main looper, so the looper is idled before
        // the result is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(store, shadowOf(main).getNextStartedActivity().getDataString());
        assertTrue(main.isFinishing());
    }

    @Test
    public void outOfDemoAndOutOfDateDialogsOpenStoreAndFinish() {
        Application app = RuntimeEnvironment.getApplication();
        // The two dialogs point at different packages: out-of-demo at the full app's listing,
        // out-of-date at the demo's own listing.
        assertDialogOpensStoreAndFinishes(ActivityHelperConstants.DIALOG_APP_OUT_OF_DEMO,
                app.getString(R.string.acudv_out_of_demo_dialog_message), "market://details?id=co.uk.gallevan.moviequiz");
        assertDialogOpensStoreAndFinishes(ActivityHelperConstants.DIALOG_APP_OUT_OF_DATE,
                app.getString(R.string.acuvc_out_of_date_dialog_message), "market://details?id=co.uk.gallevan.moviequizdemo");
    }
}
