/*
 * Checked exception for a page that could not be fetched, carrying the underlying cause when there
 * is one.
 */
package co.uk.gallevan.moviequiz.util;

public class RequestUtilException extends Exception {

	public RequestUtilException() {
		
	}

	public RequestUtilException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public RequestUtilException(String detailMessage) {
		super(detailMessage);
	}

	public RequestUtilException(Throwable throwable) {
		super(throwable);
	}
	
}
