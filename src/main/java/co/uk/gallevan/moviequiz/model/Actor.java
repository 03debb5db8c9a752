/*
 * Person subtype that adds a year of birth, held as a string.
 */
package co.uk.gallevan.moviequiz.model;

public class Actor extends Person {
	private String yearOfBirth;
	
	public String getYearOfBirth() {
		return yearOfBirth;
	}

	public void setYearOfBirth(String yearOfBirth) {
		this.yearOfBirth = yearOfBirth;
	}	
}
