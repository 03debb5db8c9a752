/*
 * Base activity for answer screens. onCreate copies the question, the answer-result code, the hint
 * and the speech, TTS and lifeline flags from the launching intent into protected fields, which
 * subclasses read after calling super.onCreate. It also cleans up text for display and for speech,
 * reads the last chosen difficulty from default shared preferences, and reports an answered
 * question to Flurry under four groupings. onDestroy drops the question and hint references.
 */
package co.uk.gallevan.moviequiz;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import co.uk.gallevan.andcomutils.FlurryUtil;
import co.uk.gallevan.moviequiz.model.GameDifficultyLevel;
import co.uk.gallevan.moviequiz.model.Question;

public class QuestionAnswerActivity extends GameActivity implements Constants {

	protected Question question;
	protected int answerResult;
	protected boolean lifelineEasyOn;
	protected String hintGiven;
	protected boolean useTTS;
	protected boolean useSpeachRecog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		useTTS = getIntent().getBooleanExtra(EXTRA_USE_TTS, false);
		useSpeachRecog = getIntent().getBooleanExtra(EXTRA_USE_VOICE_REC, false);
		lifelineEasyOn = getIntent().getBooleanExtra(EXTRA_LIFELINE_EASY_ON, false);
		hintGiven = getIntent().getStringExtra(EXTRA_HINT_GIVEN);
		// If the extra is missing this stays -1, which getResultNameForCode reports as UNKNOWN.
		answerResult = getIntent().getIntExtra(EXTRA_ANSWER_RESULT, -1);
		question = getIntent().getParcelableExtra(EXTRA_QUESTION);
	}

	protected String fixCommonTextIssues(String in) {
		// The \b keeps matches to the start of a word, so "Smith Jr." becomes "Smith Junior" while
		// "MrJr." is left alone.
		String out = in.replaceAll("\\bJr\\.", "Junior");
		out = out.replaceAll("\\bjr\\.", "junior");
		return out;
	}

	protected String fixTTSTextIssues(String in) {
		String out = in.replaceAll("\\bJr\\.", "Junior");
		out = out.replaceAll("\\bjr\\.", "junior");
		// A digit is only replaced when it begins a word and is followed by a double quote: 'Part
		// 2"' becomes 'Part two"', but '12"' is unchanged because there is no word boundary
		// between 1 and 2.
		out = out.replaceAll("\\b1\"", "one\"");
		out = out.replaceAll("\\b2\"", "two\"");
		out = out.replaceAll("\\b3\"", "three\"");
		out = out.replaceAll("\\b4\"", "four\"");
		out = out.replaceAll("\\b5\"", "five\"");
		return out;
	}

	protected GameDifficultyLevel fetchDifficultyLevel() {
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		final String gameLevName = prefs.getString("PREF_PREV_GAME_LEVEL", GameDifficultyLevel.NORMAL.name());
		// valueOf throws IllegalArgumentException if the stored name matches no
		// GameDifficultyLevel constant.
		return GameDifficultyLevel.valueOf(gameLevName);
	}

	protected static void doFlurryStats(int answerResult, boolean multi, Question question, GameDifficultyLevel gameLevel) {
		String resultString = getResultNameForCode(answerResult);
		// Each answer is logged four times, with type, level and multi either passed as parameters
		// or folded into the event name, so every level, every type and every type-and-multi pair
		// gets its own event.
		FlurryUtil.onEvent("Q_TOTAL", false, "TYPE", question.getType().name(), "RESULT", resultString, "MULTI", Boolean.toString(multi), "LEVEL", gameLevel.name());
		FlurryUtil.onEvent("Q_LEVEL=" + gameLevel.name(), false, "TYPE", question.getType().name(), "RESULT", resultString, "MULTI", Boolean.toString(multi));
		FlurryUtil.onEvent("Q_TYPE=" + question.getType().name(), false, "RESULT", resultString, "MULTI", Boolean.toString(multi), "LEVEL", gameLevel.name());
		FlurryUtil.onEvent("Q_TYPE=" + question.getType().name() + "&MULTI=" + Boolean.toString(multi), false, "RESULT", resultString, "LEVEL", gameLevel.name());
	}

	protected static String getResultNameForCode(int answerResult) {
		switch (answerResult) {
		case 2001:
			return "ANSWER_RESULT_CORRECT";
		case 2002:
			return "ANSWER_RESULT_WRONG";
		case 2003:
			return "ANSWER_RESULT_TIMEOUT";
		default:
			return "UNKNOWN";
		}
	}

	@Override
	protected void onDestroy() {
		question = null;
		hintGiven = null;
		super.onDestroy();
	}

}
