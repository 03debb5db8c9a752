/*
 * Builds and launches a support email. startEmailActivityForResult fills an ACTION_SEND intent
 * with the support address, a subject from the package name and version, and a long body, then
 * opens a chooser for a result. The body joins the user's text with a resource message, a dump of
 * the default shared preferences, device build fields, package and native heap figures, optional
 * extra text and the contents of every ".log" file in the app's files directory, oldest first. The
 * format helpers only read state and return text.
 */
package co.uk.gallevan.andcomutils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Debug;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.nullwire.trace.G;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EmailUtil {

	private static Logger log = new Logger(EmailUtil.class);
	
	public static void startEmailActivityForResult(Activity activity, String details, 
			String additionalText, int requestCode, String supportContactEmail, Uri uri) {
		try {
			PackageManager pm = activity.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(activity.getPackageName(), 0);
	
			//Email
			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			emailIntent.setType("plain/text");
			
			// send it to us - developer
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { supportContactEmail } );
			
	       	// With package "a.b", versionName "1.2" and versionCode 12 the subject reads "Support
	       	// a.b 1.2(12)".
	       	String subject = "Support " + pi.packageName + " " + pi.versionName + "(" + pi.versionCode + ")";
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
	
			//Output information + log files content inside message
			
			String logBelowMessage = activity.getString(R.string.helpEmailLogBelowMessage);
			
			String formattedPrefs = formatPreferences(activity);
			String sysSettings = formatSysSettings(activity);
			String formatPackageInfo = formatPackageInfo(activity);
			
			//get content of log files
			List<File> logFiles = getLogFiles(activity);
			String logContent = extractContent(logFiles);
			
			// Sections are separated by blank lines. The extra text section is left out entirely
			// when additionalText is null, and the log contents always come last.
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, 
					"\n" + details + "\n\n\n\n\n" +
					logBelowMessage + "\n\n\n" +
					formattedPrefs + "\n\n\n" +
					sysSettings + "\n\n\n" +
					formatPackageInfo +  
					((additionalText == null) ? "" : ("\n\n\n" + additionalText)) +  
					"\n\n\n" + logContent);
			
			//optional attachment
			if (uri != null) {
				emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
			}
			// Wrapped in a chooser so the user picks the mail app; the request code comes back to
			// the caller's onActivityResult.
			activity.startActivityForResult(
					Intent.createChooser(emailIntent, 
							activity.getString(R.string.helpEmailChooserSendMessage)), 
					requestCode);			
		} catch (PackageManager.NameNotFoundException e) {
			// If the package lookup fails, only an error is logged and no email screen is opened.
			log.error("Unable to get package info. ", e);
		}
	}

	private static String extractContent(List<File> logFiles) {
		//Read file contents
		StringBuffer b = new StringBuffer();
		// With no log files the result is an empty string.
		if (logFiles.size() > 0) {
			//output content of log files to message
			for (File file : logFiles) {
				
				// Each file gets a header with its absolute path; if reading then fails, the
				// header stays in the text with no content after it.
				b.append("######## " + file.getAbsolutePath() + " #######\n");
				
				try {
					//add content to message
					b.append(readFileAsString(file) + "\n");
				} catch (IOException e) {
					log.error("unable to get file content!", e);
				}
			}
		} else {
			log.debug("No Log files found!");
		}
		
		return b.toString();
	}

	private static String readFileAsString(File file) throws java.io.IOException{
		StringBuffer fileData = new StringBuffer(1000);
		// Reads in 1024-character chunks; FileReader decodes with the platform default charset.
		BufferedReader reader = new BufferedReader(new FileReader(file));
		char[] buf = new char[1024];
		int numRead=0;
		while((numRead=reader.read(buf)) != -1){
			String readData = String.valueOf(buf, 0, numRead);
			fileData.append(readData);
			buf = new char[1024];
		}
		reader.close();
		return  fileData.toString();
	}
	
	private static List<File> getLogFiles(Activity activity) {
		//Get access to log files
		File dir = activity.getFilesDir();
		
		//.. only log files
		FilenameFilter filter = new FilenameFilter() {
			public boolean accept(File dir, String name) {
				// Matches only names ending in lowercase ".log", so "a.LOG" is skipped.
				return name.endsWith(".log");
			}
		};
		
		//Sort in order of modified time, oldest to newest
		List<File> logFiles = new ArrayList<File>();
		File[] listFiles = dir.listFiles(filter);
		for (int i = 0; i < listFiles.length; i++) {
			File file = listFiles[i];
			logFiles.add(file);
		}
		// Ascending lastModified puts the oldest file first; Collections.sort is stable, so files
		// with equal times keep their listing order.
		Collections.sort(logFiles, new Comparator<File>() {
			public int compare(File object1, File object2) {
				Long lastModified1 = object1.lastModified();
				Long lastModified2 = object2.lastModified();
				return lastModified1.compareTo(lastModified2);
			}
		});
		
		return logFiles;
	}
	
	public static String formatSysSettings(Context context) {
		
		// ANDROID_ID is read from secure settings and printed among the Build fields, one "NAME:
		// value" line each.
		String androidId = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID); 
		
		StringBuffer sysSettings = new StringBuffer();
		sysSettings.append("BOARD: " + Build.BOARD + "\n");
		sysSettings.append("BRAND: " + Build.BRAND + "\n");
		sysSettings.append("DEVICE: " + Build.DEVICE + "\n");
		sysSettings.append("Secure.ANDROID_ID: " + androidId + "\n");
		sysSettings.append("DISPLAY: " + Build.DISPLAY + "\n");
		sysSettings.append("FINGERPRINT: " + Build.FINGERPRINT + "\n");
		sysSettings.append("HOST: " + Build.HOST + "\n");
		sysSettings.append("ID: " + Build.ID + "\n");
		sysSettings.append("MODEL: " + Build.MODEL + "\n");
		sysSettings.append("PRODUCT: " + Build.PRODUCT + "\n");
		sysSettings.append("TAGS: " + Build.TAGS + "\n");
		sysSettings.append("TIME: " + Build.TIME + "\n");
		sysSettings.append("TYPE: " + Build.TYPE + "\n");
		sysSettings.append("USER: " + Build.USER + "\n");
		
		sysSettings.append("VERSION.INCREMENTAL: " + Build.VERSION.INCREMENTAL + "\n");
		sysSettings.append("VERSION.RELEASE: " + Build.VERSION.RELEASE + "\n");
		sysSettings.append("VERSION.SDK: " + Build.VERSION.SDK + "\n");
		return sysSettings.toString();
	}

	public static String formatPackageInfo(Context context) {

		StringBuffer packageInfo = new StringBuffer();

		try {
	        PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			
	        packageInfo.append("packageName: " + pi.packageName + "\n");
	        packageInfo.append("sharedUserId: " + pi.sharedUserId + "\n");
	        packageInfo.append("sharedUserLabel: " + pi.sharedUserLabel + "\n");
	        packageInfo.append("versionCode: " + pi.versionCode + "\n");
	        packageInfo.append("versionName: " + pi.versionName + "\n");

	        packageInfo.append("AndroidId - " + G.getAndroidId() + "\n");
	        
			// Heap figures go through bytesToKilobytes, so 1536 bytes prints as 1.5 kilobytes.
			packageInfo.append("Native Heap Size - " + bytesToKilobytes(Debug.getNativeHeapSize()) + " kilobytes\n");
			packageInfo.append("Native Heap Allocated Size - " + bytesToKilobytes(Debug.getNativeHeapAllocatedSize()) + " kilobytes\n");
			packageInfo.append("Native Heap Free Size - " + bytesToKilobytes(Debug.getNativeHeapFreeSize()) + " kilobytes\n");
			
		} catch (PackageManager.NameNotFoundException e) {
			// On lookup failure the error text goes into the output instead, so the method still
			// returns a string.
			log.error("Unable to get package info. ", e);
			packageInfo.append("Unable to get package info. " + e.getMessage() + "\n");
		}
		
        return packageInfo.toString();
	}

	private static double bytesToKilobytes(long bytes) {
		return bytes / 1024.0;
	}

	private static String formatPreferences(Context context) {
		StringBuffer buf = new StringBuffer("Preferences:");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // getAll returns Map<String, ?>, so the entry set is cast through a raw Set to read the
        // values as Object.
        Set<Map.Entry<String, Object>> entrySet = (Set<Map.Entry<String, Object>>) (Set) prefs.getAll().entrySet();
        for (Map.Entry<String, Object> entry : entrySet) {
            buf.append("\n");
            buf.append(entry.getKey());
            buf.append(" = ");
            Object value = entry.getValue();
            // Null values print as "<null>". The output looks like "Preferences:\nkey = value\n",
            // with entries in the map's own order.
            buf.append(value == null ? "<null>" : value.toString());
        }
        buf.append("\n");
		return buf.toString();
	}

}
