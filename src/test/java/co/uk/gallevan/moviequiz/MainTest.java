package co.uk.gallevan.moviequiz;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.widget.ImageButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import co.uk.gallevan.moviequizdemo.R;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    @Test
    public void freshInstallShowsEulaWithResumeDisabled() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        assertFalse(((ImageButton) main.findViewById(R.id.ImageButton01)).isEnabled());
        AlertDialog eula = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(eula.isShowing());
    }
}
