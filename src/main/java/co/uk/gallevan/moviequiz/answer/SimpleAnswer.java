/*
 * Answer-entry screen that takes the player's answer either from the platform speech recognizer or
 * from a text field, while a progress-bar timer and a looping ticking sound run. The input is
 * matched against the question's answer variations and the hint. The outcome (correct, wrong,
 * timed out or given up) is written through QuestionDao before SimpleResult is launched with
 * request 1005. When that screen returns, this activity passes its result code back to its own
 * caller and finishes. stopSoundsAndTimers runs before every exit so a late timeout cannot start a
 * second result screen.
 */
package co.uk.gallevan.moviequiz.answer;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import co.uk.gallevan.andcomutils.Logger;
import co.uk.gallevan.moviequiz.QuestionAnswerActivity;
import co.uk.gallevan.moviequiz.dao.QuestionDao;
import co.uk.gallevan.moviequiz.model.AnswerMatch;
import co.uk.gallevan.moviequiz.questions.ImageQuestion;
import co.uk.gallevan.moviequiz.results.SimpleResult;
import co.uk.gallevan.moviequiz.util.AnswerTimeListener;
import co.uk.gallevan.moviequiz.util.AnswerTimer;
import co.uk.gallevan.moviequiz.util.NoUrlLogger;
import co.uk.gallevan.moviequiz.util.QuestionUtil;
import co.uk.gallevan.moviequiz.util.RawMediaController;
import co.uk.gallevan.moviequizdemo.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SimpleAnswer extends QuestionAnswerActivity {

	/**
	 * Shared by all instances; logs each match decision and any recognizer failure.
	 */
	private static Logger log = new NoUrlLogger(SimpleAnswer.class);

	private static final int TIMEOUT_MILLISECONDS = 35000;

	private ProgressBar progressBar;
	private TextView answerLabel;
	private EditText answerField;
	private Button button;

	private AnswerTimer answerTimer;
	private QuestionDao questionDao;
	/**
	 * Handle returned when the looping tick starts, needed later to stop that loop; it stays null
	 * until showManualInput runs.
	 */
	private String clockTickingPlayerId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.simpleanswer);
		progressBar = (ProgressBar) findViewById(R.id.ProgressBar);
		answerLabel = (TextView) findViewById(R.id.TextView01);
		answerField = (EditText) findViewById(R.id.EditText01);
		button = (Button) findViewById(R.id.Button01);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmClicked();
			}
		});
		answerLabel.setVisibility(View.INVISIBLE);
		answerField.setVisibility(View.INVISIBLE);
		button.setVisibility(View.INVISIBLE);
		answerTimer = new AnswerTimer(progressBar, this);
		questionDao = new QuestionDao(getApplicationContext(), "moviequiz");
		// runOnUiThread called from another thread posts to the main queue, so the choice between
		// speech and manual input runs after onCreate has finished and the views are laid out.
		new Thread(new Runnable() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (useSpeachRecog) startSpeachRecognition();
						else showManualInput(null);
					}
				});
			}
		}).start();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Plays on every resume, including when returning from the recognizer or the result
		// screen.
		RawMediaController.getInstance().play(R.raw.button43, false, null, this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Called from every exit path and from onDestroy, so stopping must cope with a timer or player
	 * that was never started.
	 */
	private void stopSoundsAndTimers() {
		answerTimer.stop();
		RawMediaController.getInstance().stop(clockTickingPlayerId);
	}

	@Override
	protected void onDestroy() {
		stopSoundsAndTimers();
		progressBar = null;
		answerLabel = null;
		answerField = null;
		button = null;
		answerTimer = null;
		questionDao = null;
		clockTickingPlayerId = null;
		super.onDestroy();
	}

	protected void confirmClicked() {
		// Stops the timer first so onTimeout cannot fire while this answer is being handled.
		stopSoundsAndTimers();
		String match = answerField.getText().toString().trim();
		// A blank or whitespace-only entry counts as giving up rather than a wrong answer.
		if (match.length() == 0) {
			giveUp();
		}
		else {
			final List<String> matches = new ArrayList<String>();
			matches.add(match);
			final List<String> answerVariations = QuestionUtil.getAnswerVariations(question);
			AnswerMatch.incorperateHintInMatches(hintGiven, matches);
			// Matches are sorted best-first, so index 0 is the best candidate. This path has no
			// retry tier: anything not close enough for correct goes to incorrectAnswer.
			final List<AnswerMatch> answerMatches = AnswerMatch.getOrderedAnswerMatches(answerVariations, matches);
			final AnswerMatch bestAnswerMatch = answerMatches.get(0);
			if (bestAnswerMatch.isCloseEnoughForCorrect()) {
				log.debug("Correct answer!");
				correctAnswer();
			}
			else {
				log.debug("Incorrect answer!");
				incorrectAnswer(bestAnswerMatch.getMatch());
			}
		}
	}

	private void giveUp() {
		// Recorded as not answered correctly. Unlike the other three exits, no answer-result code
		// is put in the intent.
		questionDao.updateAnswered(question, false);
		final Intent resultInt = new Intent(getApplicationContext(), SimpleResult.class);
		resultInt.putExtra(ImageQuestion.EXTRA_USE_TTS, useTTS);
		resultInt.putExtra(ImageQuestion.EXTRA_USE_VOICE_REC, useSpeachRecog);
		resultInt.putExtra(ImageQuestion.EXTRA_HINT_GIVEN, hintGiven);
		resultInt.putExtra(ImageQuestion.EXTRA_QUESTION, question);
		startActivityForResult(resultInt, 1005);
	}

	private void showManualInput(String possibleAnswer) {
		// The timer starts only when manual input appears, so waiting for the recognizer does not
		// count against the answer time.
		answerTimer.startTimer(TIMEOUT_MILLISECONDS, new AnswerTimeListener() {
			@Override
			public void onTimeout(int timePassed) {
				SimpleAnswer.this.onTimeout();
			}
		});
		clockTickingPlayerId = RawMediaController.getInstance().play(R.raw.clockticking5, true, 4.0F, this);
		// A non-null value comes from a near speech match: it is prefilled and the label asks the
		// player to confirm it rather than type it in.
		if (possibleAnswer != null) {
			answerField.setText(possibleAnswer);
			answerLabel.setText(R.string.confirm_answer_manual);
		}
		else {
			answerLabel.setText(R.string.enter_answer_manual);
		}
		answerLabel.setVisibility(View.VISIBLE);
		answerField.setVisibility(View.VISIBLE);
		button.setVisibility(View.VISIBLE);
	}

	protected void onTimeout() {
		stopSoundsAndTimers();
		log.debug("onTimeout");
		questionDao.updateAnswered(question, false);
		final Intent resultInt = new Intent(getApplicationContext(), SimpleResult.class);
		// 2003 maps to ANSWER_RESULT_TIMEOUT in getResultNameForCode.
		resultInt.putExtra(EXTRA_ANSWER_RESULT, 2003);
		resultInt.putExtra(ImageQuestion.EXTRA_QUESTION, question);
		resultInt.putExtra(EXTRA_USE_TTS, useTTS);
		resultInt.putExtra(EXTRA_USE_VOICE_REC, useSpeachRecog);
		startActivityForResult(resultInt, 1005);
	}

	private void startSpeachRecognition() {
		final Intent voiceRecIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		// The free-form model is used because movie titles and names are not commands from a fixed
		// grammar.
		voiceRecIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		voiceRecIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_recog_extra_message));
		try {
			// The recognizer's result comes back in onActivityResult under request 1001.
			startActivityForResult(voiceRecIntent, 1001);
		}
		catch (ActivityNotFoundException anfe) {
			log.error("ActivityNotFoundException", anfe);
			Toast.makeText(this, R.string.speech_recog_unavilable, Toast.LENGTH_LONG).show();
			// Without a recognizer app, the player falls back to typing after the toast.
			showManualInput(null);
		}
	}

	@Override
	protected synchronized void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1001:
			if (resultCode == RESULT_OK) {
				final List<String> matches = new ArrayList<String>();
				// The recognizer's candidates are copied into a new list, so removing blanks and
				// adding hint matches leaves the intent's own list untouched.
				matches.addAll(data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS));
				log.debug("Voice recog matches: " + matches.toString());
				removeEmptyMatches(matches);
				if (!matches.isEmpty()) {
					final List<String> answerVariations = QuestionUtil.getAnswerVariations(question);
					AnswerMatch.incorperateHintInMatches(hintGiven, matches);
					final List<AnswerMatch> answerMatches = AnswerMatch.getOrderedAnswerMatches(answerVariations, matches);
					final AnswerMatch bestAnswerMatch = answerMatches.get(0);
					if (bestAnswerMatch.isCloseEnoughForCorrect()) {
						log.debug("Correct answer!");
						correctAnswer();
					}
					else if (bestAnswerMatch.isCloseEnoughForRetry()) {
						log.debug("Possible correct answer!");
						showManualInput(bestAnswerMatch.getMatch());
					}
					else {
						log.debug("Incorrect answer!");
						incorrectAnswer(bestAnswerMatch.getMatch());
					}
				}
				else {
					showManualInput(null);
				}
			}
			else {
				// A cancelled or failed recognition, or one with only blank results, falls back to
				// manual input instead of counting as wrong.
				showManualInput(null);
			}
			break;
		case 1005:
			log.debug("resultCode=" + resultCode);
			// The result screen's code is passed up unchanged, so the caller of this activity sees
			// what SimpleResult returned.
			setResult(resultCode);
			finish();
			break;
		}
	}

	/**
	 * Removes entries through the iterator, which avoids ConcurrentModificationException. For
	 * example [null, "  ", "alien"] becomes ["alien"].
	 */
	private void removeEmptyMatches(List<String> matches) {
		Iterator<String> matchesIt = matches.iterator();
		while (matchesIt.hasNext()) {
			String match = matchesIt.next();
			if (match == null || match.trim().length() == 0) {
				matchesIt.remove();
			}
		}
	}

	private void incorrectAnswer(String possibleAnswer) {
		questionDao.updateAnswered(question, false);
		final Intent resultInt = new Intent(getApplicationContext(), SimpleResult.class);
		// 2002 maps to ANSWER_RESULT_WRONG. The best match text is sent so the result screen
		// receives what was heard or typed.
		resultInt.putExtra(EXTRA_ANSWER_RESULT, 2002);
		resultInt.putExtra(EXTRA_QUESTION, question);
		resultInt.putExtra(EXTRA_INCORRECT_ANSWER_TEXT, possibleAnswer);
		resultInt.putExtra(EXTRA_USE_TTS, useTTS);
		resultInt.putExtra(EXTRA_USE_VOICE_REC, useSpeachRecog);
		startActivityForResult(resultInt, 1005);
	}

	private void correctAnswer() {
		// The only exit that records the question as answered correctly; 2001 maps to
		// ANSWER_RESULT_CORRECT.
		questionDao.updateAnswered(question, true);
		final Intent resultInt = new Intent(getApplicationContext(), SimpleResult.class);
		resultInt.putExtra(EXTRA_ANSWER_RESULT, 2001);
		resultInt.putExtra(EXTRA_QUESTION, question);
		resultInt.putExtra(EXTRA_USE_TTS, useTTS);
		resultInt.putExtra(EXTRA_USE_VOICE_REC, useSpeachRecog);
		startActivityForResult(resultInt, 1005);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// back and search keys are swallowed while answering
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_SEARCH) return true;
		// Returning true for back and search marks the event consumed, so the default back
		// handling never finishes the activity mid-answer; every other key gets normal handling.
		return super.onKeyDown(keyCode, event);
	}

}
