package co.uk.gallevan.andcomutils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

public class PackageUtil {
    private static Logger log = new Logger(PackageUtil.class);

    // Installation state

    /**
     * Is a package installed?
     * @param packageId - package uniqieID
     * @param context - to get a PackageManager
     */
    public static boolean isPackageInstalled(String packageId, Context context) {
        // Flags 0 are enough because only whether info comes back matters.
        PackageInfo packageInfo = PackageUtil.getPackageInfo(packageId, 0, context);
        return packageInfo != null;
    }

    /**
     * Get the PackageInfo object for a package, or null if it is not installed
     */
    public static PackageInfo getPackageInfo(
            String packageId, int flags, Context context) {
        PackageManager packageManager;
        PackageInfo info = null;
        try {
            packageManager = context.getPackageManager();
            // An unknown package throws NameNotFoundException. It is swallowed here, so null means
            // not installed.
            info = packageManager.getPackageInfo(packageId, flags);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return info;
    }


    // Launching

    /**
     * Get an intent to launch a package
     *
     * This will launch the package main activity, which is the activity specified with categories:
     *  <intent-filter>
     *      <action android:name="android.intent.action.MAIN" />
     *      <category android:name="android.intent.category.LAUNCHER" />
     *  </intent-filter>
     */
    public static Intent getLaunchIntent(String packageId, Context context) {
        PackageManager packageManager = context.getPackageManager();
        // Returns null when the package has no MAIN/LAUNCHER activity.
        return packageManager.getLaunchIntentForPackage(packageId);
    }



    public static void launchAppOrGoToMarket(String packageId, Context context) {
        if (PackageUtil.isPackageInstalled(packageId, context)) {
            Intent intent = PackageUtil.getLaunchIntent(packageId, context);
            if (intent != null) {
                context.startActivity(intent);
            }
        } else
        {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id="+packageId));
            context.startActivity(intent);
        }
    }
}
