/*
 * Kinds of answer a question expects; personNameTypes holds the three person-name kinds, excluding
 * FILM_NAME.
 */
package co.uk.gallevan.moviequiz.model;

import java.util.HashSet;
import java.util.Set;

public enum AnswerType {
	FILM_NAME, ACTOR_NAME, CHARACTER_NAME, DIRECTOR_NAME;
	
	public static Set<AnswerType> personNameTypes = new HashSet<AnswerType>();
	
	static {
		personNameTypes.add(ACTOR_NAME);		
		personNameTypes.add(CHARACTER_NAME);		
		personNameTypes.add(DIRECTOR_NAME);
	}
}
