/*
 * Scores how far one string is from another by Levenshtein distance divided by the answer's
 * length, after lowercasing and trimming both. getOrderedAnswerMatches pairs every answer with
 * every match and sorts the pairs by that ratio, so the closest pair comes first. The
 * isCloseEnough methods then classify a pair against two thresholds. The hint methods widen a
 * match list with copies in which the blanks of a hint are filled in.
 */
package co.uk.gallevan.moviequiz.model;

import co.uk.gallevan.andcomutils.Logger;
import co.uk.gallevan.moviequiz.util.NoUrlLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;

import org.apache.commons.lang.StringUtils;

public class AnswerMatch implements Comparable<AnswerMatch> {
	private static Logger log = new NoUrlLogger(AnswerMatch.class);
	
	private String answer, match;
	private int levenshteinDistance;
	private float levDistByAnswerLength;
	
	/**
	 * A pair counts as correct only below this ratio. For example, "titanic" against "titanc" has
	 * distance 1 over length 7, about 0.143, so it passes.
	 */
	public static final float LEV_DIST_BY_LENGTH_CORRECT = 0.151f;
	/**
	 * Below this ratio a pair earns a retry. For example, "jaws" against "jaw" gives 1/4 = 0.25,
	 * which is too far for correct but under 1.0.
	 */
	public static final float LEV_DIST_BY_LENGTH_RETRY = 1.0f;
	
	public AnswerMatch(String answer, String match){
		super();
		this.answer = answer;
		this.match = match;
		String normalisedAnswer = answer.toLowerCase().trim();		
		String normaisedMatch = match.toLowerCase().trim();
		
		levenshteinDistance = StringUtils.getLevenshteinDistance(normalisedAnswer, normaisedMatch);
		int answerLength = normalisedAnswer.length();
		// avoid dividing by zero for an empty answer
		if(answerLength < 1){
			answerLength = 1;
		}
		levDistByAnswerLength = (float)levenshteinDistance/(float)answerLength;
	}
	
	public int getLevenshteinDistance() {
		return levenshteinDistance;
	}
	
	public String getAnswer() {
		return answer;
	}

	public String getMatch() {
		return match;
	}

	public float getLevDistByAnswerLength() {
		return levDistByAnswerLength;
	}

	/**
	 * Only the raw distance changes here; levDistByAnswerLength keeps its constructor value, so
	 * compareTo sees the new distance but the isCloseEnough checks do not.
	 */
	public void setLevenshteinDistance(int levenshteinDistance) {
		this.levenshteinDistance = levenshteinDistance;
	}

	@Override
	public String toString() {
		return "AnswerMatch [answer=" + answer + ", match=" + match
				+ ", levenshteinDistance=" + levenshteinDistance
				+ ", levDistByAnswerLength=" + levDistByAnswerLength + "]";
	}
	
	public boolean isCloseEnoughForCorrect(){
		return getLevDistByAnswerLength() < LEV_DIST_BY_LENGTH_CORRECT;
	}
	
	public boolean isCloseEnoughForRetry(){
		return getLevDistByAnswerLength() < LEV_DIST_BY_LENGTH_RETRY;
	}
	
	/**
	 * The result holds matches.size() * answers.size() pairs, and it is empty if either list is
	 * empty.
	 */
	public static synchronized List<AnswerMatch> getOrderedAnswerMatches(List<String> answers, List<String> matches){
		List<AnswerMatch> answerMatches = new ArrayList<AnswerMatch>();
		for(String match : matches){
			for(String answer : answers){
				answerMatches.add(new AnswerMatch(answer, match));			
			}			
		}
		
		Collections.sort(answerMatches, new Comparator<AnswerMatch>(){
			@Override
			public int compare(AnswerMatch object1, AnswerMatch object2) {				
				return (object1.getLevDistByAnswerLength() == object2.getLevDistByAnswerLength() ? 0 : (object1.getLevDistByAnswerLength() < object2.getLevDistByAnswerLength() ? -1 : 1));
			}			
		});
		
		return answerMatches;		
	}

	/**
	 * Appends one hint-filled copy per original entry, so the list doubles in length and must
	 * support addAll. The copies are gathered first because adding to the list while iterating
	 * over it would throw ConcurrentModificationException.
	 */
	public static synchronized void incorperateHintInMatches(String hintGiven, List<String> matches){
		List<String> hintMatches = new ArrayList<String>();
		for(String string : matches){
			String incoperatedAnswer = incorperateHintInAnswer(hintGiven, string);
			hintMatches.add(incoperatedAnswer);
		}
		matches.addAll(hintMatches);
	}
	
	/**
	 * Each space-separated word of answer in turn replaces the first remaining token made of up to
	 * two word characters followed by underscores. For example, hint "T__ G_______" with "The
	 * Godfather" gives "The Godfather". Surplus words are dropped and unfilled blanks remain.
	 */
	public static synchronized String incorperateHintInAnswer(String hintGiven, String answer){
		String incoperatedAnswer = hintGiven;
		
		String[] split = answer.split(" ");
		
		for(String word : split){
			// quoteReplacement keeps any $ or \ in the word literal, so they are not read as group
			// references.
			incoperatedAnswer = incoperatedAnswer.replaceFirst("\\b\\w{0,2}_+\\b", Matcher.quoteReplacement(word));
		}
		
		log.debug("incorperateHintInMatches answer=" + answer + 
				" hintGiven=" + hintGiven + " incoperatedAnswer=" + incoperatedAnswer);
		
		return incoperatedAnswer;
	}
	
	/**
	 * The natural ordering uses the raw distance, not the ratio that getOrderedAnswerMatches sorts
	 * by.
	 */
	@Override
	public int compareTo(AnswerMatch another) {		
		return new Integer(getLevenshteinDistance()).compareTo(another.getLevenshteinDistance());
	}
}
