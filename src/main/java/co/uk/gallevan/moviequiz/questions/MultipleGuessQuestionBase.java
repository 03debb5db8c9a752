/*
 * Runs one multiple-choice quiz question. onCreate builds a shuffled option list from stored
 * answers ranked by AnswerMatch against the correct answer. It then shows the question through a
 * TextViewSlowReader, and optionally speaks it, either straight away or once the help dialog is
 * dismissed. When reading completes, a 25-second answer timer and a ticking sound start, options
 * are added to the list 200 ms apart, and from 10 seconds on some wrong options are set inactive
 * one by one. A choice or the timeout stops sounds and the shared Timer, records the outcome
 * through QuestionDao and opens SimpleResult, whose result code this activity passes on before
 * finishing.
 */
package co.uk.gallevan.moviequiz.questions;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import co.uk.gallevan.andcomutils.Logger;
import co.uk.gallevan.andcomutils.TransientDialogUtil;
import co.uk.gallevan.moviequiz.QuestionAnswerActivity;
import co.uk.gallevan.moviequiz.dao.QuestionDao;
import co.uk.gallevan.moviequiz.model.AnswerMatch;
import co.uk.gallevan.moviequiz.model.AnswerType;
import co.uk.gallevan.moviequiz.model.GameDifficultyLevel;
import co.uk.gallevan.moviequiz.model.ListItem;
import co.uk.gallevan.moviequiz.model.Question;
import co.uk.gallevan.moviequiz.results.SimpleResult;
import co.uk.gallevan.moviequiz.service.TextToSpeechManager;
import co.uk.gallevan.moviequiz.util.AnswerTimeListener;
import co.uk.gallevan.moviequiz.util.AnswerTimer;
import co.uk.gallevan.moviequiz.util.FemaleGenderUtil;
import co.uk.gallevan.moviequiz.util.GuessAnswerUtil;
import co.uk.gallevan.moviequiz.util.ListItemAdapter;
import co.uk.gallevan.moviequiz.util.MaleGenderUtil;
import co.uk.gallevan.moviequiz.util.NoUrlLogger;
import co.uk.gallevan.moviequiz.util.RawMediaController;
import co.uk.gallevan.moviequiz.util.TextViewSlowReader;
import co.uk.gallevan.moviequiz.util.TextViewSlowReaderListener;
import co.uk.gallevan.moviequizdemo.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang.StringUtils;

public class MultipleGuessQuestionBase extends QuestionAnswerActivity {

	/**
	 * Number of extra options added beyond the ranked nearest matches, and the cap on options made
	 * by merging end words.
	 */
	private static final int REPO_POS_ANSWER_COUNT = 4;

	private static Logger log = new NoUrlLogger(MultipleGuessQuestionBase.class);

	/**
	 * Answer time, counted from when the question has finished being shown, not from onCreate.
	 */
	private static final int TIMEOUT_MILLISECONDS = 25000;

	/**
	 * Delay after the question is shown before the first option is set inactive; later ones follow
	 * every 2 seconds.
	 */
	private static final int HINT_DELAY_MILLIS = 10000;

	protected TextView questionView;
	protected ProgressBar progressBar;
	protected TextViewSlowReader slowReader;
	protected AnswerTimer answerTimer;
	protected QuestionDao questionDao;
	/**
	 * Single Timer that runs the start delay, the option reveals, the end-of-options hook and the
	 * hints; once cancelled by stopSoundsAndTimers it cannot schedule anything again.
	 */
	private Timer timer = new Timer();
	/**
	 * Guard read and set only inside the synchronized startAskingQuestion, so onCreate and the
	 * dialog dismissal cannot both start the question.
	 */
	boolean qustionStarted = false;
	private ListView guessAnswerList;
	/**
	 * Built once in onCreate and read later by onQuestionAsked to reveal the options.
	 */
	private List<String> guessAnswers;
	private ListItemAdapter listAdapter;
	private static final Random rand = new Random();
	private String clockTickingPlayerId;
	/**
	 * Set from a timer thread by onShowHint and read by correctAnswer to decide whether the answer
	 * counts as quick.
	 */
	private boolean hintShown = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		questionView = (TextView)findViewById(R.id.QuestionField);
		progressBar = (ProgressBar) findViewById(R.id.ProgressBar);
		guessAnswerList = (ListView) findViewById(R.id.ListView01);

