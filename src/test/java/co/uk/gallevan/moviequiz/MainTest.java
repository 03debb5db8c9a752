/*
 * Covers Main on a fresh install. The resume button starts disabled, an ad view is the layout's
 * last child, and the licence agreement dialog shows with a message. Agreeing stores the agreement
 * and is followed by the voice search installation wizard. Declining stores nothing and finishes
 * Main.
 */
package co.uk.gallevan.moviequiz;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.admob.android.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import co.uk.gallevan.moviequiz.util.EulaAgent;
import co.uk.gallevan.moviequizdemo.R;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    private Main start() {
        return Robolectric.buildActivity(Main.class).setup().get();
    }

    @Test
    public void freshInstallShowsAdEulaAndDisabledResume() {
        Main main = start();
        // No game is saved on a fresh install, so resume has nothing to reopen.
        assertFalse(((ImageButton) main.findViewById(R.id.ImageButton01)).isEnabled());
        ViewGroup adHolder = (ViewGroup) main.findViewById(R.id.LinearLayout01);
        assertTrue(adHolder.getChildAt(adHolder.getChildCount() - 1) instanceof AdView);
        AlertDialog eula = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(eula.isShowing());
        assertTrue(shadowOf(eula).getMessage().length() > 0);
    }

    @Test
    public void agreeStoresAgreementAndOffersVoiceSearchInstall() {
        Main main = start();
        AlertDialog eula = (AlertDialog) ShadowDialog.getLatestDialog();
        eula.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog button's handler completes through the main looper, so the looper is idled
        // before state is read.
        ShadowLooper.idleMainLooper();
        assertTrue(EulaAgent.isAgreed(main));
        AlertDialog wizard = (AlertDialog) ShadowDialog.getLatestDialog();
        // The wizard must be a new dialog, not the agreement dialog still reported as the latest.
        assertNotSame(eula, wizard);
        assertEquals(main.getString(R.string.speech_recog_installation_wizard), shadowOf(wizard).getMessage());
    }

    @Test
    public void declineFinishesMain() {
        Main main = start();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(EulaAgent.isAgreed(main));
        assertTrue(main.isFinishing());
    }
}
