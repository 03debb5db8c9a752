/*
 * Stand-in for the report client of the maker's companion library, which can't be had. Its one
 * user (SupportEmailClient) only names the report server's host and port; no report server can be
 * had, so nothing is sent.
 */
package co.uk.gallevan.android.client;

public class ExceptionReportClient {

	public ExceptionReportClient(String host, int port) {
	}
}