		questionDao = new QuestionDao(this, "moviequiz");

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
		// Uses the last saved difficulty, NORMAL when none is stored; an easy lifeline then drops
		// it one level where a lower one exists.
		String gameLevName = prefs.getString("PREF_PREV_GAME_LEVEL", GameDifficultyLevel.NORMAL.name());
		log.debug("gameLevName = "+gameLevName);
		GameDifficultyLevel gameLevel = GameDifficultyLevel.valueOf(gameLevName);

		 if (lifelineEasyOn && gameLevel.getBelow() != null) {
			 gameLevel = gameLevel.getBelow();
		 }
			
		guessAnswers = buildGuessAnswerList(question, gameLevel);
		listAdapter = new ListItemAdapter(this);
		guessAnswerList.setAdapter(listAdapter);

		// Called through reflection so this still runs where ListView has no
		// setScrollbarFadingEnabled; that case is only logged as a warning.
		try {
			Method method = guessAnswerList.getClass().getMethod("setScrollbarFadingEnabled", boolean.class);
			method.invoke(guessAnswerList, false);
		}
		catch (NoSuchMethodException e) {
			log.warn("Can't stop scrollbar fading as this is pre andorid 5 version! "+e.getMessage());
		}
		catch (Exception e) {
			log.error("Error trying to setScrollbarFadingEnabled false", e);
		}

		guessAnswerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Each list row is taken to be a TextView, and its text is compared with the
				// answer case-insensitively in answerSelected.
				TextView textView = (TextView)view;
				answerSelected(textView.getText().toString());
			}
		});
		
		slowReader = new TextViewSlowReader(questionView, this);
		answerTimer = new AnswerTimer(progressBar, this);
		// start question by clicking ready dialog
		if (!TransientDialogUtil.showTransientDialogIfRequired(DIALOG_HELP, this))
			startAskingQuestion();

		hintShown = false;

	}

	/**
	 * Ranks candidate answers against the real one, keeps the nearest, adds the answer, then
	 * widens the list either with further ranked candidates or with titles made by swapping end
	 * words. Example for NORMAL with a one-word answer: 4 nearest plus the answer plus 4 more
	 * gives 9 options.
	 */
	private List<String> buildGuessAnswerList(Question question, GameDifficultyLevel gameLevel) {
		String answer = question.getAnswer();
		AnswerType answerType = question.getAnswerType();
		
		Boolean isMale = null;
		
		if (AnswerType.personNameTypes.contains(answerType)) {
			isMale = determineIsMale(answer);
		}
		
		// Fetches up to 50 stored answers of the same type; any shortfall is topped up from the
		// default name or title list, so that list needs as many entries as are missing.
		List<String> posAnswers = questionDao.getAnswers(answerType, 50);//get more for merge later

		int missingAnswers = 50 - posAnswers.size();
		for (int i = 0; i < missingAnswers; i++) {
			if(AnswerType.personNameTypes.contains(answerType)){
				posAnswers.add(GuessAnswerUtil.defaultNameAnswers.get(i));
			}
			else{
				posAnswers.add(GuessAnswerUtil.defaultMovieAnswers.get(i));
			}
		}

		// pad to at least 20 options with common names
		boolean foundEnoughMultiGuessResults = true;
		Iterator<String> iterator = MaleGenderUtil.commonMaleNames.iterator();
		while (posAnswers.size() < 20) {
			posAnswers.add(iterator.next());
			foundEnoughMultiGuessResults = false;
		}
		log.debug("foundEnoughMultiGuessResults="+foundEnoughMultiGuessResults);
		

		// Removes only the first copy of the real answer so that it cannot be ranked as a wrong
		// option.
		posAnswers.remove(answer);
		
		List<AnswerMatch> matches = new ArrayList<AnswerMatch>();
		for (String nextAnswer : posAnswers) {
			AnswerMatch answerMatch = new AnswerMatch(answer, nextAnswer);
			
			// For person names, a candidate of the same gender has its distance halved and one of
			// the other gender has it doubled, so same-gender names sort earlier; unknown genders
			// keep the raw distance.
			if (isMale != null) { //try and match gender of the answer.
				Boolean nextIsMale = determineIsMale(nextAnswer);
				if (nextIsMale != null) {
					if (isMale == nextIsMale) {
						answerMatch.setLevenshteinDistance(answerMatch.getLevenshteinDistance()/2);
					}
					else {
						answerMatch.setLevenshteinDistance(answerMatch.getLevenshteinDistance()*2);
					}	
				}		
			}
			matches.add(answerMatch);
			
		}
		Collections.sort(matches);

		List<String> guessAnswers = new ArrayList<String>();
		// Total options before widening: 4 by default, 5 on NORMAL, 8 on HARD, 11 on HARDEST,
		// always including the answer.
		int limit = 4 ;
		
		if (gameLevel.equals(GameDifficultyLevel.NORMAL)) {
			limit = 5;	
		}
		else if (gameLevel.equals(GameDifficultyLevel.HARD)) {
			limit = 8;	
		}
		else if (gameLevel.equals(GameDifficultyLevel.HARDEST)) {
			limit = 11;	
		}
		// Takes the first limit-1 sorted matches; the real answer is appended after them.
		for (int i = 0; i < limit-1; i++) {
			AnswerMatch answerMatch = matches.get(i);
			guessAnswers.add(answerMatch.getMatch());
		}

		guessAnswers.remove(answer);
		guessAnswers.add(answer);//add the real answer

		// Last word of each option, including the answer, forms the pool used for merging below.
		Set<String> words = new HashSet<String>();
		for (String string : guessAnswers) {
			String[] split = string.split(" ");
			words.add(split[split.length-1]);
		}

		String[] answerSplit = answer.split(" ");
		// Single words and "The X" titles have no inner word to keep, so ranked matches at
		// positions limit to limit+3 are added instead.
		if (answerSplit.length == 1 || (answerSplit.length == 2 && StringUtils.equalsIgnoreCase(answerSplit[0], "the"))) {
			log.debug("Can't merge possible answers, just adding more options");

			for (int i = 0; i < REPO_POS_ANSWER_COUNT; i++) {
				AnswerMatch answerMatch = matches.get(i+limit);
				guessAnswers.add(answerMatch.getMatch());
			}
		}
		else {
			//to make even more answers, we can merge end words
			Collections.shuffle(guessAnswers);
			Set<String> replacmentAnswers = new HashSet<String>();
			for (String string : guessAnswers) {
				String[] asplit = string.split(" ");
				if (asplit.length == 1 || (asplit.length == 2 && StringUtils.equalsIgnoreCase(asplit[0], "the"))) {
					//nothing to do
				}
				else {

					String wordA = asplit[asplit.length-1];
					// For example "Night Train" with "Rain" in the pool could become "Night Rain";
					// String.replace swaps every occurrence of the word, not only the last one.
					String replacmentA = findMostSimlarWordNotSame(words, wordA);

					if (replacmentA != null) {
						String replace = string.replace(wordA, replacmentA);	
						// New strings already in the list or already made are skipped, so fewer
						// than four may be added.
						if (!replacmentAnswers.contains(replace) && !guessAnswers.contains(replace)) {
							log.debug("replacmentAnswer = "+replace+ " came from: "+string);
							replacmentAnswers.add(replace);
						}

						if (replacmentAnswers.size() >= REPO_POS_ANSWER_COUNT) { //got enough now
							break;
						}
					}
				}
			}

			guessAnswers.addAll(replacmentAnswers);
		}

		Collections.shuffle(guessAnswers);
		return guessAnswers;
	}

	/**
	 * Returns the pool word, other than the given one compared case-insensitively, that sorts
	 * first by AnswerMatch, or null when every pool word equals it.
	 */
	private String findMostSimlarWordNotSame(Set<String> words, String string) {
		List<AnswerMatch> matches = new ArrayList<AnswerMatch>();
		for (String word : words) {
			if (!word.equalsIgnoreCase(string)) {
				AnswerMatch answerMatch = new AnswerMatch(string, word);
				matches.add(answerMatch);						
			}
		}

		String result;
		if (matches.isEmpty()) {
			result = null;
		}
		else {
			Collections.sort(matches);
			result = matches.get(0).getMatch();
		}
		return result;
	}
	
	/**
	 * Classifies by the first word only: true if it is found only among common male names, false
	 * if only among female names, null if in both or neither.
	 */
	private Boolean determineIsMale(String answer) {
		Boolean isMale = null;
		
		String firstName = answer.split(" ")[0];
		boolean foundMale = MaleGenderUtil.commonMaleNames.contains(firstName.trim().toUpperCase());
		boolean foundFemale = FemaleGenderUtil.commonFemaleNames.contains(firstName.toUpperCase());

		if (foundFemale && !foundMale) {
			isMale = false;
		}

		if (foundMale && !foundFemale) {
			isMale = true;
		}
		return isMale;
	}

	/**
	 * Timers and sounds stop before the result screen opens, so a pending timeout or hint cannot
	 * fire after a choice.
	 */
	protected void answerSelected(String match) {

		stopSoundsAndTimers();

		if (match.equalsIgnoreCase(question.getAnswer())) {
			correctAnswer();		
		}
		else {
			incorrectAnswer(match);
		}
	}

	private void incorrectAnswer(String incorrectAnswer) {
		questionDao.updateAnswered(question, false);

		Intent intent = new Intent(getApplicationContext(), SimpleResult.class);		
		// Result code 2002 marks a wrong answer; 2001 below is a correct one and 2003 a timeout,
		// all sent with request code 1005.
		intent.putExtra(EXTRA_ANSWER_RESULT, 2002);
		intent.putExtra(EXTRA_QUESTION, question);	
		intent.putExtra(EXTRA_INCORRECT_ANSWER_TEXT, incorrectAnswer);

		intent.putExtra(EXTRA_USE_TTS, useTTS);
		intent.putExtra(EXTRA_USE_VOICE_REC, useSpeachRecog);

		startActivityForResult(intent, 1005);	
	}

	private void correctAnswer() {

		// A hint is first scheduled 10 seconds after the options start, so answering before then
		// still counts as quick.
		if (!hintShown) { //only auto increase the difficulty level if no hint is shown
			getGame(false).setLastAnswerMadeQuick(true);
			persistGame(getGame(false));
			log.debug("correctAnswer isLastAnswerMadeQuick() "+getGame(false).isLastAnswerMadeQuick());
		}
		
		questionDao.updateAnswered(question, true);
		Intent intent = new Intent(getApplicationContext(), SimpleResult.class);		
		intent.putExtra(EXTRA_ANSWER_RESULT, 2001);
		intent.putExtra(EXTRA_QUESTION, question);
		intent.putExtra(EXTRA_USE_TTS, useTTS);
		intent.putExtra(EXTRA_USE_VOICE_REC, useSpeachRecog);
		startActivityForResult(intent, 1005);
	}

	/**
	 * Starts slow reading of the question, only once.
	 */
	private synchronized void startAskingQuestion() {
		if (qustionStarted) { //protect from double fire
			return;
		}
		qustionStarted = true;
		questionView.setText("Ready...");

			// "Ready..." stays for one second, then TTS speech (with QUEUE_FLUSH dropping anything
			// queued) and the on-screen reading start together.
			timer.schedule(new TimerTask() {
				public void run() {

					if (useTTS) {
						TextToSpeechManager.getInstance().speak(fixTTSTextIssues(question.getText()), TextToSpeech.QUEUE_FLUSH, "question");
						showQuestion();
					}
					else {
						showQuestion();
					}

				}
			}, 1000);
	}
	
	private void showQuestion() {
		slowReader.start(fixCommonTextIssues(question.getText()), new TextViewSlowReaderListener() {
			@Override
			public void onCompletion(String text) {
				onQuestionAsked();
			}
		});
	}

	/**
	 * Called when the slow reader finishes. Starts the timeout and ticking, then schedules option
	 * reveals, the end-of-options hook and the hints on the shared timer.
	 */
	protected void onQuestionAsked() {
		log.debug("############## onQuestionAsked ############");
		answerTimer.startTimer(TIMEOUT_MILLISECONDS, new AnswerTimeListener() {
			@Override
			public void onTimeout(int durationMilliseconds) {
				log.debug("Time up");
				MultipleGuessQuestionBase.this.onTimeout();
			}
		});

		//start clock ticking
		clockTickingPlayerId = RawMediaController.getInstance().play(R.raw.clockticking4, true, 4.0F, this);
		
		//display guess answers, one at a time.
		long delay = 0;
		// Each option appears 200 ms after the previous one, from 200 ms; with 9 options the last
		// shows at 1800 ms and the hook runs at 2000 ms.
		for (final String guessAnswer : guessAnswers) {
			delay += 200;
			timer.schedule(new TimerTask() {
				public void run() {

					runOnUiThread(new Runnable() {
						public void run() {

							RawMediaController.getInstance().play(R.raw.beepshort, false, null, MultipleGuessQuestionBase.this);

							// The real answer is flagged as target so that hints never set it
							// inactive.
							boolean isTarget = guessAnswer.equals(question.getAnswer());

							listAdapter.add(new ListItem(guessAnswer, true, isTarget));
							guessAnswerList.setSelection(listAdapter.getCount()-1);
						}
					});
				}
			}, delay);
		}

		timer.schedule(new TimerTask() {
			public void run() {
				runOnUiThread(new Runnable() {
					public void run() {
						onMultiGuessOptionsDisplayedUiThread();
					}
				});
			}
		}, delay+200);//this controls the time from the last item (possible answer) appearing, till some action is applied.
		


		runOnUiThread(new Runnable() {
			public void run() {
				onQuestionAskedUiThread();
			}

		});

		// Hint count is a third of the options plus one; with 9 options 4 hints fire at 10, 12, 14
		// and 16 seconds.
		final int toRemove = (guessAnswers.size()/3)+1;
		for (int i = 0; i < toRemove; i++) {
			timer.schedule(new TimerTask() {
				public void run() {
					onShowHint();
				}
			}, (i*2000) + HINT_DELAY_MILLIS);
		}

	}

	/**
	 * Empty hook for subclasses, run on the UI thread as soon as the question has finished being
	 * shown.
	 */
	protected void onQuestionAskedUiThread() {

	}

	
	/**
	 * Empty hook for subclasses, run on the UI thread 200 ms after the last option is added.
	 */
	protected void onMultiGuessOptionsDisplayedUiThread() {

	}

	private void onShowHint() {

		hintShown = true; //prevent auto incrementing difficulty on correct game answer
		runOnUiThread(new Runnable() {
			public void run() {

				onShowHintUiThread();
			}
		});

	}

	protected void onShowHintUiThread() {
		
		RawMediaController.getInstance().play(R.raw.slide1, false, null, MultipleGuessQuestionBase.this);
		
		ListItem listItem;
		// Picks at random until it lands on an option that is active and not the answer; the loop
		// relies on at least one such option still being in the adapter.
		do {//choose a random option to be marked for removal
			listItem = listAdapter.getItem(rand.nextInt(listAdapter.getCount()));
		} while (listItem.isTarget() || !listItem.isActive());//don't remove the target!

		//ready to remove
		listItem.setActive(false);
		listAdapter.notifyDataSetChanged();
	}

	/**
	 * Run from the answer timer's callback; it stops any speech as well, then records a failed
	 * attempt and opens the result screen with code 2003.
	 */
	protected void onTimeout() {
		if (useTTS){
			TextToSpeechManager.getInstance().stop();
		}

		stopSoundsAndTimers();

		log.debug("onTimeout");
		questionDao.updateAnswered(question, false);//record as failed attempt to answer
		Intent intent = new Intent(getApplicationContext(), SimpleResult.class);		
		intent.putExtra(ImageQuestion.EXTRA_ANSWER_RESULT, 2003);
		intent.putExtra(ImageQuestion.EXTRA_USE_TTS, useTTS);
		intent.putExtra(ImageQuestion.EXTRA_USE_VOICE_REC, useSpeachRecog);
		intent.putExtra(ImageQuestion.EXTRA_HINT_GIVEN, hintGiven);
		intent.putExtra(ImageQuestion.EXTRA_QUESTION, question);
		startActivityForResult(intent, 1005);		
	}

	private void stopSoundsAndTimers() {
		answerTimer.stop();//prevent timeout
		slowReader.cancel(); // stop slow reader
		// Timer.cancel drops every pending task, including unrevealed options and hints.
		timer.cancel();//stop any play, ticks, etc..

		RawMediaController.getInstance().stop(clockTickingPlayerId);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		//prevent user exiting
		if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_SEARCH))
			return true;

		return super.onKeyDown(keyCode, event);
	}

	@Override
	synchronized protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) 
		{
		case 1004:			
		case 1005:
			log.debug("resultCode=" + resultCode);
			doFlurryStats(resultCode, true, question, fetchDifficultyLevel());
			// bubble up the answer result from it's result intent
			setResult(resultCode);
			finish(); // finish so next question is in fresh instance.
			break;
		default:
			break;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = super.onCreateDialog(id);
		if (id == DIALOG_HELP && dialog != null) {
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				public void onDismiss(DialogInterface dialog) {
					// Dismissed by onDestroy too; that dismiss arrives once the timer is gone.
					if (timer != null) {
						startAskingQuestion();
					}
				}
			});
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		// Before the fields below are nulled: pending option and hint tasks must not run.
		stopSoundsAndTimers();
		//release memory
		questionView =null;
		slowReader = null;
		progressBar = null;
		answerTimer = null;
		questionDao = null;
		timer = null;
		guessAnswerList = null;
		listAdapter =null;
		guessAnswers =null;
		clockTickingPlayerId = null;
		super.onDestroy();
	}
}
