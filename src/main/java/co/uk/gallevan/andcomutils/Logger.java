/*
 * Wraps one shared java.util.logging logger, named by the tag from AndComUtilProperties, behind
 * LoggerInterface. Each instance prefixes messages with its class's simple name and can mask regex
 * matches with "*". The constructor and startFileLogging both look up the logger registered under
 * that tag with LogManager, so every instance shares its handlers and level. A constructor that
 * finds no registered logger creates and registers it, adds a default FileHandler and sets FINE.
 * startFileLogging adds a rolling file handler only when no FileHandler is attached yet.
 */
package co.uk.gallevan.andcomutils;

import android.content.Context;
import android.util.Log;

import co.uk.gallevan.android.util.LoggerInterface;

import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.SimpleFormatter;

public class Logger implements LoggerInterface {
	private java.util.logging.Logger logger;
	private String tag = "GalleVan";

	private Class clazz;
	private String messageReplaceRegex;

	public Logger(Class clazz, String messageReplaceRegex) {
		// Locking on the class lets only one thread at a time run the lookup-then-create step, so
		// concurrent constructors do not each add a handler to a newly created logger.
		synchronized (Logger.class) {
			this.clazz = clazz;
			this.messageReplaceRegex = messageReplaceRegex;
			try {
				tag = AndComUtilProperties.getInstance().getLoggerTag();
				// LogManager returns null when no logger of this name has been registered yet.
				logger = LogManager.getLogManager().getLogger(tag);
				if (logger == null) {
					Log.i(tag, "Creating new java.util.logging.Logger");
					logger = java.util.logging.Logger.getLogger(tag);
					try {
						// The no-argument FileHandler takes its file pattern from LogManager
						// configuration; if it throws IOException, the logger is still registered
						// and levelled, just without a file handler.
						FileHandler fh = new FileHandler();
						logger.addHandler(fh);
					}
					catch (IOException e) {
						e.printStackTrace();
					}
					LogManager.getLogManager().addLogger(logger);
					logger.setLevel(Level.FINE);
				}
				Log.i(tag, "Logger set up for " + clazz.getName());
			}
			catch (Exception e) {
				Log.e(tag, "Logger set up failed " + clazz.getName(), e);
			}
		}
	}

	public Logger(Class clazz) {
		this(clazz, null);
	}

	/*
	 * Add class name and make message safe (replacing sensitive data with *)
	 */
	private String formatMessage(String message) {
		// Example: class Foo, regex "\\d", message "pin 1234" gives "(Foo) pin ****"; with a regex
		// and a null message, concatenation yields "(Foo) null".
		return
			"(" +
				clazz.getSimpleName() +
			") " +
			(messageReplaceRegex == null ? message :
				(message == null ? null : message.replaceAll(messageReplaceRegex, "*"))
			);
	}

	/**
	 * debug and verbose, with or without a Throwable, are all recorded at Level.INFO.
	 */
	@Override
	public void debug(String message) {
		String formatedMessage = formatMessage(message);
		logger.log(Level.INFO, formatedMessage);
	}

	@Override
	public void info(String message) {
		String formatedMessage = formatMessage(message);
		logger.log(Level.INFO, formatedMessage);
	}

	@Override
	public void warn(String message) {
		String formatedMessage = formatMessage(message);
		logger.log(Level.WARNING, formatedMessage);
	}

	@Override
	public void error(String message) {
		String formatedMessage = formatMessage(message);
		logger.log(Level.SEVERE, formatedMessage);
	}

	@Override
	public void verbose(String message) {
		String formatedMessage = formatMessage(message);
		logger.log(Level.INFO, formatedMessage);
	}

	@Override
	public void debug(String message, Throwable throwable) {
		String formatedMessage = formatMessage(message);
		logger.log(Level.INFO, formatedMessage, throwable);
	}

	@Override
	public void info(String message, Throwable throwable) {
		String formatedMessage = formatMessage(message);
		logger.log(Level.INFO, formatedMessage, throwable);
	}

	@Override
	public void warn(String message, Throwable throwable) {
		String formatedMessage = formatMessage(message);
		logger.log(Level.WARNING, formatedMessage, throwable);
	}

	@Override
	public void error(String message, Throwable throwable) {
		String formatedMessage = formatMessage(message);
		logger.log(Level.SEVERE, formatedMessage, throwable);
	}

	@Override
	public void verbose(String message, Throwable throwable) {
		String formatedMessage = formatMessage(message);
		logger.log(Level.INFO, formatedMessage, throwable);
	}

	public static void startFileLogging(Context context, int maxFileSize, int rollingFileCount) {
		String tag = AndComUtilProperties.getInstance().getLoggerTag();

		java.util.logging.Logger logger = LogManager.getLogManager().getLogger(tag);
		if (logger == null) {
			Log.i(tag, "Creating new java.util.logging.Logger");
			logger = java.util.logging.Logger.getLogger(tag);
		}
		try {
			// %g becomes the generation number, so logs rotate through app0.log, app1.log and so
			// on, up to rollingFileCount files of maxFileSize bytes each; true appends to existing
			// files.
			FileHandler fh = new FileHandler(
					context.getFilesDir().getAbsolutePath() + "/app%g.log",
					maxFileSize, rollingFileCount, true);
			fh.setFormatter(new SimpleFormatter());
			boolean alreadyAdded = false;
			// Any FileHandler already attached counts, including the default one the constructor
			// adds. In that case fh is not attached, but closed.
			for (Handler handler : logger.getHandlers()) {
				if (handler instanceof FileHandler) {
					alreadyAdded = true;
				}
			}
			if (!alreadyAdded) {
				logger.addHandler(fh);
			} else {
				fh.close();
			}
		}
		catch (IOException e) {
			// On failure no handler is added and the logger keeps whatever handlers it already
			// had.
			Log.e(tag, "Can't start logging to file!", e);
		}
	}
}
