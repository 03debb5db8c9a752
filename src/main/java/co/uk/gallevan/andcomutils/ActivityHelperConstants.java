/*
 * Shared ids and timings for ACUActivity and ActivityHelper: menu item and dialog ids as large
 * fixed numbers, dialog-ad intervals in milliseconds, and the preference key for the time of the
 * last dialog ad.
 */
package co.uk.gallevan.andcomutils;

public interface ActivityHelperConstants {

    public final static int MENU_SUPPORT_EMAIL = 981200001;

    public final static int MENU_OTHER_APPS = 981200002;

    public final static int MENU_HELP = 981200003;

    public final static int MENU_DOWNLOAD_FULL = 981200004;

    public final static int MENU_APP_STATUS = 981200005;

    public final static int DIALOG_HELP = 881200001;

    public final static int DIALOG_DOWNLOAD_FULL = 881200002;

    public final static int DIALOG_APP_OUT_OF_DEMO = 912900001;

    public final static int DIALOG_APP_OUT_OF_DATE = 1239871113;

    /**
     * 300000 ms is the minimum gap between dialog ads, and the first-ad wait below is 60000 ms.
     */
    public final static long WAIT_TIME_DIALOG_AD = 1000 * 60 * 5;
    public final static long WAIT_TIME_DIALOG_FIRST_AD = 1000 * 60 * 1;

    public final static String PREF_ACU_DIALOG_ADD_LAST_SHOWN = "PREF_ACU_DIALOG_ADD_LAST_SHOWN";
}
