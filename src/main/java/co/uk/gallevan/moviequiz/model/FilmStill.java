/*
 * Holds one film still: its image source, a movie link, the character names and the name links.
 * Both lists start empty rather than null, the getters return the live lists so callers can add to
 * them in place, and the setters replace them by reference.
 */
package co.uk.gallevan.moviequiz.model;

import java.util.ArrayList;
import java.util.List;

public class FilmStill {
	private List<String> characterNames = new ArrayList<String>();
	private String srcUrl;
	private String movieLink;
	private List<String> nameLinks = new ArrayList<String>();
	
	public List<String> getNameLinks() {
		return nameLinks;
	}

	public void setNameLinks(List<String> nameLinks) {
		this.nameLinks = nameLinks;
	}

	public String getSrcUrl() {
		return srcUrl;
	}

	public void setSrcUrl(String srcUrl) {
		this.srcUrl = srcUrl;
	}

	public String getMovieLink() {
		return movieLink;
	}

	public void setMovieLink(String movieLink) {
		this.movieLink = movieLink;
	}

	public List<String> getCharacterNames() {
		return characterNames;
	}

	public void setCharacterNames(List<String> characterNames) {
		this.characterNames = characterNames;
	}

	@Override
	public String toString() {
		return "FilmStill [characterNames=" + characterNames + ", movieLink="
				+ movieLink + ", nameLinks=" + nameLinks + ", srcUrl="
				+ srcUrl + "]";
	}
}
