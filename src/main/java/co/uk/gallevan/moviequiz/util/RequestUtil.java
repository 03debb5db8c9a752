/*
 * Fetches a web page with an HTTP GET and returns its HTML together with the URI it finally came
 * from. getWebPageContent gets a client from getClient with 10-second connect and socket timeouts,
 * installs a redirect handler that writes each redirect target into the same WebPageContent, and
 * reads the body with convertStreamToString. Every failure, including a non-200 status, surfaces
 * as a RequestUtilException.
 */
package co.uk.gallevan.moviequiz.util;

import android.content.Context;

import co.uk.gallevan.andcomutils.Logger;
import co.uk.gallevan.android.util.HttpClientUtils;
import co.uk.gallevan.moviequiz.Constants;
import co.uk.gallevan.moviequiz.model.WebPageContent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.protocol.HttpContext;

public class RequestUtil implements Constants {
	private static Logger LOG = new NoUrlLogger(RequestUtil.class);
	
	public static WebPageContent getWebPageContent(final String url,  Context context) throws RequestUtilException {
		LOG.debug("getWebPageContent " + url);

		try {
			final WebPageContent content = new WebPageContent();
			// Starts as the requested URL and is replaced by the handler below when a redirect is
			// followed; a malformed URL throws URISyntaxException here, which the last catch
			// wraps.
			content.setUri(new URI(url));
			
			DefaultHttpClient httpclient = getClient(10000, 10000);
			HttpGet httpGet = new HttpGet(url);
			
			// keep track of the final location after redirects
			httpclient.setRedirectHandler(new DefaultRedirectHandler() {
				
				@Override
				public URI getLocationURI(HttpResponse response, HttpContext context) throws ProtocolException {
					// Called for each redirect hop, so after several hops content holds the last
					// location.
					URI locationURI = super.getLocationURI(response, context);
					LOG.debug("getLocationURI " + locationURI);
					content.setUri(locationURI);
					return locationURI;
				}
				
			});
			
			LOG.info("GETTING HTML: url='" + httpGet.getURI() + "'");
			HttpResponse response = httpclient.execute(httpGet);
			LOG.info("Get html STATUS: " + response.getStatusLine());
			
			// Only 200 counts as success; any other final status, such as 404 or 500, throws with
			// the status line in the message.
			if (response.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = response.getEntity();
				final String html = convertStreamToString(entity.getContent());
				content.setHtml(html);
				return content;
			} else {
				throw new RequestUtilException("Unable to get page content. Status was: " + response.getStatusLine());
			}
		} catch (RequestUtilException e) {
			// Rethrown as is so the generic catch below does not wrap it a second time.
			throw e;
		} catch (Exception e) {
			// IO errors, timeouts and runtime failures all become a RequestUtilException that
			// keeps the cause.
			throw new RequestUtilException("Unable to get page content. Status was: " + e.getMessage(), e);
		}
	}
	
	/**
	 * Reads the stream as UTF-8 text, ending every line with a newline, and closes it.
	 * 
	 * @param is
	 * @return the text, or an empty string if the stream is null
	 * @throws IOException
	 */
	public static String convertStreamToString(InputStream is)
			throws IOException {
		String s;
		if (is != null) {
			StringBuilder sb = new StringBuilder();
			String line;

			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
				while ((line = reader.readLine()) != null) {
					// readLine strips "\r\n" or "\n", so every line, the last included, ends with
					// a single "\n".
					sb.append(line).append("\n");
				}
			} finally {
				// Closes the stream even when reading fails.
				is.close();
			}
			s = sb.toString();
		} else {
			s = "";
		}
		return s;
	}
	
	public static DefaultHttpClient getClient() {

		return getClient(null, null);
	}
	
	public static DefaultHttpClient getClient(Integer connTimeoutMillis, Integer socketTimeoutMillis) {
		
		// The cast throws ClassCastException if HttpClientUtils returns any other client type.
		return (DefaultHttpClient) HttpClientUtils.getDefaultHttpClient(connTimeoutMillis, socketTimeoutMillis);
	}
	
}
