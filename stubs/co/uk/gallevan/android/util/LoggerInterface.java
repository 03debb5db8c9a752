/*
 * Stand-in for the logging interface of the maker's companion library, which can't be had: the
 * methods andcomutils' Logger implements.
 */
package co.uk.gallevan.android.util;

public interface LoggerInterface {

	void debug(String message);

	void info(String message);

	void warn(String message);

	void error(String message);

	void verbose(String message);

	void debug(String message, Throwable throwable);

	void info(String message, Throwable throwable);

	void warn(String message, Throwable throwable);

	void error(String message, Throwable throwable);

	void verbose(String message, Throwable throwable);
}
