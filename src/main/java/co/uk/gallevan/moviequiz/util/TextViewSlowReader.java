/*
 * Shows a text in a TextView one word at a time, adding a word every 420 ms from a Timer thread
 * and passing each update to the UI thread through the activity. After the last word, the next
 * tick cancels the timer and calls the listener, also on the timer thread. Once cancel() has run
 * the Timer cannot be reused and start does nothing, so each instance reads at most one text.
 */
package co.uk.gallevan.moviequiz.util;

import android.app.Activity;
import android.widget.TextView;

import co.uk.gallevan.andcomutils.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TextViewSlowReader {
	
	private static final int WORD_PRINT_DELAY = 420;

	private static Logger log = new NoUrlLogger(TextViewSlowReader.class);

	private TextView textView;
	private Activity actvity;

	private List<String> words;

	/**
	 * Schedule for words being printed
	 */
	private Timer timer;
	private boolean cancelled = false;
	
	private TimerTask timerTask;

	/**
	 * Builds up the full-read text
	 */
	private StringBuffer textBuilder;

	public TextViewSlowReader(TextView textView, Activity activity) {
		words = new ArrayList<String>();
		this.textView = textView;
		this.actvity = activity;
		this.timer = new Timer();
	}

	public synchronized void start(final String text, final TextViewSlowReaderListener listener) {
		// Ignored after cancel() and while a previous text is still being read, up to its
		// completion tick.
		if (!cancelled && timerTask == null) {
			// Splitting on single spaces means two spaces in a row give an empty word, which still
			// takes a tick.
			String[] split = text.split(" ");
			words.addAll(Arrays.asList(split));
			textBuilder = new StringBuffer();

			timerTask = new TimerTask() {
				@Override
				public void run() {
					// Completion comes one tick after the last word: for "a b c" the words appear
					// at 420, 840 and 1260 ms and onCompletion runs at 1680 ms.
					if (words.isEmpty()) {
						timerTask.cancel();
						cancel();
						//finish reading
						if (listener != null) {
							listener.onCompletion(text);
						}
					} else {
						final String next = words.remove(0);
						textBuilder.append(next + " ");

						actvity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// Stuff that updates the UI
								textView.setText(textBuilder);
							}
						});

					}
				}
			};

			timer.schedule(timerTask, WORD_PRINT_DELAY, WORD_PRINT_DELAY);
		}
	}

	public synchronized void cancel() {
		this.cancelled = true;
		this.timer.cancel();
	}
	
	

}
