/*
 * Checks package lookup and launching. The running test package counts as installed, and its
 * launch intent names the quiz's main screen. An absent package sends the user to its market
 * details page. A package installed with no launchable activity starts nothing at all.
 */
package co.uk.gallevan.andcomutils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PackageUtilTest {

    @Test
    public void launchesInstalledAppOrOpensMarket() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        String own = activity.getPackageName();
        assertTrue(PackageUtil.isPackageInstalled(own, activity));
        assertFalse(PackageUtil.isPackageInstalled("com.example.absent", activity));

        Intent launch = PackageUtil.getLaunchIntent(own, activity);
        // The launch intent for the test's own package resolves to Main, its launcher activity.
        assertEquals("co.uk.gallevan.moviequiz.Main", launch.getComponent().getClassName());

        PackageUtil.launchAppOrGoToMarket(own, activity);
        assertEquals(launch.getComponent(), shadowOf(activity).getNextStartedActivity().getComponent());
        PackageUtil.launchAppOrGoToMarket("com.example.absent", activity);
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.example.absent", market.getDataString());

        // A bare PackageInfo declares no activities, so the package is installed but has no launch
        // intent; launchAppOrGoToMarket then opens neither the app nor the market.
        PackageInfo serviceOnly = new PackageInfo();
        serviceOnly.packageName = "com.example.serviceonly";
        shadowOf(activity.getPackageManager()).installPackage(serviceOnly);
        PackageUtil.launchAppOrGoToMarket("com.example.serviceonly", activity);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
