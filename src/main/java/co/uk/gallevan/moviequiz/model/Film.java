package co.uk.gallevan.moviequiz.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Details read from a film's page. The year is kept as text. The cast and image link lists start
 * empty rather than null, and the getters return them directly, so callers add to them in place.
 */
public class Film {
	private String name;
	private String year;
	private String directorName;
	private String directorLink;
	private String tagline;
	private String plot;
	private List<CastMember> cast = new ArrayList<CastMember>();
	private List<String> imageLinks = new ArrayList<String>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getDirectorName() {
		return directorName;
	}

	public void setDirectorName(String directorName) {
		this.directorName = directorName;
	}

	public String getDirectorLink() {
		return directorLink;
	}

	public void setDirectorLink(String directorLink) {
		this.directorLink = directorLink;
	}

	public String getTagline() {
		return tagline;
	}

	public void setTagline(String tagline) {
		this.tagline = tagline;
	}

	public String getPlot() {
		return plot;
	}

	public void setPlot(String plot) {
		this.plot = plot;
	}

	public List<CastMember> getCast() {
		return cast;
	}

	public List<String> getImageLinks() {
		return imageLinks;
	}

	public void setImageLinks(List<String> imageLinks) {
		this.imageLinks = imageLinks;
	}

	@Override
	public String toString() {
		return "Film [name=" + name + ", year=" + year + ", directorName=" + directorName
				+ ", directorLink=" + directorLink + ", tagline=" + tagline + ", plot=" + plot
				+ ", cast=" + cast + ", imageLinks=" + imageLinks + "]";
	}
}
