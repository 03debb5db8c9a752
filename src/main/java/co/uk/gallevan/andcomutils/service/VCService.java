/*
 * Android Service that asks a server, through VersionClient, whether this app's version code is
 * allowed. It keeps the history in a VersionCheck record stored through VersionPreferenceDao under
 * PREF_VERSION_CHECK. startCheck sends the start intent, and onStartCommand moves the work to a
 * new thread. That thread loads the record and uses isCheckRequired to decide whether to contact
 * the server. It then updates the pass and fail timestamps and the no-response count, and always
 * saves the record and publishes the outcome in a static field. Other code calls the static
 * isVersionValid to decide validity from the stored record; its grace windows depend on how many
 * checks went unanswered.
 */
package co.uk.gallevan.andcomutils.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.provider.Settings;

import co.uk.gallevan.andcomutils.Logger;
import co.uk.gallevan.andcomutils.model.VersionCheck;
import co.uk.gallevan.andcomutils.persist.VersionPreferenceDao;
import co.uk.gallevan.android.client.VersionClient;

import com.nullwire.trace.ExceptionHandler;

public class VCService extends Service {
	
	/**
	 * Outcome of the latest run. RECENT_PASS means no server call was needed, and UNKNOWN is the
	 * value before any run completes in this process.
	 */
	public static enum VDLastCheckResult {
		UNKNOWN,
		NOT_CONNECTED,
		UNABLE_TO_CHECK,
		INVALID,
		VALID,
		NO_RESULT,
		TIMEOUT,
		RECENT_PASS
	}
	
	private static final int ONE_HOUR = 1000 * 60 * 60;
	
	private static final int MIN_NO_RESPONSE_COUNT = 3;

	
	// the amount of time we allow for a passed verification if the server does not respond...
	private static final long PERIOD_INVALID_AFTER_NO_RESPONSES = 21L * 24 * ONE_HOUR;
	/**
	 * 72 hours, used while fewer than 3 checks in a row got no usable answer.
	 */
	private static final long PERIOD_INVALID_AFTER_WITH_RESPONSES = 72 * ONE_HOUR ;
	
	/**
	 * A record that is still valid is rechecked only once its last pass is more than 36 hours away
	 * from now.
	 */
	private static final long PERIOD_NO_CHECK_WAIT = 36 * ONE_HOUR;

	
	
	private static Logger log = new Logger(VCService.class);
		
	private static String PREF_VERSION_CHECK = "PREF_VERSION_CHECK";

	private static String EXTRA_FORCE_CHECK = VCService.class.getName() + ".EXTRA_FORCE_CHECK";
	
	private VersionPreferenceDao dao;
	
	
	public void onCreate() {
		super.onCreate();		
		// Created here because every onStartCommand thread uses it, and onCreate always runs
		// before them.
		dao = new VersionPreferenceDao(this);
	}

	/**
	 * Static, so it is shared across service instances and starts again at UNKNOWN when the
	 * process restarts. It is only read or written through the synchronized accessors below.
	 */
	private static VDLastCheckResult lastCheckResult = VDLastCheckResult.UNKNOWN;
	
	/**
	 * Note last result may be before a lag but fine for indication
	 */
	public synchronized static VDLastCheckResult getLastCheckResult() {
		return lastCheckResult;
	}
	
	public synchronized static void setLastCheckResult(VDLastCheckResult lcr) {
		lastCheckResult = lcr;
	}

	/**
	 * Passing true makes isCheckRequired return true whatever the stored times are.
	 */
	public static void startCheck(Context context, boolean intForceCheck) {
		log.debug("startCheck - startService");
		final Intent intent = new Intent(context, VCService.class);
		intent.putExtra(EXTRA_FORCE_CHECK, intForceCheck);
		context.startService(intent);
	}
	
