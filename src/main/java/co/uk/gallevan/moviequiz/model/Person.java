package co.uk.gallevan.moviequiz.model;

/**
 * A named person or character. The image link is null when no picture was found.
 */
public class Person {
	private String name;
	private String imageLink;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImageLink() {
		return imageLink;
	}

	public void setImageLink(String imageLink) {
		this.imageLink = imageLink;
	}
}
