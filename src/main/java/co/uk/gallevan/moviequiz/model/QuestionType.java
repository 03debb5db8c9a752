package co.uk.gallevan.moviequiz.model;

import java.util.ArrayList;
import java.util.List;

import co.uk.gallevan.moviequizdemo.R;

/**
 * Kinds of question, named after what the player names and what the question gives. The
 * database stores the ordinal, seed rows included, so constants must never be reordered; new
 * ones go at the end.
 */
public enum QuestionType {
	/**
	 * Arguments are the answer type, the question text resource and the difficulty.
	 */
	NAME_ACTOR_FROM_CHARACTER_AND_FILM_AND_YEAR(AnswerType.ACTOR_NAME, R.string.NAME_ACTOR_FROM_CHARACTER_AND_FILM_AND_YEAR, 40),
	NAME_CHARACTER_FROM_FILM_AND_YEAR_AND_ACTOR(AnswerType.CHARACTER_NAME, R.string.NAME_CHARACTER_FROM_FILM_AND_YEAR_AND_ACTOR, 70),
	NAME_FILM_FROM_CHARACTER_AND_ACTOR_AND_YEAR(AnswerType.FILM_NAME, R.string.NAME_FILM_FROM_CHARACTER_AND_ACTOR_AND_YEAR, 40),
	NAME_ACTOR_FROM_ACTOR_IMAGE(AnswerType.ACTOR_NAME, R.string.NAME_ACTOR_FROM_ACTOR_IMAGE, 30),
	NAME_FILM_FROM_FILM_IMAGE_AND_YEAR(AnswerType.FILM_NAME, R.string.NAME_FILM_FROM_FILM_IMAGE_AND_YEAR, 60),
	NAME_CHARACTER_FROM_CHARACTER_IMAGE_AND_FILM_AND_YEAR(AnswerType.CHARACTER_NAME, R.string.NAME_CHARACTER_FROM_CHARACTER_IMAGE_AND_FILM_AND_YEAR, 70),
	NAME_FILM_FROM_TAGLINE_AND_ACTOR_AND_YEAR(AnswerType.FILM_NAME, R.string.NAME_FILM_FROM_TAGLINE_AND_ACTOR_AND_YEAR, 50),
	NAME_FILM_FROM_PLOT_AND_ACTOR_AND_YEAR(AnswerType.FILM_NAME, R.string.NAME_FILM_FROM_PLOT_AND_ACTOR_AND_YEAR, 40),
	NAME_DIRECTOR_FROM_FILM_AND_YEAR(AnswerType.DIRECTOR_NAME, R.string.NAME_DIRECTOR_FROM_FILM_AND_YEAR, 50),
	NAME_DIRECTOR_FROM_DIRECTOR_IMAGE(AnswerType.DIRECTOR_NAME, R.string.NAME_DIRECTOR_FROM_DIRECTOR_IMAGE, 60),
	NAME_FILM_FROM_DIRECTOR_AND_ACTOR_AND_AND_ACTOR_YEAR(AnswerType.FILM_NAME, R.string.NAME_FILM_FROM_DIRECTOR_AND_ACTOR_AND_AND_ACTOR_YEAR, 30);

	private AnswerType answerType;
	private int stringId;
	private int difficulty;

	private QuestionType(AnswerType answerType, int stringId, int difficulty) {
		this.answerType = answerType;
		this.stringId = stringId;
		this.difficulty = difficulty;
	}

	/**
	 * The string resource of the same name, a format taking the arguments QuestionBuilder passes.
	 */
	public int getStringId() {
		return stringId;
	}

	public AnswerType getAnswerType() {
		return answerType;
	}

	/**
	 * Percent chance, 0 to 100, that the question is asked as multiple choice when the easy
	 * lifeline is off. Types that are harder to answer from memory get a higher chance.
	 */
	public int getDifficulty() {
		return difficulty;
	}

	/**
	 * Every type whose answer is of the given type, in declaration order. Empty for null.
	 */
	public static List<QuestionType> fetchTypes(AnswerType answerType) {
		List<QuestionType> types = new ArrayList<QuestionType>();
		for (QuestionType type : values()) {
			if (type.getAnswerType().equals(answerType)) {
				types.add(type);
			}
		}
		return types;
	}
}
