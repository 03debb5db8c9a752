/*
 * Stand-in for the report client of the maker's companion library, which can't be had. Its one
 * user (SupportEmailClient) only passes the report server's host and port, kept here; no report
 * server can be had, so nothing is sent.
 */
package co.uk.gallevan.android.client;

public class ExceptionReportClient {

	private final String host;
	private final int port;

	public ExceptionReportClient(String host, int port) {
		this.host = host;
		this.port = port;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[" + host + ":" + port + "]";
	}
}
