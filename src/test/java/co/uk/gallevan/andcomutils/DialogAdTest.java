/*
 * Tests the dialog ad on Main's start. The first start of the process only stores a last-shown
 * time. A start more than the wait time after that stored time shows the ad. Its positive button
 * opens a market search and its negative button closes it. A second test checks that the UK-only
 * ad depends on the SIM country.
 */
package co.uk.gallevan.andcomutils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import co.uk.gallevan.moviequiz.Main;
import co.uk.gallevan.moviequiz.util.EulaAgent;

@RunWith(RobolectricTestRunner.class)
public class DialogAdTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    /**
     * Sets the last-shown time to 1 s beyond the wait, so the next start finds an ad due.
     */
    private void lastAdShownMoreThanFiveMinutesAgo() {
        prefs.edit().putLong(ActivityHelperConstants.PREF_ACU_DIALOG_ADD_LAST_SHOWN,
                System.currentTimeMillis() - ActivityHelperConstants.WAIT_TIME_DIALOG_AD - 1000).commit();
    }

    private Main startMain() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // Clears what Main itself started, so that getNextStartedActivity later returns only the
        // activity opened by the ad button.
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    @Test
    public void firstStartSchedulesThenAdsEveryFiveMinutes() {
        // the first ad of the process comes first, whichever test started the process
        ReflectionHelpers.setStaticField(ActivityHelper.class, "firstDialogAd", true);
        EulaAgent.setAgreed(app);
        long before = System.currentTimeMillis();
        startMain();
        // The first start shows no ad.
        assertNull(ShadowDialog.getLatestDialog());
        // The -1 default means nothing was stored. Since before is a current time, -1 fails the
        // check below.
        long scheduled = prefs.getLong(ActivityHelperConstants.PREF_ACU_DIALOG_ADD_LAST_SHOWN, -1);
        // backdated so that the first ad is due a minute after the first start
        assertTrue(scheduled >= before - (ActivityHelperConstants.WAIT_TIME_DIALOG_AD - ActivityHelperConstants.WAIT_TIME_DIALOG_FIRST_AD));

        lastAdShownMoreThanFiveMinutesAgo();
        Main main = startMain();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertEquals(app.getString(R.string.movie_game_title), shadowOf(ad).getTitle().toString());
        // The positive button should start a market search and close the dialog.
        ad.findViewById(R.id.add_positive).performClick();
        assertEquals("market://search?q=pub:\"GalleVan\" Movie Game", shadowOf(main).getNextStartedActivity().getDataString());
        assertFalse(ad.isShowing());

        // The stored time was just renewed, so this start is inside the wait and the latest dialog
        // stays the old one.
        startMain();
        assertSame(ad, ShadowDialog.getLatestDialog());

        lastAdShownMoreThanFiveMinutesAgo();
        startMain();
        Dialog next = ShadowDialog.getLatestDialog();
        assertTrue(next.isShowing());
        // The negative button only closes the dialog.
        next.findViewById(R.id.add_negative).performClick();
        assertFalse(next.isShowing());
    }

    @Test
    public void ukAdOnlyForUkSim() {
        DialogAddTypeCondition ukOnly = DialogAddType.FREE_0800_MINS.getConditional();
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Both "gb" and "UK" count as UK, and "us" does not.
        shadowOf(telephony).setSimCountryIso("gb");
        assertTrue(ukOnly.isToBeShown(app));
        shadowOf(telephony).setSimCountryIso("UK");
        assertTrue(ukOnly.isToBeShown(app));
        shadowOf(telephony).setSimCountryIso("us");
        assertFalse(ukOnly.isToBeShown(app));
    }
}
