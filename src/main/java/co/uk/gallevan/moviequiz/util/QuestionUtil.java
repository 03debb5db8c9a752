/*
 * Builds the accepted spellings of a quiz answer and a partly blanked hint for it.
 * getAnswerVariations splits film titles at their colon and hyphen into shorter forms, then
 * appendOtherVariations adds copies with one numeral, ordinal, ampersand or title rule applied at
 * a time. generateAnswerHint takes the first variation, picks the words worth hiding, and blanks
 * more of them the harder the difficulty level, through replaceWithBlank and getBlankStringOfSize.
 * The compiled patterns and the Random are static, so every call shares the same instances.
 */
package co.uk.gallevan.moviequiz.util;

import co.uk.gallevan.andcomutils.Logger;
import co.uk.gallevan.moviequiz.Constants;
import co.uk.gallevan.moviequiz.model.AnswerType;
import co.uk.gallevan.moviequiz.model.GameDifficultyLevel;
import co.uk.gallevan.moviequiz.model.Question;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QuestionUtil implements Constants {

	private static final char BLANK_CHAR = '_';

	private static Logger log = new NoUrlLogger(QuestionUtil.class);

	/**
	 * Matches a title with a colon and a later hyphen; the lazy groups split at the first colon
	 * and the first hyphen after it, so "Alpha: Part II - The Return" gives "Alpha", " Part II "
	 * and " The Return".
	 */
	private static Pattern patternMovieTitleVar1 = Pattern.compile("^(.+?):(.+?)-(.+?)$", Pattern.CASE_INSENSITIVE);
	/**
	 * Used when there is a colon but no hyphen after it; the title is split at the first colon.
	 */
	private static Pattern patternMovieTitleVar2 = Pattern.compile("^(.+?):(.+?)$", Pattern.CASE_INSENSITIVE);
	/**
	 * Finds each run of letters, digits, underscores and hyphens, so "Jean-Paul" counts as one
	 * word.
	 */
	private static Pattern patternHint = Pattern.compile("\\b[a-zA-Z0-9_-]+\\b");
	/**
	 * Used with matches(), so the whole word must equal one entry, ignoring case; entries of two
	 * letters or fewer are already excluded by the length check in generateAnswerHint.
	 */
	private static Pattern unimportantWords = Pattern.compile(
			"as|at|but|by|for|from|in|into|of|on|onto|than|to|up|via|with|the|this|this|that|these|those|here|there|and|von|dr|mr|mrs|miss|ms|rev|prof",
			Pattern.CASE_INSENSITIVE);
	private static Random rand = new Random();

	/**
	 * Generate an answer hint from the first answer variation of the question
	 * 
	 * @param question
	 * @param gameLevel
	 * @return the hint
	 */
	public static String generateAnswerHint(Question question, GameDifficultyLevel gameLevel) {
		// For a title with a colon the first variation is the shortened form, so the hint is built
		// from "Alpha The Return" rather than the full title; other types use the answer as given.
		final String bestAnswer = getAnswerVariations(question.getAnswer(), question.getAnswerType()).get(0);
		return generateAnswerHint(bestAnswer, question.getAnswerType(), gameLevel);
	}

	/**
	 * Generate an answer hint
	 * 
	 * @param bestAnswer
	 * @param answerType
	 * @param gameLevel
	 * @return the hint, or null if bestAnswer is null
	 */
	public static String generateAnswerHint(String bestAnswer, AnswerType answerType, GameDifficultyLevel gameLevel) {
		if (bestAnswer != null) {
			String hint = bestAnswer;
			Matcher m = patternHint.matcher(bestAnswer);
			List<String> replaceableWords = new ArrayList<String>();

			int allWordCount = 0;
			while (m.find()) {
				final String group = m.group();
				// Keeps words longer than two characters that are not filler words, each once, in
				// order of first appearance.
				if (group.length() > 2 && !unimportantWords.matcher(group).matches()
						&& !replaceableWords.contains(group)) {
					replaceableWords.add(group);
				}
				// Counts every word, kept or not; the count is only logged.
				allWordCount++;
			}

			log.debug("allWordCount=" + allWordCount + ", " + replaceableWords);

			if (replaceableWords.size() == 0) {
				// No word is worth hiding, so every non-space character becomes a blank: "Up To"
				// becomes "__ __".
				hint = bestAnswer.replaceAll("\\S", new String(new char[] { BLANK_CHAR }));
			} else {
				// EASY keeps the first letter of the hidden word; a lone word also keeps its
				// second letter, so "Bravo" becomes "Br___".
				if (gameLevel.equals(GameDifficultyLevel.EASY)) {
					if (replaceableWords.size() == 1) {
						hint = replaceWithBlank(hint, replaceableWords.remove(0), true, true);
					} else {
						String word;
						// For person name types the first kept word is hidden; other types hide a
						// random one.
						if (AnswerType.personNameTypes.contains(answerType)) {
							word = replaceableWords.remove(0);
						} else {
							word = replaceableWords.remove(rand.nextInt(replaceableWords.size()));
						}
						// For "Alpha The Return" the kept words are Alpha and Return; if Return is
						// picked the hint is "Alpha The R_____".
						hint = replaceWithBlank(hint, word, true, false);
					}
				} else if (gameLevel.equals(GameDifficultyLevel.NORMAL)) {
					// NORMAL: a lone word keeps only its first letter; otherwise the chosen word
					// is blanked entirely and the other words stay readable.
					if (replaceableWords.size() == 1) {
						hint = replaceWithBlank(hint, replaceableWords.remove(0), true, false);
					} else {
						String word;
						if (AnswerType.personNameTypes.contains(answerType)) {
							word = replaceableWords.remove(0);
						} else {
							word = replaceableWords.remove(rand.nextInt(replaceableWords.size()));
						}
						hint = replaceWithBlank(hint, word, false, false);
					}
				} else if (gameLevel.equals(GameDifficultyLevel.HARD)) {
					if (replaceableWords.size() == 1) {
						hint = replaceWithBlank(hint, replaceableWords.remove(0), true, false);
					} else {
						String word;
						if (AnswerType.personNameTypes.contains(answerType)) {
							// nextInt(size - 1) never picks the last kept word, so with two words
							// the first is always chosen and the last keeps its first letter.
							word = replaceableWords.remove(rand.nextInt(replaceableWords.size() - 1));
						} else {
							word = replaceableWords.remove(rand.nextInt(replaceableWords.size()));
						}
						hint = replaceWithBlank(hint, word, false, false);
					}
					while (!replaceableWords.isEmpty()) {
						final String word = replaceableWords.remove(0);
						hint = replaceWithBlank(hint, word, true, false);
					}
				} else if (gameLevel.equals(GameDifficultyLevel.HARDEST)) {
					while (!replaceableWords.isEmpty()) {
						final String word = replaceableWords.remove(0);
						hint = replaceWithBlank(hint, word, false, false);
					}
				}
			}

			// For a level other than the four above, hint is still the unchanged answer.
			log.debug("hint=" + hint);
			return hint;
		} else {
			return null;
		}
	}

	/**
	 * Replaces every literal occurrence of word in hint, including inside longer words; word needs
	 * at least two characters when includeSecondChar is true.
	 */
	private static String replaceWithBlank(String hint, String word, boolean includeFirstChar, boolean includeSecondChar) {
		final char firstChar = includeFirstChar ? word.charAt(0) : BLANK_CHAR;
		final String blankedWord = getBlankStringOfSize(firstChar, includeSecondChar ? word.charAt(1) : BLANK_CHAR, word.length());
		return hint.replace(word, blankedWord);
	}

	/**
	 * Produces length characters: firstChar, then secondChar, then blanks; a length of 1 gives
	 * only firstChar and 0 gives an empty string.
	 */
	private static String getBlankStringOfSize(char firstChar, char secondChar, int length) {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < length; i++) {
			if (i == 0) {
				buf.append(firstChar);
			} else if (i == 1) {
				buf.append(secondChar);
			} else {
				buf.append(BLANK_CHAR);
			}
		}
		return buf.toString();
	}

	private static String getBlankStringOfSize(int length) {
		return getBlankStringOfSize(BLANK_CHAR, BLANK_CHAR, length);
	}

	public static List<String> getAnswerVariations(Question question) {
		return getAnswerVariations(question.getAnswer(), question.getAnswerType());
	}

	public static List<String> getAnswerVariations(String answer, AnswerType answerType) {
		answer.toString();
		List<String> answers = new ArrayList<String>();
		// Only film names are split; every other type starts from the answer as given.
		if (answerType.equals(AnswerType.FILM_NAME)) {
			Matcher m = patternMovieTitleVar1.matcher(answer);
			// Adds three forms: the part before the colon joined with the part after the hyphen,
			// then with the middle part, then with both, e.g. "Alpha The Return", "Alpha Part II",
			// "Alpha Part II The Return".
			if (m.find()) {
				answers.add(m.group(1).trim() + " " + m.group(3).trim());
				answers.add(m.group(1).trim() + " " + m.group(2).trim());
				answers.add(m.group(1).trim() + " " + m.group(2).trim() + " " + m.group(3).trim());
			} else {
				Matcher m1 = patternMovieTitleVar2.matcher(answer);
				if (m1.find()) {
					answers.add(m1.group(1).trim() + " " + m1.group(2).trim());
				} else {
					// No colon, so the title itself is the only base form.
					answers.add(answer);
				}
			}
		} else {
			answers.add(answer);
		}

		// Runs after the base forms are in place, so each base form gets its own rewritten copies.
		appendOtherVariations(answers);

		return answers;
	}

	private static void appendOtherVariations(List<String> answers) {
		// Copies collect here and are added after the loop, because adding to answers while
		// iterating it would throw ConcurrentModificationException; each copy differs from its
		// base form by a single rule, so rules are never combined.
		List<String> appends = new ArrayList<String>();
		for (String answer : answers) {
			// Roman numerals and number words are case-sensitive, and \b stops "I" from matching
			// inside "II" or inside a word.
			testForAndReplace(appends, answer, "\\bI\\b", "One");
			testForAndReplace(appends, answer, "\\bII\\b", "Two");
			testForAndReplace(appends, answer, "\\bIII\\b", "Three");
			testForAndReplace(appends, answer, "\\bIV\\b", "Four");
			testForAndReplace(appends, answer, "\\bV\\b", "Five");
			testForAndReplace(appends, answer, "\\bVI\\b", "Six");
			testForAndReplace(appends, answer, "\\bVII\\b", "Seven");
			testForAndReplace(appends, answer, "\\bVIII\\b", "Eight");
			testForAndReplace(appends, answer, "\\bOne\\b", "I");
			testForAndReplace(appends, answer, "\\bTwo\\b", "II");
			testForAndReplace(appends, answer, "\\bThree\\b", "III");
			testForAndReplace(appends, answer, "\\bFour\\b", "IV");
			testForAndReplace(appends, answer, "\\bFive\\b", "V");
			testForAndReplace(appends, answer, "\\bSix\\b", "VI");
			testForAndReplace(appends, answer, "\\bSeven\\b", "VII");
			testForAndReplace(appends, answer, "\\bEight\\b", "VIII");
			testForAndReplace(appends, answer, "\\b1\\b", "One");
			testForAndReplace(appends, answer, "\\b2\\b", "Two");
			testForAndReplace(appends, answer, "\\b3\\b", "Three");
			testForAndReplace(appends, answer, "\\b4\\b", "Four");
			testForAndReplace(appends, answer, "\\b5\\b", "Five");
			testForAndReplace(appends, answer, "\\b6\\b", "Six");
			testForAndReplace(appends, answer, "\\b7\\b", "Seven");
			testForAndReplace(appends, answer, "\\b8\\b", "Eight");
			testForAndReplace(appends, answer, "\\bOne\\b", "1");
			testForAndReplace(appends, answer, "\\bTwo\\b", "2");
			testForAndReplace(appends, answer, "\\bThree\\b", "3");
			testForAndReplace(appends, answer, "\\bFour\\b", "4");
			testForAndReplace(appends, answer, "\\bFive\\b", "5");
			testForAndReplace(appends, answer, "\\bSix\\b", "6");
			testForAndReplace(appends, answer, "\\bSeven\\b", "7");
			testForAndReplace(appends, answer, "\\bEight\\b", "8");
			testForAndReplace(appends, answer, "\\b1st\\b", "First");
			testForAndReplace(appends, answer, "\\b2nd\\b", "Second");
			testForAndReplace(appends, answer, "\\b3rd\\b", "Third");
			testForAndReplace(appends, answer, "\\b4th\\b", "Fourth");
			testForAndReplace(appends, answer, "\\b5th\\b", "Fifth");
			testForAndReplace(appends, answer, "\\b6th\\b", "Sixth");
			testForAndReplace(appends, answer, "\\b7th\\b", "Seventh");
			testForAndReplace(appends, answer, "\\b8th\\b", "Eighth");
			// Ordinal words match in any case, so "FIRST" also becomes "1st".
			testForAndReplace(appends, answer, "(?i)\\bFirst\\b", "1st");
			testForAndReplace(appends, answer, "(?i)\\bSecond\\b", "2nd");
			testForAndReplace(appends, answer, "(?i)\\bThird\\b", "3rd");
			testForAndReplace(appends, answer, "(?i)\\bFourth\\b", "4th");
			testForAndReplace(appends, answer, "(?i)\\bFifth\\b", "5th");
			testForAndReplace(appends, answer, "(?i)\\bSixth\\b", "6th");
			testForAndReplace(appends, answer, "(?i)\\bSeventh\\b", "7th");
			testForAndReplace(appends, answer, "(?i)\\bEighth\\b", "8th");

			// The ampersand is swapped without adding spaces: "A & B" becomes "A and B", but "A&B"
			// becomes "AandB".
			testForAndReplace(appends, answer, "&", "and");

			// The optional dot is consumed with the abbreviation, so "Dr. Brown" becomes "Doctor
			// Brown".
			testForAndReplace(appends, answer, "(?i)\\bdr\\b\\.?", "Doctor");
			testForAndReplace(appends, answer, "(?i)\\bmr\\b\\.?", "Mister");
			testForAndReplace(appends, answer, "(?i)\\bmrs\\b\\.?", "Missus");
			testForAndReplace(appends, answer, "(?i)\\bms\\b\\.?", "Miss");
			testForAndReplace(appends, answer, "(?i)\\bmiss\\b\\.?", "Miss");
			testForAndReplace(appends, answer, "(?i)\\bprof\\b\\.?", "Professor");
		}
		answers.addAll(appends);
	}

	private static void testForAndReplace(List<String> answers, String answer, String regex, String replacement) {
		final String posAnswer = answer.replaceAll(regex, replacement);
		// Adds the copy only when the text actually changed, so "Miss" matched by the miss rule
		// adds nothing.
		if (!answer.equals(posAnswer)) {
			log.verbose("posAnswer=" + posAnswer);
			answers.add(posAnswer);
		}
	}

}
