package co.uk.gallevan.moviequiz.util;

/**
 * Called on the timer thread, not the UI thread, with the original text.
 */
public interface TextViewSlowReaderListener {
	/**
	 * Called once the whole text has been shown
	 * @param completedText
	 */
	void onCompletion(String completedText);
}
