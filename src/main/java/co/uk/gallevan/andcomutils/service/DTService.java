/*
 * Decides whether the demo period is still running by comparing the current time with a start time
 * kept in encoded preferences. The first call stores the start time.
 */
package co.uk.gallevan.andcomutils.service;

import android.content.Context;

import co.uk.gallevan.andcomutils.model.DemoTime;
import co.uk.gallevan.andcomutils.persist.DTPreferenceDao;

public class DTService {
	public static final String PREF_DT = "PREF_DT";
	
	/**
	 * Example: a stored start of 1000 and a current time of 4000 give timeInDemo 3000, so
	 * timeAllowed 5000 returns true. Math.abs also counts a clock moved backwards as elapsed time.
	 */
	public static boolean isInDemoTime(final Context context, final long timeAllowed) {
		boolean isInDemoTime;
		
		final long currentTime = System.currentTimeMillis(); 
		
		final DTPreferenceDao dtPrefDao = new DTPreferenceDao(context);
		DemoTime dt = dtPrefDao.get(PREF_DT, DemoTime.class); 
		// On the first call the start equals now, so timeInDemo is 0 and any positive timeAllowed
		// returns true.
		if (dt == null) {
			dt = new DemoTime();
			dt.setTime(currentTime);
			 dtPrefDao.persist(PREF_DT, dt);
		}

		
		final long startTime = dt.getTime();
		
		final long timeInDemo = Math.abs(currentTime - startTime);
		isInDemoTime = timeAllowed > timeInDemo;
		
		return isInDemoTime;
	}
}