	/**
	 * Returns at once while the check, which may do network I/O, runs on its own thread.
	 */
	public int onStartCommand(final Intent intent, int flags, int startId) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				onStartCommandThreaded(intent);				
			}
		}).start();
		return super.onStartCommand(intent, flags, startId);
	}

	private void onStartCommandThreaded(final Intent intent) {
		log.debug("$$$$$$ VCService ££££££££ " + intent.getAction() + " "
				+ intent.getData() + " " + intent.getCategories());

		ExceptionHandler.register(this);
		// A missing record is replaced by a fresh one whose firstCheck is now.
		VersionCheck versionCheck = dao
				.get(PREF_VERSION_CHECK, VersionCheck.class);
		
		if (versionCheck == null) {
			versionCheck = new VersionCheck();
			log.debug("new VersionCheck()");
		}
		
		// Written in the finally block even if an exception escapes before a result is chosen.
		VDLastCheckResult latestCheckResult = VDLastCheckResult.UNKNOWN;
		try {
			final boolean checkRequired = isCheckRequired(versionCheck, System.currentTimeMillis(), intent);

			log.debug("checkRequired " + checkRequired);
			if (checkRequired) {
				// Stamped before any network attempt, so failed attempts also update lastCheck.
				versionCheck.setLastCheck(System.currentTimeMillis());
				
				ConnectivityManager connMan = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				final NetworkInfo activeNetworkInfo = connMan.getActiveNetworkInfo();
				
				if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {

					final VersionClient client = new VersionClient();
					try {
						final VersionClient.Result result = client.versionValid(getCodeVersion(this), getPackageName(), 
								Settings.Secure.getString(getContentResolver(), 
										Settings.Secure.ANDROID_ID), log);
						// No answer, an unrecognised answer, an exception or no network each add
						// one to the no-response count. A definite OK or INVALID resets it to 0
						// and records a pass or fail time.
						if (result == null) {
							latestCheckResult = VDLastCheckResult.NO_RESULT;
							log.debug("NO RESULT");
							versionCheck.incrementNoResponseCount();
						} else if (result.equals(VersionClient.Result.OK)) {
							latestCheckResult = VDLastCheckResult.VALID;
							log.debug("PASS");
							versionCheck.setLastPass(System.currentTimeMillis());
							versionCheck.setNoResponseCount(0);
						} else if (result.equals(VersionClient.Result.INVALID)) {
							latestCheckResult = VDLastCheckResult.INVALID;
							log.debug("FAIL disallow version");
							versionCheck.setLastFail(System.currentTimeMillis());
							versionCheck.setNoResponseCount(0);
						} else {
							latestCheckResult = VDLastCheckResult.UNABLE_TO_CHECK;
							log.debug("unknown result " + result);
							versionCheck.incrementNoResponseCount();
						}
					} catch (Exception e) {
						latestCheckResult = VDLastCheckResult.UNABLE_TO_CHECK;
						log.error("Unable to perform VC", e);
						log.debug("NO RESPONSE exception " + e.getMessage());
						versionCheck.incrementNoResponseCount(); 
					}
				} else {
					latestCheckResult = VDLastCheckResult.NOT_CONNECTED;
					log.warn("Unable to perform VC - not connected");
					versionCheck.incrementNoResponseCount();
				}
			} else {
				log.debug("RECENT_PASS");
				latestCheckResult = VDLastCheckResult.RECENT_PASS;
			}
		} finally {
			// Saved in finally so count increments and timestamps are kept even if a step throws.
			dao.persist(PREF_VERSION_CHECK, versionCheck);
			setLastCheckResult(latestCheckResult);
		}
	}


	/**
	 * A forced intent always checks, and so does an invalid record. A valid record is checked only
	 * when lastPass is more than 36 hours from now. Example: lastPass 40 hours ago with count 0 is
	 * still valid (40 < 72) but 40 > 36, so a check is required; 10 hours ago needs none. A new
	 * record has lastPass 0, so it always needs a check.
	 */
	public static boolean isCheckRequired(final VersionCheck versionCheck,
			final long currentTimeMillis, final Intent intent) {
		boolean checkRequired;
		final boolean intForceCheck = intent.getBooleanExtra(EXTRA_FORCE_CHECK, false);
		if (intForceCheck) {
			checkRequired = true;
		} else {
			// what is the cutoff to check?
			final boolean versionValid = isVersionValid(versionCheck, currentTimeMillis);
			if (!versionValid) {
				// this is invalid - need to check
				checkRequired = true;
			} else {
				final long lastPass = versionCheck.getLastPass();
				checkRequired = Math.abs(lastPass - currentTimeMillis) > PERIOD_NO_CHECK_WAIT;					
			}
		}
		return checkRequired;
	}

	/**
	 * A fail newer than the last pass makes the record invalid. With fewer than 3 unanswered
	 * checks, it is valid if lastPass or firstCheck is within 72 hours of now. With 3 or more,
	 * only lastPass counts, but the window grows to 21 days. Example: lastPass 5 days ago with
	 * count 4 is valid (5 < 21); with count 1 it is invalid unless firstCheck is within 72 hours.
	 * Math.abs treats times in the future by their distance too.
	 */
	public static boolean isVersionValid(final VersionCheck versionCheck,
			final long currentTimeMillis) {
		
		final long lastPass = versionCheck.getLastPass();
		final long firstCheck = versionCheck.getFirstCheck();
		final long lastFail = versionCheck.getLastFail();

		boolean isValid;
		// Equal values, such as both still 0, fall to the time-window checks.
		if (lastFail > lastPass) {
			isValid = false;
		} else {
			int noMinResponse = 3;
			if (versionCheck.getNoResponseCount() < noMinResponse) {
				// valid while the last pass is recent
				isValid = Math.abs(lastPass - currentTimeMillis) < PERIOD_INVALID_AFTER_WITH_RESPONSES
				// or while the first check is recent
				|| Math.abs(firstCheck - currentTimeMillis) < PERIOD_INVALID_AFTER_WITH_RESPONSES;
			} else {
				isValid = Math.abs(lastPass - currentTimeMillis) < PERIOD_INVALID_AFTER_NO_RESPONSES;					
			}
		}
		return isValid;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Returns 0 if this package's info cannot be found.
	 */
	public int getCodeVersion(Context context) {
		int versionNumber = 0;
			try {
				PackageInfo pinfo = context.getPackageManager()
				.getPackageInfo(context.getPackageName(), 0);
				versionNumber = pinfo.versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				log.error("NameNotFoundException", e);
			}
		return versionNumber;
	}
	
	/**
	 * Reads the stored record without contacting the server. If none exists, a fresh one is saved
	 * first, so its firstCheck starts the 72-hour window at this first call.
	 */
	public static boolean isVersionValid(Context context) {
		boolean isValid = false;
		VersionPreferenceDao dao = new VersionPreferenceDao(context);
		VersionCheck versionCheck = dao.get(PREF_VERSION_CHECK, VersionCheck.class);
		if (versionCheck == null) {
			versionCheck = new VersionCheck();
			dao.persist(PREF_VERSION_CHECK, versionCheck);
		}
		isValid = VCService.isVersionValid(versionCheck, System.currentTimeMillis());
		return isValid;
	}
}
