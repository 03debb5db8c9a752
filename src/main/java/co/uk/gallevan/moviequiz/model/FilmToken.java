package co.uk.gallevan.moviequiz.model;

/**
 * One hit of a film search: the title, the relative path of its page and the year as text.
 */
public class FilmToken {
	private String name;
	private String url;
	private String year;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	@Override
	public String toString() {
		return "FilmToken [name=" + name + ", url=" + url + ", year=" + year + "]";
	}
}
