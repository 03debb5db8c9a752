/*
 * BroadcastReceiver whose role depends on the intent's action. A connectivity broadcast that
 * reports a connected network schedules a wake-up alarm 5 to 60 seconds later. The alarm re-sends
 * an explicit intent with no action to this receiver. That intent starts the background checks on
 * a new thread: first a non-forced VCService check, then submission of stored stack traces. A
 * static lock lets only one run of the checks proceed at a time in the process, and overlapping
 * runs skip instead of waiting.
 */
package co.uk.gallevan.andcomutils.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import co.uk.gallevan.andcomutils.Logger;

import com.nullwire.trace.ExceptionHandler;

import java.util.Random;
import java.util.concurrent.locks.ReentrantLock;

public class InternetConnReceiver extends BroadcastReceiver {
	private static final int MIN_WAIT_AFTER_NEW_CONN = 1000 * 5; // 5 seconds
	private static final int MAX_WAIT_AFTER_NEW_CONN = 1000 * 60; // 60 seconds
	
	private static final int FAIL_CHECK_INTERVAL = 1000 * 10; // check every 10 seconds
	private static final int PASS_CHECK_INTERVAL = 1000 * 60 * 60; // 60 minutes

	private static final int NR_MAX_ALLOWED = 72; 
	
	private static Logger log = new Logger(InternetConnReceiver.class);
	/**
	 * Shared by all instances; used only to spread out the alarm delay.
	 */
	private static Random rand = new Random();
	
	// note lock is static (will be same across all instances)
	private static ReentrantLock lock = new ReentrantLock();
	@Override
	public void onReceive(final Context context, final Intent intent) {
		// Registers the trace handler for this context on every broadcast, before any work starts.
		ExceptionHandler.register(context);

		final String action = intent.getAction();
		log.debug("onReceive: " + action + ", " + intent.getComponent());
		// A null action marks the alarm's own intent, built at checkIntent without an action,
		// rather than a system broadcast.
		if (action == null) {
			log.info("InternetConnReceiver doing the checks");
			// The checks run off the calling thread so onReceive returns at once.
			new Thread(new Runnable() {
				@Override
				public void run() {
					doBackgroundChecks(context);
				}
			}).start();				
		} else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			final NetworkInfo networkInfo = ((NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO));
			
			// Disconnects and broadcasts without network info schedule nothing.
			if (networkInfo != null && networkInfo.isConnected()) {

				final AlarmManager alarmMan = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
				
				final Intent checkIntent = new Intent(context, InternetConnReceiver.class);
				
				// The intent and request code 0 are the same each time, so this PendingIntent
				// matches any earlier one. Cancelling it first means a burst of connectivity
				// changes leaves only the latest alarm.
				final PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 0, 
						checkIntent, 
					    PendingIntent.FLAG_CANCEL_CURRENT);

				alarmMan.cancel(pendingIntent);
				
				// nextInt(60000 - 5000) returns 0 to 54999, so the delay runs from 5000 to 59999
				// ms after now.
				final long alarmTime = System.currentTimeMillis() + InternetConnReceiver.MIN_WAIT_AFTER_NEW_CONN 
						+ rand.nextInt(InternetConnReceiver.MAX_WAIT_AFTER_NEW_CONN 
								- InternetConnReceiver.MIN_WAIT_AFTER_NEW_CONN);
				
				log.debug("Setting alarm time in " + (alarmTime - System.currentTimeMillis()) + " milliseconds");
				// RTC_WAKEUP fires at that wall-clock time even if the device is asleep.
				alarmMan.set(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
			}
		} 
	}

	/**
	 * Catches every Exception so a failed submission cannot escape doBackgroundChecks.
	 */
	private void submitStackTraces(Context context) {
		try {
			ExceptionHandler.submitStackTraces(context);
		} catch (Exception e) {
			log.error("unable to submitStackTraces " + e.getMessage(), e);
		}
	}

	/**
	 * Only sends the start intent; the check itself runs later in VCService's own thread.
	 */
	private void doVCProcess(Context context) {
		try {
			VCService.startCheck(context, /* force */ false);
		} catch (Exception e) {
			log.error("unable to dodoVCProcess " + e.getMessage(), e);
		}
	}

	/**
	 * tryLock does not block, so a second run started while one is in progress returns at once.
	 * The version check runs before the stack-trace submission.
	 */
	private void doBackgroundChecks(Context context) {
		if (lock.tryLock()) {
			log.debug("Starting doBackgroundChecks - lock obtained");
			try {
				log.debug("doVCProcess starting");
				doVCProcess(context);
				log.debug("doVCProcess completed");
				
				log.debug("submitStackTraces starting");
				submitStackTraces(context);
				log.debug("submitStackTraces completed");
			} finally {
				log.debug("doBackgroundChecks - releasing lock");
				// Released in finally so a thrown error cannot leave later runs skipping forever.
				lock.unlock();
			}
		} else {
			log.debug("Skipping doBackgroundChecks as lock is already owned");
		}
	}
}
