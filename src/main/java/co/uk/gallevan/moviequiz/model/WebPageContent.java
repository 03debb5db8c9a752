package co.uk.gallevan.moviequiz.model;

import java.net.URI;

/**
 * A fetched page: its address after any redirects, and its text.
 */
public class WebPageContent {
	private URI uri;
	private String html;

	public URI getUri() {
		return uri;
	}

	public void setUri(URI uri) {
		this.uri = uri;
	}

	public String getHtml() {
		return html;
	}

	public void setHtml(String html) {
		this.html = html;
	}
}
