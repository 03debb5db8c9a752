/*
 * Stand-in for the client of the maker's version/licence server, which can't be had. With no
 * server to approve this version, it always refuses: every check answers INVALID.
 */
package co.uk.gallevan.android.client;

import co.uk.gallevan.android.util.LoggerInterface;

public class VersionClient {

	public static enum Result {
		OK,
		INVALID
	}

	/**
	 * @return always INVALID: no server is there to approve the version
	 */
	public Result versionValid(int versionCode, String packageName, String androidId, LoggerInterface log) {
		if (log != null) {
			log.info("Version check for " + packageName + " version " + versionCode
					+ ": no version server available, answering " + Result.INVALID);
		}
		return Result.INVALID;
	}
}
