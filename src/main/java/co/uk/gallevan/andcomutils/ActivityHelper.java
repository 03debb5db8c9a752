/*
 * Holds the menu, dialog, ad and start-up logic that ACUActivity delegates to, with each activity
 * passing itself into the calls. Menu ids added through addMenuId decide which built-in items
 * onCreateOptionsMenu adds and which selections onOptionsItemSelected handles. A selection may
 * open another activity or a market page, or show the help dialog through showDialog, which the
 * platform routes back to onCreateDialog. onStart checks version and demo status, shows a timed
 * dialog ad for demo apps, and opens AppStatusActivity when access is denied. The time of the last
 * dialog ad is kept in the default shared preferences, so the interval carries across restarts.
 */
package co.uk.gallevan.andcomutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import co.uk.gallevan.andcomutils.service.DTService;
import co.uk.gallevan.andcomutils.service.FAService;
import co.uk.gallevan.andcomutils.service.VCService;

import com.admob.android.ads.AdManager;
import com.admob.android.ads.AdView;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class ActivityHelper implements ActivityHelperConstants {

    private Logger log = new Logger(ActivityHelper.class);

    /**
     * Set by insertAdView and null until then, which requestFreshAds checks before asking for an
     * ad.
     */
    private AdView adView;

    /**
     * False by default, so no dialog ads are scheduled unless a subclass turns them on.
     */
    private boolean dialogAdsActive;
    /**
     * Static, so it is shared by every helper in the process: only the first ad picked after the
     * process starts is the first available type, and later picks are random.
     */
    private static boolean firstDialogAd = true;

    /**
     * Resource ids take precedence over the plain strings below when the help dialog is built.
     */
    private Integer helpDialogTitleRes;
    private Integer helpDialogMessageRes;

    private String helpDialogTitle;
    private String helpDialogMessage;

    /**
     * A HashSet keeps no insertion order, so onCreateOptionsMenu adds the items in hash order
     * rather than in the order the ids were added.
     */
    private Set<Integer> menuIds = new HashSet<Integer>();

    private Random rand = new Random();

    public boolean isDialogAdsActive() {
        return dialogAdsActive;
    }

    public void setDialogAdsActive(boolean dialogAdsActive) {
        this.dialogAdsActive = dialogAdsActive;
    }

    public Integer getHelpDialogTitleRes() {
        return helpDialogTitleRes;
    }

    public void setHelpDialogTitleRes(Integer helpDialogTitleRes) {
        this.helpDialogTitleRes = helpDialogTitleRes;
    }

    public Integer getHelpDialogMessageRes() {
        return helpDialogMessageRes;
    }

    public void setHelpDialogMessageRes(Integer helpDialogMessageRes) {
        this.helpDialogMessageRes = helpDialogMessageRes;
    }

    public String getHelpDialogTitle() {
        return helpDialogTitle;
    }

    public void setHelpDialogTitle(String helpDialogTitle) {
        this.helpDialogTitle = helpDialogTitle;
    }

    public String getHelpDialogMessage() {
        return helpDialogMessage;
    }

    public void setHelpDialogMessage(String helpDialogMessage) {
        this.helpDialogMessage = helpDialogMessage;
    }

    public Set<Integer> getMenuIds() {
        return menuIds;
    }

    /**
     * Stores the given set itself, so later changes made to that set through other references are
     * seen here.
     */
    public void setMenuIds(Set<Integer> menuIds) {
        this.menuIds = menuIds;
    }

    public boolean onCreateOptionsMenu(Menu menu, Activity activity) {
        // Ids that are not among the five MENU_ constants are skipped; the method returns true in
        // every case, so the menu is shown.
        for (Integer menuId : menuIds) {
            switch (menuId) {
                case MENU_SUPPORT_EMAIL:
                    menu.add(Menu.NONE, MENU_SUPPORT_EMAIL, Menu.NONE, "Email Support")
                            .setIcon(android.R.drawable.ic_menu_send).setAlphabeticShortcut('e');
                    break;
                case MENU_OTHER_APPS:
                    menu.add(Menu.NONE, MENU_OTHER_APPS, Menu.NONE, "Other apps").setIcon(android.R.drawable.ic_menu_view)
                            .setAlphabeticShortcut('o');
                    break;
                case MENU_HELP:
                    menu.add(Menu.NONE, MENU_HELP, Menu.NONE, "Help").setIcon(android.R.drawable.ic_menu_help)
                            .setAlphabeticShortcut('h');
                    break;
                case MENU_DOWNLOAD_FULL:
                    menu.add(Menu.NONE, MENU_DOWNLOAD_FULL, Menu.NONE, "Activate Full App")
                            .setIcon(android.R.drawable.ic_menu_set_as).setAlphabeticShortcut('f');
                    break;
                // Unlike the other items, App Status passes the secondary category as its order
                // argument.
                case MENU_APP_STATUS:
                    menu.add(Menu.NONE, MENU_APP_STATUS, Menu.CATEGORY_SECONDARY, "App Status")
                            .setIcon(android.R.drawable.ic_menu_info_details).setAlphabeticShortcut('s');
                    break;
            }
        }

        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item, Activity activity) {
        boolean consumed;

        // Items not registered in menuIds return false even when their id equals a constant,
        // leaving them to the caller.
        if (menuIds.contains(item.getItemId())) {

            switch (item.getItemId()) {
                case ActivityHelperConstants.MENU_SUPPORT_EMAIL:
                    Intent intent = new Intent(activity, EmailSupport.class);
                    // The address comes from the required support.email.address property, so a
                    // blank value throws here when the item is selected.
                    intent.putExtra("EXTRA_SUPPORT_EMAIL_ADDRESS", AndComUtilProperties
                            .getInstance().getSupportEmailAddress());
                    activity.startActivity(intent);
                    consumed = true;
                    break;

                case ActivityHelperConstants.MENU_OTHER_APPS:
                    FlurryUtil.onEvent("OTHER_APPS_SELECTED", false);
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:\"Example Apps\""));
                    activity.startActivity(i);
                    consumed = true;
                    break;

                case ActivityHelperConstants.MENU_HELP:
                    // showDialog makes the platform call the activity's onCreateDialog, which in
                    // ACUActivity comes back to onCreateDialog below with DIALOG_HELP.
                    activity.showDialog(ActivityHelperConstants.DIALOG_HELP);
                    consumed = true;
                    break;

                case ActivityHelperConstants.MENU_DOWNLOAD_FULL:
                    Intent iFull = new Intent(Intent.ACTION_VIEW);
                    // Opens the market listing of the package named by the full.app.package
                    // property.
                    iFull.setData(Uri.parse("market://details?id="
                            + AndComUtilProperties.getInstance().getFullAppPackage()));
                    activity.startActivity(iFull);
                    consumed = true;
                    break;
                case ActivityHelperConstants.MENU_APP_STATUS:
                    Intent appStatusIntent = new Intent(activity, AppStatusActivity.class);
                    activity.startActivity(appStatusIntent);
                    consumed = true;
                    break;

                default:
                    consumed = false;
                    break;
            }
        } else {
            consumed = false;
        }

        return consumed;
    }

    public Dialog onCreateDialog(int id, final Activity activity) {
        Dialog dialog;
        switch (id) {
            case DIALOG_HELP:
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                // The title falls back from resource id to string to the literal Help, and the
                // message falls back the same way, ending with a note naming the support address.
                if (helpDialogTitleRes != null) {
                    builder.setTitle(helpDialogTitleRes);
                } else if (helpDialogTitle != null) {
                    builder.setTitle(helpDialogTitle);
                } else {
                    builder.setTitle("Help");
                }

                if (helpDialogMessageRes != null) {
                    builder.setMessage(helpDialogMessageRes);
                } else if (helpDialogMessage != null) {
                    builder.setMessage(helpDialogMessage);
                } else {
                    builder.setMessage("No Help available. Please contact us on "
                            + AndComUtilProperties.getInstance().getSupportEmailAddress() + " .");
                }
                builder.setCancelable(true);

                // A null listener means OK only dismisses the dialog.
                builder.setPositiveButton("OK", null);
                dialog = builder.create();
                break;

            case DIALOG_APP_OUT_OF_DEMO:
                dialog = buildOutOfDemoDialog(id, activity);
                break;

            case DIALOG_APP_OUT_OF_DATE:
                dialog = buildVersionExpiredDialog(id, activity);
                break;

            default:

                // Any other id is looked up as a dialog ad type; an id matching no type returns
                // null from this method.
                final DialogAddType dAddType = DialogAddType.getForId(id);
                if (dAddType != null) {

                    FlurryUtil.onEvent("DIALOG_ADD_SHOWN", false, "DIALOG_ADD_TYPE", dAddType.name());

                    dialog = new Dialog(activity);
                    // The ad type's content view must contain buttons with the ids add_positive
                    // and add_negative, otherwise findViewById returns null and setting the
                    // listeners throws a NullPointerException.
                    dialog.setContentView(dAddType.getContentView());
                    dialog.setTitle(dAddType.getTitle());

                    Button positiveButton = (Button) dialog.findViewById(R.id.add_positive);
                    Button negativeButton = (Button) dialog.findViewById(R.id.add_negative);

                    positiveButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            FlurryUtil.onEvent("DIALOG_ADD_CLICKED", false, "DIALOG_ADD_TYPE",
                                    dAddType.name());
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(dAddType.getUri()));
                            activity.startActivity(i);
                            // Dismisses through the activity by the type's dialog id, so the
                            // activity's managed dialog is hidden but not removed.
                            activity.dismissDialog(dAddType.getDialogId());
                        }
                    });

                    negativeButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            activity.dismissDialog(dAddType.getDialogId());
                        }
                    });

                } else {
                    dialog = null;
                }
        }

        return dialog;
    }

    /**
     * Dismissing this dialog, whether by OK or by cancelling, finishes the activity; OK first
     * opens the market page of the full app package.
     */
    public static Dialog buildOutOfDemoDialog(int id, final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(R.string.acudv_out_of_demo_dialog_message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Intent iFull = new Intent(Intent.ACTION_VIEW);
                iFull.setData(Uri.parse("market://details?id="
                        + AndComUtilProperties.getInstance().getFullAppPackage()));
                activity.startActivity(iFull);
            }
        });

        AlertDialog dialog = builder.create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                activity.finish();
            }
        });

        return dialog;
    }

    /**
     * Works like the out-of-demo dialog, but OK opens the market page of the running app's own
     * package before the activity finishes.
     */
    public static Dialog buildVersionExpiredDialog(int id, final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(R.string.acuvc_out_of_date_dialog_message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Intent iFull = new Intent(Intent.ACTION_VIEW);
                iFull.setData(Uri.parse("market://details?id=" + activity.getPackageName()));
                activity.startActivity(iFull);
            }
        });

        AlertDialog dialog = builder.create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                activity.finish();
            }
        });

        return dialog;
    }

    public void insertAdView(int parentViewGroup, Activity activity) {
        // If the id is not in the current layout, viewGroup is null and addView throws; each call
        // adds a new AdView and adView keeps only the newest.
        ViewGroup viewGroup = (ViewGroup) activity.findViewById(parentViewGroup);
        adView = new AdView(activity);
        viewGroup.addView(adView);
    }

    public void requestFreshAds() {
        if (adView != null) {
            adView.requestFreshAd();
        }
    }

    public void setAdMobTestDevices(String... deviceIds) {
        // A static call on the ad library, so the setting is not tied to this helper instance.
        AdManager.setTestDevices(deviceIds);
    }

    public void addMenuId(int id) {
        getMenuIds().add(id);
    }

    /**
     * Does nothing; ACUActivity still calls it from every onResume.
     */
    public void onResume(Activity activity) {

    }

    /**
     * The caller must pass a non-empty list, since get(0) and nextInt(size) both fail on an empty
     * one; with three types, later picks are uniform over indices 0 to 2.
     */
    private DialogAddType determineDialogAdTypeToShow(List<DialogAddType> available) {
        DialogAddType res;
        if (firstDialogAd) {
            firstDialogAd = false;
            res = available.get(0);
        } else {
            res = available.get(rand.nextInt(available.size()));
        }

        return res;
    }

    private void setLastDialogAdShownDate(Date date, Activity activity) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor edit = prefs.edit();

        // Stored as epoch milliseconds and read back by getLastDialogAdShownDate.
        edit.putLong(PREF_ACU_DIALOG_ADD_LAST_SHOWN, date.getTime());

        // commit writes synchronously, so the time is saved before onStart continues.
        edit.commit();

        log.debug("setLastDialogAdShownDate " + date.getTime());
    }

    private Date getLastDialogAdShownDate(Activity activity) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        long time = prefs.getLong(PREF_ACU_DIALOG_ADD_LAST_SHOWN, -1);
        Date res;
        // -1 is the default when the key is absent, so a missing value reads as null, meaning no
        // ad time has been recorded.
        if (time == -1) {
            res = null;
        } else {
            res = new Date(time);
        }
        return res;
    }

    public void onStart(Activity activity) {
        // Starts as allowed and is only ever switched off, either by a failed version check or by
        // an expired demo.
        boolean appAccessAllowed = true;

        boolean isVersionOk = VCService.isVersionValid(activity);
        if (!isVersionOk) {
            appAccessAllowed = false;
        }

        // Full apps skip both the demo-time check and the dialog ads; only the version check
        // applies to them.
        boolean isFA = FAService.isFA(activity);
        if (!isFA) {
            boolean isDemoTime = DTService.isInDemoTime(activity, AndComUtilProperties.getInstance().getDemoTime());
            if (!isDemoTime) {
                appAccessAllowed = false;
            }

            // show the dialog ads while the demo app is still accessible and dialog ads are active
            if (appAccessAllowed && dialogAdsActive) {
                Date lastShown = getLastDialogAdShownDate(activity);
                long currentTimeMillis = System.currentTimeMillis();
                if (lastShown == null) {
                    log.debug("not dialog shown last time, so creating one");
                    // backdate so the first ad is due after WAIT_TIME_DIALOG_FIRST_AD
                    long rollBack = WAIT_TIME_DIALOG_AD - WAIT_TIME_DIALOG_FIRST_AD;
                    // With 5 and 1 minutes, rollBack is 240000 ms, so the stored time is four
                    // minutes ago and the five-minute test below first passes one minute from now.
                    setLastDialogAdShownDate(new Date(currentTimeMillis - rollBack), activity);
                } else {

                    // Strictly more than WAIT_TIME_DIALOG_AD must have passed; e.g. an ad shown at
                    // time t is next due once the current time exceeds t + 300000 ms, and nothing
                    // happens on starts before that.
                    if (lastShown.getTime() + WAIT_TIME_DIALOG_AD < currentTimeMillis) {
                        List<DialogAddType> available = AndComUtilProperties.getInstance()
                                .getDialogAdsAvailable(activity);
                        if (!available.isEmpty()) {
                            DialogAddType type = determineDialogAdTypeToShow(available);
                            activity.showDialog(type.getDialogId());
                            // The time is only updated when an ad is shown, so with an empty list
                            // it stays unchanged and the list is checked again on every later
                            // start.
                            setLastDialogAdShownDate(new Date(currentTimeMillis), activity);
                        } else {
                            log.debug("No dialog ads to show!");
                        }
                    }
                }
            }
        }

        if (!appAccessAllowed) {
            // Runs after the ad logic and does not finish this activity, so it stays on the back
            // stack below AppStatusActivity.
            activity.startActivity(new Intent(activity, AppStatusActivity.class));
        }
    }
}
