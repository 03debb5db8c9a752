/*
 * Stand-in for the HTTP client factory of the maker's companion library, which can't be had. It
 * gives an Apache DefaultHttpClient with the asked timeouts, sent through the JVM proxy setting
 * (http.proxyHost / http.proxyPort) when one is set: that is how runs point the app's web traffic
 * at a local stand-in server.
 */
package co.uk.gallevan.android.util;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

@SuppressWarnings("deprecation")
public class HttpClientUtils {

	private static final int DEFAULT_PROXY_PORT = 80;

	/**
	 * @param connectionTimeoutMillis connect timeout, null for the client's default
	 * @param socketTimeoutMillis read timeout, null for the client's default
	 * @return a new DefaultHttpClient
	 */
	public static HttpClient getDefaultHttpClient(Integer connectionTimeoutMillis, Integer socketTimeoutMillis) {
		DefaultHttpClient client = new DefaultHttpClient();
		HttpParams params = client.getParams();
		if (connectionTimeoutMillis != null) {
			HttpConnectionParams.setConnectionTimeout(params, connectionTimeoutMillis.intValue());
		}
		if (socketTimeoutMillis != null) {
			HttpConnectionParams.setSoTimeout(params, socketTimeoutMillis.intValue());
		}
		HttpHost proxy = getProxy();
		if (proxy != null) {
			params.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
		}
		return client;
	}

	/**
	 * @return the proxy named by http.proxyHost and http.proxyPort (port 80 when not set), or null
	 * when http.proxyHost is not set
	 */
	private static HttpHost getProxy() {
		String host = System.getProperty("http.proxyHost");
		if (host == null || host.length() == 0) {
			return null;
		}
		return new HttpHost(host, Integer.getInteger("http.proxyPort", DEFAULT_PROXY_PORT), "http");
	}
}
