/*
 * Checks the app status screen under Robolectric. After setup, the version and demo indicators are
 * on and the full-app indicator is off. Pressing refresh starts a check service, which the test
 * runs itself. It then polls until a toast appears and expects the refused result and the version
 * indicator switched off.
 */
package co.uk.gallevan.andcomutils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import co.uk.gallevan.andcomutils.service.VCService;

@RunWith(RobolectricTestRunner.class)
public class AppStatusActivityTest {

    /**
     * Returns the drawable resource the indicator ImageView was created from, so a state is
     * compared as a resource id.
     */
    private static int indicator(AppStatusActivity activity, int viewId) {
        return shadowOf(((ImageView) activity.findViewById(viewId)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void refreshShowsRefusedVersionCheck() throws InterruptedException {
        AppStatusActivity activity = Robolectric.buildActivity(AppStatusActivity.class).setup().get();
        assertEquals(R.drawable.indicator_on, indicator(activity, R.id.verAppInd));
        assertEquals(R.drawable.indicator_off, indicator(activity, R.id.fullAppInd));
        assertEquals(R.drawable.indicator_on, indicator(activity, R.id.demoAppInd));

        activity.findViewById(R.id.refreshValidVersionButton).performClick();
        // the device runs the service the button started
        Intent check = shadowOf(activity).getNextStartedService();
        // Robolectric only records a started service, so the test builds VCService from the
        // recorded intent and delivers startCommand itself.
        Robolectric.buildService(VCService.class, check).create().startCommand(0, 1);
        // the screen polls for the result once a second on a background thread
        for (int i = 0; i < 150 && ShadowToast.getLatestToast() == null; i++) {
            // At most 150 rounds of 100 ms each, about 15 seconds, before the toast assertion
            // runs, whether or not a toast came.
            Thread.sleep(100);
            // Idling the main looper runs whatever the background poll posted, and that is what
            // shows the toast.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Result: INVALID", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.indicator_off, indicator(activity, R.id.verAppInd));
    }
}
