/*
 * Sets the simple-question layout before QuestionActivity.onCreate, which looks up the buttons,
 * question field, progress bar and hint switcher in it.
 */
package co.uk.gallevan.moviequiz.questions;

import android.os.Bundle;

import co.uk.gallevan.andcomutils.Logger;
import co.uk.gallevan.moviequiz.util.NoUrlLogger;
import co.uk.gallevan.moviequizdemo.R;

public class SimpleQuestion extends QuestionActivity {
	private static Logger log = new NoUrlLogger(SimpleQuestion.class);
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		setContentView(R.layout.simplequestion);
		
		super.onCreate(savedInstanceState);
	}

}
