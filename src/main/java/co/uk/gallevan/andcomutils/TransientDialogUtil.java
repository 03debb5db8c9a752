/*
 * Records which dialog ids have been shown, per context string, in the default shared preferences
 * as a comma-separated list of ints. The key is derived from the context, and the overloads
 * without a context use the activity's class name. showTransientDialogIfRequired reads that set
 * and shows the dialog only when the id is absent. It then records the id, so each id is shown
 * once per context until setDialogShown clears it.
 */
package co.uk.gallevan.andcomutils;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

/**
 * Util that helps with showing dialogs that should only be shown once,
 * remembering the shown dialog ids per context in the shared preferences.
 */
public class TransientDialogUtil {

	/**
	 * Base preference key; a non-null context is appended after an "@" separator.
	 */
	private static final String PREF_TRANSIENT_DIALOGS_SHOWN = "PREF_TRANSIENT_DIALOGS_SHOWN";
	
	private static Logger log = new Logger(TransientDialogUtil.class);
	
	private static final int SCOPE_ACTIVITY = 0;
	private static final int SCOPE_APPLICATION = 1;

	public static void setDialogShown(int dialogId, boolean isShown, Activity activity) {
		setDialogShown(dialogId, isShown, activity, activity.getClass().getName());
	}
	
	public static void setDialogShown(int dialogId, boolean isShown, Activity activity,
			final String dialogContext) {
		log.verbose("setDialogShown " + dialogId + " is shown: " + isShown
				+ " against pref name: " + getPrefName(activity, dialogContext));
		// Read-modify-write of the whole stored set; the full list is re-serialized and overwrites
		// the previous value.
		Set<Integer> shownDialogs = getShownDialogs(activity, dialogContext);
		if (isShown) {
			shownDialogs.add(dialogId);
		} else {
			shownDialogs.remove(dialogId);
		}
		// Joins the ids with commas, e.g. {3, 7} becomes "3,7" (order follows HashSet iteration);
		// an empty set is stored as "", which reads back as no ids.
		StringBuffer buf = new StringBuffer();
		String seperator = "";
		for (Integer integer : shownDialogs) {
			buf.append(seperator);
			buf.append(integer);
			seperator = ",";
		}
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString(getPrefName(activity, dialogContext), buf.toString());
		log.verbose("setDialogShown putString: " + buf.toString());
		// commit writes the change synchronously before returning, so an immediate getShownDialogs
		// sees it.
		edit.commit();
	}

	private static String getPrefName(Activity activity, final String dialogContext) {
		String key = PREF_TRANSIENT_DIALOGS_SHOWN;
		if (dialogContext != null) {
			key += "@" + dialogContext;
		}
		return key;
	}
	
	public static Set<Integer> getShownDialogs(Activity activity) {
		return getShownDialogs(activity, activity.getClass().getName());
	}
	
	public static Set<Integer> getShownDialogs(Activity activity, final String dialogContext) {
		Set<Integer> shownDialogs = new HashSet<Integer>();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		// A missing preference defaults to "", which splits into one empty string that the blank
		// check below skips, giving an empty set.
		String[] split = prefs.getString(getPrefName(activity, dialogContext), "")
				.split(",");
		for (String intString : split) {
			if (!StringUtils.isBlank(intString)) {
				try {
					shownDialogs.add(Integer.valueOf(intString));
				} catch (NumberFormatException e) {
					log.warn("Possible issue with shown dialog pref: " + e.getMessage(), e);
				}
			}
		}
		return shownDialogs;
	}

	public static boolean isDialogShown(int dialogId, Activity activity) {
		return isDialogShown(dialogId, activity, activity.getClass().getName());
	}
	
	public static boolean isDialogShown(int dialogId, Activity activity, final String dialogContext) {
		Set<Integer> shownDialogs = getShownDialogs(activity, dialogContext);
		return shownDialogs.contains(dialogId);
	}

	public static boolean showTransientDialogIfRequired(int dialogId, Activity activity) {
		return showTransientDialogIfRequired(dialogId, activity, activity.getClass().getName());
	}
	
	public static boolean showTransientDialogIfRequired(int dialogId, Activity activity,
			final String dialogContext) {
		log.verbose("showTransientDialogIfRequired " + dialogId + " against pref name: "
				+ getPrefName(activity, dialogContext));
		boolean shown = false;
		if (isDialogShown(dialogId, activity, dialogContext)) {
			// already shown before.
		} else {
			log.verbose("showTransientDialogIfRequired showing!");
			// The id is recorded only after showDialog is called, and only on this branch, so
			// repeat calls for the same context do nothing.
			activity.showDialog(dialogId);
			setDialogShown(dialogId, true, activity, dialogContext);
			shown = true;
		}
		return shown;
	}

}
