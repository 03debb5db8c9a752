/*
 * Builds the inherited exception-report client with fixed constructor arguments.
 */
package co.uk.gallevan.andcomutils;

import co.uk.gallevan.android.client.ExceptionReportClient;

public class SupportEmailClient extends ExceptionReportClient {

	public SupportEmailClient() {
		super("support.example", 80);
	}
}
