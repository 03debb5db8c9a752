package co.uk.gallevan.andcomutils;

import static org.junit.Assert.*;

import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VoucherActiveNotificationUtilTest {

    @Test
    public void notifyStartsValidatorServiceWithPackage() {
        // The app's targetSdk (10) lets it start a service by action alone; Robolectric's context
        // refuses every implicit service intent, so this context takes the place of the device's.
        final Intent[] started = new Intent[1];
        ContextWrapper context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public ComponentName startService(Intent service) {
                started[0] = service;
                return null;
            }
        };
        VoucherActiveNotificationUtil.notify("co.uk.gallevan.moviequiz", context);
        assertEquals("co.uk.gallevan.vouchervalidator.NOTIFY_ACTIVE", started[0].getAction());
        assertEquals("co.uk.gallevan.moviequiz", started[0].getStringExtra("EXTRA_PACKAGE_NAME"));
    }
}
