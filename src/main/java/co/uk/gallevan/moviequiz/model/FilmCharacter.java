/*
 * Person subtype with no members beyond those inherited from Person.
 */
package co.uk.gallevan.moviequiz.model;

public class FilmCharacter extends Person {
}
