package co.uk.gallevan.andcomutils;

import android.content.Context;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;

/**
 * Wrapper over FlurryAgent. In supportMode, calls are only logged and nothing is sent.
 */
public class FlurryUtil {
	
	private static Logger log = new Logger(FlurryUtil.class);

	public static void onEvent(String eventId, boolean supportMode, String... params) {
    	//break method params into map key/value pairs
    	HashMap<String, String> hashMap = new HashMap<String, String>();
    	// Params are read as key, value pairs. A trailing odd value is ignored, e.g. ("a","1","b")
    	// gives {a=1}. With no params the map is empty, and a repeated key keeps its last value.
    	for (int i = 0; i < (params.length-1); i+=2) {
			hashMap.put(params[i], params[i+1]);
		}
    	log.debug("FlurryAgent.onEvent " + eventId + " " + hashMap);
    	if (!supportMode) FlurryAgent.onEvent(eventId, hashMap);
    }
	
    public static void onError(String errorId, String message, Class errorClass, boolean supportMode) {
    	log.debug("FlurryAgent.onError " + errorId + " " + message + " " + errorClass.getName());
    	if (!supportMode) FlurryAgent.onError(errorId, message, errorClass.getName());
    }
    
    public static void onStart(Context context, boolean supportMode) {
		if (!supportMode) {
			/* Continue session, in short:
			 * Within the continue session time interval, the call to onStartSession()
			 * will get ignored, otherwise, it will not.
			 * For example if your continue session time is set to 1 minute and you:
			 * 1. go to background at 15:00h
			 * 2. go to back to your app at 15:00:30. It will ignore the call to onStartSession()
			 * 3. go to background at 15:01
			 * 4. go to your app at 15:03. The call to onStartSession() will count as new session, as it's
			 * past 1 minute interval.
			 */
			
			//1 minute refresh session interval
			FlurryAgent.setContinueSessionMillis(1*60*1000);
			
			FlurryAgent.onStartSession(context, 
					AndComUtilProperties.getInstance().getFlurryAppKey());
		}
	}

    /**
     * Pass the same supportMode as the matching onStart so every started session is also ended.
     */
    public static void onEnd(Context context, boolean supportMode) {
    	if (!supportMode) {
    		FlurryAgent.onEndSession(context);
    	}
    }

}
